// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): plain recording lookup at the Gensee service stand-in.
package com.gensee.vod;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.net.Site;
import com.gensee.taskret.OnTaskRet;

import java.util.List;
import java.util.Objects;

/**
 * Looks recordings up at the Gensee service (Site): getVodObject by the recording's number and password gives its id,
 * getVodDetail by the id its size. A failure reports the service's reason (0 no such recording) or
 * ERR_SERVICE_UNREACHABLE to onVodErr. All on the main thread; no chat or question history comes.
 */
public class VodSite {

    /** The recording service could not be reached. */
    public static final int ERR_SERVICE_UNREACHABLE = -1;

    private OnVodListener mListener;

    /** Hears recording lookups, details and histories, and their failures. */
    public interface OnVodListener {

        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);

        void onVodErr(int errCode);

        void onChatHistory(String vodId, List<ChatMsg> chatMsgs, int pageIndex, boolean isLastPage);

        void onQaHistory(String vodId, List<QAMsg> qaMsgs, int pageIndex, boolean isLastPage);
    }

    public VodSite(Context context) {
    }

    /** Sets the SDK up; it has nothing to load, so it reports success. */
    public static void init(Context context, OnTaskRet ret) {
        new Handler(Looper.getMainLooper()).post(() -> ret.onTaskRet(true, 0, ""));
    }

    public void setVodListener(OnVodListener listener) {
        mListener = listener;
    }

    private void lookUp(String query, Site.Answer found) {
        Site.get("gensee/vod?" + query, answer -> {
            if (mListener == null) {
                return;
            }
            if (answer == null || answer.has("error")) {
                mListener.onVodErr(answer == null ? ERR_SERVICE_UNREACHABLE : answer.optInt("error"));
            } else {
                found.onAnswer(answer);
            }
        });
    }

    public void getVodObject(InitParam param) {
        lookUp("number=" + Uri.encode(Objects.toString(param.getNumber(), "")) + "&pwd=" + Uri.encode(Objects.toString(param.getVodPwd(), "")),
                answer -> mListener.onVodObject(answer.optString("vod_id")));
    }

    public void getVodDetail(String vodId) {
        lookUp("id=" + Uri.encode(vodId), answer -> mListener.onVodDetail(new VodObject(answer.optString("vod_id"), answer.optLong("storage"))));
    }
}
