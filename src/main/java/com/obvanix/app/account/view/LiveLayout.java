/*
 * A RelativeLayout that positions only its first child, at the origin, sized to the width and
 * height it received on the first layout pass. Later passes reuse those cached bounds, so the
 * child keeps its first size even if the layout is resized.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LiveLayout extends RelativeLayout {

    private int mL;
    private int mT;
    private int mR;
    private int mB;

    private boolean isInit = true;

    public LiveLayout(Context context) {
        super(context);
    }

    public LiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isInit) {
            mL = 0;
            mT = 0;
            mR = r - l;
            mB = b - t;
            isInit = false;
        }
        // At least one child must be present, because getChildAt(0) returns null when there is
        // none. Any other children are never laid out here.
        getChildAt(0).layout(mL, mT, mR, mB);
    }
}
