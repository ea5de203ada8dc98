// Stand-in for CalendarView (com.haibin.calendarview; no registry serves it): the layout holding a calendar and its content.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Holds the calendar above its content. It shows the whole month; it never folds to one week. */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Whether the whole month shows: always, as this layout does not fold. */
    public boolean isExpand() {
        return true;
    }
}
