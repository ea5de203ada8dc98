/*
 * Shows one image from the "url" extra as a full-width square and saves that image to the system
 * gallery when the save button is tapped; the screen title comes from the "name" extra.
 */
package com.obvanix.app.account.activity.common;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ImageUtil;

/**
 * 显示一张图片，点击按钮保存到系统相册
 */
public class ShowPicActivity extends AppBaseActivity {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.btn_save)
    Button btnSave;
    private BetterDialog betterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);
        ButterKnife.bind(this);
        setTitle(getIntent().getStringExtra("name"));
        initData();
    }

    /**
     * Sets both the width and height of the view to the screen width, then loads the URL with
     * BaseUtil.getMatchWidth appended, showing default_icon until the image arrives.
     */
    private void initData() {
        ViewGroup.LayoutParams lp = ivHead.getLayoutParams();
        lp.width = BaseUtil.getScreenWidth(mActivity);
        lp.height = lp.width;
        ivHead.setLayoutParams(lp);
        HttpBetter.applyShowImage(this,getIntent().getStringExtra("url")+ BaseUtil.getMatchWidth(mActivity),R.drawable.default_icon,ivHead);
    }
    @OnClick(R.id.btn_save)
    public void onClick() {
        // Saves from the plain "url" extra, without the width suffix used for display.
        ImageUtil.saveToSystemGallery(this,getIntent().getStringExtra("url"));
    }
}
