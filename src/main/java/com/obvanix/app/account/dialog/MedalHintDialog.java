/*
 * Full-screen dialog that shows a medal image loaded from a URL. It closes when either the hint
 * button or the close image is tapped. PrizeDialog opens it after a winning result is dismissed.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.image.HttpBetter;

public class MedalHintDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.medal_img)
    ImageView imgMedal;

    @BindView(R.id.btn_hint)
    Button btnHint;

    /**
     * Kept for the image loader call in showMedal.
     */
    Context context;

    public MedalHintDialog(Context context) {
        super(context, R.style.upgrade_dialog);
        this.context = context;
        initView();
    }

    /**
     * Hands the URL and imgMedal to the image loader, then shows the dialog.
     */
    public void showMedal(String url) {
        HttpBetter.applyShowImage(context,url,imgMedal);
        show();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_medal_hint);
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);
    }

    /**
     * Both bound ids reach this method and both just dismiss. Any other id does nothing.
     */
    @OnClick({R.id.btn_hint, R.id.img_btn_delect})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_hint:
            case R.id.img_btn_delect:
                dismiss();
                break;
        }
    }
}
