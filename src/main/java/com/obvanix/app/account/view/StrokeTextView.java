/*
 * Draws outlined text by keeping a second TextView, built from the same attributes, whose paint
 * strokes the glyphs 1 dp wide in a fixed color, and painting it beneath this view's own fill
 * text. That inner view is never added to a parent, so this class copies text and layout params to
 * it and measures, lays out and draws it alongside itself.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvanix.app.account.util.BaseUtil;

public class StrokeTextView extends TextView {

    private TextView borderText; // 用于描边的TextView
    private int StrokeWidth = BaseUtil.dip2px(1); // 描边宽度

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Sharing the attributes gives the outline copy the same text size, font and padding as
        // the fill text.
        borderText = new TextView(context, attrs, defStyle);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderText = new TextView(context, attrs);
        init();
    }

    public StrokeTextView(Context context) {
        super(context);
        borderText = new TextView(context);
        init();
    }

    // 初始化，描边
    public void init() {

        TextPaint tp = borderText.getPaint();
        tp.setStrokeWidth(StrokeWidth); // 描边宽度
        tp.setStyle(Paint.Style.STROKE); // 画笔为描边
        borderText.setTextColor(Color.parseColor("#c79000")); // 描边颜色
        // Gravity is copied only once here, so later setGravity calls on this view do not reach
        // the outline.
        borderText.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence c1 = borderText.getText();
        // Text is synced here because setText is not overridden; postInvalidate asks for a redraw
        // with the new outline.
        if(c1 == null || !c1.equals(getText())){
            borderText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        borderText.layout(l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 次序不能乱，否则描边效果消失不见
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

}
