/*
 * The page is inflated once, and a tap anywhere on it opens ExamScheduleActivity. setData rebuilds
 * the list of TextViews from RemainSec items. Each line joins the subject name, getType's label
 * for the step and getRemain's countdown.
 */
package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.exam.ExamScheduleActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.RemainSec;

import java.util.List;

/**
 * The exam reminders page of the old home tab (HomeFragment, beside TodayLearnFragment): one line
 * per coming exam date with its countdown; a tap opens the exam schedule.
 */
public class ExamNoticeFragment extends AppBaseFragment {

    private LinearLayout mLinearList;
    private TextView mTvEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_notice, container, false);
        mLinearList = view.findViewById(R.id.ll_exam_notice);
        mTvEmpty = view.findViewById(R.id.tv_exam_notice_empty);
        view.setOnClickListener(v -> startActivity(new Intent(getActivity(), ExamScheduleActivity.class)));
        return view;
    }

    /**
     * Ignored before the view is there.
     */
    public void setData(List<RemainSec> list) {
        // Also ignored once the fragment is detached. mLinearList is only set in onCreateView.
        if (!isAdded() || mLinearList == null) return;
        // Cleared first so each call replaces the lines instead of adding to them.
        mLinearList.removeAllViews();
        mTvEmpty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        if (list == null) return;
        for (RemainSec remain : list) {
            TextView line = new TextView(getActivity());
            // These are raw pixels, not dp.
            line.setPadding(0, 8, 0, 8);
            line.setText(remain.subject_name + getType(remain.type) + "  " + getRemain(remain.remain_sec));
            mLinearList.addView(line);
        }
    }

    /** The same words as the home tab's reminder card (SyNoticeFragment). */
    private String getType(int type) {
        // Codes other than 1 to 4 give an empty label, leaving just the subject name and the
        // countdown.
        switch (type) {
            case 1:
                return "报名";
            case 2:
                return "打印准考证";
            case 3:
                return "开考";
            case 4:
                return "成绩查询";
            default:
                return "";
        }
    }

    private String getRemain(long sec) {
        // Integer division picks the largest whole unit and drops the rest, at 86400 seconds per
        // day. 90000 s gives 1天, 7200 s gives 2小时, and 59 s or any negative count falls through to
        // 即将进行.
        if (sec / (60 * 60 * 24) > 0) return "倒计时" + sec / (60 * 60 * 24) + "天";
        if (sec / (60 * 60) > 0) return "倒计时" + sec / (60 * 60) + "小时";
        if (sec / 60 > 0) return "倒计时" + sec / 60 + "分钟";
        return "即将进行";
    }
}
