/*
 * Shows the coupons for a pending purchase in two swipeable tabs, usable and unusable, and asks
 * the server again whenever a usable coupon is picked. onCreate reads the coupon list and the
 * purchase data from the intent extras, then initData builds the tabs and keeps the tab bar and
 * pager in step in both directions. When UsableCouponFragment reports a pick through
 * checkCouponEvent, getCoupon posts the purchase data, broadcasts the new list on EventBus, stores
 * it in couponVipListBean and refreshes the usable tab. The header's right button opens a small
 * menu for messages and the coupon usage rules.
 */
package com.obvanix.app.account.activity.coupon;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageActivity;
import com.obvanix.app.account.adapter.HTabLayoutPagerAdapter;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CheckCouponBean;
import com.obvanix.app.account.bean.CouponInfoBean;
import com.obvanix.app.account.bean.CouponNumBean;
import com.obvanix.app.account.bean.CouponVipListBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.fragment.NoUsableCouponFragment;
import com.obvanix.app.account.fragment.UsableCouponFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BadgeUtil;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 优惠券列表页面
 */
public class CheckCouponActivity extends AppBaseActivity implements UsableCouponFragment.CouponEventListener {

    /**
     * Replaced on each successful re-query in getCoupon; initData reads its un_usable_list
     * directly, so the intent has to carry this extra.
     */
    public CouponVipListBean couponVipListBean; //当前优惠券列表内容
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.mSelectItemView)
    SelectItemsView mSelectItemView;
    /**
     * May be null, in which case checkCouponEvent closes the page, so getCoupon is reached only
     * when it is set.
     */
    CheckCouponBean checkCouponBean;  //优惠券校验数据
    /**
     * Created on first use in getCoupon and reused by later requests.
     */
    BetterDialog betterDialog; //加载提示框

    /**
     * Kept so a successful re-query can tell the usable tab to refresh.
     */
    private UsableCouponFragment myCouponFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        setTitle("优惠券");
        ButterKnife.bind(this);
        // Both extras are read before initData, which builds the unusable tab from this list.
        couponVipListBean = ((CouponVipListBean) getIntent().getSerializableExtra("couponVipListBean"));
        checkCouponBean = ((CheckCouponBean) getIntent().getSerializableExtra("checkCouponBean"));
        initData();
    }

    /**
     * 生成固定页面和控件
     */
    private void initData() {
        ArrayList<Fragment> list = new ArrayList<>();
        myCouponFragment = new UsableCouponFragment();
        // The add order fixes the page indexes: 0 is usable and 1 is unusable, and getCoupon
        // relies on index 1 being the unusable tab.
        NoUsableCouponFragment noUsableCouponFragment = new NoUsableCouponFragment(couponVipListBean.un_usable_list);
        list.add(myCouponFragment);
        list.add(noUsableCouponFragment);
        // Tapping a title moves the pager to the same index, and onPageSelected below moves the
        // highlight when the user swipes, so the two stay in step either way.
        mSelectItemView.setItems(new String[]{"可用优惠券", "不可用优惠券"}, new ItemListener() {
            @Override
            public void onSelectItems(int code) {
                super.onSelectItems(code);
                mViewPager.setCurrentItem(code);
            }
        }, mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                mSelectItemView.changeSelected(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewPager.setAdapter(new HTabLayoutPagerAdapter(getSupportFragmentManager(), list, false));
        // Gives the header's right button the plain menu icon and makes a tap open the popup menu;
        // showNewMessagePoint later swaps the icon when there are unread messages.
        showHideRight("", R.drawable.more_no, new ItemListener() {
            @Override
            public void onSelectItems(int code) {
                openPopView();
            }
        });
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        // Runs on every return to the page, so the dot reflects messages read elsewhere.
        showNewMessagePoint();
        super.onResume();
    }

    /**
     * 显示消息红点
     */
    public void showNewMessagePoint() {
        // Any positive unread count shows the dotted icon, while zero or a negative count shows
        // the plain one; for example 3 gives more_p and 0 gives more_no.
        if (BaseApplication.msgNewTotal > 0) {
            mTvRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.more_p), null, null, null);
        } else {
            mTvRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.more_no), null, null, null);
        }
    }

    private void openPopView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.more_pop_window, null);
        // 95 dp wide, as tall as its content, and focusable so it takes input while shown.
        final PopupWindow mPopWindow = new PopupWindow(contentView, BaseUtil.dip2px(95), LinearLayout.LayoutParams.WRAP_CONTENT, true);

        Button btn_msg = contentView.findViewById(R.id.more_tv_msg);
        Button btn_share = contentView.findViewById(R.id.more_tv_share);
        // The second entry is relabelled and opens the usage rules through getCouponShuoNet.
        btn_share.setText("说明");

        if (BaseApplication.msgNewTotal > 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.more_white);
            // setCompoundDrawables draws with the drawable's own bounds, which start empty, so
            // they are set to its minimum size first or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btn_msg.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.nomore_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btn_msg.setCompoundDrawables(drawable, null, null, null);
        }

        btn_share.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.coupon_help_icon), null, null, null);

        btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                trunMsgActivity();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                getCouponShuoNet();
            }
        });
        // A touch that reaches the menu's content view itself closes the menu; returning false
        // leaves the event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPopWindow.dismiss();
                return false;
            }
        });
        mPopWindow.setTouchable(true);
        // A non-null background goes with focusable true; on older platform versions the popup
        // closes on an outside tap only when it has a background.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(mTvRight);
    }

    private void trunMsgActivity() {
        // Messages need a logged-in user; otherwise the login page opens and nothing else happens.
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this);
            return;
        }
        if (BaseApplication.getLoginInfo() != null) {
            BaseApplication.getLoginInfo().isUpdate = false;
        }
        // Opening messages resets the header icon to the plain version and pushes the current
        // unread count to the launcher badge.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.more_no), null, null, null);
        BadgeUtil.setBadgeCount(BaseApplication.getInstance(), BaseApplication.msgNewTotal);
        startActivity(new Intent(CheckCouponActivity.this, PrivateMessageActivity.class));
    }

    /**
     * Opens the in-app web page with the given address and header text as the url and title
     * extras.
     */
    private void trunWebActivity(String url, String title) {
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("title", title);
        Intent pichange = new Intent(CheckCouponActivity.this, WebViewActivity.class);
        pichange.putExtras(b);
        startActivity(pichange);
    }

    /**
     * 获取使用规则
     */
    private void getCouponShuoNet() {
        HashMap<String, String> params = new HashMap<>();
        // Posts an empty parameter map; only rule_url from the reply is used, opened as the "使用规则"
        // page.
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_coupon_num, params, new NetListener<CouponNumBean>() {
            @NotNull
            @Override
            public Type needType() {
                // The anonymous TypeToken subclass keeps the full generic type that erasure would
                // otherwise lose, so the reply parses as NetGsonBean of CouponNumBean.
                return new TypeToken<NetGsonBean<CouponNumBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(CouponNumBean couponNumBean) {
                trunWebActivity(couponNumBean.rule_url, "使用规则");
            }
        });
    }

    /**
     * 获取优惠券列表
     */
    private void getCoupon(String couponId) {
        // Created lazily so repeated picks share one loading dialog.
        if (betterDialog == null) {
            betterDialog = new BetterDialog(this, R.style.upgrade_dialog);
        }
        betterDialog.setTextTip("正在获取数据...");
        HashMap<String, String> params = new HashMap<>();
        // Sends amount, subject_id taken from projectID, and scope as couponType in text. goods_id
        // is added only for scope 1 and order_id only when present and non-empty; for example
        // couponType 2 with order_id "" sends just amount, subject_id and scope "2".
        params.put("amount", checkCouponBean.amount);
        params.put("subject_id", checkCouponBean.projectID);
        params.put("scope", String.valueOf(checkCouponBean.couponType));
        if (checkCouponBean.couponType == 1)
            params.put("goods_id", checkCouponBean.courseId);
        if (checkCouponBean.order_id != null && !checkCouponBean.order_id.isEmpty())//订单id不为空
            params.put("order_id", checkCouponBean.order_id);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_coupon_list, params, new NetListener<CouponVipListBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<CouponVipListBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(CouponVipListBean listBean) {
                // Posts the new list to any EventBus subscriber for CouponVipListBean before
                // storing it here.
                EventBus.getDefault().post(listBean);
                couponVipListBean = listBean;
                // Skipped when either reference has been cleared.
                if (myCouponFragment != null && mViewPager != null) {
                    myCouponFragment.refreshData();
                    // A probe bean carrying only the picked id; contains compares through
                    // CouponInfoBean's equals, so a match depends on how that class compares
                    // coupons. If the picked coupon is no longer in the usable list, the pager
                    // switches to the unusable tab at index 1.
                    CouponInfoBean checkBean = new CouponInfoBean("");
                    checkBean.coupon_id = couponId;
                    if (!couponVipListBean.usable_list.contains(checkBean))
                        mViewPager.setCurrentItem(1);
                }
            }

            @Override
            public void onOver() {
                // Closes the loading dialog once the request has finished.
                betterDialog.dismiss();
            }
        });
    }

    @Override
    public void checkCouponEvent(String couponId) {
        if (checkCouponBean == null) {
            Intent crintent = new Intent();
            crintent.putExtra("id", "");
            crintent.putExtra("atm", 0);
            finish();
        } else {
            getCoupon(couponId);
        }
    }
}
