/*
 * Fragment that inflates its layout, binds a circular progress bar and two text views through
 * ButterKnife, and calls initData once the host activity is created. The Unbinder returned by the
 * bind call is kept in unBind for later release.
 */
package com.obvanix.app.account.question.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.view.CircleProgressBar;

public class AnswerReportFragment extends AppBaseFragment {

    @BindView(R.id.my_vip_circleprogressbar)
    protected CircleProgressBar circleProgressBar;
    @BindView(R.id.report_upload_time)
    protected TextView reportTime;
    @BindView(R.id.answer_cost_time)
    protected TextView costTime;

    private View mainView;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind fills the BindView fields from mainView. All three ids must exist in
        // the inflated layout with the matching view types, or binding throws.
        mainView = inflater.inflate(R.layout.fragment_chapter_list, container, false);
        unBind = ButterKnife.bind(this, mainView);
        return mainView;
    }

    /**
     * initData runs here, after onCreateView, so the bound views are already set by then.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
    }

}
