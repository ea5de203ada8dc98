/*
 * Full-screen dialog like the coupon one, but using the dialog_getvip_coupon layout and with no
 * message text. The constructor sets the style, inflates the layout, sets outside-touch cancelling
 * from canBeCanceled, wires ll_wx and shows the dialog. A tap on ll_wx calls the listener's
 * onWxButton and then dismisses.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.CancelDialogListener;

public class DialogGetVipCoupon extends Dialog implements View.OnClickListener {
    Activity content;

    private CancelDialogListener listener;

    public DialogGetVipCoupon(Context context, String message, boolean canBeCanceled, CancelDialogListener listener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_getvip_coupon);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(canBeCanceled);
        this.listener = listener;
        findView();
        show();
    }

    private void findView() {
        LinearLayout ll_wx = findViewById(R.id.ll_wx);
        ll_wx.setOnClickListener(this);
    }


    /**
     * Only ll_wx is given this listener, so any other id falls through the switch and does
     * nothing; the listener must not be null because it runs before dismiss.
     */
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
