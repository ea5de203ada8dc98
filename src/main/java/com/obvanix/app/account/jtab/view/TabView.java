package com.obvanix.app.account.jtab.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * One tab of a {@link com.obvanix.app.account.widget.JTabLayout}. A subclass supplies the tab's
 * view and, inside it, the title and the red message dot.
 */
public abstract class TabView extends FrameLayout {
    private final TextView titleView;
    private final ImageView dotView;

    public TabView(@NonNull Context context) {
        super(context);
        addView(initTabView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = setTabTitleView();
        dotView = setTabDotView();
        if (dotView != null) {
            dotView.setVisibility(View.GONE);
        }
    }

    protected abstract View initTabView();

    public abstract ImageView setTabDotView();

    protected abstract TextView setTabTitleView();

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColors(ColorStateList colors) {
        titleView.setTextColor(colors);
    }

    /** The selected tab's title is bold and takes its selected colour. */
    public void setTabSelected(boolean selected) {
        setSelected(selected);
        titleView.setSelected(selected);
        titleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void showDot(boolean show) {
        if (dotView != null) {
            dotView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
