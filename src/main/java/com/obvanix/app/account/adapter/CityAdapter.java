package com.obvanix.app.account.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.CityInfo;

/**
 * City column of the address picker, filled with the chosen province's cities through
 * notifyDataSetChanged(List); the chosen city (bSelect) is blue.
 */
public class CityAdapter extends BetterAdapter {

    public CityAdapter() {
        // The rows are made with the context of the list that shows them.
        super(null);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        context = parent.getContext();
        return super.getView(position, view, parent);
    }

    @Override
    protected void executeHolder(Object holder, Object object, int position) {
        CityInfo city = (CityInfo) object;
        TextView name = (TextView) holder;
        name.setText(city.city);
        name.setTextColor(Color.parseColor(city.bSelect ? "#2AA9FF" : "#333333"));
    }

    @Override
    public Object getViewHolder(View view) {
        return view.findViewById(R.id.tv_select_name);
    }

    @Override
    public int getResId() {
        return R.layout.item_select_name;
    }
}
