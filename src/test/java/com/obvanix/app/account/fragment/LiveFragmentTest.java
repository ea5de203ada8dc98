package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.live.GenLiveActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live tab lists today's lives: an upcoming one is booked from its button, a running one opens its room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** The row of today's list that shows that room. */
    static View row(RecyclerView list, String roomName) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_dec);
            if (name != null && roomName.contentEquals(name.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + roomName);
    }

    @Test
    public void upcomingLiveIsBookedAndARunningOneOpens() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        api.settle();
        main.switchPosition(2);
        api.settle();
        HotFragment today = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("TABLIVE").getChildFragmentManager().getFragments()) {
            if (f instanceof HotFragment) today = (HotFragment) f;
        }
        View upcoming = row(today.mRecycler, "财经法规直播：支付结算");
        assertEquals("预约", ((TextView) upcoming.findViewById(R.id.tv_status)).getText().toString());
        upcoming.findViewById(R.id.ll_Btn).performClick();
        api.settle();
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已约", ((TextView) row(today.mRecycler, "财经法规直播：支付结算").findViewById(R.id.tv_status)).getText().toString());

        shadowOf(main).getNextStartedActivity();
        row(today.mRecycler, "会计基础直播：借贷记账法").findViewById(R.id.iv_live_video).performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(GenLiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1001", room.getStringExtra("room_id"));
    }
}
