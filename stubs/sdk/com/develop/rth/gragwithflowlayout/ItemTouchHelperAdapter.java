// Stand-in for gragwithflowlayout (com.develop.rth; no registry serves it): an adapter whose items can be dragged.
package com.develop.rth.gragwithflowlayout;

/** An adapter whose items can be dragged to another position. */
public interface ItemTouchHelperAdapter {

    /** An item was dragged over another: move it there. */
    void onItemMove(int fromPosition, int toPosition);

    /** The ItemTouchHelper directions the item at this position may be dragged in; 0 for none. */
    int movementFlags(int position);
}
