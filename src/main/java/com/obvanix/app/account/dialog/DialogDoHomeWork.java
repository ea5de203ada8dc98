/*
 * Full-screen two-button dialog that shows itself on construction and ignores taps outside it.
 * Left and right taps call CancelDialogListener and then dismiss. A checkbox row toggles a
 * reminder flag stored in MySharedPreferences under "homework_alert".
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.CancelDialogListener;
import com.obvanix.app.account.util.MySharedPreferences;

public class DialogDoHomeWork extends Dialog implements View.OnClickListener {
    Activity content;
    private CancelDialogListener listener;
    TextView tvNegative, tvPositive;
    LinearLayout llAlert;
    ImageView imAlert;
    /**
     * Starts false and is not read from preferences here, so every new dialog opens with the row
     * visible and the icon unchecked.
     */
    boolean isAlert;

    public DialogDoHomeWork(Context context, CancelDialogListener mListener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_do_homework);
        setCanceledOnTouchOutside(false);
        this.listener = mListener;
        findView();
        show();
    }

    private void findView() {
        tvNegative = (TextView) findViewById(R.id.tv_left);
        tvPositive = (TextView) findViewById(R.id.tv_right);
        imAlert = findViewById(R.id.iv_alert);
        llAlert = (LinearLayout) findViewById(R.id.ll_alert);
        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
        initAlertView();
    }

    private void initAlertView() {
        imAlert.setImageResource(isAlert ? R.drawable.course_check_duo_select : R.drawable.course_check_duo);
        llAlert.setVisibility(isAlert ? View.GONE : View.VISIBLE);
        imAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag, redraws the icon and writes the new value to
                // preferences at once, so the stored value always matches the last tap.
                isAlert = !isAlert;
                imAlert.setImageResource(isAlert ? R.drawable.course_check_duo_select : R.drawable.course_check_duo);
                MySharedPreferences.getInstance().putBoolean("homework_alert", isAlert);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The listener must be non-null, because it is called before dismiss.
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
