/*
 * Opens the bookings screen through the Mine tab against the rule's API server and checks which
 * pager page comes up first and what its lists hold. Each test logs in, may set up state through
 * another screen (a booking on the live tab, or a subscription made inside a replay), then calls
 * open. open taps the Mine tab, follows the intent that the menu entry produces and builds the
 * activity from it by hand. api.settle() follows each step that sends requests, so every assertion
 * sees the server's answers already in the views.
 */
package com.obvanix.app.account.module.retention;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.activity.live.GenLiveActivityTest;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.fragment.BackLiveFragment;
import com.obvanix.app.account.fragment.LiveFragmentTest;
import com.obvanix.app.account.fragment.MineTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Bookings / subscriptions" from the Mine tab: a live booked on the live tab is listed on the first page; with
 * nothing booked it turns to the followed teachers' lives and replays, a teacher subscribed to in a replay among them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRetentionActivityTest {

    /**
     * The helpers get this rule instance, so logins, settles and server-side changes all go to the
     * same server.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Builds the row from the adapter with no recycled view instead of reading a laid-out child,
     * so any position can be checked whether or not it is on screen; every row layout must contain
     * tv_room_name.
     */
    private static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_room_name)).getText().toString();
    }

    private MyRetentionActivity open(MainActivity main) throws Exception {
        Screens.tap(main.findViewById(R.id.mRlMine));
        api.settle();
        // The menu tap only returns the intent it would start; the class check below makes sure
        // the entry leads to the bookings screen before that screen is built from the intent.
        Intent intent = MineTab.tap(main, "预约/订阅");
        assertEquals(MyRetentionActivity.class.getName(), intent.getComponent().getClassName());
        MyRetentionActivity retention = Robolectric.buildActivity(MyRetentionActivity.class, intent).setup().visible().get();
        api.settle();
        return retention;
    }

    @Test
    public void followedTeachersLivesAndReplaysShowWhenNothingIsBooked() throws Exception {
        LoginPageActivityTest.logIn(api);
        MyRetentionActivity retention = open(MineTab.open(api));
        // Page 1 is current: with nothing booked, the screen opens on the followed page rather
        // than on page 0.
        assertEquals(1, ((ViewPager) retention.findViewById(R.id.retention_viewpager)).getCurrentItem());
        ListView lives = retention.findViewById(R.id.retention_live_listview);
        assertEquals(1, lives.getAdapter().getCount());
        assertEquals("会计基础直播：借贷记账法", name(lives, 0));
        ListView replays = retention.findViewById(R.id.retention_video_listview);
        assertEquals(1, replays.getAdapter().getCount());
        assertEquals("回放：会计要素与会计等式", name(replays, 0));
    }

    @Test
    public void teacherSubscribedToInAReplayIsKept() throws Exception {
        // Logs in with other credentials than the default ones the other two tests use.
        LoginPageActivityTest.logIn(api, "13800000004", "test5678");
        // living=false opens the room as a replay; the room and subject ids pick the replay that
        // the server holds.
        Intent toReplay = new Intent().putExtra("living", false).putExtra("room_id", "2001").putExtra("subject_id", "11");
        ActivityController<GenBackActivity> replay = Robolectric.buildActivity(GenBackActivity.class, toReplay).setup().visible();
        api.settle();
        // The mobile-data prompt appears only in some network states, so it is confirmed only when
        // it is shown.
        Dialog ask = GenLiveActivityTest.mobileDataPrompt();
        if (ask != null) {
            Screens.tap(ask.findViewById(R.id.btn_ok));
            api.settle();
        }
        // the room has seen the member come in: the socket knows them and the room
        Screens.await(() -> String.join("|", Screens.texts(replay.get())).contains("学员小王 进入了直播间"));
        // Switches the room to its teacher tab, where the subscribe button is found after the
        // pager settles below.
        Screens.tap(Screens.withText(replay.get(), "老师"));
        // the pager's page scroll ends on the first frame drawn after its time (Robolectric draws none itself)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        replay.get().findViewById(R.id.viewPager).computeScroll();
        // the teacher's card fills in once the room has told who teaches
        Screens.await(() -> Screens.withText(replay.get(), "订阅TA的公开课") != null);
        Screens.tap(Screens.withText(replay.get(), "订阅TA的公开课"));
        Screens.await(() -> ShadowToast.showedToast("王老师老师直播订阅成功"));
        replay.get().finish();
        // Tears the replay activity down before the Mine tab is opened again.
        GenLiveActivityTest.closed(replay);

        MyRetentionActivity retention = open(MineTab.open(api));
        // Still page 1 with the same first live: subscribing in the replay keeps the followed page
        // in front and the teacher's live in its list.
        assertEquals(1, ((ViewPager) retention.findViewById(R.id.retention_viewpager)).getCurrentItem());
        assertEquals("会计基础直播：借贷记账法", name(retention.findViewById(R.id.retention_live_listview), 0));
    }

    @Test
    public void bookedLiveIsListedFirst() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        // Books the live by tapping the button inside the row that carries its title in today's
        // list.
        Screens.tap(LiveFragmentTest.row(LiveFragmentTest.today(main, api).mRecycler, "财经法规直播：支付结算").findViewById(R.id.ll_Btn));
        api.settle();

        MyRetentionActivity retention = open(main);
        // Page 0 now: a booked live makes the screen open on its booked page.
        assertEquals(0, ((ViewPager) retention.findViewById(R.id.retention_viewpager)).getCurrentItem());
        // The booked page is picked by type from the activity's fragments, and the row lookup
        // below serves as the check that the booked live is in its list.
        BackLiveFragment booked = (BackLiveFragment) retention.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BackLiveFragment).findFirst().get();
        LiveFragmentTest.row(booked.mRecycler, "财经法规直播：支付结算");
    }
}
