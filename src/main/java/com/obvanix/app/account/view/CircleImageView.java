/*
 * Draws the image clipped to a circle centred in the view and, for a positive level, an orange dot
 * with the level number on the circle's lower-right edge. onDraw rebuilds the clip path from the
 * current size on every frame and lets the superclass draw inside it. It then restores the canvas
 * and paints the badge unclipped.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round avatar: the image is clipped to the largest circle that fits the view. setLevel shows
 * the user's level as a small badge at the lower right; level 0 or less shows none.
 */
public class CircleImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CENTER_CROP makes the image cover the whole view, so the circle has no empty bands.
        setScaleType(ScaleType.CENTER_CROP);
        badgePaint.setColor(Color.parseColor("#FF9A1F"));
        badgeTextPaint.setColor(Color.WHITE);
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);
        badgeTextPaint.setFakeBoldText(true);
    }

    public void setLevel(int level) {
        this.level = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The radius comes from the shorter side, so a 100x80 view gets a circle of radius 40
        // centred at (50, 40).
        float radius = Math.min(w, h) / 2f;
        clipPath.reset();
        clipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        // Restoring to the saved count limits the clip to the image; the badge below is drawn
        // without it.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (level > 0) {
            // The badge radius is 32% of the circle radius but never under 7dp; a radius of 40
            // gives 12.8.
            float badge = Math.max(radius * 0.32f,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics()));
            // 0.7071 is cos 45°, which puts the badge centre on the circle's lower-right diagonal.
            // The min calls then keep the whole dot inside the view: for 100x80, cy = 40 + 28.3 =
            // 68.3 is cut to 80 - 12.8 = 67.2.
            float cx = w / 2f + radius * 0.7071f;
            float cy = h / 2f + radius * 0.7071f;
            cx = Math.min(cx, w - badge);
            cy = Math.min(cy, h - badge);
            canvas.drawCircle(cx, cy, badge, badgePaint);
            badgeTextPaint.setTextSize(badge * 1.2f);
            Paint.FontMetrics fm = badgeTextPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the digits vertically on cy.
            canvas.drawText(String.valueOf(level), cx, cy - (fm.ascent + fm.descent) / 2f, badgeTextPaint);
        }
    }
}
