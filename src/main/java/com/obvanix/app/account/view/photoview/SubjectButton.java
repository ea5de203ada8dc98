/*
 * A single-line, centred text button with 13sp text that is cut with an ellipsis at the end, plus
 * helpers that estimate the width it needs from its current text. Three constructors give the gray
 * rounded selector style; the one taking an int gives an outlined background with darker text.
 * Callers set the text and click handling with initView, then call initBtnWidth, which reads the
 * text already set.
 */
package com.obvanix.app.account.view.photoview;

import android.content.Context;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvanix.app.account.R;

public class SubjectButton extends TextView {
    public SubjectButton(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.selector_gray_round);
        setTextColor(ContextCompat.getColor(getContext(), R.color.gray_color));
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Uses the same sizing and single-line settings as the other constructors, but with the
     * gray_eb_rote5_line_bg background and black_4a text colour.
     */
    public SubjectButton(Context context,int type) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.gray_eb_rote5_line_bg);
        setTextColor(ContextCompat.getColor(getContext(), R.color.black_4a));
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public SubjectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.selector_gray_round);
        setTextColor(ContextCompat.getColor(getContext(), R.color.gray_color));
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);

    }

    public SubjectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.selector_gray_round);
        setTextColor(ContextCompat.getColor(getContext(), R.color.gray_color));
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Returns three paddings plus the unwrapped text width measured with the button's paint,
     * truncated to int. For example, padding 10 and text width 52.7 give 30 + 52 = 82. Call it
     * after setText, because empty text yields only padding * 3.
     */
    public int initBtnWidth(int padding) {
        TextPaint paint = getPaint();
        int width = padding * 3 + (int) Layout.getDesiredWidth(getText().toString(), 0, getText().length(), paint);
        return width;
    }

    /**
     * Works like initBtnWidth(padding) and then adds gap; padding 10, text width 52.7 and gap 8
     * give 90.
     */
    public int initBtnWidth(int padding, int gap) {
        TextPaint paint = getPaint();
        int width = padding * 3 + (int) Layout.getDesiredWidth(getText().toString(), 0, getText().length(), paint) + gap;
        return width;
    }

    public void initView(String text, View.OnClickListener listener) {
        setText(text);
        setOnClickListener(listener);
    }

}
