package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.AnswerReportActivityTest;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The main screen opens on the home tab, which loads from the home page the day's lives and what the server holds for
 * the user: the study history, the next date of each exam reminder, the user's own service reminders, today's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SyFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void homeTabShowsTheFirstLiveOfTheDay() throws Exception {
        LoginPageActivityTest.logIn(api);
        SyFragment home = openHome();
        View view = home.requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_living).getVisibility());
        assertEquals("会计基础直播：借贷记账法", ((TextView) view.findViewById(R.id.tv_living_name)).getText().toString());
        assertEquals("进入直播", ((TextView) view.findViewById(R.id.tv_living_state)).getText().toString());
        assertEquals("1001", home.getMCurrentLive().room_id);
        assertEquals("1.1 会计的概念与目标", text(view, R.id.tv_histroy_name));
        assertEquals("学管提醒", text(view, R.id.tv_remind_data));
        assertTrue(text(view, R.id.tv_examremind_data).startsWith("会计基础报名  倒计时")); // sign-up opens in a day
    }

    @Test
    public void anotherUserSeesTheirOwnAndTodaysAnswers() throws Exception {
        LoginPageActivityTest.logIn(api, "13800000004", "test5678");
        AnswerReportActivityTest.handInDailyPractice(api);
        View view = openHome().requireView();
        assertEquals("今日听课 11分钟", text(view, R.id.tv_today_learn));
        assertEquals("今日做题 1道", text(view, R.id.tv_today_question));
        assertTrue(text(view, R.id.tv_histroy_name).endsWith("回放：支付结算法律制度"));
        assertEquals("暂无服务通知", text(view, R.id.tv_remind_data));
        assertEquals("推荐开启考试日程提醒", text(view, R.id.tv_examremind_data));
    }

    /** The main screen's home tab as it opens, without a pull-down; the server answers before its first layout. */
    private SyFragment openHome() throws Exception {
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        api.settle();
        MainActivity main = start.visible().get();
        api.settle();
        MainActivityTest.closeOffers();
        SyFragment home = (SyFragment) main.getSupportFragmentManager().findFragmentByTag("TABSY");
        assertNotNull(home);
        Screens.texts(main);
        return home;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
