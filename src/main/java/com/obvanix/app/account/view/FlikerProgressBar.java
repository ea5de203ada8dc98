/*
 * Draws a rounded bar entirely in onDraw: a grey track, a fill that is progress percent of the
 * width, a moving highlight over the fill, and the percentage centred on top. setProgress and
 * setStop only store state and invalidate; while the bar is neither stopped nor at 100, each draw
 * schedules the next frame, which moves the highlight.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress bar (0 to 100) with the percentage written on it. While the download runs, a
 * light band sweeps across the filled part; a stopped (paused) bar is grey and still. At 100 it
 * is finished and shows full.
 */
public class FlikerProgressBar extends View {
    private static final long SWEEP_MS = 1200;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint flickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private boolean stop;

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamps into 0 to 100, e.g. 130 becomes 100, so the fill never passes the track.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public boolean isFinish() {
        return progress >= 100;
    }

    /** true pauses the bar (grey, no sweep); false shows it running. */
    public void setStop(boolean stop) {
        this.stop = stop;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float filled = w * progress / 100f;
        boolean running = !stop && !isFinish();
        fillPaint.setColor(stop ? Color.parseColor("#BBBBBB") : Color.parseColor("#2AA9FF"));
        if (filled > 0) {
            rect.set(0, 0, filled, h);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            if (running) {
                // With width 300 at 60 percent the fill is 180px; at height 20 the band is then
                // max(40, 60) = 60.
                float band = Math.max(h * 2, filled / 3f);
                // The band's left edge runs from -band to filled once per SWEEP_MS of uptime, so
                // it enters and leaves the fill fully; with the numbers above it sits at 60 after
                // 600ms.
                float x = (SystemClock.uptimeMillis() % SWEEP_MS) / (float) SWEEP_MS * (filled + band) - band;
                flickerPaint.setShader(new LinearGradient(x, 0, x + band, 0,
                        new int[]{0x00FFFFFF, 0x80FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
                canvas.drawRoundRect(rect, radius, radius, flickerPaint);
            }
        }
        textPaint.setTextSize(h * 0.6f);
        // Past 50 the fill covers the centre where the text sits, so the text turns white to stay
        // readable.
        textPaint.setColor(progress > 50 ? Color.WHITE : Color.parseColor("#666666"));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the mean of ascent and descent from the mid height centres the glyphs
        // vertically.
        canvas.drawText(progress + "%", w / 2f, h / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
        if (running) {
            // Requests the next frame only while running, so stopped or finished bars stop
            // redrawing.
            postInvalidateOnAnimation();
        }
    }
}
