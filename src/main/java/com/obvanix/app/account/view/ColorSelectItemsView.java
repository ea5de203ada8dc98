/*
 * Adds theme switching to SelectItemsView's tab strip. Both setItems overloads pass the text
 * colour through resolve, which takes either a colour resource or a theme attribute. An attribute
 * is remembered and swapped for the resource it currently names before the tabs are built.
 * setItems and later theme switches call setTheme, which reapplies the background and, for a
 * remembered attribute, recolours every TextView in the tree.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;
import com.obvanix.app.account.listener.ItemListener;

/**
 * {@link SelectItemsView} for the themed (day, night, eye care) screens: the tab text colours may
 * be a theme attribute, and the colours and a theme-attribute background follow theme changes.
 */
public class ColorSelectItemsView extends SelectItemsView implements ColorUiInterface {
    private int attr_background = -1;
    /**
     * Set only by resolve when textbg was a theme attribute; -1 means a plain colour resource, and
     * setTheme then leaves text colours alone.
     */
    private int textColorAttr = -1;

    public ColorSelectItemsView(Context context) {
        super(context);
    }

    public ColorSelectItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
    }

    public ColorSelectItemsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
    }

    /** textbg may be a colour resource or a theme attribute that names one. */
    @Override
    public void setItems(String[] strings, ItemListener listener, ViewPager vp, int width, int textSize, int textbg) {
        super.setItems(strings, listener, vp, width, textSize, resolve(textbg));
        // Applied right after the superclass builds the tabs, so the new TextViews take the
        // theme's colour and background at once.
        setTheme(getContext().getTheme());
    }

    @Override
    public void setItems(String[] strings, ItemListener listener, ViewPager vp, int width, int textSize, int textbg,
                         boolean isLine) {
        super.setItems(strings, listener, vp, width, textSize, resolve(textbg), isLine);
        setTheme(getContext().getTheme());
    }

    private int resolve(int res) {
        // Reset first, so a later call with a plain colour drops an attribute kept from an earlier
        // call.
        textColorAttr = -1;
        // The type name is "attr" for an R.attr id and "color" for an R.color id.
        if ("attr".equals(getResources().getResourceTypeName(res))) {
            textColorAttr = res;
            TypedValue value = new TypedValue();
            // When the attribute does not resolve in the current theme, the attribute id itself
            // falls through as the result.
            if (getContext().getTheme().resolveAttribute(res, value, true)) {
                return value.resourceId;
            }
        }
        return res;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        ViewAttributeUtil.applyBackgroundDrawable(this, theme, attr_background);
        if (textColorAttr > 0) {
            TypedValue value = new TypedValue();
            // A resourceId of 0 means the attribute holds a literal colour rather than a resource,
            // which recolor cannot take, so nothing changes.
            if (theme.resolveAttribute(textColorAttr, value, true) && value.resourceId != 0) {
                recolor(this, value.resourceId);
            }
        }
    }

    private void recolor(View view, int colorRes) {
        // Walks the tree depth-first, recolouring each TextView inside nested groups and passing
        // over other views.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColorStateList(getContext(), colorRes));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recolor(group.getChildAt(i), colorRes);
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
