/*
 * Shows a notice dialog pinned near the bottom of the screen, with one line of text and one
 * tappable row. The constructor styles the window, inflates the layout, binds the views, wires the
 * clicks and calls show(), so building an instance is all a caller has to do. The close icon only
 * dismisses the dialog, while the row dismisses it and then calls the listener's onRightButton.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;

public class DialogAppNotice extends Dialog {

    TextView tvTitle;
    private TextView btnClick;
    private ImageView ivClose;
    private RelativeLayout rlView;

    public DialogAppNotice(Activity context, String notice, String buttonTitle, OnDialogListener listener) {
        super(context, R.style.upgrade_dialog);
        // setTheme turns outside-touch cancelling on, and the setCanceledOnTouchOutside(false)
        // call below then turns it off. Outside taps therefore do nothing, but only if this order
        // of calls is kept.
        setTheme();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_appnotice_window);
        setCanceledOnTouchOutside(false);
        // findView has to run after setContentView, because findViewById looks in the layout that
        // setContentView installed.
        findView();

        tvTitle.setText(notice);
        btnClick.setText(buttonTitle);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onRightButton();
            }
        });
        show();
    }

    public void setTheme() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Assigning the flags field replaces every existing window flag with FLAG_NOT_FOCUSABLE
        // alone, so the window never takes input focus.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With BOTTOM gravity, y is an offset upward from the bottom edge, so the dialog sits 70dp
        // above it.
        lp.y = BaseUtil.dip2px(70.0f);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.up_dialog);
    }

    private void findView() {
        tvTitle = (TextView) findViewById(R.id.tv_notice);
        btnClick = (TextView) findViewById(R.id.btn_click);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        rlView = (RelativeLayout) findViewById(R.id.rl_view);
    }
}
