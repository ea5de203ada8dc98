package com.obvanix.app.account.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.ProviceInfo;

import java.util.List;

/**
 * Province column of the address picker: one name a row, the chosen province (bSelect) in blue on
 * white, the others on grey.
 */
public class AreaAdapter extends BetterAdapter {

    public AreaAdapter(List<ProviceInfo> provinces) {
        // The rows are made with the context of the list that shows them.
        super(null);
        this.list = provinces;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        context = parent.getContext();
        return super.getView(position, view, parent);
    }

    @Override
    protected void executeHolder(Object holder, Object object, int position) {
        ProviceInfo province = (ProviceInfo) object;
        TextView name = (TextView) holder;
        name.setText(province.province);
        name.setTextColor(Color.parseColor(province.bSelect ? "#2AA9FF" : "#333333"));
        name.setBackgroundColor(Color.parseColor(province.bSelect ? "#FFFFFF" : "#F5F5F5"));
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
