package com.obvanix.app.account.module.meiti.meiti.testcenter;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.obvanix.app.account.R;

/**
 * Says that a question pack of the test centre is bought; its button (and only that) closes the
 * payment screen through ClickListenerInterface.
 */
public class TestCenterBuySuccessDialog extends Dialog {

    private ClickListenerInterface clickListener;

    public TestCenterBuySuccessDialog(Context context) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_test_center_buy_success);
        setCancelable(false);
        findViewById(R.id.tv_test_center_confirm).setOnClickListener(v -> {
            dismiss();
            if (clickListener != null) clickListener.doConfirm();
        });
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListenerInterface {
        void doConfirm();
    }
}
