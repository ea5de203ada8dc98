/*
 * Text view that keeps theme attribute ids for its background, text color, text color list and its
 * top, left and right compound drawables. Each setTheme call re-resolves all of them through
 * ViewAttributeUtil. Constructors with attributes fill the background, color and drawable ids from
 * XML. Each set… method overwrites one id and then reapplies the whole set with the context theme,
 * so one change also refreshes the others. initTextWidth measures the current text for callers
 * that size the view by hand.
 */
package com.obvanix.app.account.colorUi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * TextView that handles theme attribute
 */
@SuppressLint("AppCompatCustomView")
public class ColorTextView extends TextView implements ColorUiInterface {

    /**
     * Background attribute id. A value of -1 skips the background step in setTheme.
     */
    private int attr_drawable = -1;
    private int attr_textAppearance = -1;
    private int attr_textColor = -1;
    private int attr_right = -1;
    private int attr_left = -1;
    private int attr_top = -1;
    /**
     * Never read from XML; only setColorListResource sets it. When both this and attr_textColor
     * are set, the color list is applied after the single text color.
     */
    private int attr_textcolorlist=-1;

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // get attribute:background, textColor, compound drawables
        attr_drawable = ViewAttributeUtil.getBackgroundAttibute(attrs);
        attr_textColor = ViewAttributeUtil.getTextColorAttribute(attrs);
        attr_right = ViewAttributeUtil.getRightAttribute(attrs);
        attr_left = ViewAttributeUtil.getLeftAttribute(attrs);
        attr_top = ViewAttributeUtil.getTopAttribute(attrs);

    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // get attribute:background, textColor, compound drawables
        attr_drawable = ViewAttributeUtil.getBackgroundAttibute(attrs);
        attr_textColor = ViewAttributeUtil.getTextColorAttribute(attrs);
        attr_right = ViewAttributeUtil.getRightAttribute(attrs);
        attr_left = ViewAttributeUtil.getLeftAttribute(attrs);
        attr_top = ViewAttributeUtil.getTopAttribute(attrs);
    }

    @RequiresApi(api=Build.VERSION_CODES.LOLLIPOP)
    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // get attribute:background, textColor, compound drawables
        attr_drawable = ViewAttributeUtil.getBackgroundAttibute(attrs);
        attr_textColor = ViewAttributeUtil.getTextColorAttribute(attrs);
        attr_right = ViewAttributeUtil.getRightAttribute(attrs);
        attr_left = ViewAttributeUtil.getLeftAttribute(attrs);
        attr_top = ViewAttributeUtil.getTopAttribute(attrs);
    }

    /**
     * Each of these three setters takes a theme attribute id for one compound drawable side and
     * then reapplies all sides together.
     */
    public void setDrawRight(int resIn){
        attr_right = resIn;
        setTheme(this.getContext().getTheme());
    }

    public void setDrawLeft(int resIn){
        attr_left = resIn;
        setTheme(this.getContext().getTheme());
    }
    public void setDrawTop(int resIn){
        attr_top = resIn;
        setTheme(this.getContext().getTheme());
    }

    @Override
    public void setTheme(Resources.Theme theme) {


        if(attr_drawable!=-1){
            ViewAttributeUtil.applyBackgroundDrawable(this, theme, attr_drawable);
        }
        if(attr_textColor!=-1){
            ViewAttributeUtil.applyTextColor(this, theme, attr_textColor);
        }
        if(attr_textcolorlist!=-1){
            ViewAttributeUtil.applyTextColorList(this, theme, attr_textcolorlist);
        }
        // Runs even when all three ids are -1. How a -1 side is treated is decided inside
        // applyTextDrawable.
        ViewAttributeUtil.applyTextDrawable(this, theme, attr_top,attr_left,attr_right);
    }

    public void setColorResource(int resIn){
        attr_textColor = resIn;
        setTheme(this.getContext().getTheme());
    }
    public void setColorListResource(int resIn){
        attr_textcolorlist = resIn;
        setTheme(this.getContext().getTheme());
    }
    /**
     * Sets the background attribute id, not a drawable resource, and reapplies like the other
     * setters.
     */
    public void setBackResource(int resIn){
        attr_drawable = resIn;
        setTheme(this.getContext().getTheme());
    }
    /**
     * Returns the one-line width of the whole text plus more. The measured width is truncated to
     * int before more is added: text measuring 57.6 with more = 10 gives 57 + 10 = 67.
     */
    public int initTextWidth(int more){
        TextPaint paint = this.getPaint();
        // Measured with the view's own paint, so text size and typeface count, but wrapping and
        // padding do not.
        float textLength = Layout.getDesiredWidth(this.getText().toString(),0, this.getText().length(), paint);
        return (int) textLength+more;
    }
    @Override
    public View getView() {
        return this;
    }

}
