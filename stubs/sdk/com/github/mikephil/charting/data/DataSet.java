// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): the entries and look of one series.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** One series: its entries (sorted by x when set), label, colour and how values and selection show. */
public abstract class DataSet<T extends Entry> {

    private List<T> values;
    private final String label;
    private int color = 0xff8ceaff;
    private boolean drawValues = true;
    private float valueTextSize = 17f;
    private boolean highlightEnabled = true;
    private int highLightColor = 0xffbb73;
    private boolean drawIcons = true;

    protected DataSet(List<T> values, String label) {
        this.label = label;
        setValues(values);
    }

    public List<T> getValues() {
        return values;
    }

    public void setValues(List<T> values) {
        // This stub copies the given list and sorts it by x, whereas MPAndroidChart keeps the
        // caller's list as given and expects it already sorted.
        this.values = new ArrayList<>(values == null ? new ArrayList<>() : values);
        this.values.sort((a, b) -> Float.compare(a.getX(), b.getX()));
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** In dp. */
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public boolean isDrawIconsEnabled() {
        return drawIcons;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }
}
