/*
 * Shows saved search-history strings in a ListView, with a delete icon and a text label on each
 * row. Deleting removes the entry from persisted history through the application's common utils,
 * then from the shared list, refreshes the view and tells the ItemListener with 0. Tapping the
 * label puts the string into the activity's search field and runs its search. The adapter works
 * directly on the caller's list, so both sides see the same changes.
 */
package com.obvanix.app.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.search.SearchActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.SearchHistroy;
import com.obvanix.app.account.listener.ItemListener;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
	public SearchActivity activity;
	public ArrayList<String> searchTvItemStrs; //搜索历史记录数据
	private final ItemListener itemListener;

	public SearchAdapter(SearchActivity activity, ArrayList<String> searchTvItemStrs, ItemListener itemListener) {
		this.activity = activity;
		this.searchTvItemStrs = searchTvItemStrs;
		this.itemListener = itemListener;
	}

	@Override
	public int getCount() {
		// The list is used without a null check, so the constructor must get a non-null list.
		return searchTvItemStrs.size();
	}

	@Override
	public Object getItem(int i) {
		// getItem and getItemId return fixed placeholders, so callers have to read rows from
		// searchTvItemStrs directly.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder vh;
		// A new row stores its ViewHolder in the view tag, and a recycled row gets it back from
		// there, so findViewById runs only once per row.
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_histroy_item, null);
			vh = new ViewHolder();
			vh.searchIvHistroyItemDelete = (ImageView) view.findViewById(R.id.search_iv_histroy_item_delete);
			vh.searchTvHistroyItem = (TextView) view.findViewById(R.id.search_tv_histroy_item);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		// listeners are set on every bind so a recycled row acts on its current position
		vh.searchIvHistroyItemDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The persisted record is deleted first because it is built from the string at
				// position, which the next line removes.
				BaseApplication.getInstance().getCommonUtils().delete(new SearchHistroy(searchTvItemStrs.get(position)));
				searchTvItemStrs.remove(position);
				notifyDataSetChanged();
				// Reports the deletion to the listener with 0 after the list has already been
				// refreshed.
				itemListener.onSelectItems(0);
			}
		});
		vh.searchTvHistroyItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.et_search.setText(searchTvItemStrs.get(position));
				activity.search(); //点击搜索
			}
		});
		vh.searchTvHistroyItem.setText(searchTvItemStrs.get(position));
		return view;
	}

	class ViewHolder {
		public ImageView searchIvHistroyItemDelete;
		public TextView searchTvHistroyItem;
	}
}
