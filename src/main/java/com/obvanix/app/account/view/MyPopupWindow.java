package com.obvanix.app.account.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow whose full-height drop-down ends at the bottom of the screen: shown under an anchor,
 * a MATCH_PARENT popup takes only the height left below the anchor, so it covers the page but not
 * the anchor bar.
 */
public class MyPopupWindow extends PopupWindow {

    public MyPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect visible = new Rect();
        anchor.getGlobalVisibleRect(visible);
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        setHeight(screenHeight - visible.bottom);
        super.showAsDropDown(anchor);
    }
}
