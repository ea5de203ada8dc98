/*
 * Starts from a logged-in seed user on the main screen and switches to the Mine tab. From there it
 * follows the counters into FocusActivity twice and the settings into BlackListActivity, each
 * screen built from the intent the previous one started. The open helper settles after building a
 * screen, so the list counts read afterwards reflect the server's answers. row takes a list's
 * first row.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.activity.setting.BlackListActivity;
import com.obvanix.app.account.activity.setting.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab's counters open the fans and follows lists (following a fan back from the list), the settings the
 * blacklist (a long press unblocks).
 */
@RunWith(RobolectricTestRunner.class)
public class FocusActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void fansFollowsAndBlacklistFromTheMineTab() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        // Settled after switching to the Mine tab, before its counters are tapped.
        Screens.tap(main.findViewById(R.id.mRlMine));
        api.settle();

        Screens.tap(main.findViewById(R.id.mine_tv_fans));
        FocusActivity fans = open(FocusActivity.class, shadowOf(main).getNextStartedActivity());
        // The seed user has one fan, whose name is drawn at a positive text size.
        assertEquals(1, fans.mRecycler.getAdapter().getItemCount());
        TextView fanName = row(fans.mRecycler).findViewById(R.id.tv_name);
        assertTrue(fanName.getTextSize() > 0);
        Button followBack = row(fans.mRecycler).findViewById(R.id.btn_focus);
        assertEquals("+关注", followBack.getText().toString());
        // Following back changes the button's label from +关注 to 已关注 once settled.
        Screens.tap(followBack);
        api.settle();
        assertEquals("已关注", followBack.getText().toString());

        Screens.tap(main.findViewById(R.id.mine_tv_focus));
        FocusActivity follows = open(FocusActivity.class, shadowOf(main).getNextStartedActivity());
        // Counted after open has settled, the follows list holds two entries.
        assertEquals(2, follows.mRecycler.getAdapter().getItemCount());

        Screens.tap(main.findViewById(R.id.mine_iv_setting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Screens.tap(settings.findViewById(R.id.rl_black_list));
        BlackListActivity blacks = open(BlackListActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals(1, blacks.mRecycler.getAdapter().getItemCount());
        // Unblocking takes a long press on the row and then the dialog's OK; after settle the
        // blacklist is empty.
        Screens.longPress(row(blacks.mRecycler).findViewById(R.id.ll_item));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        api.settle();
        assertEquals(0, blacks.mRecycler.getAdapter().getItemCount());
    }

    /**
     * Builds the screen visible so its list lays out rows, then settles so the list has loaded
     * before any count is read.
     */
    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        api.settle();
        return activity;
    }

    /**
     * Position 0; every list checked here is read through its first row.
     */
    private static android.view.View row(RecyclerView list) {
        return Screens.row(list, 0);
    }
}
