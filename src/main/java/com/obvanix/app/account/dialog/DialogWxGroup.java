/*
 * Shows a full-screen dialog with a group QR code image from a WxGroupBean, which is loaded into
 * mIvWxCode when the bean is present. The Activity constructor stores activity and bean, then runs
 * setTheme, which chains into initView and initData, so both fields must be set before that call.
 * The share button hides the dialog, hides the bottom bar, renders the card layout to a bitmap and
 * passes it to ShareCommonView. The save button hands the raw QR url to ImageUtil and then
 * dismisses.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.socket.bean.WxGroupBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ImageUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.ShareCommonView;

public class DialogWxGroup extends Dialog {
    @BindView(R.id.wx_card_erwei)
    ImageView mIvWxCode;
    @BindView(R.id.wx_group_card_layout)
    LinearLayout mLlWxCard;
    @BindView(R.id.wx_group_bottom_layout)
    LinearLayout mLlWxBottom;
    WxGroupBean wxGroupBean;
    Activity activity;

    public DialogWxGroup(@NonNull Activity context, WxGroupBean bean) {
        super(context, R.style.upgrade_dialog);
        this.activity=context;
        this.wxGroupBean=bean;
        setTheme();
    }

    /**
     * Unlike the Activity constructor, these two leave activity and wxGroupBean null, so initData
     * returns at once and no QR image is loaded.
     */
    public DialogWxGroup(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setTheme();
    }

    public DialogWxGroup(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setTheme();
    }

    /**
     * requestWindowFeature must run before initView calls setContentView, because the platform
     * rejects feature requests once content has been set.
     */
    public void setTheme() {
        this.setCanceledOnTouchOutside(true);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView(){
        setContentView(R.layout.dialog_wx_group_view);
        ButterKnife.bind(this);
        initData();
    }

    public void initData(){
        if(wxGroupBean==null){
            return;
        }
        // Loads the url that BaseUtil.getUrl returns for the QR url and the "@480w" argument,
        // showing view_erwei_default as the placeholder drawable.
        HttpBetter.applyShowImage(activity, BaseUtil.getUrl(wxGroupBean.wechat_qr_url,"@480w"), R.drawable.view_erwei_default,mIvWxCode);
    }

    public void shareCard() {
        // Each check ends with a short toast and no share; mLlWxCard is null only while the views
        // are unbound.
        if (!BaseUtil.isWeixinAvilible(activity)) {
            ToastBetter.show("请先安装微信客户端", Toast.LENGTH_SHORT);
            return;
        }
        if (mLlWxCard == null) {
            ToastBetter.show("请先初始化卡片信息", Toast.LENGTH_SHORT);
            return;
        }
        share();
    }

    public void share() {
        // hide keeps the dialog and its views alive, unlike dismiss, so createCard can still
        // measure, lay out and draw mLlWxCard afterwards.
        hide();
        final Bitmap bm = createCard() ;
        ShareCommonView shareView = new ShareCommonView(activity);
        shareView.showOnlyImageWithWx(bm);
    }

    private Bitmap  createCard() { //生成微信卡片
        // Hiding the bottom bar first leaves it out of the bitmap, and nothing here makes it
        // visible again. Measuring with UNSPECIFIED lets the card take its natural size, and
        // layout at 0,0 then gives the drawing cache those bounds.
        mLlWxBottom.setVisibility(View.GONE);
        mLlWxCard.setDrawingCacheEnabled(true);
        mLlWxCard.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mLlWxCard.layout(0, 0, mLlWxCard.getMeasuredWidth(), mLlWxCard.getMeasuredHeight());
        mLlWxCard.buildDrawingCache();
        return mLlWxCard.getDrawingCache();
    }


    @OnClick({R.id.card_share_button_1,R.id.save_image_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_share_button_1:
                shareCard();
                break;
            case R.id.save_image_btn:
                // Save runs before dismiss; startSave does nothing when there is no bean or when
                // its QR url is empty.
                startSave();
                dismiss();
                break;
        }
    }

    /**
     * 保存到系统相册
     */
    private void startSave() {
        if( wxGroupBean == null || TextUtils.isEmpty(wxGroupBean.wechat_qr_url)){
            return ;
        }
        ImageUtil.saveToSystemGallery(activity,wxGroupBean.wechat_qr_url);
    }
}
