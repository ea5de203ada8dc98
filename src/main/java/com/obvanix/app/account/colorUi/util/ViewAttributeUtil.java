package com.obvanix.app.account.colorUi.util;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvanix.app.account.colorUi.ColorUiInterface;

/**
 * Theme support of the colorUi widgets. The get methods read from a view's XML which of its
 * attributes point at a theme attribute ("?attr/name") and return that attribute's id, or -1 when
 * the XML gives a plain value or nothing. The apply methods resolve such an id in a theme and set
 * the result on the view; an id of -1 or 0 changes nothing.
 */
public class ViewAttributeUtil {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** Id of the theme attribute the named android: attribute refers to, or -1. */
    private static int getAttributeValue(AttributeSet attrs, String name) {
        if (attrs == null) {
            return -1;
        }
        String value = attrs.getAttributeValue(ANDROID_NS, name);
        if (value == null || !value.startsWith("?")) {
            return -1;
        }
        try {
            String id = value.substring(1);
            return id.startsWith("0x") ? (int) Long.parseLong(id.substring(2), 16) : Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static int getBackgroundAttibute(AttributeSet attrs) {
        return getAttributeValue(attrs, "background");
    }

    public static int getSrcAttribute(AttributeSet attrs) {
        return getAttributeValue(attrs, "src");
    }

    public static int getTextColorAttribute(AttributeSet attrs) {
        return getAttributeValue(attrs, "textColor");
    }

    public static int getLeftAttribute(AttributeSet attrs) {
        return getAttributeValue(attrs, "drawableLeft");
    }

    public static int getTopAttribute(AttributeSet attrs) {
        return getAttributeValue(attrs, "drawableTop");
    }

    public static int getRightAttribute(AttributeSet attrs) {
        return getAttributeValue(attrs, "drawableRight");
    }

    public static int getDividerAttribute(AttributeSet attrs) {
        return getAttributeValue(attrs, "divider");
    }

    public static int getProgressBarAttibute(AttributeSet attrs) {
        return getAttributeValue(attrs, "progressDrawable");
    }

    public static int getSelectorAttribute(AttributeSet attrs) {
        return getAttributeValue(attrs, "listSelector");
    }

    private static Drawable resolveDrawable(Resources.Theme theme, int attr) {
        TypedArray ta = theme.obtainStyledAttributes(new int[]{attr});
        try {
            return ta.getDrawable(0);
        } finally {
            ta.recycle();
        }
    }

    private static ColorStateList resolveColor(Resources.Theme theme, int attr) {
        TypedArray ta = theme.obtainStyledAttributes(new int[]{attr});
        try {
            return ta.getColorStateList(0);
        } finally {
            ta.recycle();
        }
    }

    /** Sets the drawable (or colour) the theme gives attr as the view's background. */
    public static void applyBackgroundDrawable(ColorUiInterface ci, Resources.Theme theme, int attr) {
        if (attr <= 0) {
            return;
        }
        // setBackground, not setBackgroundResource: the colorUi widgets take the latter for a
        // theme attribute and come back here.
        ci.getView().setBackground(resolveDrawable(theme, attr));
    }

    public static void applyImageBackgroundDrawable(ColorUiInterface ci, Resources.Theme theme, int attr) {
        applyBackgroundDrawable(ci, theme, attr);
    }

    /** The image of an ImageView, or the thumb of a seek bar. */
    public static void applyImageDrawable(ColorUiInterface ci, Resources.Theme theme, int attr) {
        if (attr <= 0) {
            return;
        }
        Drawable drawable = resolveDrawable(theme, attr);
        View view = ci.getView();
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else if (view instanceof AbsSeekBar) {
            ((AbsSeekBar) view).setThumb(drawable);
        }
    }

    public static void applyProgressDrawable(ColorUiInterface ci, Resources.Theme theme, int attr) {
        if (attr <= 0) {
            return;
        }
        ProgressBar bar = (ProgressBar) ci.getView();
        Drawable drawable = resolveDrawable(theme, attr);
        // A new progress drawable starts without bounds; keep the old ones so it shows at once.
        Drawable old = bar.getProgressDrawable();
        if (old != null && drawable != null) {
            drawable.setBounds(old.getBounds());
        }
        bar.setProgressDrawable(drawable);
    }

    public static void applyRatingProgressDrawable(ColorUiInterface ci, Resources.Theme theme, int attr) {
        applyProgressDrawable(ci, theme, attr);
    }

    public static void applyTextColor(ColorUiInterface ci, Resources.Theme theme, int attr) {
        if (attr <= 0) {
            return;
        }
        ColorStateList colors = resolveColor(theme, attr);
        if (colors != null) {
            ((TextView) ci.getView()).setTextColor(colors);
        }
    }

    /** Like applyTextColor, for a colour selector attribute. */
    public static void applyTextColorList(ColorUiInterface ci, Resources.Theme theme, int attr) {
        applyTextColor(ci, theme, attr);
    }

    public static void applyButtonColorList(ColorUiInterface ci, Resources.Theme theme, int attr) {
        applyTextColor(ci, theme, attr);
    }

    /**
     * Sets the top, left and right compound drawables from their theme attributes; a slot whose
     * attribute is -1 keeps its drawable, and the bottom one is kept.
     */
    public static void applyTextDrawable(ColorUiInterface ci, Resources.Theme theme, int top, int left, int right) {
        TextView view = (TextView) ci.getView();
        Drawable[] current = view.getCompoundDrawables();
        if (top <= 0 && left <= 0 && right <= 0) {
            return;
        }
        Drawable l = left > 0 ? bounded(resolveDrawable(theme, left)) : current[0];
        Drawable t = top > 0 ? bounded(resolveDrawable(theme, top)) : current[1];
        Drawable r = right > 0 ? bounded(resolveDrawable(theme, right)) : current[2];
        view.setCompoundDrawables(l, t, r, current[3]);
    }

    public static void applyButtonDrawable(ColorUiInterface ci, Resources.Theme theme, int top, int left, int right) {
        applyTextDrawable(ci, theme, top, left, right);
    }

    private static Drawable bounded(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
