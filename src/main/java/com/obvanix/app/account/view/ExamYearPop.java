/*
 * Shows a white, scrolling column of year rows in a full-width popup under an anchor. Each
 * showPopWindow call rebuilds the rows from the given list, colours the row equal to current blue
 * and caps the popup height; a tap closes the popup and passes that year to the listener given at
 * construction.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvanix.app.account.listener.OnYearListener;

import java.util.List;

/**
 * Drop-down list of exam years under the year field: the current year is highlighted, and tapping
 * one hands it to the OnYearListener and closes the list.
 */
public class ExamYearPop extends PopupWindow {
    private final Context context;
    private final OnYearListener listener;
    /**
     * Holds the year rows inside the ScrollView; emptied and refilled on every show.
     */
    private final LinearLayout listLayout;

    public ExamYearPop(Context context, OnYearListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.WHITE);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent, so the popup adds no visible frame of its own around the white list.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** Lists years under anchor with current marked. */
    public void showPopWindow(View anchor, String current, List<String> years) {
        // Without this, showing the popup again would append a second set of rows below the first.
        listLayout.removeAllViews();
        for (final String year : years) {
            TextView item = new TextView(context);
            item.setText(year);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setTextColor(Color.parseColor(year.equals(current) ? "#2AA9FF" : "#333333"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes first, so the popup is already gone when the listener handles the
                    // year.
                    dismiss();
                    listener.onListener(year);
                }
            });
            listLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        }
        // Rows are 44dp each, so more than five years get a 220dp window that shows five rows and
        // scrolls the rest; three years wrap to 132dp.
        setHeight(years.size() > 5 ? dp(44 * 5) : ViewGroup.LayoutParams.WRAP_CONTENT);
        showAsDropDown(anchor);
    }
}
