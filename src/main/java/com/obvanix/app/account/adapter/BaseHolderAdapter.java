package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.View;

/**
 * {@link BaseListAdapter} whose subclass makes its holder in createHolder and fills it in bindItem.
 */
public abstract class BaseHolderAdapter extends BaseListAdapter {

    public BaseHolderAdapter(Context context) {
        super(context);
    }

    public abstract Object createHolder(View view);

    protected abstract void bindItem(Object holder, Object item, int position);

    @Override
    public Object createViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    protected void bindView(Object holder, Object item, int position) {
        bindItem(holder, item, position);
    }
}
