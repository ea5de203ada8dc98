// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): the line chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Draws each line of its LineData: straight or smoothed, dashed or solid, filled below when set,
 * with circles (optionally holed) or the entries' icons at the points, and the values above them.
 */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        LineData data = getData();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(s);
            List<Entry> entries = set.getValues();
            if (entries.isEmpty()) {
                continue;
            }
            Path path = new Path();
            float prevX = px(entries.get(0).getX());
            float prevY = py(entries.get(0).getY());
            path.moveTo(prevX, prevY);
            for (int i = 1; i < entries.size(); i++) {
                float x = px(entries.get(i).getX());
                float y = py(entries.get(i).getY());
                if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float mid = (prevX + x) / 2;
                    path.cubicTo(mid, prevY, mid, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                // The fill here always reaches the bottom of the content area, whereas in
                // MPAndroidChart a fill formatter sets its lower edge, by default zero or an axis
                // bound.
                fill.lineTo(prevX, mContent.bottom);
                fill.lineTo(px(entries.get(0).getX()), mContent.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                // The fill takes the line's colour at a fixed alpha, whereas MPAndroidChart gives
                // the set its own fill colour and fill alpha.
                mPaint.setColor((set.getColor() & 0x00ffffff) | 0x55000000);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            mPaint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(path, mPaint);
            mPaint.setPathEffect(null);
            drawPoints(canvas, set, entries);
        }
    }

    private void drawPoints(Canvas canvas, LineDataSet set, List<Entry> entries) {
        float radius = set.getCircleRadius() * mDensity;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(set.getValueTextSize() * mDensity);
        // Values are drawn in the line's colour, whereas MPAndroidChart uses the set's value text
        // colour.
        mTextPaint.setColor(set.getColor());
        for (Entry e : entries) {
            float x = px(e.getX());
            float y = py(e.getY());
            Drawable icon = e.getIcon();
            if (set.isDrawIconsEnabled() && icon != null) {
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (2 * radius);
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (2 * radius);
                icon.setBounds((int) x - w / 2, (int) y - h / 2, (int) x + w / 2, (int) y + h / 2);
                icon.draw(canvas);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(0xffffffff);
                    canvas.drawCircle(x, y, radius / 2, mPaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                String text = e.getY() == Math.rint(e.getY()) ? String.valueOf((long) e.getY()) : String.format("%.1f", e.getY());
                canvas.drawText(text, x, y - radius - 2 * mDensity, mTextPaint);
            }
        }
        mTextPaint.setTextSize(10 * mDensity);
    }
}
