package com.obvanix.app.account.activity.live;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.fragment.EditSettingsFragment;
import com.obvanix.app.account.service.TopWindowService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.obvanix.app.account.Screens.tap;
import static com.obvanix.app.account.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A running live opened as the live lists open it (TurnUtil.turnLive): the room is looked up and joins its Gensee
 * room, where the user chats and the teacher's side (the test) sends a quiz, a lottery and a VIP push; the anchor's
 * close sends the room to the after-live page.
 */
@RunWith(RobolectricTestRunner.class)
public class GenLiveActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** The prompt a room shows before it plays on mobile data, null when none is showing. */
    public static Dialog mobileDataPrompt() {
        // the first visit's hint over the room is tapped away first
        Screens.tapGuidesAway();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btn_ok) != null) return d;
        }
        return null;
    }

    /** Opens the live room as TurnUtil.turnLive does. */
    private ActivityController<GenLiveActivity> open(String roomId) throws Exception {
        Intent intent = new Intent().putExtra("living", true).putExtra("room_id", roomId).putExtra("subject_id", "11");
        ActivityController<GenLiveActivity> room = Robolectric.buildActivity(GenLiveActivity.class, intent).setup().visible();
        api.settle();
        return room;
    }

    /** The room has finished: the system then destroys it, which ends the app's live state. */
    public static void closed(ActivityController<?> room) {
        assertTrue(room.get().isFinishing());
        room.pause().stop().destroy();
    }

    /** Opens the running live's room, which joins its Gensee room: the broadcast runs (nothing is shown of it). */
    private ActivityController<GenLiveActivity> join() throws Exception {
        ActivityController<GenLiveActivity> room = enter("1001");
        assertFalse(room.get().isFinishing());
        return room;
    }

    /** Opens the room and goes on where it asks first, on mobile data. */
    private ActivityController<GenLiveActivity> enter(String roomId) throws Exception {
        ActivityController<GenLiveActivity> room = open(roomId);
        Dialog ask = mobileDataPrompt();
        if (ask != null) {
            // on mobile data it asks first
            assertEquals("继续观看将产生流量费用，建议您在WIFI环境下观看", ask.<android.widget.TextView>findViewById(R.id.tv_message).getText().toString());
            tap(ask.findViewById(R.id.btn_ok));
            api.settle();
        }
        return room;
    }

    @Test
    public void joinedRoomShowsTheUsersChatAndWhatTheTeacherSends() throws Exception {
        LoginPageActivityTest.logIn(api);
        ActivityController<GenLiveActivity> room = join();
        tap(room.get().findViewById(R.id.iv_edit_live_layout));
        api.settle();
        Dialog chat = ((EditSettingsFragment) room.get().getSupportFragmentManager().findFragmentByTag("dialogEditFragment")).getDialog();
        chat.<EditText>findViewById(R.id.et_edit_send_message).setText("借贷必相等");
        tap(chat.findViewById(R.id.btn_edit_send_message));
        api.settle();
        assertTrue(texts(room.get()).toString(), texts(room.get()).stream().anyMatch(t -> t.contains("借贷必相等")));

        api.quiz("1001", "随堂测验", "借贷记账法的记账符号是？", 0, "借和贷", "增和减");
        api.settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow()).toString(),
                texts(ShadowDialog.getLatestDialog().getWindow()).containsAll(List.of("1、借贷记账法的记账符号是？", "A、借和贷", "B、增和减")));
        api.lottery("1001", 2, "学员小林2\r\n王老师\r\n");
        api.settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow()).contains("很遗憾您没有中奖~"));
        api.lottery("1001", 2, "学员小林");
        api.settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow()).contains("恭喜您中奖了!"));
        api.broadcast("1001", "购买VIP课#&&#1");
        api.settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow()).toString(), texts(ShadowDialog.getLatestDialog().getWindow()).contains("会计基础VIP全程班"));
    }

    @Test
    public void leavingThePlayingRoomForTheFloatingWindowKeepsItPlayingOverTheApp() throws Exception {
        LoginPageActivityTest.logIn(api);
        ActivityController<GenLiveActivity> room = join();
        // the user had turned the floating window on (the room's 悬浮), and leaves while the live runs
        BaseApplication.setBFloating(true);
        room.get().onBackPressed();
        api.settle();
        closed(room);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Intent show = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(TopWindowService.class.getName(), show.getComponent().getClassName());
        assertEquals(TopWindowService.OPERATION_SHOW, show.getIntExtra(TopWindowService.OPERATION, 0));
        ServiceController<TopWindowService> floating = Robolectric.buildService(TopWindowService.class, show).create().startCommand(0, 1);
        api.settle();
        assertEquals("1001", BaseApplication.livingRoomId);
        // the floating window shows the room's video area over the app, until the user closes it
        WindowManager windows = (WindowManager) main.getApplication().getSystemService(Context.WINDOW_SERVICE);
        View window = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream()
                .filter(v -> v.findViewById(R.id.gs_display) != null && v.isShown()).findFirst().get();
        // a drag straight up moves the window and opens nothing; a tap opens the room again
        shadowOf(main.getApplication()).clearNextStartedActivities();
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 100, touch[1], 0));
        }
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(GenLiveActivity.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
        tap(window.findViewById(R.id.close));
        floating.destroy();
        assertFalse(BaseApplication.getBFloating());
        assertNull(BaseApplication.mFloatingBean);
    }

    @Test
    public void closedRoomOpensTheAfterLivePage() throws Exception {
        LoginPageActivityTest.logIn(api);
        ActivityController<GenLiveActivity> room = join();
        api.closeRoom("1001");
        api.settle();
        Intent after = shadowOf(room.get()).getNextStartedActivity();
        assertEquals(LiveAfterActivity.class.getName(), after.getComponent().getClassName());
        closed(room);
        LiveAfterActivity page = Robolectric.buildActivity(LiveAfterActivity.class, after).setup().visible().get();
        api.settle();
        assertFalse(page.isFinishing());
        assertTrue(texts(page).toString(), texts(page).contains("返回"));
    }

    @Test
    public void roomThatIsOverOrUnknownCloses() throws Exception {
        LoginPageActivityTest.logIn(api);
        ActivityController<GenLiveActivity> replay = open("2001");
        assertEquals("直播已经结束", ShadowToast.getTextOfLatestToast());
        closed(replay);
        closed(open("9999"));
        // a live not begun yet: its Gensee room says so
        closed(enter("1002"));
        assertEquals("直播已结束或未开始", ShadowToast.getTextOfLatestToast());
    }
}
