package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab of the main screen as a logged-in user sees it, and its two grids of entries (study and services).
 */
public final class MineTab {

    private MineTab() {
    }

    /** The main screen switched to the Mine tab. */
    public static MainActivity open(ApiServerRule api) throws Exception {
        MainActivity main = MainActivityTest.open(api);
        Screens.tap(main.findViewById(R.id.mRlMine));
        api.settle();
        return main;
    }

    /** Taps the entry with that name in the study or the services grid; returns the Intent it started. */
    public static Intent tap(MainActivity main, String name) {
        for (int[] grid : new int[][]{{R.id.study_viewpager, R.id.rl_study}, {R.id.mine_more_service_gridview, R.id.mine_more_service_item_layout}}) {
            AbsListView entries = main.findViewById(grid[0]);
            for (int i = 0; i < entries.getAdapter().getCount(); i++) {
                View entry = Screens.row(entries, i);
                if (hasText(entry, name)) {
                    Screens.tap(entry.findViewById(grid[1]));
                    return shadowOf(main).getNextStartedActivity();
                }
            }
        }
        throw new AssertionError("no entry " + name + " on the Mine tab");
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (!(view instanceof android.view.ViewGroup)) return false;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
        return false;
    }
}
