package com.obvanix.app.account.util;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * The mock-exam score distribution: a plain bar chart with one labelled bar per score band.
 */
public class MPChartUtils {

    /**
     * Axes and behaviour: no description, legend, grid or touch; the x axis at the bottom labels
     * each bar with xLabels (in the order of the bars), the left axis runs from 0 to yMax.
     */
    public static void configBarChart(final BarChart chart, final List<String> xLabels, int yMax) {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(xLabels.size());
        xAxis.setValueFormatter((value, axis) -> {
            int index = barIndex(chart, value);
            return index >= 0 && index < xLabels.size() ? xLabels.get(index) : "";
        });

        YAxis left = chart.getAxisLeft();
        left.setAxisMinimum(0f);
        left.setAxisMaximum(yMax);
        left.setDrawGridLines(false);
        chart.getAxisRight().setEnabled(false);
    }

    /** The position of the bar at x value, -1 before the data is set. */
    private static int barIndex(BarChart chart, float value) {
        if (chart.getData() == null || chart.getData().getDataSetCount() == 0) {
            return -1;
        }
        List<? extends Entry> entries = chart.getData().getEntries(0);
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < entries.size(); i++) {
            float d = Math.abs(entries.get(i).getX() - value);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    /** One data set of bars in color, each showing its count. */
    public static void initBarChart(BarChart chart, List<BarEntry> entries, String label, int color) {
        BarDataSet set = new BarDataSet(entries, label);
        set.setColor(color);
        set.setDrawValues(true);
        set.setHighlightEnabled(false);
        BarData data = new BarData(set);
        if (entries.size() > 1) {
            data.setBarWidth((entries.get(1).getX() - entries.get(0).getX()) * 0.6f);
        }
        chart.setData(data);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }
}
