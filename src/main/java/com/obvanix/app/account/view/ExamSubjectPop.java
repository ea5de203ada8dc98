package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ExamSubjecAdapter;
import com.obvanix.app.account.bean.SubjectBean;

import java.util.List;

/**
 * Drop-down list of a VIP course's subjects under the title bar. Tapping a subject posts it on
 * the EventBus (the host then filters by it and closes the list); with isExam the choice is also
 * kept as the exam subject (ExamSubjecAdapter).
 */
public class ExamSubjectPop extends PopupWindow {
    private final ExamSubjecAdapter adapter;
    private final RecyclerView recyclerView;

    public ExamSubjectPop(Context context, boolean isExam) {
        this(context, isExam, 0);
    }

    /** textColor: colour state list of the subject names, or 0 for the layout's colour. */
    public ExamSubjectPop(Context context, boolean isExam, int textColor) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_pop_exam_subject, null);
        view.findViewById(R.id.view_subject_ll_bottom).setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.view_subject_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(context));
        adapter = new ExamSubjecAdapter(context, isExam, textColor);
        recyclerView.setAdapter(adapter);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is what lets a touch outside close the list.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Shows subjects under anchor, scrolled to the selected one; more than five scroll. */
    public void showPopWindow(View anchor, List<SubjectBean> subjects) {
        adapter.notifyDataSetChanged(subjects);
        for (int i = 0; i < subjects.size(); i++) {
            if (subjects.get(i).isSelect) {
                recyclerView.scrollToPosition(i);
            }
        }
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = subjects.size() > 5 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 227,
                recyclerView.getResources().getDisplayMetrics()) : ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerView.setLayoutParams(params);
        showAsDropDown(anchor);
    }

    public void showPop(View anchor, List<SubjectBean> subjects) {
        showPopWindow(anchor, subjects);
    }
}
