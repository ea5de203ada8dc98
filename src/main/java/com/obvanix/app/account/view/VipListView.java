/*
 * A ListView that, when flagged, measures its full content height instead of the height its parent
 * offers.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class VipListView extends ListView {

    /**
     * Read only in onMeasure; the setter does not request a layout, so a change takes effect on
     * the next measure pass.
     */
    boolean isItemTwo;

    public VipListView(Context context) {
        super(context);
    }

    public VipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsItemTwo(boolean isItemTwo){
        this.isItemTwo = isItemTwo;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newhightmeasureSpec = heightMeasureSpec;
        // expand to show all items when nested in a scrolling parent
        if (isItemTwo)
            newhightmeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newhightmeasureSpec);
    }
}
