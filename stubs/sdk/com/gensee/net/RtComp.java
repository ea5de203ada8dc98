// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): plain room lookup, which fails.
package com.gensee.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;

/**
 * Finds a live room on the Gensee site, which is not here: initWithGensee reports
 * ERR_SERVICE_UNREACHABLE to onErr on the main thread.
 */
public class RtComp {

    public static final int ERR_SERVICE_UNREACHABLE = -1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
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
        mHandler.post(() -> {
            if (mCallback != null) {
                mCallback.onErr(ERR_SERVICE_UNREACHABLE);
            }
        });
    }
}
