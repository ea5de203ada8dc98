/*
 * Stars one question while a paper is being answered, then checks the favourites list and the
 * viewer it opens. Answering runs in QuestionActivity built with the paper's title and id. The
 * start button, the guide overlays and paging to the question by its text all come before the star
 * is tapped. The favourites screen is then built with id 11, and its first row must show the paper
 * and a count of one. That row's view button starts QuestionActivity again with type 5, which
 * shows only the starred question.
 */
package com.obvanix.app.account.question.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.PaperErrorActivityTest;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.activity.QuestionActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.obvanix.app.account.activity.QuestionActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A question starred on the answer screen is in the favourites the hub opens, and shows there.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperCollectActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void starredQuestionIsListedAndShown() throws Exception {
        LoginPageActivityTest.logIn(api);
        QuestionActivity answering = Robolectric.buildActivity(QuestionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                QuestionActivity.class).putExtra("title", "会计基础模拟试卷（一）").putExtra("paperId", "1")).setup().visible().get();
        api.settle();
        View window = answering.getWindow().getDecorView();
        Screens.tap(window.findViewById(R.id.start_btn));
        // The guides cover the screen after the start, so they are tapped away before the pager is
        // reached.
        Screens.tapGuidesAway();
        // Pages forward until the question with this text is shown, so the star applies to that
        // question.
        QuestionActivityTest.page(window.findViewById(R.id.viewPager), "会计的基本职能是？");
        Screens.tap(window.findViewById(R.id.tv_save_question));
        api.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaperCollectActivity.class).putExtra("id", "11");
        PaperCollectActivity favourites = Robolectric.buildActivity(PaperCollectActivity.class, intent).setup().visible().get();
        api.settle();
        View row = PaperErrorActivityTest.row(favourites, 0);
        assertEquals("会计基础模拟试卷（一）", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1道", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        Screens.tap(row.findViewById(R.id.btn_chakan));
        Intent toStarred = shadowOf(favourites).getNextStartedActivity();
        // Type 5 chooses the favourites mode, which the title check below confirms.
        assertEquals(5, toStarred.getIntExtra("type", 0));
        QuestionActivity starred = Robolectric.buildActivity(QuestionActivity.class, toStarred).setup().visible().get();
        api.settle();
        assertEquals("查看收藏", text(starred, R.id.que_base_title));
        ViewPager pager = starred.getWindow().getDecorView().findViewById(R.id.viewPager);
        // A single page shows that only the starred question is loaded, not the whole paper.
        assertEquals(1, pager.getAdapter().getCount());
        QuestionActivityTest.page(pager, "会计的基本职能是？");
    }
}
