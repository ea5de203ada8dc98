package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Small scroll indicator under a horizontal row of buttons: a grey track, barWidth dp long and
 * centred, with a thumb (the given drawable) whose length is the visible share of the row and
 * which follows setScrollTo.
 */
public class MyScrollBarView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private Drawable thumb;
    private int visibleWidth;
    private int contentWidth;
    private float barWidth;
    private int scrollX;

    public MyScrollBarView(Context context) {
        this(context, null);
    }

    public MyScrollBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    /**
     * thumbRes: the thumb's drawable; visibleWidth and contentWidth: the row's visible and whole
     * width in px; barWidth: the track's length in dp.
     */
    public void init(int thumbRes, int visibleWidth, int contentWidth, int barWidth) {
        this.thumb = ContextCompat.getDrawable(getContext(), thumbRes);
        this.visibleWidth = visibleWidth;
        this.contentWidth = contentWidth;
        this.barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, barWidth, getResources().getDisplayMetrics());
        invalidate();
    }

    /** The row's horizontal scroll offset in px. */
    public void setScrollTo(int scrollX) {
        this.scrollX = scrollX;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (contentWidth <= 0 || barWidth <= 0) {
            return;
        }
        float length = Math.min(barWidth, getWidth());
        float left = (getWidth() - length) / 2f;
        float h = getHeight();
        track.set(left, 0, left + length, h);
        canvas.drawRoundRect(track, h / 2f, h / 2f, trackPaint);
        float thumbLength = Math.min(length, length * visibleWidth / (float) contentWidth);
        int range = Math.max(1, contentWidth - visibleWidth);
        float offset = Math.max(0, Math.min(1, scrollX / (float) range)) * (length - thumbLength);
        if (thumb != null) {
            thumb.setBounds((int) (left + offset), 0, (int) (left + offset + thumbLength), (int) h);
            thumb.draw(canvas);
        }
    }
}
