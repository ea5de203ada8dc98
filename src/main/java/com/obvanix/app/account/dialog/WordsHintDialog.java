/*
 * Full-screen, title-less hint dialog with the dialog_word_hint layout; tapping its button, its
 * main container or the area outside the content closes it.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;

public class WordsHintDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.btn_hint)
    TextView btnHint;
    @BindView(R.id.tv_hint_title)
    TextView tvHintTitle;
    @BindView(R.id.tv_hint_con)
    TextView tvHintCon;

    Context context;

    public WordsHintDialog(Context context) {
        super(context, R.style.upgrade_dialog);
        this.context = context;
        initView();
    }

    /**
     * The window feature must be requested before setContentView, and ButterKnife.bind runs last
     * because it looks up the bound views in the content just set.
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_word_hint);
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.btn_hint, R.id.ll_main})
    public void onClick(View view) {
        // Both ids lead to dismiss, so any tap on the background container closes the dialog just
        // like the button does.
        switch (view.getId()) {
            case R.id.btn_hint:
            case R.id.ll_main:
                dismiss();
                break;
        }
    }

}
