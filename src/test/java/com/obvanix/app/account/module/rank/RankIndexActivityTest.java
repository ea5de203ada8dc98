/*
 * Two tests of the study ranking; each logs in, opens the main screen and routes the "learn_rank"
 * link from it with tag "1". One switches to the all-time board and checks the user's own place
 * and the board's three rows. It also checks that the first row starts the learner's page with id
 * "4". The other taps share and steps the main looper until the activity's private shareBitmap
 * field is set. It then reads the avatar in the private card view by reflection and checks it
 * isn't the default icon.
 */
package com.obvanix.app.account.module.rank;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.util.JumpActivityUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The attendance ranking as the "learn_rank" link opens it: the all-time board by study time with the user's own place,
 * and a row opening that learner's public page.
 */
@RunWith(RobolectricTestRunner.class)
public class RankIndexActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void allTimeStudyBoard() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        // Routing from the main activity records the started intent on main's shadow, where it is
        // read next.
        JumpActivityUtils.Companion.jumpToPage("learn_rank", "", main, "1");
        RankIndexActivity ranks = Robolectric.buildActivity(RankIndexActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        api.settle();
        // The all-time tab's reply is settled before the user's rank is read.
        Screens.tap(ranks.findViewById(R.id.rank_index_type_all));
        api.settle();
        assertEquals("2", ((TextView) ranks.findViewById(R.id.rank_index_user_rank)).getText().toString());

        ViewPager pages = ranks.findViewById(R.id.rank_index_class_viewpager);
        // Item 0 of the pager's adapter is taken as the all-time page, and its recycler is read
        // from the mRecycler field.
        RankDataFragment all = (RankDataFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0);
        RecyclerView board = all.mRecycler;
        // Three learners are on the board while the user is second; row 0 is expected to open
        // learner "4".
        assertEquals(3, board.getAdapter().getItemCount());
        View first = Screens.row(board, 0);
        Screens.tap(first.findViewById(R.id.ll_item));
        Intent toUser = shadowOf(ranks).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), toUser.getComponent().getClassName());
        assertEquals("4", toUser.getStringExtra("id"));
    }

    @Test
    public void sharedCardShowsTheUsersAvatar() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        JumpActivityUtils.Companion.jumpToPage("learn_rank", "", main, "1");
        RankIndexActivity ranks = Robolectric.buildActivity(RankIndexActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        api.settle();
        Screens.tap(ranks.findViewById(R.id.rank_index_share));

        // the main thread's work is run task by task, so the card is looked at as it is captured
        for (int i = 0; i < 500 && ReflectionHelpers.getField(ranks, "shareBitmap") == null; i++) {
            // With no task queued, the loop sleeps 10 ms so work on other threads can post back;
            // otherwise it runs exactly one task, so the card is read in the state it had when
            // shareBitmap was set. 500 rounds cap the sleeping at 5 seconds.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // layoutCard and shareBitmap are private fields read by name, so renaming them breaks this
        // test only when it runs.
        ImageView avatarView = ((View) ReflectionHelpers.getField(ranks, "layoutCard")).findViewById(R.id.imageview);
        Bitmap shown = ((BitmapDrawable) avatarView.getDrawable()).getBitmap();
        // getCreatedFromResId gives the resource a shadow bitmap was decoded from, so the avatar
        // must not come from default_icon.
        assertNotEquals(R.drawable.default_icon, shadowOf(shown).getCreatedFromResId());
    }
}
