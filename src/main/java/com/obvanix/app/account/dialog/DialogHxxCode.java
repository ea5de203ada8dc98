/*
 * Shows a full-screen image dialog as soon as it is constructed, loading the image at imgUrl with
 * default_icon as the placeholder. Tapping outside or the close icon dismisses it. The other
 * button saves the image at the same URL to the system gallery through ImageUtil and then launches
 * the launcher activity of the com.tencent.mm package. If BaseUtil.isWeixinAvilible reports that
 * package missing, a toast is shown instead.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.obvanix.app.account.R;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ImageUtil;
import com.obvanix.app.account.util.ToastBetter;

/**
 * 二维码弹窗
 */

public class DialogHxxCode extends Dialog {
    private ImageView mCodeImg;
    private ImageView mCodeClose;
    private TextView mCodeSave;
    private Context mContext;
    private String mImgUrl;

    public DialogHxxCode(@NonNull Context context, String imgUrl) {
        super(context, R.style.upgrade_dialog);
        mContext = context;
        mImgUrl = imgUrl;
        // The window feature has to be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_hxx_code);
        initView();
        setCanceledOnTouchOutside(true);

        HttpBetter.applyShowImage(mContext, mImgUrl, R.drawable.default_icon, mCodeImg);
        // The constructor shows the dialog itself, so callers only need to create it.
        show();
    }

    private void initView() {
        mCodeImg = findViewById(R.id.hxx_code_img);
        mCodeClose = findViewById(R.id.hxx_code_close);
        mCodeSave = findViewById(R.id.hxx_code_open_wechat);
        mCodeClose.setOnClickListener(view -> dismiss());
        mCodeSave.setOnClickListener(view -> {
            ImageUtil.saveToSystemGallery(mContext, mImgUrl);
            openWeixin();
        });
    }

    private void openWeixin() {
        if (!BaseUtil.isWeixinAvilible(mContext)) {//未安装微信
            ToastBetter.show("请先安装微信客户端", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        mContext.startActivity(intent);
    }
}
