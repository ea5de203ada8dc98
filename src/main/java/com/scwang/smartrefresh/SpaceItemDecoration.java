/*
 * Adds no drawing: the gaps exist only as item offsets, so the parent's background shows through
 * them.
 */
package com.scwang.smartrefresh;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space pixels below every row and, when firstSpace is set, also above the first row.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean firstSpace;

    public SpaceItemDecoration(int space, boolean firstSpace) {
        this.space = space;
        this.firstSpace = firstSpace;
    }

    public SpaceItemDecoration(int space) {
        this(space, false);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.bottom = space;
        // This is the adapter position, so with RecyclerAdapter headers the gap goes above the
        // first header.
        if (firstSpace && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
