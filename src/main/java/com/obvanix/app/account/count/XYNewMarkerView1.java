/*
 * Chart marker that shows the questions done on the highlighted day, drawn in the bubble layout's
 * text view.
 */
package com.obvanix.app.account.count;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.obvanix.app.account.R;

/**
 * Bubble over the chosen day of the study chart: the questions done that day, e.g. "12道".
 */
public class XYNewMarkerView1 extends MarkerView {
    private final TextView contentView;

    public XYNewMarkerView1(Context context) {
        super(context, R.layout.custom_bar_marker_view);
        contentView = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Math.round turns a y of 7.4 into 7, so the label reads 7道.
        contentView.setText(Math.round(e.getY()) + "道");
        // The super call comes after setText so the marker is measured and laid out with the new
        // text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the bubble left by half its width and up by its full height, so it sits centred
        // above the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
