/*
 * Wraps one SpannableStringBuilder that grows as pieces are appended; mStart marks where the last
 * piece begins, and each style setter spans from there to the current end. A setter therefore
 * styles the piece appended just before it, and two setters in a row both land on that same piece.
 * create hands back the builder itself, so calls made afterwards change text already returned.
 */
package com.obvanix.app.account.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;

/**
 * Builds styled text piece by piece: each setter styles the piece appended last, e.g.
 * append("¥").setFontSize(16, true).append("99").create().
 */
public class SpanUtils {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private int mStart;

    public SpanUtils append(CharSequence text) {
        mStart = mBuilder.length();
        // A null piece becomes the four characters "null", as StringBuilder does.
        mBuilder.append(text == null ? "null" : text);
        return this;
    }

    /** A blank of size pixels, filled with color (0 leaves it transparent). */
    public SpanUtils appendSpace(int size, int color) {
        mStart = mBuilder.length();
        // The single space is only a placeholder: SpaceSpan replaces its glyph with a blank of the
        // chosen width.
        mBuilder.append(" ");
        mBuilder.setSpan(new SpaceSpan(size, color), mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** size in dp when isDp, else in pixels. */
    public SpanUtils setFontSize(int size, boolean isDp) {
        setLast(new AbsoluteSizeSpan(size, isDp));
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        setLast(new ForegroundColorSpan(color));
        return this;
    }

    public SpannableStringBuilder create() {
        return mBuilder;
    }

    private void setLast(Object span) {
        // EXCLUSIVE_EXCLUSIVE keeps later appends out of the span: in append("¥").setFontSize(16,
        // true).append("99"), the size covers 0..1 and "99" keeps the default size.
        mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static class SpaceSpan extends ReplacementSpan {
        private final int mWidth;
        private final int mColor;

        SpaceSpan(int width, int color) {
            mWidth = width;
            mColor = color;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The width is fixed whatever the font; fm is left alone, so the line height comes
            // from the surrounding text.
            return mWidth;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            if (mColor == 0) return;
            // The paint is shared with the rest of the text, so its colour and style are saved
            // here and restored after the rectangle is drawn.
            int old = paint.getColor();
            Paint.Style style = paint.getStyle();
            paint.setColor(mColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, top, x + mWidth, bottom, paint);
            paint.setColor(old);
            paint.setStyle(style);
        }
    }
}
