/*
 * Base list adapter that leaves the row layout, holder creation and holder filling to subclasses.
 * For a new row, getView inflates getResId(), stores the result of getViewHolder in the view tag,
 * and then calls executeHolder with the item and position. A recycled row skips straight to
 * executeHolder. A search string and a scrolling flag are kept for subclasses to read.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BetterAdapter extends BaseAdapter {

    /**
     * Public and possibly null; getCount treats null as an empty list.
     */
    public List list;
    public Context context;
    protected String searchStr; // 搜索关键字
    protected boolean isScrolling; // 是否正在滑动界面

    public BetterAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        if(list == null) {
            return 0;
        }
        return list.size();
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public void remove(Object object) {

    }

    /**
     * Replaces the list reference outright, then asks the view to redraw.
     */
    public void notifyDataSetChanged(List list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public View getView(int i, View view, ViewGroup parent) {

        Object holder;
        if(view == null) {
            // Inflating with attachToRoot false applies the parent's layout params but leaves
            // attaching to the list view.
            view = inflate(getResId(), parent);
            holder = getViewHolder(view);
            view.setTag(holder);
        } else {
            holder = view.getTag();
        }
        // Runs for every row, new or recycled, so executeHolder must reset any state a reused row
        // may carry.
        executeHolder(holder, getItem(i), i);
        return view;
    }

    protected abstract void executeHolder(Object holder, Object object, int position);

    public abstract Object getViewHolder(View view);

    public abstract int getResId();

    private View inflate(int resId, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(resId, parent, false);
    }

    public void searchChange(String search) {
        this.searchStr = search;
    }

    public void setScrolling(boolean scrolling) {
        this.isScrolling = scrolling;
    }
}
