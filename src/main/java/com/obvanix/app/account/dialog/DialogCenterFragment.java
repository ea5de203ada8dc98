/*
 * Shows the message-and-buttons card as a fragment-hosted dialog whose settings travel in its
 * arguments Bundle. getInstance packs the type, message, title, button texts, cancel policy and
 * right-button color, and onCreate reads them back. onCreateView inflates the layout, then
 * onViewCreated binds the views and fills them. onStart sets the window width from the screen
 * width less BaseUtil.dip2px(52). Clicks and cancels go to an OnDialogListener supplied by
 * setOnDialogListener, and each callback is skipped while it is null.
 */
package com.obvanix.app.account.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.BetterDialogFragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;

public class DialogCenterFragment extends BetterDialogFragment implements View.OnClickListener {
    private int LAYOUT_FLAG;
    private OnDialogListener listener;
    TextView tvNegative, tvPositive;
    private TextView tvMessage;
    private TextView tv_titile;
    private View viewLine;
    public View mainView;
    /**
     * type 1 means one button; rightColor 0 means the layout's own color is kept.
     */
    private int type, rightColor;
    /**
     * The default true applies only when there are no arguments; with arguments, a missing
     * outCancel key reads as false.
     */
    private boolean outCancel = true;
    private String message, megTile, strBtnText[];

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BetterDialogFragment.STYLE_NO_TITLE, R.style.upgrade_dialog);
        if (getArguments() != null) {
            message = getArguments().getString("message");
            // Defaults to 2, a two-button dialog, when the key is missing.
            type = getArguments().getInt("type", 2);
            strBtnText = getArguments().getStringArray("strBtnText");
            outCancel = getArguments().getBoolean("outCancel");
            rightColor = getArguments().getInt("rightColor", 0);
            megTile = getArguments().getString("megTile");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /**
     * strBtnText needs one entry for type 1 and two otherwise. The title is made visible only when
     * non-empty, so overloads that pass "" leave it as the layout has it.
     */
    public void initData() {
        tvMessage.setText(Html.fromHtml(message));
        if (type == 1) {
            tvPositive.setText(strBtnText[0]);
            viewLine.setVisibility(View.GONE);
            tvNegative.setVisibility(View.GONE);
        } else {
            tvNegative.setText(strBtnText[0]);
            tvPositive.setText(strBtnText[1]);
        }
        if (rightColor != 0) {
            tvPositive.setTextColor(ContextCompat.getColor(getContext(), rightColor));
        }
        if (!TextUtils.isEmpty(megTile)) {
            tv_titile.setText(megTile);
            tv_titile.setVisibility(View.VISIBLE);
        }
        controlOutCancel();
    }

    /**
     * Does nothing when the fragment has no dialog. With outCancel true, the dialog keeps its
     * default cancel behaviour and only gains the onOutCancel report.
     */
    private void controlOutCancel() {
        if (getDialog() != null) {
            if (outCancel) {
                getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onOutCancel();
                        }
                    }
                });
            } else {
                // Turns both cancel paths off and adds a key listener that consumes the back key,
                // so back presses and outside taps do nothing.
                getDialog().setCancelable(outCancel);
                getDialog().setCanceledOnTouchOutside(outCancel);
                getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true marks BACK as handled; all other keys fall through.
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
            }
        }
    }

    /**
     * Reads from mainView, so it must follow onCreateView.
     */
    private void initView() {
        tvNegative = mainView.findViewById(R.id.btn_no);
        tvPositive = mainView.findViewById(R.id.btn_ok);
        tvMessage = mainView.findViewById(R.id.tv_message);
        tv_titile = mainView.findViewById(R.id.tv_titile);
        viewLine = mainView.findViewById(R.id.view_line);
        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart, so the width is set here; the height wraps the content.
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 设置弹窗大小根据屏幕大小自适应
            getDialog().getWindow().setLayout(BaseUtil.getScreenWidth(mActivity) - BaseUtil.dip2px(52), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.dialog_base, container, true);
        return mainView;
    }

    public static DialogCenterFragment getInstance(int type, String message, String mysContent[], boolean outCancel, int rightColor, String title) {
        DialogCenterFragment fragment = new DialogCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("message", message);
        bundle.putString("megTile", title);
        bundle.putStringArray("strBtnText", mysContent);
        bundle.putBoolean("outCancel", outCancel);
        bundle.putInt("rightColor", rightColor);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Passes an empty title, which initData leaves unset.
     */
    public static DialogCenterFragment getInstance(int type, String message, String mysContent[], boolean outCancel, int rightColor) {
        return getInstance(type, message, mysContent, outCancel, rightColor, "");
    }

    /**
     * No tint and no title.
     */
    public static DialogCenterFragment getInstance(int type, String message, String mysContent[], boolean outCancel) {
        return getInstance(type, message, mysContent, outCancel, 0, "");
    }

    /**
     * Can also be called after creation, because the callbacks read the field when they fire.
     */
    public void setOnDialogListener(OnDialogListener onDialogListener) {
        listener = onDialogListener;
    }

    /**
     * Needs the bound views, so it works only after onViewCreated.
     */
    public void initPositiveColor(int colorId) {
        tvPositive.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setMessageColor(int color) {
        tvMessage.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * The size is read as scaled pixels; the views must already exist.
     */
    public void setMessage_size(int message_size) {
        tvMessage.setTextSize(message_size);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_no:
                if (listener != null) {
                    listener.onLeftButton();
                }
                dismiss();
                break;
            case R.id.btn_ok:
                if (listener != null) {
                    listener.onRightButton();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setMessage(String message) {
        // Stored for initData, which renders it as HTML if the view is not built yet; once the
        // view is built, the text is set as plain text.
        this.message = message;
        if (tvMessage != null && message != null) {
            tvMessage.setText(message);
        }
    }

}
