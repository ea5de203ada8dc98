// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** The entries of one line (LineDataSet is the one kind there is). */
public interface ILineDataSet {

    List<Entry> getValues();
}
