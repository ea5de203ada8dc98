/*
 * Shows a list of subjects in which taps keep at most one selected. executeHolder binds each
 * bean's name and selected flag to its row and installs a click handler. Tapping an unselected row
 * clears every flag, marks the tapped bean, posts it on the default EventBus and redraws the whole
 * list. Tapping the already selected row posts a PopDismissEvent instead. In exam mode the chosen
 * subject's id is also saved in MySharedPreferences under "isExamId".
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.SubjectBean;
import com.obvanix.app.account.event.PopDismissEvent;
import com.obvanix.app.account.util.MySharedPreferences;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExamSubjecAdapter extends RecyclerAdapter {

    boolean isExam;//判断是否是考试类型

    /**
     * Holds a color-state-list resource id. Zero, which is what the two-argument constructor
     * leaves, keeps the layout's own text color.
     */
    int textColor;

    public ExamSubjecAdapter(Context context, boolean isExam) {
        super(context);
        this.isExam = isExam;
    }

    public ExamSubjecAdapter(Context context, boolean isExam, int color) {
        super(context);
        this.isExam = isExam;
        this.textColor = color;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void executeHolder(Object holder, Object data, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        SubjectBean subjectBean = (SubjectBean) data;
        holder1.textName.setText(subjectBean.name);
        holder1.textName.setSelected(subjectBean.isSelect);
        if (textColor != 0) {
            holder1.textName.setTextColor(ContextCompat.getColorStateList(context, textColor));
        }
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing all flags before setting this one leaves a single selected bean. The
                // full redraw afterwards lets the previously selected row lose its selected look.
                if (!subjectBean.isSelect) {
                    clearSelect();
                    subjectBean.isSelect = true;
                    EventBus.getDefault().post(subjectBean);
                    if (isExam) {
                        //选择了考试科目
                        MySharedPreferences.getInstance().putString("isExamId", subjectBean.id);
                    }
                    notifyDataSetChanged();
                } else {
                    EventBus.getDefault().post(new PopDismissEvent());
                }
            }
        });
    }

    /**
     * Resets the flag on every bean without redrawing anything; a null list makes this a no-op.
     */
    public void clearSelect() {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            SubjectBean subjectBean = (SubjectBean) list.get(i);
            subjectBean.isSelect = false;
        }
    }

    /**
     * Swaps in the new list reference and redraws all rows, keeping whatever selection flags the
     * beans already carry.
     */
    @Override
    public void notifyDataSetChanged(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_subject_text)
        TextView textName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getResId(int viewType) {
        return R.layout.adapter_exam_subject_view;
    }
}
