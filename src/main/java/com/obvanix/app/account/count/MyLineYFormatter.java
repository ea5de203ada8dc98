package com.obvanix.app.account.count;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Y-axis labels: the value as a whole number followed by the unit, e.g. "80分".
 */
public class MyLineYFormatter implements IAxisValueFormatter {
    private final String unit;

    public MyLineYFormatter(String unit) {
        this.unit = unit == null ? "" : unit;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return Math.round(value) + unit;
    }
}
