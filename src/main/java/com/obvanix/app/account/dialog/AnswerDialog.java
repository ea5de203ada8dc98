/*
 * Bottom-anchored dialog that lists the questions of an AnswerBean, lets the user tick options
 * through AnswerAdapter, and submits the ticks. When an RtSdk was supplied, the ticks are copied
 * into the Gensee VoteGroup and sent with voteSubmit. Otherwise they are serialized to JSON and
 * sent as an AnswerCommintBean through BaseApplication. Each constructor applies the window
 * settings, inflates and binds the views, then shows the dialog at once. The button's Boolean tag
 * holds the state: false means the next click submits, and true, set by commintSuccess, means the
 * next click dismisses.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.AnswerAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.socket.bean.AnswerBean;
import com.obvanix.app.account.socket.bean.AnswerCommintItem;
import com.obvanix.app.account.socket.bean.AnswerItemBean;
import com.obvanix.app.account.socket.bean.AnswerItemContent;
import com.obvanix.app.account.socket.send.AnswerCommintBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.gensee.room.RtSdk;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VoteGroup;
import com.gensee.vote.VoteQuestion;

import java.util.ArrayList;
import java.util.List;

public class AnswerDialog extends Dialog {

    AnswerBean answerBean;

    @BindView(R.id.btn_conmmit)
    Button buttonOk;

    public int push_id;
    @BindView(R.id.tv_course_name)
    TextView textName;

    @BindView(R.id.listView1)
    ListView listView;
    AnswerAdapter answerAdapter;

    /**
     * A null value here is what routes submission to the JSON message path instead of the vote
     * path.
     */
    private RtSdk rtSdk;
    private VoteGroup voteGroup;
    boolean isYuan;
    private Context context;

    public AnswerDialog(Context context, AnswerBean answerBean, RtSdk rtSdk, VoteGroup voteGroup, boolean isYuan) {
        super(context, R.style.upgrade_dialog);
        // Window attributes are applied before initView inflates the content, and show() runs
        // last, so the dialog first appears fully laid out.
        setTheme();
        this.answerBean = answerBean;
        this.push_id = answerBean.push_id;
        this.rtSdk = rtSdk;
        this.voteGroup = voteGroup;
        this.isYuan = isYuan;
        this.context = context;
        initView();
        show();
    }

    /**
     * This constructor leaves rtSdk and voteGroup null, so every submit from it goes through
     * sendCommit.
     */
    public AnswerDialog(Context context, AnswerBean answerBean, boolean isYuan) {
        super(context, R.style.upgrade_dialog);
        setTheme();
        this.answerBean = answerBean;
        this.push_id = answerBean.push_id;
        this.isYuan = isYuan;
        this.context = context;
        initView();
        show();
    }

    public void setTheme() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Removing the decor padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_dialog);
    }

    private void initView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_room_answer_view, null, false);
        setContentView(view);
        ButterKnife.bind(this);
        textName.setText(answerBean.title);
        initListView();
        // The click handler casts this tag to Boolean, so it must be set before any click can
        // arrive.
        buttonOk.setTag(false);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) buttonOk.getTag()) {
                    dismiss();
                } else {
                    if (rtSdk == null) {
                        sendCommit();
                    } else {
                        sendGenseeCommit();
                    }
                }
            }
        });

    }


    /**
     * Copies each option's isCheck into the VoteAnswer at the same question index i and answer
     * index j. This assumes the VoteGroup's questions and answers match answerBean.content in
     * order and count; a shorter VoteGroup list throws IndexOutOfBoundsException. Unlike
     * sendCommit, it does not call isDone, so questions with no ticks are submitted as they are.
     */
    private void sendGenseeCommit() {

        if (answerBean.content.size() == 1) {
            for (int i = 0; i < answerBean.content.size(); i++) {
                AnswerItemBean answerItemBean = answerBean.content.get(i);
                List<AnswerItemContent> answer = answerItemBean.options;
                answerItemBean.isCommint = true;
                for (int j = 0; j < answer.size(); j++) {
                    ((VoteAnswer) ((VoteQuestion) voteGroup.getM_questions().get(i)).getM_answers().get(j)).setM_bChoose(answer.get(j).isCheck);
                }
            }
        } else {
            for (int i = 0; i < answerBean.content.size(); i++) {
                AnswerItemBean answerItemBean = answerBean.content.get(i);
                List<AnswerItemContent> answer = answerItemBean.options;
                answerItemBean.isCommint = true;
                for (int j = 0; j < answer.size(); j++) {
                    ((VoteAnswer) ((VoteQuestion) voteGroup.getM_questions().get(i)).getM_answers().get(j)).setM_bChoose(answer.get(j).isCheck);
                }
            }
        }

        // The task callback ignores its result, and commintSuccess runs straight after the call.
        // The button switches to its close state whatever the outcome of the submit.
        rtSdk.voteSubmit(voteGroup, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean b, int i, String s) {
            }
        });

        commintSuccess();
    }

    private void initListView() {
        answerAdapter = new AnswerAdapter(getContext());
        listView.setAdapter(answerAdapter);
        // Sets the list to two thirds of the screen height minus 70 dp. With a 1920 px screen and
        // dip2px(70) returning 210, that is 1280 - 210 = 1070 px. The context must be an Activity
        // or the cast throws.
        listView.getLayoutParams().height = BaseUtil.getScreenHeight((Activity) context) * 2 / 3 - BaseUtil.dip2px(70);
        updateListView(answerBean.content);

    }

    /**
     * A null list is ignored, and the adapter keeps whatever it showed before.
     */
    public void updateListView(List list) {
        if (list != null) {
            answerAdapter.notifyDataSetChanged(list);
        }
    }

    /**
     * Builds one AnswerCommintItem per question, carrying the question id as a string and the k
     * value of each checked option. For example, question 5 with its first and third options
     * ticked yields id "5" and those two k values. The item list is stored as a JSON string in
     * content and sent with push_id as the bean's id.
     */
    private void sendCommit() {
        if (!isDone()) return;
        AnswerCommintBean answerCommintBean = new AnswerCommintBean(push_id + "");

        List<AnswerCommintItem> commintItems = new ArrayList();
        for (AnswerItemBean answerItemBean : answerBean.content) {
            // The isCommint flag is set on every question before sending, and the adapter refresh
            // in commintSuccess makes it visible.
            answerItemBean.isCommint = true;
            AnswerCommintItem item = new AnswerCommintItem();
            item.id = answerItemBean.id + "";
            for (AnswerItemContent itemContent : answerItemBean.options) {
                if (itemContent.isCheck) {
                    item.answer.add(itemContent.k);
                }
            }
            commintItems.add(item);
        }
        answerCommintBean.content = BaseApplication.gson.toJson(commintItems);
        BaseApplication.getInstance().sendObjectMessage(answerCommintBean);
        commintSuccess();
    }

    /**
     * Switches the button into its close state. Setting the tag to true makes the next click
     * dismiss instead of submitting again.
     */
    private void commintSuccess() {
        answerAdapter.notifyDataSetChanged();
        buttonOk.setText("关闭");
        buttonOk.setTag(true);
    }

    /**
     * Every question needs at least one checked option. At the first question without one, a toast
     * names its 1-based position (indexOf + 1) and the method returns false. An empty content list
     * passes.
     */
    private boolean isDone() {

        for (AnswerItemBean answerItemBean : answerBean.content) {
            List<AnswerItemContent> answer = answerItemBean.options;
            boolean isThisDone = false;
            for (AnswerItemContent itemContent : answer) {
                if (itemContent.isCheck) {
                    isThisDone = true;
                    break;
                }
            }
            if (!isThisDone) {
                ToastBetter.show("第" + (answerBean.content.indexOf(answerItemBean) + 1) + "道题还没有回答", Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    /**
     * Reuses this instance for a new bean. It re-inflates the layout, rebinds the views and gives
     * the button a new listener with its tag reset to false, then shows again.
     */
    public void initData(AnswerBean answerBean, RtSdk rtSdk, VoteGroup voteGroup) {
        this.answerBean = answerBean;
        this.push_id = answerBean.push_id;
        this.rtSdk = rtSdk;
        this.voteGroup = voteGroup;
        initView();
        show();
    }
}
