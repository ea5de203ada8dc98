/*
 * Full-screen coupon dialog that builds and shows itself in its constructor. It applies the
 * upgrade_dialog style, inflates the layout, binds the message view through ButterKnife, sets the
 * text and wires the ll_wx row, and a tap on that row calls the listener's onWxButton and then
 * dismisses.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.CancelDialogListener;

public class DialogGetCoupon extends Dialog implements View.OnClickListener {
    Activity content;

    private CancelDialogListener listener;
    @BindView(R.id.dialog_tv_content)
    TextView mTvContent;

    /**
     * canBeCanceled only controls dismissal by touching outside, and the listener must not be null
     * because every tap on ll_wx calls it.
     */
    public DialogGetCoupon(Context context, String message, boolean canBeCanceled, CancelDialogListener listener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_get_coupon);
        // Binding has to follow setContentView because the views are looked up in the window's
        // decor view, and mTvContent is used just below.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(canBeCanceled);
        this.listener = listener;
        findView();
        mTvContent.setText(message);
        show();
    }

    private void findView() {
        LinearLayout ll_wx = findViewById(R.id.ll_wx);
        ll_wx.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wx:
                listener.onWxButton();
                dismiss();
                break;
        }
    }
}
