/*
 * Draws a circular progress indicator as an arc that starts at twelve o'clock and sweeps clockwise
 * in proportion to progress/max. It draws either a stroked ring or a filled pie wedge, depending
 * on the style read from the RoundProgressBar styleable attributes. setProgress validates and
 * clamps the value, then schedules a redraw with postInvalidate, so it can be called from a
 * background thread. The colour and width setters only store values, and the change appears at the
 * next redraw.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obvanix.app.account.R;

public class BetterRoundProgressBar extends View {

    /**
     * 画笔对象
     */
    private Paint paint;
    /**
     * 圆环颜色
     */
    private int roundColor;
    /**
     * 圆环进度颜色
     */
    private int roundProgressColor;
    /**
     * 中间进度百分比字符串的字体
     */
    private float textSize;
    /**
     * 圆环的宽度
     */
    private float roundWidth;
    /**
     * 最大进度
     */
    private int max = 100;
    /**
     * 当前进度
     */
    private int progress = 0;
    private boolean needFilter;
    /**
     * 进度的样式 是实心的还是空心的
     */
    private int style;
    /**
     * 空心样式的标记
     */
    private static final int STROKE = 0;
    /**
     * 实心样式的标记
     */
    private static final int FILL = 1;
    private RectF oval;
    private Context context;

    public BetterRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //创建画笔
        paint = new Paint();
        oval = new RectF();

        //获得自定义的属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        // Attributes are read by their position in the RoundProgressBar styleable array; the
        // defaults apply when an attribute is not set in XML.
        roundProgressColor = mTypedArray.getColor(2, Color.GREEN);
        textSize = mTypedArray.getDimension(5, 15);

        roundWidth = mTypedArray.getDimension(3, 1);

        max = mTypedArray.getInteger(0, 100);
        mTypedArray.getBoolean(7, true);
        style = mTypedArray.getInt(6, STROKE);
        mTypedArray.recycle();
    }

    public BetterRoundProgressBar(Context context) {
        // Chains through the two-argument constructor with null attributes and style 0, so every
        // attribute falls back to its default.
        this(context, null);
        this.context = context;
        oval = new RectF();
    }

    public BetterRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        oval = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The centre and radius come from the width alone, so the circle fits a view at least as
        // tall as it is wide.
        int centre = getWidth() / 2; //获取圆心的x坐标
        // Half the stroke width is subtracted so the ring's outer edge touches the view's edge.
        // For example, a width of 200 and roundWidth of 10 give centre 100, radius 95 and an oval
        // from 5 to 195.
        int radius = (int) (centre - roundWidth / 2); //圆环的半径
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(roundProgressColor);  //设置进度的颜色
        paint.setAntiAlias(true);  //消除锯齿
        paint.setAlpha(255);

        oval.left = oval.top = centre - radius;
        oval.right = oval.bottom = centre + radius;

        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // The sweep uses integer arithmetic. Progress 25 of 100 gives 90 degrees, and
                // progress 1 of 7 gives 51, because 360/7 truncates.
                canvas.drawArc(oval, -90, 360 * progress / max, false, paint);  //根据进度画圆弧
                break;
            }
            case FILL: {
                // Passing true for useCenter closes the arc through the centre, which turns the
                // filled arc into a pie wedge.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0)
                    canvas.drawArc(oval, -90, 360 * progress / max, true, paint);  //根据进度画圆弧
                break;
            }
        }

    }


    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // max is the divisor in onDraw, so zero or negative values are rejected here.
        if (max <= 0) {
            throw new IllegalArgumentException(
                    "max must be greater than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件 由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException(
                    "progress not less than 0");
        }
        // Values above max are clamped rather than rejected; for example, 150 with a max of 100
        // stores 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate only schedules the redraw, which then runs on the UI thread.
            postInvalidate();
        }
    }

    /**
     * 圆环的颜色
     */
    public int getCricleColor() {
        return roundColor;
    }

    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    /**
     * 进度的颜色
     */
    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * The new width changes both stroke thickness and radius, but only at the next draw.
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }
}
