// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): the bar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** Draws each bar of its BarData from 0 up to its value, barWidth wide around its x, with the value above. */
public class BarChart extends Chart<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xMin() {
        return getData() == null ? 0f : getData().getXMin() - getData().getBarWidth();
    }

    @Override
    protected float xMax() {
        return getData() == null ? 1f : getData().getXMax() + getData().getBarWidth();
    }

    @Override
    protected void drawData(Canvas canvas) {
        BarData data = getData();
        float half = data.getBarWidth() / 2;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            mTextPaint.setTextSize(set.getValueTextSize() * mDensity);
            mTextPaint.setColor(set.getColor());
            for (BarEntry e : set.getValues()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                float top = py(e.getY());
                float base = py(0f);
                canvas.drawRect(px(e.getX() - half), Math.min(top, base), px(e.getX() + half), Math.max(top, base), mPaint);
                if (set.isDrawValuesEnabled()) {
                    String text = e.getY() == Math.rint(e.getY()) ? String.valueOf((long) e.getY()) : String.format("%.1f", e.getY());
                    // This stub always draws the value above the bar's end, even for negative
                    // bars; by default MPAndroidChart places a negative bar's value below it.
                    canvas.drawText(text, px(e.getX()), top - 2 * mDensity, mTextPaint);
                }
            }
        }
        mTextPaint.setTextSize(10 * mDensity);
    }
}
