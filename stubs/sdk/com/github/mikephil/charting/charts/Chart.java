// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): the base of the x/y charts.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * A chart on x and y axes: the left axis and x labels around the content, grid lines at the
 * labels, the data drawn by the subclass, the legend and description, and the marker at the
 * selected entry. A tap selects the entry nearest in x (a second tap on it clears the selection);
 * with drag enabled the selection follows the finger. animateY grows the values from 0.
 */
public abstract class Chart<T extends ChartData> extends View {

    private T mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private IMarker mMarker;
    private OnChartValueSelectedListener mListener;
    private Highlight mHighlight;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    /**
     * This starts true in this stub, so the grey content fill shows unless
     * setDrawGridBackground(false) is called; MPAndroidChart's BarLineChartBase starts with the
     * grid background off.
     */
    private boolean mDrawGridBackground = true;
    protected float mPhaseY = 1f;
    protected final float mDensity;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mContent = new RectF();
    private float mDownX;
    private float mDownY;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setTextSize(10 * mDensity);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    /** Removes the data and the selection. */
    public void clear() {
        setData(null);
    }

    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** This chart does not zoom, so scaling stays off whatever is set. */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Pinch zoom is ignored in this stub; in MPAndroidChart enabling it lets a two-finger pinch
     * scale both axes together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Grows the values from 0 over the duration (ms); 0 shows them at once. */
    public void animateY(int durationMillis) {
        if (durationMillis <= 0) {
            mPhaseY = 1f;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseY = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    // ---- value <-> pixel ----

    protected float yMin() {
        // Without a set axis minimum, this stub always pulls 0 into the y range and adds no
        // margin. MPAndroidChart's YAxis starts from the data's own minimum and pads the range by
        // 10% below and above by default.
        float min = Float.isNaN(mAxisLeft.getAxisMinimum()) ? Math.min(0f, mData == null ? 0f : mData.getYMin()) : mAxisLeft.getAxisMinimum();
        return Math.min(min, yMaxRaw() - 1e-3f);
    }

    private float yMaxRaw() {
        return Float.isNaN(mAxisLeft.getAxisMaximum()) ? (mData == null ? 1f : mData.getYMax()) : mAxisLeft.getAxisMaximum();
    }

    protected float yMax() {
        float max = yMaxRaw();
        float min = Float.isNaN(mAxisLeft.getAxisMinimum()) ? Math.min(0f, mData == null ? 0f : mData.getYMin()) : mAxisLeft.getAxisMinimum();
        return max <= min ? min + 1f : max;
    }

    /** The x range; a subclass may widen it (bars need room on both sides). */
    protected float xMin() {
        return mData == null ? 0f : mData.getXMin() - (mData.getXMax() == mData.getXMin() ? 0.5f : 0f);
    }

    protected float xMax() {
        return mData == null ? 1f : mData.getXMax() + (mData.getXMax() == mData.getXMin() ? 0.5f : 0f);
    }

    protected float px(float x) {
        return mContent.left + (x - xMin()) / (xMax() - xMin()) * mContent.width();
    }

    protected float py(float y) {
        return mContent.bottom - (y * mPhaseY - yMin()) / (yMax() - yMin()) * mContent.height();
    }

    private float labelWidth(AxisBase axis, float value) {
        return mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(value, axis));
    }

    private void computeContent() {
        float pad = 8 * mDensity;
        float textH = mTextPaint.getTextSize() + 4 * mDensity;
        float left = pad;
        if (mAxisLeft.isEnabled()) {
            left += Math.max(labelWidth(mAxisLeft, yMin()), labelWidth(mAxisLeft, yMax())) + 4 * mDensity;
        }
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float top = pad + (mXAxis.isEnabled() && !xBottom ? textH : 0);
        float bottom = getHeight() - pad - (mXAxis.isEnabled() && xBottom ? textH : 0) - (mLegend.isEnabled() ? textH : 0);
        mContent.set(left, top, getWidth() - pad, Math.max(top + 1, bottom));
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            return;
        }
        computeContent();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xfff0f0f0);
            canvas.drawRect(mContent, mPaint);
        }
        drawAxes(canvas);
        drawData(canvas);
        drawLegendAndDescription(canvas);
        drawHighlight(canvas);
    }

    private void drawAxes(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        if (mAxisLeft.isEnabled()) {
            int n = Math.max(mAxisLeft.getLabelCount(), 2);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mTextPaint.setColor(mAxisLeft.getTextColor());
            for (int i = 0; i < n; i++) {
                float value = yMin() + (yMax() - yMin()) * i / (n - 1);
                float y = mContent.bottom - mContent.height() * i / (n - 1);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    line(canvas, mContent.left, y, mContent.right, y, mAxisLeft.getGridColor(), mAxisLeft.getGridLineWidth(), mAxisLeft);
                }
                canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(value, mAxisLeft), mContent.left - 4 * mDensity,
                        y + mTextPaint.getTextSize() / 3, mTextPaint);
            }
            if (mAxisLeft.isDrawZeroLineEnabled() && yMin() < 0 && yMax() > 0) {
                float y = mContent.bottom + yMin() / (yMax() - yMin()) * mContent.height();
                line(canvas, mContent.left, y, mContent.right, y, mAxisLeft.getZeroLineColor(), mAxisLeft.getZeroLineWidth(), null);
            }
            if (mAxisLeft.isDrawAxisLineEnabled()) {
                line(canvas, mContent.left, mContent.top, mContent.left, mContent.bottom, mAxisLeft.getAxisLineColor(), mAxisLeft.getAxisLineWidth(), null);
            }
        }
        // This stub draws only the right axis's line, with no labels or grid lines. In
        // MPAndroidChart an enabled right axis draws its own labels and grid as well.
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            line(canvas, mContent.right, mContent.top, mContent.right, mContent.bottom, mAxisRight.getAxisLineColor(), mAxisRight.getAxisLineWidth(), null);
        }
        if (!mXAxis.isEnabled()) {
            return;
        }
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? mContent.bottom : mContent.top;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(mXAxis.getTextColor());
        for (float x : xLabelPositions()) {
            float px = px(x);
            if (mXAxis.isDrawGridLinesEnabled()) {
                line(canvas, px, mContent.top, px, mContent.bottom, mXAxis.getGridColor(), mXAxis.getGridLineWidth(), mXAxis);
            }
            float textY = bottom ? axisY + mTextPaint.getTextSize() + 2 * mDensity : axisY - 4 * mDensity;
            canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(x, mXAxis), px, textY, mTextPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            line(canvas, mContent.left, axisY, mContent.right, axisY, mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth(), null);
        }
    }

    /** At each entry's x while they are no more than labelCount, else labelCount evenly spread whole values. */
    private float[] xLabelPositions() {
        List<? extends Entry> entries = mData.getDataSetCount() > 0 ? mData.getEntries(0) : null;
        int n = mXAxis.getLabelCount();
        if (entries != null && entries.size() <= n) {
            float[] xs = new float[entries.size()];
            for (int i = 0; i < xs.length; i++) {
                xs[i] = entries.get(i).getX();
            }
            return xs;
        }
        float[] xs = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = n == 1 ? mData.getXMin() : Math.round(mData.getXMin() + (mData.getXMax() - mData.getXMin()) * i / (n - 1));
        }
        return xs;
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color, float widthDp, AxisBase dashed) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(widthDp * mDensity);
        mPaint.setPathEffect(dashed == null ? null : dashed.getGridDashPathEffect());
        canvas.drawLine(x1, y1, x2, y2, mPaint);
        mPaint.setPathEffect(null);
    }

    private void drawLegendAndDescription(Canvas canvas) {
        float baseline = getHeight() - 6 * mDensity;
        if (mLegend.isEnabled()) {
            float x = mContent.left;
            float size = mTextPaint.getTextSize();
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            mTextPaint.setColor(mLegend.getTextColor());
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                DataSet<?> set = mData.getStyle(i);
                mPaint.setColor(set.getColor());
                if (mLegend.getForm() == Legend.LegendForm.LINE) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(2 * mDensity);
                    canvas.drawLine(x, baseline - size / 3, x + size, baseline - size / 3, mPaint);
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x, baseline - size * 0.8f, x + size * 0.8f, baseline, mPaint);
                }
                x += size * 1.4f;
                canvas.drawText(set.getLabel() == null ? "" : set.getLabel(), x, baseline, mTextPaint);
                x += mTextPaint.measureText(set.getLabel() == null ? "" : set.getLabel()) + size;
            }
        }
        if (mDescription.isEnabled() && !mDescription.getText().isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mTextPaint.setColor(mDescription.getTextColor());
            canvas.drawText(mDescription.getText(), getWidth() - 6 * mDensity, baseline, mTextPaint);
        }
    }

    /** Draws the series. */
    protected abstract void drawData(Canvas canvas);

    private void drawHighlight(Canvas canvas) {
        Entry e = highlightedEntry();
        if (e == null) {
            return;
        }
        DataSet<?> set = mData.getStyle(mHighlight.getDataSetIndex());
        if (!set.isHighlightEnabled()) {
            return;
        }
        float x = px(e.getX());
        float y = py(e.getY());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getHighLightColor());
        mPaint.setStrokeWidth(mDensity);
        // This stub draws these crosshair lines for every chart type. MPAndroidChart's bar charts
        // instead mark the selected bar by filling it with the highlight colour at the set's
        // highlight alpha.
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        if (mMarker != null) {
            mMarker.refreshContent(e, mHighlight);
            mMarker.draw(canvas, x, y);
        }
    }

    private Entry highlightedEntry() {
        if (mHighlight == null || mData == null || mHighlight.getDataSetIndex() >= mData.getDataSetCount()) {
            return null;
        }
        for (Entry e : mData.getEntries(mHighlight.getDataSetIndex())) {
            if (e.getX() == mHighlight.getX()) {
                return e;
            }
        }
        return null;
    }

    // ---- selection ----

    /** The entry nearest in x to the touch point, over all series; null without data. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        computeContent();
        float value = xMin() + (x - mContent.left) / Math.max(mContent.width(), 1f) * (xMax() - xMin());
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            for (Entry e : mData.getEntries(i)) {
                float distance = Math.abs(e.getX() - value);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    /** Selects the entry (null clears the selection); callListener tells the listener. */
    public void highlightValue(Highlight highlight, boolean callListener) {
        Entry before = highlightedEntry();
        mHighlight = highlight;
        Entry now = highlightedEntry();
        if (callListener && mListener != null) {
            if (now != null) {
                mListener.onValueSelected(now, highlight);
            } else {
                mListener.onNothingSelected(before);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(mDragEnabled);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragEnabled) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    if (h != null && (mHighlight == null || h.getX() != mHighlight.getX() || h.getDataSetIndex() != mHighlight.getDataSetIndex())) {
                        highlightValue(h, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                float slop = 8 * mDensity;
                if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    boolean same = h != null && mHighlight != null && h.getX() == mHighlight.getX()
                            && h.getDataSetIndex() == mHighlight.getDataSetIndex();
                    highlightValue(same ? null : h, true);
                }
                return true;
            default:
                return true;
        }
    }
}
