/*
 * Checks the public user page against the shared server. The own page is opened from the Mine
 * header. Another user's page (id "4") is followed, and the own page's focus counter then lists
 * two users. A teacher's page, reached from the avatar on a live row, fills only the first
 * gift-sender slot. A second tap on the follow control unfollows. A fresh page for the same user
 * must still show that, so the change is held on the server and not only in the views.
 */
package com.obvanix.app.account.activity.common;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.activity.mine.FocusActivity;
import com.obvanix.app.account.fragment.HotFragment;
import com.obvanix.app.account.fragment.LiveFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The public user page: the Mine header opens the user's own page; another user's page (as an avatar opens it)
 * follows that user, and the own page's follow counter lists them; a teacher's page shows who sent them the most gifts.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void ownPageFromTheMineHeaderAndFollowingAnotherUser() throws Exception {
        LoginPageActivityTest.logIn(api);
        // MainActivityTest.open gives the home screen that hosts the Mine tab tapped next.
        MainActivity main = MainActivityTest.open(api);
        Screens.tap(main.findViewById(R.id.mRlMine));
        api.settle();
        // Tapping the header only records an intent, and the own page is then built from it.
        Screens.tap(main.findViewById(R.id.mine_rl_user));
        Intent toOwn = shadowOf(main).getNextStartedActivity();
        UserInfoActivity own = Robolectric.buildActivity(UserInfoActivity.class, toOwn).setup().get();
        api.settle();
        assertEquals("学员小林", ((TextView) own.findViewById(R.id.head_tv_name)).getText().toString());
        assertEquals("MT1", ((TextView) own.findViewById(R.id.user_infor_person_no)).getText().toString());
        // The edit control shows on the own page; this is the assertion that tells it apart from
        // another user's page.
        assertEquals(View.VISIBLE, own.findViewById(R.id.userinfor_person_bottom_edit).getVisibility());

        // User "4" is opened directly by id, with the same extra an avatar tap would put in the
        // intent.
        Intent toOther = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("id", "4");
        UserInfoActivity other = Robolectric.buildActivity(UserInfoActivity.class, toOther).setup().get();
        api.settle();
        assertEquals("学员小王", ((TextView) other.findViewById(R.id.head_tv_name)).getText().toString());
        assertTrue(Screens.texts(other).containsAll(List.of("MT4", "浙江  杭州", "财务", "+ 关注")));
        // isShown is false when the view or any of its ancestors is not visible, so the live count
        // is not on screen for this user.
        assertFalse(other.findViewById(R.id.tv_live_num).isShown());
        Screens.tap(other.findViewById(R.id.userinfor_person_bottom_attention_add));
        api.settle();
        // After following, the already-following view becomes visible in place of the add button.
        assertEquals(View.VISIBLE, other.findViewById(R.id.userinfor_person_bottom_attention_already).getVisibility());

        // The focus counter is tapped on the own page, which was built before user "4" was
        // followed. FocusActivity loads its list itself, so the count of 2 reflects the follow
        // just made.
        Screens.tap(own.findViewById(R.id.mine_tv_focus));
        FocusActivity focus = Robolectric.buildActivity(FocusActivity.class, shadowOf(own).getNextStartedActivity()).setup().get();
        api.settle();
        assertEquals(2, focus.mRecycler.getAdapter().getItemCount());
    }

    @Test
    public void teachersPageFromALiveShowsTheTopGiftSenders() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        HotFragment today = LiveFragmentTest.today(main, api);
        View live = Screens.withText(main, "会计基础直播：借贷记账法");
        while (live.getParent() != today.mRecycler) live = (View) live.getParent();
        // Any intent already queued is taken off and discarded. The next getNextStartedActivity
        // then returns the one started by the avatar tap.
        shadowOf(main).getNextStartedActivity();
        Screens.tap(live.findViewById(R.id.iv_head));
        UserInfoActivity teacher = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        api.settle();
        assertEquals("王老师", ((TextView) teacher.findViewById(R.id.head_tv_name)).getText().toString());
        // one member has sent 王老师 gifts: the first of the three places shows them, the others stay empty
        assertNotNull(((ImageView) teacher.findViewById(R.id.iv_contribution1)).getDrawable());
        // A null drawable marks an empty slot. With one sender, slot 2 stays empty.
        assertNull(((ImageView) teacher.findViewById(R.id.iv_contribution2)).getDrawable());
    }

    @Test
    public void theSecondTapUnfollows() throws Exception {
        LoginPageActivityTest.logIn(api);
        Intent toOther = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("id", "4");
        UserInfoActivity other = Robolectric.buildActivity(UserInfoActivity.class, toOther).setup().get();
        api.settle();
        Screens.tap(other.findViewById(R.id.userinfor_person_bottom_attention_add));
        api.settle();
        // The second tap goes to the already-following view, which is visible after the first tap.
        Screens.tap(other.findViewById(R.id.userinfor_person_bottom_attention_already));
        api.settle();
        assertEquals(View.VISIBLE, other.findViewById(R.id.userinfor_person_bottom_attention_add).getVisibility());

        // A new instance for the same user reloads from the server. Seeing the add button and no
        // already-following view proves the unfollow was stored.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class, toOther).setup().get();
        api.settle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.userinfor_person_bottom_attention_add).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.userinfor_person_bottom_attention_already).getVisibility());
    }
}
