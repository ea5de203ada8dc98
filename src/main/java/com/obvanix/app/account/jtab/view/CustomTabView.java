/*
 * Tab view whose content is the inflated item_tab_layout; the dot image and title text are looked
 * up inside that view, so initTabView must run before setTabDotView and setTabTitleView.
 */
package com.obvanix.app.account.jtab.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvanix.app.account.R;

public class CustomTabView extends TabView {
    private View tabView;

    public CustomTabView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected View initTabView() {
        // With a null root, attachToRoot has no effect, so the returned view is the unattached
        // layout root.
        tabView = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_layout,null, true);

        return tabView;
    }

    @Override
    public ImageView setTabDotView() {
        return tabView.findViewById(R.id.iv_tab_red);
    }

    @Override
    protected TextView setTabTitleView() {
        TextView mTabTextTV = tabView.findViewById(R.id.tv_tab_title);
        // Long titles stay on one line and are cut with an ellipsis at the end.
        mTabTextTV.setSingleLine(true);
        mTabTextTV.setEllipsize(TextUtils.TruncateAt.END);
        return mTabTextTV;
    }
}
