/*
 * The chart is rebuilt on every draw from the stored values and the current scale. It does no
 * caching beyond one reused Path. A rim ring and spoke are drawn for each value, and the value
 * shape is scaled by scale, which setData either sets to 1 or animates from 0 to 1.
 */
package com.obvanix.app.account.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar (spider) chart of a few percentages, one axis each, first axis straight up and the rest
 * clockwise: a grid of four rings, the axes, and the values joined into a filled shape. With
 * animate the shape grows from the centre.
 */
public class RadarView extends View {
    private static final int RINGS = 4;

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The path is shared by the four rings and the value shape, so it is reset before each of
     * them.
     */
    private final Path path = new Path();
    private List<Double> values = new ArrayList<>();
    /**
     * Multiplies only the value shape's radius. The grid is always drawn at full size.
     */
    private float scale = 1f;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#DDE6EE"));
        gridPaint.setStrokeWidth(2);
        areaPaint.setColor(Color.parseColor("#552AA9FF"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#2AA9FF"));
        linePaint.setStrokeWidth(4);
    }

    /** values are percentages (0 to 100); at least three are needed for a shape. */
    public void setData(List<Double> values, boolean animate) {
        this.values = values == null ? new ArrayList<Double>() : values;
        // Each animation frame stores the new scale and redraws, so the shape grows from the
        // centre over 800 ms.
        if (animate) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(800);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scale = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            scale = 1f;
            invalidate();
        }
    }

    /**
     * Axis i lies at the angle 2πi/n, measured from straight up. Because sin grows to the right,
     * the axes run clockwise. For example, with n = 4 and i = 1 the angle is 90°, giving x = cx +
     * r.
     */
    private float x(float cx, float r, int i, int n) {
        return cx + (float) (r * Math.sin(2 * Math.PI * i / n));
    }

    /**
     * The cosine is subtracted because screen y grows downward, so i = 0 points up.
     */
    private float y(float cy, float r, int i, int n) {
        return cy - (float) (r * Math.cos(2 * Math.PI * i / n));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = values.size();
        // With fewer than three values nothing is drawn, not even the grid.
        if (n < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is 90% of half the smaller side, which leaves a margin so the strokes are not
        // clipped.
        float radius = Math.min(cx, cy) * 0.9f;
        for (int ring = 1; ring <= RINGS; ring++) {
            // For example, with radius 200 the rings sit at 50, 100, 150 and 200.
            float r = radius * ring / RINGS;
            path.reset();
            for (int i = 0; i < n; i++) {
                if (i == 0) {
                    path.moveTo(x(cx, r, i, n), y(cy, r, i, n));
                } else {
                    path.lineTo(x(cx, r, i, n), y(cy, r, i, n));
                }
            }
            path.close();
            canvas.drawPath(path, gridPaint);
        }
        for (int i = 0; i < n; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i, n), y(cy, radius, i, n), gridPaint);
        }
        path.reset();
        for (int i = 0; i < n; i++) {
            // A null value counts as 0 and is drawn at the centre.
            double value = values.get(i) == null ? 0 : values.get(i);
            // The value is clamped to 0..100, then scaled. For example, value 50 with radius 200
            // gives 100, and halfway through the animation (scale 0.5) it gives 50.
            float r = (float) (radius * Math.max(0, Math.min(100, value)) / 100.0 * scale);
            if (i == 0) {
                path.moveTo(x(cx, r, i, n), y(cy, r, i, n));
            } else {
                path.lineTo(x(cx, r, i, n), y(cy, r, i, n));
            }
        }
        path.close();
        canvas.drawPath(path, areaPaint);
        canvas.drawPath(path, linePaint);
    }
}
