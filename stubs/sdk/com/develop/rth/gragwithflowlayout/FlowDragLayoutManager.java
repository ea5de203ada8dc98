// Stand-in for gragwithflowlayout (com.develop.rth; no registry serves it): a RecyclerView flow layout.
package com.develop.rth.gragwithflowlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in rows like words in a line, starting a new row when the next item does not fit,
 * and scrolls vertically. Each row is aligned by the align mode: 0 left (the default), 1 centre,
 * 2 right. It lays out every item at once, which suits short lists of tags.
 */
public class FlowDragLayoutManager extends RecyclerView.LayoutManager {

    private int mAlignMode;
    private int mScrollY;
    private int mContentHeight;

    public void setAlignMode(int alignMode) {
        mAlignMode = alignMode;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int rowHeight = 0;
        int top = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = itemWidth(view);
            if (!row.isEmpty() && rowWidth + w > width) {
                layoutRow(row, rowWidth, width, top);
                top += rowHeight;
                row.clear();
                rowWidth = 0;
                rowHeight = 0;
            }
            row.add(view);
            rowWidth += w;
            rowHeight = Math.max(rowHeight, itemHeight(view));
        }
        layoutRow(row, rowWidth, width, top);
        mContentHeight = top + rowHeight;
        // rows were placed from the top: keep the scroll position, within the new content
        mScrollY = Math.min(mScrollY, Math.max(0, mContentHeight - visibleHeight()));
        offsetChildrenVertical(-mScrollY);
    }

    private void layoutRow(List<View> row, int rowWidth, int width, int top) {
        int left = getPaddingLeft();
        if (mAlignMode == 1) {
            left += (width - rowWidth) / 2;
        } else if (mAlignMode == 2) {
            left += width - rowWidth;
        }
        for (View view : row) {
            int w = itemWidth(view);
            layoutDecoratedWithMargins(view, left, getPaddingTop() + top, left + w, getPaddingTop() + top + itemHeight(view));
            left += w;
        }
    }

    private int itemWidth(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int itemHeight(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, mContentHeight - visibleHeight());
        int target = Math.max(0, Math.min(max, mScrollY + dy));
        int delta = target - mScrollY;
        mScrollY = target;
        offsetChildrenVertical(-delta);
        return delta;
    }
}
