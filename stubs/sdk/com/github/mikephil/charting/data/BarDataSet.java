// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): one series of bars.
package com.github.mikephil.charting.data;

import java.util.List;

/** One series of bars. */
public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
