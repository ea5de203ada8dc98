/*
 * Full-screen two-button dialog, shown on construction, whose layout and texts depend on a state
 * code. initView picks the layout and wires the buttons, then ButterKnife binds the content text
 * view. Button taps call CancelDialogListener before dismissing.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.CancelDialogListener;

public class DialogComment extends Dialog implements View.OnClickListener {
    /**
     * STATE_SUCESS and STATE_ONE share the non-failure layout, but only STATE_SUCESS rewrites its
     * title, hint and button labels.
     */
    public static final int STATE_SUCESS = 2;
    public static final int STATE_FAIL = 3;
    public static final int STATE_ONE = 1;
    @BindView(R.id.dialog_tv_content)
    TextView mTvContent;
    private CancelDialogListener listener;
    TextView tvNegative, tvPositive;


    public DialogComment(Context context, int state, String content, boolean cancelTouch, CancelDialogListener mListener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Must run before ButterKnife.bind, because the binding searches the window's decor view
        // for dialog_tv_content, and that view exists only after setContentView.
        initView(state);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(cancelTouch);
        listener = mListener;
        // A null or empty content string leaves the layout's default text unchanged.
        if(!TextUtils.isEmpty(content)){
            mTvContent.setText(content);
        }
        show();
    }

    private void initView(int state) {
        // Any state other than STATE_FAIL, including unknown values, gets the dialog_get_comment
        // layout.
        if (state == STATE_FAIL) {
            setContentView(R.layout.dialog_fail_comment);
        } else {
            setContentView(R.layout.dialog_get_comment);
        }
        tvNegative = (TextView) findViewById(R.id.tv_left);
        tvPositive = (TextView) findViewById(R.id.tv_right);
        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
        if (state == STATE_SUCESS) {
            ((TextView)findViewById(R.id.dialog_tv_title)).setText("恭喜获得新人红包");
            ((TextView)findViewById(R.id.dialog_tv_alert)).setText("已放入“我的优惠券”，消费时可用");
            tvNegative.setText("好的");
            tvPositive.setText("去查收");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                listener.onLeftButton();
                dismiss();
                break;
            case R.id.tv_right:
                listener.onRightButton();
                dismiss();
                break;
            default:
                break;
        }
    }
}
