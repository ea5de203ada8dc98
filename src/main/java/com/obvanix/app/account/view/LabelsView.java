package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

/**
 * Row of short labels (a course's services) that wraps like text, each label optionally led by
 * an icon.
 */
public class LabelsView extends FlowLayout {

    public LabelsView(Context context) {
        super(context);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the labels; with showIcon each one starts with the drawable iconRes. */
    public void setLabels(List<String> labels, boolean showIcon, int iconRes) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (String label : labels) {
            TextView view = new TextView(getContext());
            view.setText(label);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            view.setTextColor(Color.parseColor("#666666"));
            view.setGravity(Gravity.CENTER_VERTICAL);
            if (showIcon) {
                view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                view.setCompoundDrawablePadding(gap);
            }
            MarginLayoutParams lp = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            lp.setMargins(0, gap, gap * 4, gap);
            addView(view, lp);
        }
    }
}
