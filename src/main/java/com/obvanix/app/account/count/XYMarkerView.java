package com.obvanix.app.account.count;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.obvanix.app.account.R;

/**
 * Bubble over the chosen point of the mock-exam score line: the day and the score, e.g.
 * "05-01 80分" (type 1); other types show the bare value.
 */
public class XYMarkerView extends MarkerView {
    private final TextView contentView;
    private final int type;

    public XYMarkerView(Context context, int type) {
        super(context, R.layout.custom_bar_marker_view);
        this.type = type;
        contentView = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String day = e.getData() == null ? "" : e.getData() + " ";
        contentView.setText(day + Math.round(e.getY()) + (type == 1 ? "分" : ""));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
