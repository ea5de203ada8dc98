/*
 * Builds a modal with a message, an optional title and one or two buttons, and reports the user's
 * choice to an OnDialogListener. Most constructors follow the same steps: apply the style, stretch
 * the window, set the layout and register a cancel listener that reports onOutCancel. findView
 * then binds the views and makes this dialog their click handler, and the texts are filled in. A
 * type of 1 gives a single button showing mysContent[0]. Any other type gives two buttons, with
 * mysContent[0] on the left and mysContent[1] on the right. All constructors but one call show()
 * before returning. The handled flag is shared by cancel(), onClick and the dismiss listeners.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.OnDialogListener;

public class DialogCenter extends Dialog implements View.OnClickListener {
    /**
     * Receives button and cancel callbacks. It is assigned after the cancel listener is
     * registered, which works because that listener reads the field only when a cancel actually
     * happens.
     */
    private OnDialogListener listener;
    /**
     * Bound by findView to btn_no and btn_ok; the negative view is hidden in single-button
     * dialogs.
     */
    TextView tvNegative, tvPositive;
    private TextView tvMessage;
    private TextView tv_titile;
    /**
     * Divider between the two buttons, hidden together with the negative button when type is 1.
     */
    private View viewLine;
    private int LAYOUT_FLAG;
    /**
     * Set true by cancel() and onClick before the dialog closes, then read and reset by the
     * dismiss listeners.
     */
    private boolean handled;

    /**
     * mysContent must hold one entry for type 1 and two otherwise. outCancel false stops only
     * outside taps here; the back key still cancels because cancelable keeps its default.
     */
    public DialogCenter(Context context, int type, String message, String mysContent[], boolean outCancel, OnDialogListener onDialogListener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This runs after requestWindowFeature, which has to come before setContentView; the
        // window then spans both screen dimensions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_base);
        setCanceledOnTouchOutside(outCancel);
        this.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // Runs on the back key or an outside tap when these are allowed, and whenever
                // cancel() is called.
                listener.onOutCancel();

            }
        });
        listener = onDialogListener;
        findView();
        // The message is parsed as HTML, so markup such as <b> renders and characters like '<' or
        // '&' are treated as markup.
        tvMessage.setText(Html.fromHtml(message));
        // Example: type 1 with {"OK"} shows one button reading OK; type 2 with {"Cancel", "OK"}
        // puts Cancel on the left and OK on the right.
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

    public DialogCenter(Context context, int type, String message, String mysContent[], boolean outCancel, OnDialogListener onDialogListener, int rightcolor) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_base);
        setCanceledOnTouchOutside(outCancel);
        this.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                listener.onOutCancel();

            }
        });
        listener = onDialogListener;
        findView();
        tvMessage.setText(Html.fromHtml(message));
        // rightcolor is a color resource id resolved through ContextCompat. It is applied before
        // the type branch, so it also covers the single-button case.
        tvPositive.setTextColor(ContextCompat.getColor(getContext(), rightcolor));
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


    public void initPositiveColor(int colorId) {
        tvPositive.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setMessageColor(int color) {
        tvMessage.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public DialogCenter(Context context, int type, String message, String mysContent[], boolean outCancel, boolean canCancel, OnDialogListener onDialogListener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_base);
        setCanceledOnTouchOutside(outCancel);
        // Order matters here. setCanceledOnTouchOutside(true) also turns cancelable on, so
        // canCancel set afterwards wins. With canCancel false neither the back key nor outside
        // taps cancel, because Dialog cancels on touch only while it is cancelable.
        setCancelable(canCancel);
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
     * Here outCancel governs both outside taps and the back key. The dismiss listener also reports
     * onOutCancel, but only for a dismiss that follows neither a button click nor a cancel.
     */
    public DialogCenter(Context context, int type, String message, String title, String mysContent[], boolean outCancel, OnDialogListener onDialogListener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_base);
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
                if (!handled)
                    listener.onOutCancel();
                // Reset so that a dismiss after a later show is judged afresh.
                handled = false;
            }

        });
        listener = onDialogListener;
        findView();
        // A null or empty message keeps whatever text the layout already holds.
        if (!TextUtils.isEmpty(message))
            tvMessage.setText(Html.fromHtml(message));
        if (!TextUtils.isEmpty(title))
            tv_titile.setText(title);
        // The title view is made visible even when the title was empty and left unset.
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
     * Title is set without an empty check, and the right button is tinted by a color resource id.
     * No dismiss listener is registered, so only cancels report onOutCancel.
     */
    public DialogCenter(Context context, int type, String message, String title, String mysContent[], boolean outCancel, OnDialogListener onDialogListener, int rightColor) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_base);
        setCanceledOnTouchOutside(outCancel);
        this.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                listener.onOutCancel();

            }
        });
        listener = onDialogListener;
        findView();
        tv_titile.setText(title);
        tv_titile.setVisibility(View.VISIBLE);
        tvMessage.setText(Html.fromHtml(message));
        tvPositive.setTextColor(ContextCompat.getColor(getContext(), rightColor));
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

    public DialogCenter(Context context, int type, SpannableString message, String title, String mysContent[], boolean outCancel, OnDialogListener onDialogListener, int rightColor) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_base);
        setCanceledOnTouchOutside(outCancel);
        this.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                listener.onOutCancel();

            }
        });
        listener = onDialogListener;
        findView();
        tv_titile.setText(title);
        tv_titile.setVisibility(View.VISIBLE);
        // The SpannableString is set as is, without HTML parsing, so its spans are kept.
        tvMessage.setText(message);
        tvPositive.setTextColor(ContextCompat.getColor(getContext(), rightColor));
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

    public DialogCenter(Context context, int type, String message, int message_size, String title, String mysContent[], boolean outCancel, OnDialogListener onDialogListener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_base);
        setCanceledOnTouchOutside(outCancel);
        this.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                listener.onOutCancel();

            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!handled)
                    listener.onOutCancel();
                handled = false;
            }

        });
        listener = onDialogListener;
        findView();
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(Html.fromHtml(message));
            // setTextSize reads the value as scaled pixels. It is applied only when the message is
            // non-empty.
            tvMessage.setTextSize(message_size);
        }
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
     * Always two buttons, so mysContent needs two entries. With needShow false the caller can
     * adjust the dialog first, for example with setMessageGravity, and must call show() itself.
     */
    public DialogCenter(Context context, boolean needShow, String message, String title, String mysContent[], boolean outCancel, OnDialogListener onDialogListener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_base);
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
                if (!handled)
                    listener.onOutCancel();
                handled = false;
            }

        });
        listener = onDialogListener;
        findView();
        tvMessage.setText(Html.fromHtml(message));
        tv_titile.setText(title);
        tv_titile.setVisibility(View.VISIBLE);
        tvNegative.setText(mysContent[0]);
        tvPositive.setText(mysContent[1]);
        if (needShow)
            show();
    }

    /**
     * Uses a separate layout with two messages and one button and binds only three views. No
     * OnDialogListener is registered; the button just dismisses, and outCancel governs both the
     * back key and outside taps.
     */
    public DialogCenter(Context context, String title, String message, boolean outCancel) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_double_message);
        setCanceledOnTouchOutside(outCancel);
        setCancelable(outCancel);
        tvNegative = (TextView) findViewById(R.id.btn_know);
        tv_titile = (TextView) findViewById(R.id.tv_message_top);
        tvMessage = (TextView) findViewById(R.id.tv_message_bottom);
        tv_titile.setText(title);
        tvMessage.setText(message);
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }

    public DialogCenter(int LAYOUT_FLAG, Context context, int type, String message, String mysContent[], boolean outCancel, OnDialogListener onDialogListener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // LAYOUT_FLAG 0 and 2 both give dialog_base, and 1 gives dialog_base_night. Callers must
        // pass one of these three values so that findView has a layout to search.
        if (LAYOUT_FLAG == 0) {
            setContentView(R.layout.dialog_base);
        } else if (LAYOUT_FLAG == 2) {
            setContentView(R.layout.dialog_base);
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
     * Must run after setContentView, since it looks the views up in the current layout.
     */
    private void findView() {
        tvNegative = (TextView) findViewById(R.id.btn_no);
        tvPositive = (TextView) findViewById(R.id.btn_ok);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tv_titile = (TextView) findViewById(R.id.tv_titile);
        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
        viewLine = findViewById(R.id.view_line);
    }

    @Override
    public void cancel() {
        handled = true;
        super.cancel();
    }

    @Override
    public void onClick(View view) {
        // The listener callback runs before dismiss. Dialogs that have a dismiss listener do not
        // report onOutCancel after a button callback.
        handled = true;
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
     * Sets plain text, not HTML as the constructors do; a null message is ignored.
     */
    public void setMessage(String message) {
        if (tvMessage != null && message != null) {
            tvMessage.setText(message);
        }

    }
    /**
     * Takes android.view.Gravity constants such as Gravity.CENTER, and does nothing before the
     * views are bound.
     */
    public void setMessageGravity(int gravity) {
        if (tvMessage != null){
            tvMessage.setGravity(gravity);
        }
    }
}
