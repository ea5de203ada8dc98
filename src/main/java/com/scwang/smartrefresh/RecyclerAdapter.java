package com.scwang.smartrefresh;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's base list adapter (it lives in the refresh library's package but is the app's own).
 * Subclasses name a row layout per view type (getResId), wrap an inflated row in a holder
 * (createHolder) and bind one item to it (executeHolder, with the item's index in list).
 * Header views added with addHeaderView come first; each header's view type is its key in
 * mHeaderViews (from BASE_ITEM_TYPE_HEADER up), so row view types must stay below that.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int BASE_ITEM_TYPE_HEADER = 100000;

    protected Context context;
    /** The items shown below the headers; notifyDataSetChanged(List) replaces it. */
    protected List list = new ArrayList();
    protected SparseArray<View> mHeaderViews = new SparseArray<>();

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    /** Layout of the rows of the given view type. */
    protected abstract int getResId(int viewType);

    protected abstract RecyclerView.ViewHolder createHolder(View itemView, int viewType);

    /** Binds data, the item at position of list, to holder. */
    protected abstract void executeHolder(Object holder, Object data, int position);

    /** Shows list (kept by reference) and redraws every row. */
    public void notifyDataSetChanged(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public void addHeaderView(View view) {
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
        notifyDataSetChanged();
    }

    public void clearHeaderView() {
        mHeaderViews.clear();
        notifyDataSetChanged();
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + (list == null ? 0 : list.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return mHeaderViews.keyAt(position);
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View header = mHeaderViews.get(viewType);
        if (header != null) {
            // A header may come back after clearHeaderView; it can have only one parent.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getResId(viewType), parent, false);
        return createHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position)) {
            return;
        }
        int index = position - getHeadersCount();
        executeHolder(holder, list.get(index), index);
    }
}
