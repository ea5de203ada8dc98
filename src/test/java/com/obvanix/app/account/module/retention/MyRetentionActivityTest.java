package com.obvanix.app.account.module.retention;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.fragment.MineTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * "Bookings / subscriptions" from the Mine tab: with nothing booked it shows the followed teachers' lives and
 * replays.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRetentionActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_room_name)).getText().toString();
    }

    @Test
    public void followedTeachersLivesAndReplaysShowWhenNothingIsBooked() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MineTab.open(api);
        Intent intent = MineTab.tap(main, "预约/订阅");
        assertEquals(MyRetentionActivity.class.getName(), intent.getComponent().getClassName());
        MyRetentionActivity retention = Robolectric.buildActivity(MyRetentionActivity.class, intent).setup().visible().get();
        api.settle();

        assertEquals(1, ((ViewPager) retention.findViewById(R.id.retention_viewpager)).getCurrentItem());
        ListView lives = retention.findViewById(R.id.retention_live_listview);
        assertEquals(1, lives.getAdapter().getCount());
        assertEquals("会计基础直播：借贷记账法", name(lives, 0));
        ListView replays = retention.findViewById(R.id.retention_video_listview);
        assertEquals(1, replays.getAdapter().getCount());
        assertEquals("回放：会计要素与会计等式", name(replays, 0));
    }
}
