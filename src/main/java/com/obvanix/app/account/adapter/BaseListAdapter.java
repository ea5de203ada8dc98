package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over list whose rows share one layout: a subclass names it (getLayoutId), wraps
 * a new row in its holder (createViewHolder) and fills the holder for an item (bindView, which by
 * default hands over to bindData).
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected Context context;
    protected List list = new ArrayList();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /** Shows list (kept by reference); null shows nothing. */
    public void setData(List list) {
        this.list = list == null ? new ArrayList() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        bindView(holder, getItem(position), position);
        return convertView;
    }

    public abstract int getLayoutId();

    public abstract Object createViewHolder(View view);

    protected void bindView(Object holder, Object item, int position) {
        bindData(holder, item, position);
    }

    protected void bindData(Object holder, Object item, int position) {
    }
}
