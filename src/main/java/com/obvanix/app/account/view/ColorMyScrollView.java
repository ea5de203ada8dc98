/*
 * A MyScrollView that joins in theme switching: it reads the background theme attribute from its
 * layout attributes and reapplies it each time setTheme gets a theme.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * {@link MyScrollView} whose theme-attribute background follows theme changes (the question
 * screens' night mode).
 */
public class ColorMyScrollView extends MyScrollView implements ColorUiInterface {
    /**
     * Stays -1 when the view is built in code without attributes, since only the attribute
     * constructors read it.
     */
    private int attr_background = -1;

    public ColorMyScrollView(Context context) {
        super(context);
    }

    public ColorMyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
    }

    public ColorMyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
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
