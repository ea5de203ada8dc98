/*
 * Shows the user's learning statistics from a TodayLearn object and opens the study history or
 * study data screens. Both buttons send a user who is not logged in to the login page instead.
 * Data arrives only through setData, which a caller must invoke after the view exists.
 */
package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.mine.StudyHistroyActivity;
import com.obvanix.app.account.activity.studyplan.StudyPlanDataCenterActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.TodayLearn;

public class TodayLearnFragment extends AppBaseFragment {

    @BindView(R.id.tv_totaltime)
    TextView mTvTotalTime;
    @BindView(R.id.tv_zbnum)
    TextView mTvZBnum;
    @BindView(R.id.tv_jpknum)
    TextView mTvJPKnum;
    @BindView(R.id.tv_ztnum)
    TextView mTvZTnum;
    @BindView(R.id.tv_vipnum)
    TextView mTvVipnum;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds the five counters and both click handlers to this inflated view.
        View view = inflater.inflate(R.layout.view_todaylearn, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Ignored when the fragment is detached or data is null. Total is shown as whole units of 60
     * by integer division, so 125 shows "2". The mTvZBnum field shows live_count plus vod_count,
     * for example 3 and 4 show "7".
     */
    public void setData(TodayLearn data) {
        if (!isAdded() || data == null) {
            return;
        }
        mTvTotalTime.setText(String.valueOf(data.total / 60));
        mTvJPKnum.setText(data.chapter_count + "");
        mTvZBnum.setText((data.live_count + data.vod_count) + "");
        mTvVipnum.setText(data.recording_count + "");
        mTvZTnum.setText(data.question_count + "");
    }


    /**
     * One handler serves both buttons; the view id picks the destination, and each branch checks
     * login status first.
     */
    @OnClick({R.id.btn_studyhistory, R.id.btn_studyreport})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_studyhistory:
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), StudyHistroyActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_studyreport:
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(getActivity());
                } else {
                    startActivity(new Intent(getActivity(), StudyPlanDataCenterActivity.class));
                }
                break;
            default:
                break;
        }
    }

}
