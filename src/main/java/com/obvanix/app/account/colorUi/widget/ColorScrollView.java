package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * ScrollView that handles theme attribute: a background given as a theme attribute, in XML or
 * through setBackgroundResource, follows theme changes.
 */
public class ColorScrollView extends ScrollView implements ColorUiInterface {
    private int attr_background = -1;

    public ColorScrollView(Context context) {
        super(context);
    }

    public ColorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
    }

    public ColorScrollView(Context context, AttributeSet attrs, int defStyle) {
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
