package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * {@link BetterAdapter} under the hook names of the download and VIP lists: a subclass names the
 * row layout (getLayoutId), wraps a new row in its holder (createViewHolder) and fills the holder
 * for an item (bindView, which by default hands over to bindData).
 */
public abstract class BaseListAdapter extends BetterAdapter {

    public BaseListAdapter(Context context) {
        super(context);
    }

    /** Shows list (kept by reference); null shows nothing. */
    public void setData(List list) {
        notifyDataSetChanged(list);
    }

    public abstract int getLayoutId();

    public abstract Object createViewHolder(View view);

    @Override
    public int getResId() {
        return getLayoutId();
    }

    @Override
    public Object getViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        bindView(holder, item, position);
    }

    protected void bindView(Object holder, Object item, int position) {
        bindData(holder, item, position);
    }

    protected void bindData(Object holder, Object item, int position) {
    }
}
