/*
 * Full-screen modal notice with a title, a message and one button. The constructor chooses a day
 * or night layout from BG_THEME, binds the views, wires the button and shows the dialog through
 * updateView. Pressing the button calls listener.onRightButton and then dismisses the dialog.
 */
package com.obvanix.app.account.question.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.MySharedPreferences;

/**
 * Description:答题时间弹窗
 */

public class QueTimeDialog extends Dialog {
    Activity activity;
    @BindView(R.id.tv_dialog_name)
    TextView tvName;
    @BindView(R.id.tv_dialog_content)
    TextView tvContent;
    @BindView(R.id.tv_dialog_button)
    Button btnOk;

    public QueTimeDialog(Activity context, String name, String content, final OnDialogListener listener) {
        super(context, R.style.upgrade_dialog);
        this.activity = context;
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Only BG_THEME 1 picks the night layout; 0, 2 and any other value use the day layout.
        if(MySharedPreferences.getInstance().getInt("BG_THEME", 0)!=1){
            setContentView(R.layout.dialog_que_time);
        }else {
            setContentView(R.layout.dialog_que_timenight);
        }
        setCanceledOnTouchOutside(false);
        // Back presses and outside touches are ignored, so the button is the only way to close the
        // dialog.
        setCancelable(false);
        ButterKnife.bind(this);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, while the dialog is still showing.
                listener.onRightButton();
                dismiss();
            }
        });
        updateView(name, content);
    }

    /**
     * Can be called again to replace the text; it calls show each time.
     */
    public void updateView(String name, String content) {
        tvName.setText(name);
        tvContent.setText(content);
        show();
    }

}
