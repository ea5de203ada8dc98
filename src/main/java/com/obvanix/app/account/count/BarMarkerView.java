/*
 * Shows a chart marker from a custom layout whose label text and color are set by the caller, not
 * read from the highlighted entry. MPAndroidChart calls refreshContent and getOffset each time it
 * redraws the marker.
 */
package com.obvanix.app.account.count;

import android.content.Context;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Custom implementation of the MarkerView.
 *
 */
public class BarMarkerView extends MarkerView {

    private TextView contentView;

    public BarMarkerView(Context context)
    {
        super(context, R.layout.custom_bar_marker_view);
        // The label TextView in the inflated layout; both setters write straight to it.
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight)
    {
        // Only defers to the superclass, so the label keeps whatever setTvContentText last set.
        super.refreshContent(e,highlight);
    }

    public void setTvContentColor(int color){
        contentView.setTextColor(color);
    }

    public void setTvContentText(String tvContentText){
        contentView.setText(tvContentText);
    }

    @Override
    public MPPointF getOffset() {

        // A 100x40 marker gets offset (-50, -40), so it sits centered horizontally with its bottom
        // edge on the highlighted point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
