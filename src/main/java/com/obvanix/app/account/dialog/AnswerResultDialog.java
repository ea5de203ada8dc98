/*
 * Shows results for a set of questions, reusing the question-list layout ids and AnswerAdapter
 * with a separate layout resource. The constructor fixes the bottom window style, inflates and
 * binds, and fills the list from answerBean.content. initData swaps in another bean and redraws.
 * The class also contains the same submission and validation helpers as the answer dialog, which
 * build a JSON AnswerCommintBean from the checked options.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-anchored dialog that shows an AnswerBean's results through AnswerAdapter. The
 * button only dismisses. The constructor shows the dialog immediately.
 */
public class AnswerResultDialog extends Dialog {

    AnswerBean answerBean;

    @BindView(R.id.btn_conmmit)
    Button buttonOk;

    public int push_id;
    @BindView(R.id.tv_course_name)
    TextView textName;

    @BindView(R.id.listView1)
    ListView listView;
    AnswerAdapter answerAdapter;

    private Context context;

    public AnswerResultDialog(Context context, AnswerBean answerBean) {
        super(context, R.style.upgrade_dialog);
        // Window settings come before inflation, and show() is called last, once the list is
        // filled.
        setTheme();
        this.answerBean = answerBean;
        this.push_id = answerBean.push_id;
        this.context = context;
        initView();
        show();
    }

    public void setTheme() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Zero decor padding lets the full-width layout reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_dialog);
    }

    private void initView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_answerresult_view, null, false);
        setContentView(view);
        ButterKnife.bind(this);
        textName.setText(answerBean.title);
        initListView();
        buttonOk.setTag(false);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    private void initListView() {
        answerAdapter = new AnswerAdapter(getContext());
        listView.setAdapter(answerAdapter);
        // The list height is two thirds of the screen minus 70 dp. For example, a 1920 px screen
        // with dip2px(70) returning 210 gives 1070 px. This needs an Activity context because of
        // the cast.
        listView.getLayoutParams().height = BaseUtil.getScreenHeight((Activity) context) * 2 / 3 - BaseUtil.dip2px(70);
        updateListView(answerBean.content);

    }

    /**
     * Null input leaves the adapter's current rows in place.
     */
    public void updateListView(List list) {
        if (list != null) {
            answerAdapter.notifyDataSetChanged(list);
        }
    }

    /**
     * Requires every question to be answered, then sends one item per question: its id as a string
     * plus the k values of its checked options, serialized as JSON under push_id.
     */
    private void sendCommit() {
        if (!isDone()) return;
        AnswerCommintBean answerCommintBean = new AnswerCommintBean(push_id + "");

        List<AnswerCommintItem> commintItems = new ArrayList();
        for (AnswerItemBean answerItemBean : answerBean.content) {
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
     * Refreshes the rows, changes the label and marks the button tag true.
     */
    private void commintSuccess() {
        answerAdapter.notifyDataSetChanged();
        buttonOk.setText("关闭");
        buttonOk.setTag(true);
    }

    /**
     * Returns false at the first question with no checked option, after showing a toast with its
     * 1-based position. An empty content list returns true.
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
     * Re-inflates and rebinds the views for the new bean, then shows the dialog again.
     */
    public void initData(AnswerBean answerBean) {
        this.answerBean = answerBean;
        this.push_id = answerBean.push_id;
        initView();
        show();
    }
}
