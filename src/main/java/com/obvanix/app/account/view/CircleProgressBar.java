package com.obvanix.app.account.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Ring chart of a result (accuracy, share of lessons learned, exam score). The ring fills the
 * fraction given by initSweepAngle, or progress / max when none is given, clockwise from the
 * top; the middle shows the progress number ("78%" while max is 100), with topText above and
 * bottomText below it. A topText alone (no bottomText) replaces the number. animationToProgress
 * counts the number and fills the ring over one second. A point drawable can mark the ring's end.
 */
public class CircleProgressBar extends View {
    private static final long ANIM_DURATION = 1000;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int arcColor = Color.parseColor("#2AA9FF");
    private float max = 100;
    private float progress;
    private float shownProgress;
    /** Ring fraction 0..1 set by initSweepAngle; below 0 it follows progress / max. */
    private float sweepFraction = -1;
    /** How much of the ring fraction is drawn, 0..1, while animating. */
    private float animFraction = 1;
    private Drawable pointDrawable;
    private boolean showPoint = true;
    private boolean pointAnim = true;
    private String topText;
    private String bottomText;
    private ValueAnimator animator;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
    }

    /** Colour of the filled part of the ring. */
    public void setGradientColors(int color) {
        arcColor = color;
        invalidate();
    }

    /** Colour of the empty part of the ring. */
    @Override
    public void setBackgroundColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        this.shownProgress = progress;
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public float getProgress() {
        return progress;
    }

    /** Fills fraction (0..1) of the ring, whatever the progress number. */
    public void initSweepAngle(float fraction) {
        sweepFraction = Math.max(0, Math.min(1, fraction));
        invalidate();
    }

    public void setTopText(String topText) {
        this.topText = topText;
        invalidate();
    }

    public String getTopText() {
        return topText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    /** Marks the end of the filled ring with this drawable. */
    public void setDrawble(int resId) {
        pointDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void isShowPoint(boolean show) {
        showPoint = show;
        invalidate();
    }

    /** With true the point travels with the ring while it fills; with false it shows at the end only. */
    public void setIsPointAnim(boolean pointAnim) {
        this.pointAnim = pointAnim;
    }

    /** Counts the number from "from" up to "to" and fills the ring with it. */
    public void animationToProgress(float from, final float to) {
        release();
        progress = to;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIM_DURATION);
        final float start = from;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animFraction = (float) animation.getAnimatedValue();
                shownProgress = start + (to - start) * animFraction;
                invalidate();
            }
        });
        animFraction = 0;
        animator.start();
    }

    /** Stops a running animation; the ring and number jump to their end. */
    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animFraction = 1;
        shownProgress = progress;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    private float ringFraction() {
        float fraction = sweepFraction >= 0 ? sweepFraction : (max > 0 ? progress / max : 0);
        return Math.max(0, Math.min(1, fraction));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size * 0.08f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius, trackPaint);

        float sweep = 360f * ringFraction() * animFraction;
        SweepGradient gradient = new SweepGradient(cx, cy,
                new int[]{Color.argb(128, Color.red(arcColor), Color.green(arcColor), Color.blue(arcColor)), arcColor},
                null);
        Matrix rotate = new Matrix();
        rotate.setRotate(-90, cx, cy);
        gradient.setLocalMatrix(rotate);
        arcPaint.setShader(gradient);
        if (sweep > 0) {
            canvas.drawArc(oval, -90, sweep, false, arcPaint);
        }

        if (pointDrawable != null && showPoint && (pointAnim || animFraction >= 1)) {
            double angle = Math.toRadians(sweep - 90);
            float px = cx + (float) (radius * Math.cos(angle));
            float py = cy + (float) (radius * Math.sin(angle));
            int half = (int) (stroke * 1.2f);
            pointDrawable.setBounds((int) px - half, (int) py - half, (int) px + half, (int) py + half);
            pointDrawable.draw(canvas);
        }

        boolean hasTop = !TextUtils.isEmpty(topText);
        boolean hasBottom = !TextUtils.isEmpty(bottomText);
        if (hasTop && !hasBottom) {
            drawCentered(canvas, topText, cx, cy, size * 0.2f);
            return;
        }
        String number = (int) shownProgress + (max == 100 ? "%" : "");
        drawCentered(canvas, number, cx, cy, size * 0.22f);
        if (hasTop) {
            drawCentered(canvas, topText, cx, cy - size * 0.2f, size * 0.09f);
        }
        if (hasBottom) {
            drawCentered(canvas, bottomText, cx, cy + size * 0.2f, size * 0.09f);
        }
    }

    private void drawCentered(Canvas canvas, String text, float x, float y, float textSize) {
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
