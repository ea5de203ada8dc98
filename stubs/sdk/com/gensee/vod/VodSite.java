// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): plain recording lookup, which finds nothing.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;

import java.util.List;

/**
 * Looks recordings up on the Gensee site, which is not here: every lookup reports
 * ERR_SERVICE_UNREACHABLE to onVodErr on the main thread.
 */
public class VodSite {

    /** The recording service could not be reached. */
    public static final int ERR_SERVICE_UNREACHABLE = -1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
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

    private void fail() {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onVodErr(ERR_SERVICE_UNREACHABLE);
            }
        });
    }

    public void getVodObject(InitParam param) {
        fail();
    }

    public void getVodDetail(String vodId) {
        fail();
    }
}
