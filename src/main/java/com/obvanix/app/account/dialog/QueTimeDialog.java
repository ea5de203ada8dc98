/*
 * Shows a full-screen modal message with a title, a body and one button. The back key and outside
 * taps cannot cancel it, so the button is the only way out; a tap calls the listener's
 * onRightButton and then dismisses. BG_THEME 1 selects the night layout, any other value the day
 * layout.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.MySharedPreferences;

public class QueTimeDialog extends Dialog {
    @BindView(R.id.tv_dialog_name)
    TextView tvName;
    @BindView(R.id.tv_dialog_content)
    TextView tvContent;
    @BindView(R.id.tv_dialog_button)
    Button btnOk;
    Activity activity;

    /**
     * The dialog is shown before the constructor returns, through updateView. The listener must be
     * non-null, because it is called on the button tap.
     */
    public QueTimeDialog(Activity activity,final String title,final String content,final OnDialogListener listener) {
        super(activity, R.style.upgrade_dialog);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if(MySharedPreferences.getInstance().getInt("BG_THEME", 0) != 1){
            setContentView(R.layout.dialog_que_time);
        }else{
            setContentView(R.layout.dialog_que_timenight);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ButterKnife.bind(this);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightButton();
                dismiss();
            }
        });
        updateView(title,content);


    }


    /**
     * Replaces the title and body and shows the dialog, so the same instance can be reopened with
     * new text.
     */
    public void updateView(String title, String content){
        tvName.setText(title);
        tvContent.setText(content);
        show();
    }
}
