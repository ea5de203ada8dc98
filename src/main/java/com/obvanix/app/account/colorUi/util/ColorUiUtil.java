package com.obvanix.app.account.colorUi.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.colorUi.ColorUiInterface;

/**
 * Switches a screen to another theme (day, night, eye care) without recreating it.
 */
public class ColorUiUtil {

    /**
     * Reapplies theme to rootView and every view below it that implements ColorUiInterface.
     * Recycled list rows are dropped and the lists redrawn, so rows made later get the theme too.
     */
    public static void changeTheme(View rootView, Resources.Theme theme) {
        if (rootView instanceof ColorUiInterface) {
            ((ColorUiInterface) rootView).setTheme(theme);
        }
        if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeTheme(group.getChildAt(i), theme);
            }
        }
        if (rootView instanceof AbsListView) {
            ((AbsListView) rootView).invalidateViews();
        } else if (rootView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) rootView;
            recyclerView.getRecycledViewPool().clear();
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
