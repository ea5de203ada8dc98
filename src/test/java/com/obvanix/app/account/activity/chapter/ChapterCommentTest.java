package com.obvanix.app.account.activity.chapter;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.view.MyRatingBarLayout;

import androidx.fragment.app.DialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.obvanix.app.account.activity.chapter.ChapterPlayActivityTest.playIntent;
import static com.obvanix.app.account.activity.chapter.ChapterPlayActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The player's comment button rates the chapter: each shown part needs stars and a word, and the kept comment
 * turns the button into "my comment", which on the next visit shows what was kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterCommentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private ChapterPlayActivity open() throws Exception {
        ChapterPlayActivity play = Robolectric.buildActivity(ChapterPlayActivity.class,
                playIntent("1", "102", "1.1 会计的概念与目标")).setup().visible().get();
        api.settle();
        Screens.tapGuidesAway();
        return play;
    }

    /** Gives a part of the form that many stars and, when not null, that text. */
    private static void rate(Dialog form, int part, int stars, String text) {
        ViewGroup bar = form.findViewById(part);
        Screens.tap(((ViewGroup) bar.getChildAt(0)).getChildAt(stars));
        if (text != null) ((EditText) ((ViewGroup) bar.getChildAt(1)).getChildAt(1)).setText(text);
    }

    /** Taps the comment button; the rating form it shows, null when it closed at once. */
    private Dialog openForm(ChapterPlayActivity play) throws Exception {
        Screens.tap(play.findViewById(R.id.mLinearComment));
        api.settle();
        DialogFragment form = (DialogFragment) play.getSupportFragmentManager().findFragmentByTag("dialogCommFragment");
        return form == null || form.getDialog() == null || !form.getDialog().isShowing() ? null : form.getDialog();
    }

    @Test
    public void chapterIsRatedOnceEachPartIsDone() throws Exception {
        LoginPageActivityTest.logIn(api);
        ChapterPlayActivity play = open();
        assertEquals("我要评价", text(play, R.id.mBtnComment));
        Dialog form = openForm(play);
        if (form == null) {
            // the first tap only fetched the comment tags
            form = openForm(play);
        }
        assertTrue(form.isShowing());
        assertEquals("我来评价", ((TextView) form.findViewById(R.id.tv_dialog_title)).getText().toString());

        TextView send = form.findViewById(R.id.btn_comm_upload);
        Screens.tap(send);
        assertEquals(play.getString(R.string.comm_all_score_employ_notice), ShadowToast.getTextOfLatestToast());
        rate(form, R.id.rb_course_comment, 5, "讲得很清楚");
        rate(form, R.id.rb_feel_comment, 4, null);
        Screens.tap(send);
        assertEquals(play.getString(R.string.comm_app_employ_notice), ShadowToast.getTextOfLatestToast());
        rate(form, R.id.rb_feel_comment, 4, "播放流畅");
        Screens.tap(send);
        api.settle();
        assertEquals("感谢评价，我们会更加努力~", ShadowToast.getTextOfLatestToast());
        assertEquals("我的评价", text(play, R.id.mBtnComment));

        // on the next visit the button shows the kept comment
        play.finish();
        ChapterPlayActivity again = open();
        assertEquals("我的评价", text(again, R.id.mBtnComment));
        Screens.tap(again.findViewById(R.id.mLinearComment));
        api.settle();
        View mine = ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("dialogFinishFragment")).requireView();
        assertEquals("讲得很清楚", ((TextView) mine.findViewById(R.id.comment_tv_content_course)).getText().toString());
        assertEquals("播放流畅", ((TextView) mine.findViewById(R.id.comment_tv_content_app)).getText().toString());
    }

    /** A kept comment shown in a fresh part of the form keeps its tags beside its stars. */
    @Test
    public void aKeptCommentShowsItsTags() {
        MyRatingBarLayout bar = new MyRatingBarLayout(RuntimeEnvironment.getApplication());
        bar.shownAllContent(Arrays.asList("讲得清楚", "板书工整"), "", 8f, false);
        assertEquals(8, bar.getScore());
        assertEquals("讲得清楚,板书工整", bar.getTags());
        assertTrue(bar.checkCommIsFininsh());
    }
}
