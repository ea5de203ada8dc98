package com.obvanix.app.account.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.base.ActivitiesManager;

/**
 * The guest viewing-time limit. A viewer who is not logged in may watch each live room, and
 * replays and recorded videos as a whole, for LIMIT_SECONDS; after that the room closes and the
 * login screen opens. Players build one per room with the kind (0 live, 1 replay, 2 video) and call
 * startTime/stopTime while playing; lists ask isNoLookLive before opening one.
 */
public class LookTimeManager {

    /** Seconds a guest may watch of each kind (each live room on its own). */
    public static final int LIMIT_SECONDS = 300;

    private static final int MSG_TICK = 0x1001;

    private WeakHandler mHandler;
    private Activity mActivity;
    private String mKey;
    private EixtListener mListener;
    private boolean mRunning;

    /** Called when the allowance runs out while playing; the player leaves the room. */
    public interface EixtListener {
        void eixtRoom();
    }

    /** Only for isNoLookLive. */
    public LookTimeManager() {
    }

    /**
     * handler is not used for messages: the manager posts its one-second ticks through it. type
     * is 0 live, 1 replay, 2 video; id names the live room (other kinds share one allowance).
     */
    public LookTimeManager(WeakHandler handler, Activity activity, int type, String id, EixtListener listener) {
        mHandler = handler;
        mActivity = activity;
        mKey = key(type, id);
        mListener = listener;
    }

    private static String key(int type, String id) {
        return type == 0 ? "look_time_0_" + id : "look_time_" + type;
    }

    private static int watched(String key) {
        return MySharedPreferences.getInstance().getInt(key, 0);
    }

    /** Counts the watching time from now on; ends at once when the allowance is already used up. */
    public void startTime() {
        if (mRunning) return;
        if (watched(mKey) >= LIMIT_SECONDS) {
            timeUp();
            return;
        }
        mRunning = true;
        mHandler.postDelayed(mTick, 1000);
    }

    /** Stops counting; the time watched so far is kept. */
    public void stopTime() {
        mRunning = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(mTick);
        }
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) return;
            int seconds = watched(mKey) + 1;
            MySharedPreferences.getInstance().putInt(mKey, seconds);
            if (seconds >= LIMIT_SECONDS) {
                timeUp();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private void timeUp() {
        stopTime();
        askLogin(mActivity);
        if (mListener != null) {
            mListener.eixtRoom();
        }
    }

    /**
     * True when a guest has used up the allowance of this kind (type and id as in the
     * constructor); the login screen is then opened from the current activity.
     */
    public boolean isNoLookLive(int type, String id) {
        if (watched(key(type, id)) < LIMIT_SECONDS) {
            return false;
        }
        askLogin(ActivitiesManager.getInstance().getCurrentActivity());
        return true;
    }

    private static void askLogin(Context context) {
        ToastBetter.show("试看时间已结束，登录后可继续观看", Toast.LENGTH_SHORT);
        if (context != null) {
            LoginPageActivity.startLoginActivity(context);
        }
    }
}
