package com.obvanix.app.account.count;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * X-axis labels of the day charts: point i of the line carries its day as its data, and the label
 * at x = i shows that day (without the year when it is a yyyy-MM-dd date).
 */
public class MyDayLineFormatter implements IAxisValueFormatter {
    private List<Entry> lineEntrys;

    public void setLineEntrys(List<Entry> lineEntrys) {
        this.lineEntrys = lineEntrys;
    }

    public List<Entry> getLineEntrys() {
        return lineEntrys;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        if (lineEntrys == null || index < 0 || index >= lineEntrys.size() || lineEntrys.get(index).getData() == null) {
            return "";
        }
        String day = String.valueOf(lineEntrys.get(index).getData());
        return day.matches("\\d{4}-\\d{2}-\\d{2}") ? day.substring(5) : day;
    }
}
