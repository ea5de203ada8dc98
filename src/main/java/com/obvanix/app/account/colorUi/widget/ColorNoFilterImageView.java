/*
 * Image view that only swaps its source drawable when the theme changes and never touches a color
 * filter. The src attribute id is taken from XML, and setTheme resolves it through
 * ViewAttributeUtil against the theme.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * ImageView that handles theme attribute without applying a color filter
 */
public class ColorNoFilterImageView extends ImageView implements ColorUiInterface {

    /**
     * src attribute id. It stays -1 for views built in code, and then setTheme does nothing.
     */
    private int attr_img = -1;

    public ColorNoFilterImageView(Context context) {
        super(context);
    }

    public ColorNoFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // get attribute:src
        attr_img = ViewAttributeUtil.getSrcAttribute(attrs);

    }

    public ColorNoFilterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // get attribute:src
        attr_img = ViewAttributeUtil.getSrcAttribute(attrs);
    }


    @Override
    public void setTheme(Resources.Theme theme) {

        if (attr_img != -1) {
            ViewAttributeUtil.applyImageDrawable(this, theme, attr_img);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Bitmaps go straight to the superclass, with no theme-based filter chosen first as in
        // ColorImageView.
        super.setImageBitmap(bm);
    }


    @Override
    public View getView() {
        return this;
    }

}
