/*
 * Shows a message dialog as soon as it is built, with one button that notifies the caller and
 * closes it. The constructor binds the message view, sets its text and wires the button, and the
 * cancelable flag decides whether a touch outside closes the dialog.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.CancelDialogListener;

public class DialogFailGetCoupon extends Dialog implements View.OnClickListener {
    Activity content;
    private CancelDialogListener listener;
    @BindView(R.id.dialog_tv_content)
    TextView mTvContent;

    /**
     * setContentView and bind must run before setText, or mTvContent is still null.
     */
    public DialogFailGetCoupon(Context context,String dialog_title, boolean cancelable, CancelDialogListener listener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(R.layout.dialog_fail_get_coupon);
        ButterKnife.bind(this);
        this.setCanceledOnTouchOutside(cancelable);
        this.listener = listener;
        findView();
        mTvContent.setText(dialog_title);
        this.show();
    }

    private void findView() {
        LinearLayout mLlWxButton = (LinearLayout) findViewById(R.id.ll_wx);
        // This button gets its click listener here; the binder only sets the text field.
        mLlWxButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wx:
                // The listener runs before dismiss; a null listener throws here.
                listener.onWxButton();
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
