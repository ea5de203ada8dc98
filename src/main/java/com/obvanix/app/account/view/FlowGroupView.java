/*
 * Places children left to right in rows and starts a new row when the next child's width plus
 * margins would pass the width given by the parent. onMeasure rebuilds rows and rowHeights, and
 * onLayout only reads them, so a layout pass uses whatever the last measure pass stored. Children
 * must carry MarginLayoutParams; generateLayoutParams supplies them for children inflated from
 * XML.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag container that places its children in rows, starting a new row
 * whenever the next child no longer fits into the available width.
 */
public class FlowGroupView extends ViewGroup {
    /**
     * Visible children grouped by row; index i matches rowHeights at index i.
     */
    private List<List<View>> rows = new ArrayList<List<View>>();

    /**
     * Height of each row: the tallest child plus its top and bottom margins.
     */
    private List<Integer> rowHeights = new ArrayList<Integer>();

    /**
     * Row being filled during measuring. On a wrap it is replaced by a new list, and the old list
     * stays in rows.
     */
    private List<View> currentRow;

    private List<View> layoutRow;

    private String tag ="TAG";

    public FlowGroupView(Context context) {
        super(context);

    }

    public FlowGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FlowGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both lists are emptied first so that repeated measure passes do not append stale rows.
        rows.clear();
        rowHeights.clear();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int cCount = getChildCount();
        int cWidth = 0;
        int cHeight = 0;
        int cMarginHeight = 0;
        int width = 0;
        int height = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        ViewGroup.MarginLayoutParams cParam;
        if (currentRow == null) {
            currentRow = new ArrayList<View>();
        } else {
            currentRow.clear();
        }
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // measureChild does not subtract margins, so they are added by hand just below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            cParam = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            cWidth = child.getMeasuredWidth() + cParam.leftMargin
                    + cParam.rightMargin;
            cHeight = child.getMeasuredHeight() + cParam.topMargin;
            cMarginHeight = cHeight + cParam.bottomMargin;
            // The isEmpty check gives a child wider than the whole width a row of its own instead
            // of leaving an empty row. Example: widthSize 300, a row holding 120 + 150 = 270, and
            // a next cWidth of 60 gives 330 > 300, so a new row starts with rowWidth 60.
            if (rowWidth + cWidth > widthSize && !currentRow.isEmpty()) {
                width = Math.max(width, rowWidth);
                rowWidth = cWidth;
                rows.add(currentRow);
                rowHeights.add(rowHeight);
                currentRow = new ArrayList<View>();
                currentRow.add(child);
                height += rowHeight;
                rowHeight = cMarginHeight;
            } else {
                rowWidth += cWidth;
                rowHeight = Math.max(rowHeight, cMarginHeight);
                currentRow.add(child);
            }
        }
        // The last row is closed here. With no visible children, rows holds one empty list and
        // height is 0.
        width = Math.max(width, rowWidth);
        height += rowHeight;
        rowHeights.add(rowHeight);
        rows.add(currentRow);
        // Under EXACTLY the parent's size wins; otherwise the size is the widest row and the sum
        // of the row heights.
        if (MeasureSpec.EXACTLY == widthMode) {
            width = widthSize;
        }
        if (MeasureSpec.EXACTLY == heightMode) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRow = new ArrayList<View>();
        View child;
        int j;
        int rowLeft, ct = 0, cHeight;
        // Positions start at 0 from the view's own top-left corner; l and t are not used.
        int cCount = rows.size();
        ViewGroup.MarginLayoutParams cParam;
        for (int i = 0; i < cCount; i++) {
            layoutRow = rows.get(i);
            cHeight = rowHeights.get(i);
            rowLeft = 0;
            for (j = 0; j < layoutRow.size(); j++) {
                child = layoutRow.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                cParam = (ViewGroup.MarginLayoutParams) child
                        .getLayoutParams();
                int cl = rowLeft + cParam.leftMargin;
                int cTop = ct + cParam.topMargin;
                child.layout(cl, cTop, cl + child.getMeasuredWidth(), cTop + child.getMeasuredHeight());
                // The step equals the child's margin-box width, matching cWidth in onMeasure, so
                // the rows laid out here are the rows that were measured.
                rowLeft += child.getMeasuredWidth() + cParam.rightMargin + cParam.leftMargin;
            }
            // The next row starts below this one, offset by the height stored for this row during
            // measuring.
            ct += cHeight;
        }
    }
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

}
