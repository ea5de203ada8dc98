/*
 * Image view that re-tints itself from the stored BG_THEME preference and can reload its source
 * drawable from a theme attribute. The constructors that take attributes record the src attribute
 * id in attr_img. Every entry point that changes the image, background or theme repeats the same
 * three-way filter choice: value 1 sets the "#4D000000" filter, value 2 sets the "#66e6f6ee"
 * filter unless tag equals "video", and anything else clears the filter, including the default 0.
 * setTheme also redraws the source from attr_img when one is known, and setAttrImageResource
 * routes a new attribute id through that path.
 */
package com.obvanix.app.account.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;
import com.obvanix.app.account.util.MySharedPreferences;

/**
 * ImageView that handles theme attribute
 */
public class ColorImageView extends ImageView implements ColorUiInterface {

    /**
     * Theme attribute id for the source image. A value of -1 means none was found or set, and
     * setTheme then skips the drawable reload.
     */
    private int attr_img = -1;
    /**
     * Exempts the view from the filter of theme 2 when it equals "video". Only the (Context,
     * String) constructor assigns it, so in every other case it stays null; "video".equals(null)
     * is false, so theme 2 still tints.
     */
    private String tag;

    public ColorImageView(Context context) {
        super(context);
    }
    //视频界面使用
    public ColorImageView(Context context, String tag) {
        // No filter is chosen here, so the first filter choice for such a view happens on its
        // first image, background or theme call.
        super(context);
        this.tag = tag;
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // get attribute:src
        attr_img = ViewAttributeUtil.getSrcAttribute(attrs);
        // tag is still null inside this constructor, so for theme 2 the "video" test never
        // suppresses the filter here.
        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 1) {
            clearColorFilter();
            setColorFilter(Color.parseColor("#4D000000"));

        } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 2 && !"video".equals(tag)) {
            clearColorFilter();
            setColorFilter(Color.parseColor("#66e6f6ee"));
        } else {
            clearColorFilter();
        }
    }

    public ColorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // get attribute:src
        attr_img = ViewAttributeUtil.getSrcAttribute(attrs);
        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 1) {
            clearColorFilter();
            setColorFilter(Color.parseColor("#4D000000"));
        } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 2 && !"video".equals(tag)) {
            clearColorFilter();
            setColorFilter(Color.parseColor("#66e6f6ee"));
        } else {
            clearColorFilter();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The filter choice runs after the background changes. An ImageView color filter acts on
        // the image drawable, not on the background.
        super.setBackgroundResource(resid);

        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 1) {
            clearColorFilter();
            setColorFilter(Color.parseColor("#4D000000"));


        } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 2 && !"video".equals(tag)) {
            clearColorFilter();
            setColorFilter(Color.parseColor("#66e6f6ee"));

        } else {
            clearColorFilter();
        }
    }

    @Override
    public void setImageResource(int resId) {

        // The new drawable is set first and the filter is chosen afterwards.
        super.setImageResource(resId);
        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 1) {
            clearColorFilter();
            setColorFilter(Color.parseColor("#4D000000"));

        } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 2 && !"video".equals(tag)) {
            clearColorFilter();
            setColorFilter(Color.parseColor("#66e6f6ee"));

        } else {
            clearColorFilter();
        }


    }

    @Override
    public void setTheme(Resources.Theme theme) {
        // The filter is chosen before the drawable reload, so the reloaded image appears with the
        // view's filter already set.
        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 1) {
            clearColorFilter();
            setColorFilter(Color.parseColor("#4D000000"));

        } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 2 && !"video".equals(tag)) {
            clearColorFilter();
            setColorFilter(Color.parseColor("#66e6f6ee"));

        } else {
            clearColorFilter();
        }

        // Example: a view inflated without a src attribute keeps attr_img at -1, so this call only
        // refreshes its filter.
        if (attr_img != -1) {
            ViewAttributeUtil.applyImageDrawable(this, theme, attr_img);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {

        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 1) {
            clearColorFilter();
            setColorFilter(Color.parseColor("#4D000000"));

        } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 2 && !"video".equals(tag)) {
            clearColorFilter();
            setColorFilter(Color.parseColor("#66e6f6ee"));

        } else {
            clearColorFilter();
        }
        // Unlike setImageResource, the filter is chosen before the bitmap is handed to the
        // superclass.
        super.setImageBitmap(bm);
    }


    /**
     * Takes a theme attribute id, not a drawable id, because applyImageDrawable resolves it
     * against the context's theme.
     */
    public void setAttrImageResource(int resId) {
        attr_img = resId;
        setTheme(this.getContext().getTheme());
    }

    @Override
    public View getView() {
        return this;
    }

}
