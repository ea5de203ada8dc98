// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): plain room lookup at the Gensee service stand-in.
package com.gensee.net;

import android.content.Context;
import android.net.Uri;

import com.gensee.entity.InitParam;

import java.util.Objects;

/**
 * Finds a live room by its number and join password at the Gensee service (Site). onInited gets the code that
 * joinWithParam joins with (the room and the user); onErr the service's reason (0 no such room, 6 over or not begun)
 * or ERR_SERVICE_UNREACHABLE. Both come on the main thread.
 */
public class RtComp {

    public static final int ERR_SERVICE_UNREACHABLE = -1;

    private Callback mCallback;

    /** Hears the room found (with the code to join it), or why not. */
    public interface Callback {

        void onInited(String code);

        void onErr(int errCode);
    }

    public RtComp(Context context, Callback callback) {
        mCallback = callback;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setbAttendeeOnly(boolean attendeeOnly) {
    }

    public void initWithGensee(InitParam param) {
        String number = Uri.encode(Objects.toString(param.getNumber(), ""));
        Site.get("gensee/room?number=" + number + "&pwd=" + Uri.encode(Objects.toString(param.getJoinPwd(), "")), answer -> {
            if (mCallback == null) {
                return;
            }
            if (answer == null) {
                mCallback.onErr(ERR_SERVICE_UNREACHABLE);
            } else if (answer.has("error")) {
                mCallback.onErr(answer.optInt("error"));
            } else {
                mCallback.onInited("number=" + number + "&uid=" + param.getUserId() + "&nick=" + Uri.encode(Objects.toString(param.getNickName(), "")));
            }
        });
    }
}
