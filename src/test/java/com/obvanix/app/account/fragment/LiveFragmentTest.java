package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.activity.live.GenLiveActivity;
import com.obvanix.app.account.activity.live.GenLiveActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live tab lists today's lives: an upcoming one is booked from its button (and a second tap takes the booking
 * back), a running one opens its room; a replay's cover on the replay tab opens the replay.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** The row of a live list that shows that room. */
    public static View row(RecyclerView list, String roomName) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // the big rows show the room's name as tv_dec, the small ones as tv_room_name
            View row = Screens.row(list, i);
            for (int id : new int[]{R.id.tv_dec, R.id.tv_room_name}) {
                TextView name = row.findViewById(id);
                if (name != null && roomName.contentEquals(name.getText())) return row;
            }
        }
        throw new AssertionError("no row " + roomName);
    }

    /** The live tab's list of today's lives, the tab opened. */
    public static HotFragment today(MainActivity main, ApiServerRule api) throws Exception {
        Screens.tap(main.findViewById(R.id.mRlLive));
        api.settle();
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("TABLIVE").getChildFragmentManager().getFragments()) {
            if (f instanceof HotFragment) return (HotFragment) f;
        }
        throw new AssertionError("no list of today's lives");
    }

    @Test
    public void replayCoverOnTheReplayTabOpensTheReplay() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        today(main, api);
        Screens.tap(Screens.withText(main, "回看"));
        // the pager's page scroll ends on the first frame drawn after its time (Robolectric draws none itself)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.home_vp_live).computeScroll();
        BackLiveFragment replays = (BackLiveFragment) main.getSupportFragmentManager().findFragmentByTag("TABLIVE").getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof BackLiveFragment).findFirst().get();
        replays.mRecycler.scrollToPosition(1);
        View cover = Screens.withText(main, "回放：支付结算法律制度");
        while (cover.getParent() != replays.mRecycler) cover = (View) cover.getParent();
        shadowOf(main).getNextStartedActivity();
        Screens.tap(cover.findViewById(R.id.iv_live_video));
        Intent toReplay = shadowOf(main).getNextStartedActivity();
        assertEquals(GenBackActivity.class.getName(), toReplay.getComponent().getClassName());
        assertEquals("2002", toReplay.getStringExtra("room_id"));
        ActivityController<GenBackActivity> replay = Robolectric.buildActivity(GenBackActivity.class, toReplay).setup().visible();
        api.settle();
        assertFalse(replay.get().isFinishing());
        replay.get().finish();
        GenLiveActivityTest.closed(replay);
    }

    /** What the list's pull-to-refresh does: today's lives again from the first page. */
    private void pullToRefresh(HotFragment today) throws Exception {
        today.bShowLive = true;
        today.getList(0);
        api.settle();
    }

    private static String status(HotFragment today, String roomName) {
        return ((TextView) row(today.mRecycler, roomName).findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void upcomingLiveIsBookedAndUnbookedAndARunningOneOpens() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        HotFragment today = today(main, api);
        View upcoming = row(today.mRecycler, "财经法规直播：支付结算");
        assertEquals(1, Collections.frequency(Screens.textsUnder(upcoming), "预约"));
        assertEquals("预约", ((TextView) upcoming.findViewById(R.id.tv_status)).getText().toString());
        Screens.tap(upcoming.findViewById(R.id.ll_Btn));
        api.settle();
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已约", status(today, "财经法规直播：支付结算"));
        // the list pulled again shows what the server kept; a second tap takes the booking back
        pullToRefresh(today);
        assertEquals("已约", status(today, "财经法规直播：支付结算"));
        Screens.tap(row(today.mRecycler, "财经法规直播：支付结算").findViewById(R.id.ll_Btn));
        api.settle();
        assertEquals("预约已取消", ShadowToast.getTextOfLatestToast());
        pullToRefresh(today);
        assertEquals("预约", status(today, "财经法规直播：支付结算"));

        shadowOf(main).getNextStartedActivity();
        Screens.tap(row(today.mRecycler, "会计基础直播：借贷记账法").findViewById(R.id.iv_live_video));
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(GenLiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1001", room.getStringExtra("room_id"));
    }
}
