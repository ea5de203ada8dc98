/*
 * Adds spacing around items of a two-column grid, working out each item's column from its
 * position.
 */
package com.obvanix.app.account.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public GridItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        int pos = parent.getChildLayoutPosition(view);
        // Only the first row, positions 0 and 1, gets top space.
        if (pos == 0 || pos == 1) {
            outRect.top = space;
        } else {
            outRect.top = 0;
        }
        // Even positions get the full left gap and odd ones half. With space 20, position 0 gets
        // left 20 and position 3 gets left 10.
        if (pos % 2 == 0) {
            outRect.left = space;
        } else {
            outRect.left = space / 2;
        }
    }
}
