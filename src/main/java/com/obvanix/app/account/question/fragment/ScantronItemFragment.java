/*
 * Answer-sheet page that hands a question list, an answer map and the paper to a
 * ScantronLinearLayout, and offers a submit-paper button. The list and map arrive as serializable
 * arguments, and initData can replace them. The paper comes only through initData. Pressing the
 * button posts an AnswerSaveEvent with save set to true on the default EventBus. In mock mode the
 * button is shown only once the host QuestionActivity reports no remaining time, rechecked each
 * time the page becomes visible.
 */
package com.obvanix.app.account.question.fragment;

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
import com.obvanix.app.account.paper.BasePaper;
import com.obvanix.app.account.question.bean.AnswerInfo;
import com.obvanix.app.account.question.bean.QuestionItemInfo;
import com.obvanix.app.account.question.event.AnswerSaveEvent;
import com.obvanix.app.account.view.ScantronLinearLayout;
import com.obvanix.app.account.util.BaseUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ScantronItemFragment extends AppBaseFragment {
    List<QuestionItemInfo> listItemInfos;
    Map<String, AnswerInfo> answerInfoList;
    /**
     * Not stored in the arguments, so it is null unless initData is called before
     * onActivityCreated passes it to the layout.
     */
    BasePaper basePaper;
    private boolean bMock;

    public static ScantronItemFragment newInstance(List<QuestionItemInfo> listItemInfos, Map<String, AnswerInfo> answerInfoList, boolean bMock) {
        ScantronItemFragment fragment = new ScantronItemFragment();
        Bundle args = new Bundle();
        // Both casts require the list and map objects to implement Serializable; otherwise a
        // ClassCastException is thrown here.
        args.putSerializable("listItemInfos", (Serializable) listItemInfos);
        args.putSerializable("answerInfoList", (Serializable) answerInfoList);
        args.putBoolean("bMock", bMock);
        fragment.setArguments(args);
        return fragment;
    }

    public void initData(BasePaper basePaper) {
        this.basePaper = basePaper;
    }

    /**
     * This only replaces the fields. It does not update the layout, which refreshState does.
     */
    public void initData(List<QuestionItemInfo> list, Map<String, AnswerInfo> answerInfoList, BasePaper basePaper) {
        this.basePaper = basePaper;
        this.listItemInfos = list;
        this.answerInfoList = answerInfoList;
    }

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
            listItemInfos = (List<QuestionItemInfo>) getArguments().getSerializable("listItemInfos");
            answerInfoList = (Map<String, AnswerInfo>) getArguments().getSerializable("answerInfoList");
            // A missing "bMock" key reads as false, which turns off the time-based button logic.
            bMock = (boolean) getArguments().getBoolean("bMock");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scantron_view, container, false);
        unBind = ButterKnife.bind(this, view);
        uploadBnt.setText("交卷");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The data must be in place before this call, because the layout is filled once here.
        scantronLayout.iniDate(listItemInfos, answerInfoList, basePaper);
        refreshUploadBtn();
    }

    @BindView(R.id.scantron_layout)
    ScantronLinearLayout scantronLayout;

    @BindView(R.id.upload_answer_bnt)
    Button uploadBnt;

    public void refreshUploadBtn() {
        // Outside mock mode the button is left as it is.
        if (BaseUtil.isDestroyed(getActivity()) || !bMock) {
            return;
        }
        QuestionActivity activity = (QuestionActivity) getActivity();
        if (activity != null && isAdded() && isVisible() && uploadBnt != null) {
            // For example, getElseTime() returning 120 hides the button, while 0 or a negative
            // value shows it.
            uploadBnt.setVisibility(activity.getElseTime() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void refreshState(List<QuestionItemInfo> list, Map<String, AnswerInfo> answerInfoList) {
        // Does nothing before the view is bound or when no answer map is given.
        if (scantronLayout == null || answerInfoList == null) {
            return;
        }
        scantronLayout.initListItemInfos(list, answerInfoList);
        // invalidate asks the layout to redraw with the new answer states.
        scantronLayout.invalidate();
    }

    @OnClick(R.id.upload_answer_bnt)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upload_answer_bnt:
                // The event itself carries only the save flag; whoever subscribes on EventBus
                // handles the submission.
                AnswerSaveEvent event = new AnswerSaveEvent();
                event.setSave(true);
                EventBus.getDefault().post(event);
                break;
        }
    }
}
