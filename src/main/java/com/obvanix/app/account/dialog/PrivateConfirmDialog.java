/*
 * Privacy-policy confirm dialog that shows itself when built. It offers one or two buttons, and
 * its message opens the privacy page in WebViewActivity. The first close reaches the listener
 * once: a button tap calls onLeftButton or onRightButton, and a cancel or any other dismiss calls
 * onOutCancel. The reported flag is shared by the button handler and the cancel and dismiss
 * listeners, and it keeps both paths from firing for the same close.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.listener.OnDialogListener;

public class PrivateConfirmDialog extends Dialog implements View.OnClickListener {
    private OnDialogListener listener;
    TextView tvNegative;
    TextView tvPositive;
    private View viewLine;

    private TextView tvMessage;

    /**
     * Set once something has been sent to the listener and never reset. A dialog shown again after
     * closing therefore reports nothing further.
     */
    private boolean reported;

    /**
     * 1 确认按钮 2 左右按钮
     */
    public PrivateConfirmDialog(Context context, int isReview, String[] content, boolean dismiss,
                                OnDialogListener listener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_private_confirm);
        // The dismiss argument decides whether touching outside the dialog cancels it.
        setCanceledOnTouchOutside(dismiss);
        // A cancel is followed by a dismiss, so the reported flag keeps onOutCancel to one call.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                reported = true;
                listener.onOutCancel();
            }
        });

        // Catches dismisses that came from neither a button nor a cancel, such as a dismiss() call
        // from other code.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!reported) {
                    listener.onOutCancel();
                }
            }
        });
        this.listener = listener;
        findView();
        // With isReview 1, content needs one entry, used for the single positive button. Any other
        // value needs two entries: the negative text first, then the positive.
        if (isReview == 1) {
            tvPositive.setText(content[0]);
            viewLine.setVisibility(View.GONE);
            tvNegative.setVisibility(View.GONE);
        } else {
            tvNegative.setText(content[0]);
            tvPositive.setText(content[1]);
        }

        // Starts the activity from the constructor's context, passing the page title and address
        // as string extras.
        tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("url", "http://m.app.example/privacy.html");
                Intent it = new Intent(context, WebViewActivity.class);
                it.putExtras(bundle);
                context.startActivity(it);
            }
        });
        // Callers do not call show(); the dialog appears when it is constructed.
        show();
    }

    /**
     * Must run after setContentView, since it looks up views in the inflated layout.
     */
    private void findView() {
        tvNegative = findViewById(R.id.tv_negative);
        tvPositive = findViewById(R.id.tv_positive);
        tvMessage = findViewById(R.id.tv_message);
        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
        viewLine = findViewById(R.id.view_line);
    }

    @Override
    public void onClick(View v) {
        // Each button reports first and then dismisses. The dismiss listener then skips
        // onOutCancel.
        switch (v.getId()) {
            case R.id.tv_negative:
                reported = true;
                listener.onLeftButton();
                dismiss();
                break;
            case R.id.tv_positive:
                reported = true;
                listener.onRightButton();
                dismiss();
                break;
        }
    }

}
