/*
 * Presents a full-width bottom dialog for typing a message of up to 50 characters and hands it,
 * together with a toggle flag, to a listener supplied by the caller. init has to be called before
 * the dialog is shown, because sending calls the listener it stores. onCreateDialog builds the
 * window, initView finds the views, and initData wires up clicks, the keyboard's send action and
 * the prefilled reply. Sending refuses empty input, masks sensitive words with "*", passes the
 * result and the toggle state to EditListener, and dismisses the dialog.
 */
package com.obvanix.app.account.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.BetterDialogFragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.SensitivewordFilter;
import com.obvanix.app.account.util.ToastBetter;

public class EditTencentFragment extends BetterDialogFragment implements View.OnClickListener {
    private EditText mEditContent;
    private Button mBtnSend;
    /**
     * Toggle state flipped by the iv_is_barrage icon and passed as the first argument of sendText.
     * It is public, so the host can read it.
     */
    public boolean ivIsBarragepre;
    private ImageView ivIsBarrage;
    private EditListener editListener;
    private InputMethodManager inputMethodManager;
    private String reply;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        final Dialog dialog = new Dialog(getActivity(), R.style.upgrade_dialog_tencent);
        dialog.setContentView(R.layout.edit_bottom1);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window is anchored to the bottom at screen width with wrap-content height.
        // SOFT_INPUT_STATE_VISIBLE opens the keyboard when the dialog shows, and ADJUST_PAN shifts
        // the window instead of resizing it.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = BaseUtil.getScreenWidth();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.up_dialog);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // initView has to run before initData, which uses the views it looks up.
        initView(dialog);
        initData();
        return dialog;
    }

    private void initData() {
        mBtnSend.setOnClickListener(this);
        ivIsBarrage.setOnClickListener(this);
        // A reply prefix gets two trailing spaces; for example, reply "abc" becomes "abc  ".
        if (reply != null && !TextUtils.isEmpty(reply)) {
            mEditContent.setText(reply + "  ");
        }
        mEditContent.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Typing beyond 50 characters is refused by the filter.
        mEditContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        mEditContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendPlayMessage();
                }
                return false;
            }
        });
        // Puts the cursor at the end, so typing continues after any prefix.
        mEditContent.setSelection(mEditContent.getText().length());
    }

    public void initView(final Dialog dialog) {
        dialog.findViewById(R.id.ll_boo).getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        dialog.findViewById(R.id.ll_boo).getWindowVisibleDisplayFrame(r);

                    }
                });
        mEditContent = (EditText) dialog.findViewById(R.id.et_edit_send_message);
        mBtnSend = (Button) dialog.findViewById(R.id.btn_edit_send_message);
        ivIsBarrage = (ImageView) dialog.findViewById(R.id.iv_is_barrage);
        // The keyboard is shown when the field gains focus and hidden when it loses focus.
        mEditContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputMethodManager.showSoftInput(mEditContent, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(mEditContent.getWindowToken(), 0);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_send_message:
                sendPlayMessage();
                break;
            case R.id.iv_is_barrage:
                // Icon, hint and flag switch together, so the hint always matches the flag that
                // the next send passes.
                if (!ivIsBarragepre) {
                    ivIsBarrage.setImageResource(R.drawable.is_barrage_bg_pre);
                    mEditContent.setHint("开启大喇叭，1钻石/条");
                    ivIsBarragepre = true;
                } else {
                    ivIsBarrage.setImageResource(R.drawable.is_barrage_bg_nor);
                    mEditContent.setHint("请输入发送内容");
                    ivIsBarragepre = false;
                }
                break;
        }
    }

    private void sendPlayMessage() {
        String mString = mEditContent.getText().toString();
        // Only a zero-length string is refused; text made only of spaces is still sent.
        if (mString.isEmpty()) {
            ToastBetter.show("聊天内容不能为空", Toast.LENGTH_SHORT);
        } else {
            SensitivewordFilter filter = SensitivewordFilter.getInstance();
            // Matched sensitive words are replaced with "*" before the listener sees the text.
            String str = filter.replaceSensitiveWord(mString, SensitivewordFilter.MATCH_TYPE_MAX, "*");
            editListener.sendText(ivIsBarragepre, str);
            mEditContent.setText("");
            getDialog().dismiss();
        }
    }

    /**
     * Must be called before the dialog is shown; reply may be null or empty, in which case the
     * field starts blank.
     */
    public void init(String reply, EditListener editListener) {
        this.editListener = editListener;
        this.reply = reply;
    }

    /**
     * sendText receives the toggle flag as isChat and the filtered text as userContent.
     */
    public interface EditListener {
        void sendText(boolean isChat, String userContent);
    }
}
