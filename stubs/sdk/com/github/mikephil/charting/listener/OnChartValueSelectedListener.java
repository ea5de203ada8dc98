// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): hears selections.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Told when a tap selects an entry, or clears the selection (with the entry that was selected). */
public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected(Entry e);
}
