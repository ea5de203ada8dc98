package com.obvanix.app.account.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.ClassInfoBean;

import java.util.List;

/**
 * Class-type choices of a VIP course (the sheet under "全部班型"): one name a row, the current one
 * (bSelect) in blue.
 */
public class ClassInfoAdapter extends BetterAdapter {

    public ClassInfoAdapter(List<ClassInfoBean> classInfos) {
        // The rows are made with the context of the list that shows them.
        super(null);
        this.list = classInfos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        context = parent.getContext();
        return super.getView(position, view, parent);
    }

    @Override
    protected void executeHolder(Object holder, Object object, int position) {
        ClassInfoBean info = (ClassInfoBean) object;
        TextView name = (TextView) holder;
        name.setText(info.name);
        name.setTextColor(Color.parseColor(info.bSelect ? "#2AA9FF" : "#333333"));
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
