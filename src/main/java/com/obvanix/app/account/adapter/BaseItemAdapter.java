package com.obvanix.app.account.adapter;

import android.content.Context;

/**
 * {@link BaseListAdapter} whose rows are filled through bindItem (by default bindData) and whose
 * items can be taken out one at a time.
 */
public abstract class BaseItemAdapter extends BaseListAdapter {

    public BaseItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(Object holder, Object item, int position) {
        bindItem(holder, item, position);
    }

    protected void bindItem(Object holder, Object item, int position) {
        bindData(holder, item, position);
    }

    /** Takes item out of the list and redraws. */
    public void removeItem(Object item) {
        if (list == null) {
            return;
        }
        list.remove(item);
        notifyDataSetChanged();
    }
}
