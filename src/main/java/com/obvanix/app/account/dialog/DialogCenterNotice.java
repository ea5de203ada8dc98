/*
 * Shows a notice-style version of the message card, with an optional title, a title icon and one
 * or two buttons that report to an OnDialogListener. Each constructor applies the style and a
 * full-screen window, picks the layout and registers cancel reporting. findView then binds the
 * views and makes this dialog their click handler before the texts are filled. A type of 1 shows
 * only the right button with mysContent[0]; other types use mysContent[0] on the left and
 * mysContent[1] on the right. Three constructors show the dialog at once, and the one taking a
 * color string leaves show() to the caller.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.OnDialogListener;

public class DialogCenterNotice extends Dialog implements View.OnClickListener {
    private OnDialogListener listener;
    /**
     * Bound by findView; the negative view and viewLine are hidden when type is 1.
     */
    TextView tvNegative, tvPositive;
    private TextView tvMessage;
    private TextView tv_titile;
    private View viewLine;
    Activity content;
    /**
     * Made visible only by the constructor that takes a color string.
     */
    private ImageView iv_titile_icon;

    /**
     * Here outCancel controls both outside taps and the back key.
     */
    public DialogCenterNotice(Context context, int type, String message, String mysContent[], boolean outCancel, OnDialogListener onDialogListener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_base_notice);
        setCanceledOnTouchOutside(outCancel);
        setCancelable(outCancel);
        this.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                listener.onOutCancel();

            }
        });
        listener = onDialogListener;
        findView();
        tvMessage.setText(Html.fromHtml(message));
        if (type == 1) {
            tvPositive.setText(mysContent[0]);
            viewLine.setVisibility(View.GONE);
            tvNegative.setVisibility(View.GONE);
        } else {
            tvNegative.setText(mysContent[0]);
            tvPositive.setText(mysContent[1]);
        }
        show();
    }

    /**
     * A null or empty message or title keeps the layout's text, but the title view is always made
     * visible. outCancel stops only outside taps; the back key still cancels.
     */
    public DialogCenterNotice(Context context, int type, String message, String title, String mysContent[], boolean outCancel, OnDialogListener onDialogListener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_base_notice);
        setCanceledOnTouchOutside(outCancel);
        this.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                listener.onOutCancel();

            }
        });
        // There is no handled check, so every dismiss reports onOutCancel, including one after a
        // button callback. A cancel reports it from both listeners.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onOutCancel();

            }

        });
        listener = onDialogListener;
        findView();
        if (!TextUtils.isEmpty(message))
            tvMessage.setText(Html.fromHtml(message));
        if (!TextUtils.isEmpty(title))
            tv_titile.setText(title);
        tv_titile.setVisibility(View.VISIBLE);
        if (type == 1) {
            tvPositive.setText(mysContent[0]);
            viewLine.setVisibility(View.GONE);
            tvNegative.setVisibility(View.GONE);
        } else {
            tvNegative.setText(mysContent[0]);
            tvPositive.setText(mysContent[1]);
        }
        show();
    }

    /**
     * Always two buttons, and the dialog is not shown here. rightColor is a color string for
     * Color.parseColor in a form such as "#RRGGBB", and parseColor throws IllegalArgumentException
     * on text it cannot parse.
     */
    public DialogCenterNotice(Context context, String message, String title, String mysContent[], String rightColor, boolean outCancel, OnDialogListener onDialogListener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_base_notice);
        setCanceledOnTouchOutside(outCancel);
        setCancelable(outCancel);
        this.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                listener.onOutCancel();

            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onOutCancel();

            }

        });
        listener = onDialogListener;
        findView();
        // The message is plain text here, not HTML. Title and message sizes are fixed at 15 and 12
        // scaled pixels.
        tvMessage.setText(message);
        tv_titile.setText(title);
        tv_titile.setVisibility(View.VISIBLE);
        iv_titile_icon.setVisibility(View.VISIBLE);
        tv_titile.setTextSize(15);
        tvMessage.setTextSize(12);
        tvNegative.setTextColor(Color.parseColor("#666666"));
        tvPositive.setTextColor(Color.parseColor(rightColor));
        tvNegative.setText(mysContent[0]);
        tvPositive.setText(mysContent[1]);
    }

    public DialogCenterNotice(int LAYOUT_FLAG, Context context, int type, String message, String mysContent[], boolean outCancel, OnDialogListener onDialogListener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // LAYOUT_FLAG 0 and 2 give the notice layout, and 1 gives the night layout. Callers must
        // pass one of these values so that findView has a layout to search.
        if (LAYOUT_FLAG == 0) {
            setContentView(R.layout.dialog_base_notice);
        } else if (LAYOUT_FLAG == 2) {
            setContentView(R.layout.dialog_base_notice);
        } else if (LAYOUT_FLAG == 1) {
            setContentView(R.layout.dialog_base_night);
        }
        setCanceledOnTouchOutside(outCancel);
        this.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                listener.onOutCancel();

            }
        });
        listener = onDialogListener;
        findView();
        tvMessage.setText(Html.fromHtml(message));
        if (type == 1) {
            tvPositive.setText(mysContent[0]);
            viewLine.setVisibility(View.GONE);
            tvNegative.setVisibility(View.GONE);

        } else {
            tvNegative.setText(mysContent[0]);
            tvPositive.setText(mysContent[1]);
        }
        show();
    }

    /**
     * Must follow setContentView. It also looks up the title icon, which only the color-string
     * constructor uses.
     */
    private void findView() {
        tvNegative = (TextView) findViewById(R.id.btn_no);
        tvPositive = (TextView) findViewById(R.id.btn_ok);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tv_titile = (TextView) findViewById(R.id.tv_titile);
        iv_titile_icon = (ImageView) findViewById(R.id.tv_titile_icon);
        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
        viewLine = findViewById(R.id.view_line);

    }

    @Override
    public void onClick(View view) {
        // Each callback runs before dismiss and is not null-checked, so a listener must be
        // supplied.
        switch (view.getId()) {
            case R.id.btn_no:
                listener.onLeftButton();
                dismiss();
                break;
            case R.id.btn_ok:
                listener.onRightButton();
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Sets plain text and ignores a null message.
     */
    public void setMessage(String message) {
        if (tvMessage != null && message != null) {
            tvMessage.setText(message);
        }

    }
}
