package com.obvanix.app.account.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.SubjectBean;
import com.obvanix.app.account.event.SubjectCheckEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Subjects to study again, in the re-study form's sheet: a tap ticks or unticks a subject
 * (isSelect) and tells the form (SubjectCheckEvent).
 */
public class VipSubjectAdapter extends BetterAdapter {

    public VipSubjectAdapter() {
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
        final SubjectBean subject = (SubjectBean) object;
        final TextView name = (TextView) holder;
        name.setText((subject.isSelect ? "☑ " : "☐ ") + subject.name);
        name.setTextColor(Color.parseColor(subject.isSelect ? "#CDB687" : "#333333"));
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject.isSelect = !subject.isSelect;
                notifyDataSetChanged();
                EventBus.getDefault().post(new SubjectCheckEvent());
            }
        });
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
