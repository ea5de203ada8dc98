// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): the bars of a bar chart.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/** The bar series of a bar chart; each bar is barWidth wide in x units (0.85 unless set). */
public class BarData extends ChartData {

    private final List<BarDataSet> mDataSets;
    private float mBarWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        mDataSets = Arrays.asList(dataSets);
        notifyDataChanged();
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    @Override
    public int getDataSetCount() {
        return mDataSets.size();
    }

    public BarDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    @Override
    public List<? extends Entry> getEntries(int index) {
        return mDataSets.get(index).getValues();
    }

    @Override
    public DataSet<?> getStyle(int index) {
        return mDataSets.get(index);
    }
}
