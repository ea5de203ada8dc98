/*
 * Logs in, buys and pays for package "1" through VipCheckout, then opens the homework screen from
 * the intent that MockExamActivityTest.push builds for "my_homework". It reads the first class
 * row's title and homework counts. It then taps the second recommended item's button, follows the
 * started intent into QuestionActivity, and has QuestionActivityTest.page look for the expected
 * question.
 */
package com.obvanix.app.account.module.homework;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.activity.QuestionActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.vip.VipCheckout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.obvanix.app.account.module.meiti.MockExamActivityTest.push;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Homework as the push "my_homework" opens it, after the member bought a VIP class through the checkout: the class
 * with its homework counts, and its unfinished homework, a recorded chapter's opening on its questions.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void listsTheEnrolledClassHomework() throws Exception {
        LoginPageActivityTest.logIn(api);
        // Buying first gives the account the class that row 0 is expected to show.
        VipCheckout.buyAndPay(api, "1");
        HomeWorkActivity homework = Robolectric.buildActivity(HomeWorkActivity.class, push("my_homework", "11")).setup().visible().get();
        api.settle();
        ListView classes = homework.findViewById(R.id.home_work_vip_listview);
        // Screens.row gives the view for position 0 of the list's adapter.
        View row = Screens.row(classes, 0);
        assertEquals("会计基础VIP全程班", ((TextView) row.findViewById(R.id.home_work_vip_item_title)).getText().toString());
        // The four spaces between the two counts are part of the expected string, so they must
        // match exactly.
        assertEquals("未完成作业：2份    已完成作业：0份", ((TextView) row.findViewById(R.id.home_work_vip_item_work_num)).getText().toString());

        ListView recommended = homework.findViewById(R.id.home_work_recommend_listview);
        assertEquals(2, recommended.getAdapter().getCount());
        // Row 1 is the second of the two recommended items; the tap only records a started intent,
        // which is read on the next line.
        Screens.tap(Screens.row(recommended, 1).findViewById(R.id.home_work_recommend_item_do_work));
        Intent toQuestions = shadowOf(homework).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), toQuestions.getComponent().getClassName());
        assertEquals(24, toQuestions.getIntExtra("type", 0)); // a recorded chapter's homework
        // Robolectric doesn't launch recorded intents, so the question screen is built from the
        // captured one and settled before its pager is searched.
        QuestionActivity questions = Robolectric.buildActivity(QuestionActivity.class, toQuestions).setup().visible().get();
        api.settle();
        QuestionActivityTest.page(questions.findViewById(R.id.viewPager), "会计分录借贷必相等。");
    }
}
