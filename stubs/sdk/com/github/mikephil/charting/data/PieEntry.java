// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): one slice.
package com.github.mikephil.charting.data;

/** One pie slice. */
public class PieEntry extends Entry {

    public PieEntry(float value) {
        super(0f, value);
    }
}
