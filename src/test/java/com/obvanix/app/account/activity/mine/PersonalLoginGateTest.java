/*
 * Robolectric test of the guest login gate. It opens the main screen through the guest entry's
 * look-around button. It then taps each personal entry and counter of the Mine tab, and the follow
 * and message buttons on user 4's page, each time expecting the started activity to be the login
 * page. The last check shows that the guest's follow tap left the follow button shown.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.view.View;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.fragment.MineTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login gate of the personal screens: a guest's taps on the Mine tab's personal entries and counters, and on
 * another user's follow and message buttons, open the login instead.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalLoginGateTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void aGuestIsSentToTheLogin() throws Exception {
        // a subject picked, then a look around as a guest from the guest's entry
        LoginPageActivityTest.logIn(api);
        // The guest entry is built on its own; its look-around button must start MainActivity.
        LoginPreActivity guestEntry = Robolectric.buildActivity(LoginPreActivity.class).setup().get();
        Screens.tap(guestEntry.findViewById(R.id.tv_look));
        assertEquals(MainActivity.class.getName(), shadowOf(guestEntry).getNextStartedActivity().getComponent().getClassName());
        MainActivity main = MineTab.open(api);
        for (String entry : new String[]{"学习记录", "我的收藏", "数据中心", "我的钱包"}) {
            // The entry name is the assertion message, so a failure names the entry that got
            // through.
            assertEquals(entry, LoginPageActivity.class.getName(), MineTab.tap(main, entry).getComponent().getClassName());
        }
        // The follow and fan counters and the user row are views tapped by id, not MineTab
        // entries.
        for (int counter : new int[]{R.id.mine_tv_focus, R.id.mine_tv_fans, R.id.mine_rl_user}) {
            Screens.tap(main.findViewById(counter));
            api.settle();
            // getNextStartedActivity pops the intent, so each pass sees only its own tap.
            assertEquals(LoginPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Another user's page, opened with the id "4".
        Intent toOther = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("id", "4");
        UserInfoActivity other = Robolectric.buildActivity(UserInfoActivity.class, toOther).setup().get();
        api.settle();
        for (int button : new int[]{R.id.userinfor_person_bottom_attention_add, R.id.userinfor_person_bottom_message}) {
            Screens.tap(other.findViewById(button));
            api.settle();
            assertEquals(LoginPageActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        }
        // The follow button is still shown, so the gated tap followed no one.
        assertEquals(View.VISIBLE, other.findViewById(R.id.userinfor_person_bottom_attention_add).getVisibility());
    }
}
