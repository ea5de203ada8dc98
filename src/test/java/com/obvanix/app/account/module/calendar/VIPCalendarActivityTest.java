/*
 * Logs in against the rule's stub server, routes the "vip_live_calendar" link through the app's
 * router, and builds the calendar from the intent the router started. It then checks the month
 * header and that the fetching text is gone.
 */
package com.obvanix.app.account.module.calendar;

import android.content.Intent;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.util.JumpActivityUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The pushed class calendar: it opens on this month and loads the month's lives. */
@RunWith(RobolectricTestRunner.class)
public class VIPCalendarActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server rule.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void calendarOpensOnThisMonthAndLoadsItsLives() throws Exception {
        LoginPageActivityTest.logIn(api);
        JumpActivityUtils.Companion.jumpToPage("vip_live_calendar", "", RuntimeEnvironment.getApplication(), "0");
        // The router only records the start on the application's shadow; the intent is taken from
        // there and the activity is built by hand.
        Intent toCalendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VIPCalendarActivity calendar = Robolectric.buildActivity(VIPCalendarActivity.class, toCalendar).setup().visible().get();
        // settle() lets the stub server's replies reach the screen before anything is read.
        api.settle();

        // The expected header is formatted from the current clock with a four-digit year and
        // zero-padded month, so it follows the day the test runs.
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()),
                ((TextView) calendar.findViewById(R.id.vip_calendar_time)).getText().toString());
        // Checked after settle(), once the month's reply has been handled by the loading view.
        assertFalse(Screens.textsUnder(calendar.findViewById(R.id.vip_calendar_loading)).contains("正在获取数据"));
    }
}
