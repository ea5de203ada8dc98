/*
 * Shows a full-screen red-packet dialog for a live coupon: the constructor binds the views, sizes
 * them from the screen and shows itself. Tapping btn_ok needs a logged-in user; it plays the
 * button's frame animation and, 1.5 seconds later, posts the coupon code to the exchange endpoint.
 * The success and error callbacks both start a RotateAnimation on the root layout and fill in the
 * back card. Once the animation reports it is past halfway, interpolatedTime swaps the front
 * container for the back one. The flags bRunning, enableRefresh and bLand carry state between the
 * click, the network callbacks and the animation.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CouponGetBean;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.socket.bean.LiveCoupon;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.RotateAnimation;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 直播红包弹窗
 */
public class RedGiftDialog  extends Dialog implements View.OnClickListener, RotateAnimation.InterpolatedTimeListener{
    /**
     * Cast to Activity for the screen-size lookups in initView, so the dialog must be built with
     * an Activity context or those casts throw ClassCastException.
     */
    private final Context context;

    @BindView(R.id.container_info)
    LinearLayout containerInfo;
    @BindView(R.id.container_info1)
    LinearLayout containerInfo1;
    @BindView(R.id.hz_main_rl)
    RelativeLayout m_main_rl;
    @BindView(R.id.container_info2)
    LinearLayout containerInfo2;
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.tv_tag)
    TextView mTvTag;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.container_info12)
    LinearLayout containerInfo12;
    @BindView(R.id.iv_head1)
    ImageView mIvHead1;
    @BindView(R.id.tv_tag1)
    TextView mTvTag1;
    @BindView(R.id.tv_tag2)
    TextView mTvTag2;
    @BindView(R.id.tv_name1)
    TextView mTvName1;
    @BindView(R.id.tv_content1)
    TextView mTvContent1;
    @BindView(R.id.btn_ok)
    ImageView mBtnOk;
    @BindView(R.id.tv_gift)
    TextView mTvGift;

    /**
     * Created on the constructing thread and used only to delay the network request until after
     * the button animation has started.
     */
    private Handler mHandler;
    /**
     * Supplies coupon_code for the request and coupon_amount for the success text.
     */
    private LiveCoupon coupon;
    /**
     * Set by the first accepted tap so that repeated taps do nothing. Only onFail clears it, so
     * after a success or error result, further taps stay ignored.
     */
    private boolean bRunning;
    /**
     * Armed by the network callbacks just before the flip starts and cleared by interpolatedTime,
     * so the card faces are swapped once per flip.
     */
    private boolean enableRefresh;
    /**
     * True when the screen was wider than tall at layout time; it selects the smaller gift text
     * sizes in both result callbacks.
     */
    private boolean bLand;

    /**
     * Setup and show() both happen inside the constructor, so callers only construct the dialog.
     * setContentView must come before ButterKnife.bind, because the binding looks the views up in
     * the window's decor view.
     */
    public RedGiftDialog(Context context, UserInfo item, LiveCoupon liveCoupon) {
        super(context, R.style.upgrade_dialog);// 设置一个样式，加入dialog背景
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_red_gift);
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);
        mHandler = new Handler();
        this.coupon = liveCoupon;
        initView(item, liveCoupon);
        show();
    }

    private void initView(UserInfo item, LiveCoupon liveCoupon) {
        m_main_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        // Both sides start as the screen width, which gives square cards in portrait; in landscape
        // they become three quarters of the screen height. For example, a portrait screen 1080
        // wide gives 1080, and a 1920x1080 landscape screen gives 1080*3/4 = 810.
        int realHeight,realWight;
        realHeight =realWight= BaseUtil.getScreenWidth((Activity) context);
        mTvContent1.setTextSize(20);
        mTvContent.setTextSize(20);
        // Sets the button background to the drawable that onClick later casts to AnimationDrawable
        // and starts.
        mBtnOk.setBackgroundResource(R.drawable.fram);
        if(BaseUtil.getScreenWidth((Activity) context)>BaseUtil.getScreenHeight((Activity) context)){
            realHeight=realWight= BaseUtil.getScreenHeight((Activity) context)*3/4;
            mTvContent1.setTextSize(16);
            mTvContent.setTextSize(16);
            bLand = true;
        }

        HttpBetter.applyShowImage(context, item.avatar_url, R.drawable.kefu, mIvHead);
        HttpBetter.applyShowImage(context, item.avatar_url, R.drawable.kefu, mIvHead1);

        mTvName.setText(item.nickname);
        mTvName1.setText(item.nickname);

        mTvContent.setText(liveCoupon.coupon_name);
        mTvContent1.setText(liveCoupon.coupon_name);

        // Front and back cards get the same size so the flip lines up. With a base of 1080, each
        // card is 810 wide and 1080 tall, containerInfo2 is 1080*21/32 = 708 tall and
        // containerInfo12 is 1080*3/5 = 648 tall, since integer division truncates.
        ViewGroup.LayoutParams layoutParams = containerInfo.getLayoutParams();
        layoutParams.width = realWight * 3 / 4;
        layoutParams.height = realHeight;
        containerInfo.setLayoutParams(layoutParams);

        layoutParams = containerInfo1.getLayoutParams();
        layoutParams.width = realWight * 3 / 4;
        layoutParams.height = realHeight;
        containerInfo1.setLayoutParams(layoutParams);

        layoutParams = containerInfo2.getLayoutParams();
        layoutParams.width = realWight * 3 / 4;
        layoutParams.height = realHeight * 21 / 32;
        containerInfo2.setLayoutParams(layoutParams);

        layoutParams = containerInfo12.getLayoutParams();
        layoutParams.width = realWight * 3 / 4;
        layoutParams.height = realWight * 3 / 5;
        containerInfo12.setLayoutParams(layoutParams);

        // layoutParams now holds containerInfo12's params, so the avatars and the button are a
        // quarter of the card width, and each avatar sits an eighth of that width below the top. A
        // width of 810 gives 202 px squares with a 101 px top margin.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mIvHead.getLayoutParams();
        layoutParams1.width = layoutParams.width / 4;
        layoutParams1.height = layoutParams.width / 4;
        layoutParams1.setMargins(0, layoutParams.width / 8, 0, 0);
        mIvHead.setLayoutParams(layoutParams1);

        layoutParams1 = (LinearLayout.LayoutParams) mIvHead1.getLayoutParams();
        layoutParams1.width = layoutParams.width / 4;
        layoutParams1.height = layoutParams.width / 4;
        layoutParams1.setMargins(0, layoutParams.width / 8, 0, 0);
        mIvHead1.setLayoutParams(layoutParams1);

        layoutParams1 = (LinearLayout.LayoutParams) mBtnOk.getLayoutParams();
        layoutParams1.width = layoutParams.width / 4;
        layoutParams1.height = layoutParams.width / 4;
        mBtnOk.setLayoutParams(layoutParams1);
    }




    /**
     * Reached through ButterKnife's listener for btn_ok. A null or empty user id opens the login
     * page instead of claiming, and it does not set bRunning.
     */
    @Override
    @OnClick({R.id.btn_ok})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_ok) {
            if (BaseApplication.getUserId_2() == null || TextUtils.isEmpty(BaseApplication.getUserId_2())) {
                LoginPageActivity.startLoginActivity(context);
                return;
            }
            if (bRunning) {
                return;
            }
            bRunning = true;
            // The 1.5 s delay lets the button animation play before the request is sent; the
            // drawable is passed on so that onOver can stop it.
            final AnimationDrawable animationDrawable = (AnimationDrawable) mBtnOk.getBackground();
            animationDrawable.start();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyNetWork(animationDrawable);
                }
            }, 1500);

        }
    }

    /**
     * Posts the coupon code. Success and error both flip the card and differ only in the text and
     * tag visibility they put on the back card.
     */
    private void applyNetWork(final AnimationDrawable animationDrawable) {
        HashMap<String, String> map = new HashMap<>();
        map.put("coupon_code", coupon.coupon_code);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_exChange_byUse_list, map, new NetListener<CouponGetBean>() {

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<CouponGetBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(CouponGetBean body) {
                // The text is sized and filled before setHint reveals the back card at the
                // animation's halfway point.
                if(bLand){
                    mTvGift.setTextSize(24);
                }else{
                    mTvGift.setTextSize(30);
                }
                enableRefresh = true;

                // The rotation turns about the centre of the root layout and is also given the
                // card width. fillAfter keeps the final transform once the animation ends.
                float centerX = m_main_rl.getWidth() / 2.0f;
                float centerY = m_main_rl.getHeight() / 2.0f;
                RotateAnimation rotateAnimation = new RotateAnimation(centerX, centerY, false, containerInfo.getLayoutParams().width);
                rotateAnimation.setInterpolatedTimeListener(RedGiftDialog.this);
                rotateAnimation.setFillAfter(true);
                m_main_rl.startAnimation(rotateAnimation);

                mTvGift.setText("¥".concat(coupon.coupon_amount));
                mTvTag2.setVisibility(View.VISIBLE);
                mTvTag2.setText("已放入“我的优惠券”,消费时可用");
                mTvTag1.setText("别的不知道，手速还不错");
            }

            @Override
            public void onFail() {
                // This is the only result path that allows taps again; here the card is not
                // flipped.
                super.onFail();
                bRunning = false;
            }

            @Override
            public void onError(int code, String message) {
                if(bLand){
                    mTvGift.setTextSize(13);
                }else{
                    mTvGift.setTextSize(16);
                }
                enableRefresh = true;

                float centerX = m_main_rl.getWidth() / 2.0f;
                float centerY = m_main_rl.getHeight() / 2.0f;
                RotateAnimation rotateAnimation = new RotateAnimation(centerX, centerY, false, containerInfo.getLayoutParams().width);
                rotateAnimation.setInterpolatedTimeListener(RedGiftDialog.this);
                rotateAnimation.setFillAfter(true);
                m_main_rl.startAnimation(rotateAnimation);

                // Each known code picks its own message and tag visibility: 204 shows tag1 with
                // its own line, and 205 shows tag2. Any other code flips the card but leaves the
                // gift text and tags as the layout set them.
                switch (code) {
                    case 201:
                        mTvGift.setText("红包不存在");
                        mTvTag1.setVisibility(View.INVISIBLE);
                        mTvTag2.setVisibility(View.INVISIBLE);
                        break;
                    case 202:
                        mTvGift.setText("红包已过期");
                        mTvTag1.setVisibility(View.INVISIBLE);
                        mTvTag2.setVisibility(View.INVISIBLE);
                        break;
                    case 203:
                        mTvGift.setText("红包未启用");
                        mTvTag1.setVisibility(View.INVISIBLE);
                        mTvTag2.setVisibility(View.INVISIBLE);
                        break;
                    case 204:
                        mTvGift.setText("手慢了，红包派完了");
                        mTvTag1.setVisibility(View.VISIBLE);
                        mTvTag1.setText("红包若只如初见，手速不行空悲怨");
                        mTvTag2.setVisibility(View.INVISIBLE);
                        break;
                    case 205:
                        mTvGift.setText("红包已领取");
                        mTvTag1.setVisibility(View.INVISIBLE);
                        mTvTag2.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onOver() {
                animationDrawable.stop();
            }
        });
    }

    /**
     * RotateAnimation calls this with its progress. After 0.5, setHint shows the back card, and
     * clearing enableRefresh keeps later frames from repeating the swap.
     */
    @Override
    public void interpolatedTime(float interpolatedTime) {
        if (enableRefresh && interpolatedTime > 0.5f) {
            setHint();
            enableRefresh = false;
        }
    }

    /**
     * Hides the front container and shows the back one. Nothing switches them back, so the dialog
     * stays on the back card until it is dismissed.
     */
    public void setHint() {
        containerInfo.setVisibility(View.GONE);
        containerInfo1.setVisibility(View.VISIBLE);
    }

}
