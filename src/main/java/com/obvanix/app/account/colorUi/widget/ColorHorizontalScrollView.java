package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * HorizontalScrollView that handles theme attribute: a background given as a theme attribute, in XML or
 * through setBackgroundResource, follows theme changes.
 */
public class ColorHorizontalScrollView extends HorizontalScrollView implements ColorUiInterface {
    private int attr_background = -1;

    public ColorHorizontalScrollView(Context context) {
        super(context);
    }

    public ColorHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
    }

    public ColorHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
    }

    /** resid is a theme attribute, resolved now and again at each theme change. */
    @Override
    public void setBackgroundResource(int resid) {
        attr_background = resid;
        setTheme(getContext().getTheme());
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        ViewAttributeUtil.applyBackgroundDrawable(this, theme, attr_background);
    }

    @Override
    public View getView() {
        return this;
    }
}
