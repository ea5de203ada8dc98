/*
 * A UserInfoView that follows theme switches. Its constructor reads the background and text colour
 * theme attributes from the layout. setTheme reapplies the background to the whole view but the
 * text colour only to the tv_name child.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.ColorUiInterface;
import com.obvanix.app.account.colorUi.util.ViewAttributeUtil;

/**
 * {@link UserInfoView} for the themed (night) room screens: a theme-attribute background and name
 * colour given in the layout follow theme changes.
 */
public class ColorUserInfoView extends UserInfoView implements ColorUiInterface {
    private int attr_background = -1;
    /**
     * Both fields stay -1 when the layout names no such attribute.
     */
    private int attr_textColor = -1;

    public ColorUserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attr_background = ViewAttributeUtil.getBackgroundAttibute(attrs);
        attr_textColor = ViewAttributeUtil.getTextColorAttribute(attrs);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        ViewAttributeUtil.applyBackgroundDrawable(this, theme, attr_background);
        final TextView name = findViewById(R.id.tv_name);
        // With no name child or no text colour attribute, the name keeps its current colour.
        if (name != null && attr_textColor > 0) {
            // applyTextColor takes a ColorUiInterface. A throwaway one whose getView returns the
            // name TextView aims it at that child instead of this whole view; its own setTheme
            // does nothing.
            ViewAttributeUtil.applyTextColor(new ColorUiInterface() {
                @Override
                public void setTheme(Resources.Theme theme) {
                }

                @Override
                public View getView() {
                    return name;
                }
            }, theme, attr_textColor);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
