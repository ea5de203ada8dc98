/*
 * Full-screen confirmation dialog that appears as soon as it is constructed. It has a message, two
 * text buttons, an optional extra button, a close icon and an optional reminder row with a
 * checkbox. Taps on the three buttons call the CancelDialogListener and then dismiss; the close
 * icon only dismisses. The checkbox flag is read from MySharedPreferences under "close_alert" in
 * the constructor and written back on every toggle, and a stored true hides the row in later
 * dialogs.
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

/**
 *
 * 退出提示框
 *
 */
public class DialogCloseCenter extends Dialog implements View.OnClickListener {
    Activity content;
    private CancelDialogListener listener;
    TextView tvNegative, tvPositive;
    TextView tvMessage;
    ImageView imClose;
    LinearLayout llAlert;
    ImageView imAlert;
    boolean isAlert;
    boolean isBack;
    /**
     * Decides whether tv_wx is visible; the constructor assigns it before calling findView, which
     * reads it.
     */
    private final boolean bShowWx;

    private int type;

    /**
     * The button array needs at least two entries: index 0 labels the left button and index 1 the
     * right one.
     */
    public DialogCloseCenter(boolean showWx, Context context, String[] button, String message, boolean cancelTouch,
                       CancelDialogListener mListener, boolean showAlert) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_closebase);
        setCanceledOnTouchOutside(cancelTouch);
        this.type = type;
        this.listener = mListener;
        bShowWx = showWx;
        this.isBack =isBack;
        // Read before findView so that initAlertView draws the checkbox from the saved value.
        isAlert = MySharedPreferences.getInstance().getBoolean("close_alert", false);
        findView();
        tvMessage.setText(message);
        tvNegative.setText(button[0]);
        tvPositive.setText(button[1]);
        // Overrides the visibility set in initAlertView. The row shows only when the caller asks
        // for it and no true is stored; for example, showAlert true with a stored true gives GONE.
        llAlert.setVisibility(showAlert && !isAlert ? View.VISIBLE : View.GONE);
        show();
    }

    private void findView() {
        tvNegative = (TextView) findViewById(R.id.tv_left);
        tvPositive = (TextView) findViewById(R.id.tv_right);
        imAlert = findViewById(R.id.iv_alert);
        llAlert = (LinearLayout) findViewById(R.id.ll_alert);
        TextView tvWx = findViewById(R.id.tv_wx);
        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
        tvWx.setOnClickListener(this);
        tvWx.setVisibility(bShowWx? View.VISIBLE:View.GONE);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        imClose = (ImageView) findViewById(R.id.im_close);
        imClose.setOnClickListener(this);
        initAlertView();
    }

    private void initAlertView() {
        imAlert.setImageResource(isAlert ? R.drawable.course_check_duo_select : R.drawable.course_check_duo);
        llAlert.setVisibility(isAlert ? View.GONE : View.VISIBLE);
        imAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row stays visible in this dialog after a tap; the stored value only hides it
                // in dialogs built later.
                isAlert = !isAlert;
                imAlert.setImageResource(isAlert ? R.drawable.course_check_duo_select : R.drawable.course_check_duo);
                MySharedPreferences.getInstance().putBoolean("close_alert", isAlert);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The listener must be non-null for the tv_wx, tv_left and tv_right taps, because each one
        // calls it before dismissing.
        switch (v.getId()) {
            case R.id.tv_wx:
                listener.onWxButton();
                dismiss();
                break;
            case R.id.tv_left:
                listener.onLeftButton();
                dismiss();
                break;
            case R.id.tv_right:
                listener.onRightButton();
                dismiss();
                break;
            case R.id.im_close:
                dismiss();
                break;
            default:
                break;
        }

    }


}
