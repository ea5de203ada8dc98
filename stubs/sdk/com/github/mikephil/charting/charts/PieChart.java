// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): the pie chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The pie chart's place in a layout; the app gives it no data, so it draws nothing. */
public class PieChart extends View {

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
