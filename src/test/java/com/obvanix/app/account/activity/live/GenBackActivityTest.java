/*
 * open() builds the replay with the extras TurnUtil.turnRetry sends, settles the room lookup, and
 * taps past the mobile-data prompt when GenLiveActivityTest.mobileDataPrompt finds one. The tests
 * move the main looper's clock to drive the player, and the tap on the video shows the controls.
 * Each test finishes its activity and passes the controller to GenLiveActivityTest.closed, which
 * destroys it before another replay opens. The favourite state passes between two visits only
 * through the server.
 */
package com.obvanix.app.account.activity.live;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A replay opened as the replay lists open it (TurnUtil.turnRetry) plays its Gensee recording to the end, which opens
 * the after-live page; the user's favourite is taken back and kept again, and the next visit finds what the last one
 * left.
 */
@RunWith(RobolectricTestRunner.class)
public class GenBackActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private ActivityController<GenBackActivity> open() throws Exception {
        // The cast picks the putExtra(String, String) overload; a bare null would match several
        // overloads and not compile.
        Intent intent = new Intent().putExtra("living", false).putExtra("room_id", "2001").putExtra("subject_id", "11")
                .putExtra("course_name", (String) null).putExtra("show_class", false);
        ActivityController<GenBackActivity> replay = Robolectric.buildActivity(GenBackActivity.class, intent).setup().visible();
        api.settle();
        // The prompt is null when the room plays without asking, and then nothing needs tapping.
        Dialog ask = GenLiveActivityTest.mobileDataPrompt();
        if (ask != null) {
            // on mobile data it asks first
            Screens.tap(ask.findViewById(R.id.btn_ok));
            api.settle();
        }
        return replay;
    }

    /** The controls over the video show once the user taps it. */
    private static void showControls(GenBackActivity replay) {
        Screens.tap(replay.findViewById(R.id.mTopContainer));
        // Idling 400 ms runs the delayed step that shows the controls, so the buttons can be
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void replayPlaysToItsEndAndLandsOnTheAfterLivePage() throws Exception {
        LoginPageActivityTest.logIn(api);
        ActivityController<GenBackActivity> replay = open();
        // The time shown is elapsed/total; the recording is 60 minutes long.
        assertEquals("00:00/60:00", replay.get().<TextView>findViewById(R.id.mTvPlayTime).getText().toString());
        // the recording lasts an hour; its player's clock runs on (the time shown ticks once a second)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30).plusSeconds(1));
        assertEquals("30:00/60:00", replay.get().<TextView>findViewById(R.id.mTvPlayTime).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        Intent after = shadowOf(replay.get()).getNextStartedActivity();
        assertEquals(LiveAfterActivity.class.getName(), after.getComponent().getClassName());
        // live_retry true tells the after-live page it came from a replay.
        assertTrue(after.getBooleanExtra("live_retry", false));
        replay.get().finish();
        // closed checks that the replay is finishing, then runs pause, stop and destroy so the
        // app's live state ends.
        GenLiveActivityTest.closed(replay);
    }

    @Test
    public void replayFavouriteIsTakenBackAndKeptAgain() throws Exception {
        LoginPageActivityTest.logIn(api);
        ActivityController<GenBackActivity> replay = open();
        assertFalse(replay.get().isFinishing());
        showControls(replay.get());
        // The course starts out as a favourite, so this first tap removes it.
        Screens.tap(replay.get().findViewById(R.id.mBtnCollect));
        api.settle();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        replay.get().finish();
        GenLiveActivityTest.closed(replay);

        // A fresh replay finds the favourite gone, and its tap keeps it again.
        ActivityController<GenBackActivity> again = open();
        showControls(again.get());
        Screens.tap(again.get().findViewById(R.id.mBtnCollect));
        api.settle();
        assertEquals("课程收藏成功", ShadowToast.getTextOfLatestToast());
        again.get().finish();
        GenLiveActivityTest.closed(again);
    }

    @Test
    public void touchOnTheVideoWhileTheRoomIsLoadingIsLetThrough() throws Exception {
        LoginPageActivityTest.logIn(api);
        Intent intent = new Intent().putExtra("living", false).putExtra("room_id", "2001").putExtra("subject_id", "11")
                .putExtra("course_name", (String) null).putExtra("show_class", false);
        // Only create() runs, so the touch arrives before start and resume and before the room's
        // info has loaded.
        ActivityController<GenBackActivity> replay = Robolectric.buildActivity(GenBackActivity.class, intent).create();
        // the finger lands on the video before the room info has come back
        long now = SystemClock.uptimeMillis();
        // obtain takes the down time, event time, action, x, y and meta state.
        replay.get().findViewById(R.id.mTopContainer).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The rest of the lifecycle follows in the order setup uses.
        replay.start().postCreate(null).resume().visible();
        api.settle();
        // The replay stays open, so the early touch neither ends it nor stops it from loading.
        assertFalse(replay.get().isFinishing());
        replay.get().finish();
        GenLiveActivityTest.closed(replay);
    }
}
