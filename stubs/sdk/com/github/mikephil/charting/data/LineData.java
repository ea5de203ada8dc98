// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): the lines of a line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** The lines of a line chart. */
public class LineData extends ChartData {

    private final List<ILineDataSet> mDataSets;

    public LineData(List<ILineDataSet> dataSets) {
        mDataSets = new ArrayList<>(dataSets);
        notifyDataChanged();
    }

    @Override
    public int getDataSetCount() {
        return mDataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    @Override
    public List<? extends Entry> getEntries(int index) {
        return mDataSets.get(index).getValues();
    }

    @Override
    public DataSet<?> getStyle(int index) {
        return (LineDataSet) mDataSets.get(index);
    }
}
