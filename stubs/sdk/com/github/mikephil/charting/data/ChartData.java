// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): the data of a chart.
package com.github.mikephil.charting.data;

import java.util.List;

/** The series of a chart and the bounds of all their entries. */
public abstract class ChartData {

    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public abstract int getDataSetCount();

    /** The entries of the series at that index. */
    public abstract List<? extends Entry> getEntries(int index);

    /** The look of the series at that index. */
    public abstract DataSet<?> getStyle(int index);

    /** Works out the bounds again after the entries changed. */
    public void notifyDataChanged() {
        boolean first = true;
        for (int i = 0; i < getDataSetCount(); i++) {
            for (Entry e : getEntries(i)) {
                xMin = first ? e.getX() : Math.min(xMin, e.getX());
                xMax = first ? e.getX() : Math.max(xMax, e.getX());
                yMin = first ? e.getY() : Math.min(yMin, e.getY());
                yMax = first ? e.getY() : Math.max(yMax, e.getY());
                first = false;
            }
        }
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
