/*
 * The answer-sheet page of a question paper. It holds the question items, answer map and paper
 * given through initData, passes them to ScantronLinearLayout once the activity exists, and posts
 * an AnswerSaveEvent with save set to true when the submit button is tapped. initData must be
 * called before onActivityCreated, because the stored data is handed to the layout there. In mock
 * mode the submit button is shown only when the host QuestionActivity reports no remaining time.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.AnswerInfo;
import com.obvanix.app.account.question.bean.QuestionItemInfo;
import com.obvanix.app.account.event.AnswerSaveEvent;
import com.obvanix.app.account.paper.BasePaper;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.ScantronLinearLayout;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ScantronItemFragment extends AppBaseFragment {
    @BindView(R.id.scantron_layout)
    ScantronLinearLayout scantronLayout;
    @BindView(R.id.upload_answer_bnt)
    Button uploadBnt;
    List<QuestionItemInfo> listItemInfos;
    BasePaper basePaper;
    /**
     * Mock-exam flag read from the "bMock" argument in onCreate; only in this mode does the submit
     * button's visibility depend on the timer.
     */
    private boolean bMock;
    Map<String, AnswerInfo> answerInfoList;

    public static ScantronItemFragment newInstance(boolean bMock) {
        ScantronItemFragment fragment = new ScantronItemFragment();
        Bundle args = new Bundle();
        args.putBoolean("bMock", bMock);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets only the paper; the item list and answer map keep whatever they held before, which is
     * null if they were never set.
     */
    public void initData(BasePaper basePaper) {
        this.basePaper = basePaper;
    }

    public void initData(List<QuestionItemInfo> listItemInfos, Map<String, AnswerInfo> answerInfoList, BasePaper basePaper) {
        this.basePaper = basePaper;
        this.listItemInfos = listItemInfos;
        this.answerInfoList = answerInfoList;
    }

    /**
     * Every time the page becomes visible, the submit button is re-checked against the remaining
     * time.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        refreshUploadBtn();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        refreshUploadBtn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bMock = getArguments().getBoolean("bMock");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_scantron_view, container, false);
        // The returned Unbinder binds scantronLayout, uploadBnt and the click handler, and is kept
        // in unBind so the bindings can be released later.
        unBind = ButterKnife.bind(this, mView);
        uploadBnt.setText("交卷");
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        scantronLayout.iniDate(listItemInfos, answerInfoList, basePaper);
        refreshUploadBtn();
    }

    /**
     * Does nothing outside mock mode. In mock mode the host is cast to QuestionActivity, so any
     * other host throws ClassCastException. A remaining time above 0 hides the button, and 0 or
     * less shows it. The added, visible and non-null checks cover calls from visibility callbacks
     * that may arrive before the view is bound.
     */
    public void refreshUploadBtn() {
        if (BaseUtil.isDestroyed(getActivity())) return;
        if (bMock) {
            QuestionActivity activity = (QuestionActivity) getActivity();
            if (activity != null && isAdded() && isVisible() && uploadBnt!=null) {
                uploadBnt.setVisibility(activity.getElseTime() > 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Ignored before the view is bound or when the answer map is null. Otherwise the layout gets
     * the new items and answers and is redrawn.
     */
    public void refreshState(List<QuestionItemInfo> listItemInfos2, Map<String, AnswerInfo> answerInfoList) {
        if (null == scantronLayout || null == answerInfoList) return;
        scantronLayout.initListItemInfos(listItemInfos2, answerInfoList);
        scantronLayout.invalidate();

    }

    /**
     * Posts on the default EventBus; any subscriber to AnswerSaveEvent carries out the submission.
     */
    @OnClick(R.id.upload_answer_bnt)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_answer_bnt:
                AnswerSaveEvent event = new AnswerSaveEvent();
                event.setSave(true);
                EventBus.getDefault().post(event);
                break;
        }
    }
}
