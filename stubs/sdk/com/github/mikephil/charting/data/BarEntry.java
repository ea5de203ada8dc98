// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): one bar.
package com.github.mikephil.charting.data;

/** One bar: its height y at x. */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
