/*
 * Shows a centred banner dialog whose box is three quarters of the screen wide and whose image is
 * loaded from a URL with a placeholder. Tapping the content area calls onRightButton and the
 * cancel button calls onLeftButton, and each then dismisses the dialog. ButterKnife binds the
 * views in the constructor, which then shows the dialog.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;

public class DialogBanner extends Dialog implements View.OnClickListener {
    private OnDialogListener listener;
    @BindView(R.id.rl_bannel)
    RelativeLayout mRlBannan;

    @BindView(R.id.adView)
    ImageView bannerView;

    public DialogBanner(Context context, String imageUrl, OnDialogListener listener) {
        super(context, R.style.upgrade_dialog);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_banner);
        ButterKnife.bind(this);
        ViewGroup.LayoutParams l = mRlBannan.getLayoutParams();
        // The context is cast to Activity, so a non-Activity context throws ClassCastException. On
        // a 1080px-wide screen the box is 1080*3/4 = 810px.
        l.width = BaseUtil.getScreenWidth((Activity) context) *3/ 4;
        l.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRlBannan.setLayoutParams(l);

        setCanceledOnTouchOutside(false);
        HttpBetter.applyShowImage(context, imageUrl, R.drawable.live_default_bg, bannerView);

        show();
    }

    @OnClick({R.id.container_info,R.id.btn_cancel})
    @Override
    public void onClick(View v) {
        // Both clicks are routed here through the binding class, and each calls its listener
        // method before dismissing.
        switch (v.getId()){
            case R.id.container_info:
                listener.onRightButton();
                dismiss();
                break;
            case R.id.btn_cancel:
                listener.onLeftButton();
                dismiss();
                break;
        }
    }

}
