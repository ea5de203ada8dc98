// Stand-in for gragwithflowlayout (com.develop.rth; no registry serves it): long-press drag of adapter items.
package com.develop.rth.gragwithflowlayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets an ItemTouchHelper drag items after a long press, in the directions the adapter allows,
 * and hands each move to the adapter. Nothing is swiped. The adapter is the one given, or the
 * RecyclerView's own when it was not set yet.
 */
public class DragItemTouchCallBack extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public DragItemTouchCallBack(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    private ItemTouchHelperAdapter adapter(RecyclerView recyclerView) {
        return mAdapter != null ? mAdapter : (ItemTouchHelperAdapter) recyclerView.getAdapter();
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(adapter(recyclerView).movementFlags(viewHolder.getAdapterPosition()), 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        adapter(recyclerView).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
