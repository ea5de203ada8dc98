package com.obvanix.app.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.obvanix.app.account.R;

/**
 * History of a re-study application, one line an entry; the first line (the newest, as the
 * screen orders them) is highlighted.
 */
public class RereadLogAdapter extends BetterAdapter {

    public RereadLogAdapter(Context context) {
        super(context);
    }

    @Override
    protected void executeHolder(Object holder, Object object, int position) {
        TextView line = (TextView) holder;
        line.setText(String.valueOf(object));
        line.setTextColor(Color.parseColor(position == 0 ? "#CDB687" : "#666666"));
    }

    @Override
    public Object getViewHolder(View view) {
        return view.findViewById(R.id.tv_reread_log);
    }

    @Override
    public int getResId() {
        return R.layout.item_reread_log;
    }
}
