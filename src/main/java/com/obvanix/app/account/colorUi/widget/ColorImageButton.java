package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * ImageButton that handles theme attribute: its src and background may be theme attributes,
 * and setSrcResource takes a theme attribute for the image.
 */
public class ColorImageButton extends AppCompatImageButton implements ColorUiInterface {
    private int attr_img = -1;
    private int attr_background = -1;

    public ColorImageButton(Context context) {
        super(context);
    }

    public ColorImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr_img = ViewAttributeUtil.getSrcAttribute(attrs);
        attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
    }

    public ColorImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attr_img = ViewAttributeUtil.getSrcAttribute(attrs);
        attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
    }

    /** attr is a theme attribute for the image; it is applied at once. */
    public void setSrcResource(int attr) {
        attr_img = attr;
        setTheme(getContext().getTheme());
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        ViewAttributeUtil.applyBackgroundDrawable(this, theme, attr_background);
        ViewAttributeUtil.applyImageDrawable(this, theme, attr_img);
    }

    @Override
    public View getView() {
        return this;
    }
}
