/*
 * Shows the user's own coupons in three swipeable tabs: unused, used and expired. initData builds
 * one fragment per tab in a fixed list, the pager's adapter serves those same instances by index,
 * and the tab bar and pager follow each other in both directions. The header's right button shows
 * a red dot while there are unread messages and opens a small menu leading to the messages page or
 * to the coupon usage rules fetched from the server.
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
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CouponNumBean;
import com.obvanix.app.account.fragment.MyCouponFragment;
import com.obvanix.app.account.fragment.MyOverdueFragment;
import com.obvanix.app.account.fragment.MyUsedCouponFragment;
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
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 优惠券页面
 */
public class MyCouponActivity extends AppBaseActivity {

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.mSelectItemView)
    SelectItemsView mSelectItemView;
    /**
     * The list order sets each page index: 0 unused, 1 used, 2 expired; onPageSelected casts index
     * 0 to MyCouponFragment.
     */
    private List<AppBaseFragment> listFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        setTitle("我的优惠券");
        ButterKnife.bind(this);
        initData();
    }

    /**
     * 生成固定页面和控件
     */
    private void initData() {
        listFragments = new ArrayList<>();
        MyCouponFragment myCouponFragment = new MyCouponFragment();
        MyUsedCouponFragment myUsedCouponFragment = new MyUsedCouponFragment();
        MyOverdueFragment myOverdueFragment = new MyOverdueFragment();
        listFragments.add(myCouponFragment);
        listFragments.add(myUsedCouponFragment);
        listFragments.add(myOverdueFragment);
        // With three pages a limit of 3 keeps every fragment alive, so switching tabs never
        // rebuilds one.
        mViewPager.setOffscreenPageLimit(3);
        mSelectItemView.setItems(new String[]{"未使用", "已使用", "已过期"}, new ItemListener() {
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
                // Leaving the first tab, for example by swiping to index 1 or 2, tells
                // MyCouponFragment to hide its input; selecting index 0 skips the call.
                if (index != 0) {
                    ((MyCouponFragment) listFragments.get(0)).hideInput();
                }
                mSelectItemView.changeSelected(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With this behavior only the visible page is resumed and the others stop at started, so a
        // tab's onResume runs when it is shown.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int i) {
                // Returns the prebuilt instance rather than a new one, so the list order is the
                // page order.
                return listFragments.get(i);
            }

            @Override
            public int getCount() {
                return listFragments.size();
            }
        });
        // Gives the right header button the plain menu icon and makes a tap open the popup menu.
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
        // Refreshes the dot each time the page comes back to the front, before the base class
        // resumes.
        showNewMessagePoint();
        super.onResume();
    }

    /**
     * 显示消息红点
     */
    public void showNewMessagePoint() {
        // A positive unread count shows more_p; zero or a negative count shows more_no.
        if (BaseApplication.msgNewTotal > 0) {
            mTvRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.more_p), null, null, null);
        } else {
            mTvRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.more_no), null, null, null);
        }
    }

    private void openPopView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.more_pop_window, null);
        // 95 dp wide, as tall as its content, and focusable while shown.
        final PopupWindow mPopWindow = new PopupWindow(contentView, BaseUtil.dip2px(95), LinearLayout.LayoutParams.WRAP_CONTENT, true);

        Button btn_msg = contentView.findViewById(R.id.more_tv_msg);
        Button btn_share = contentView.findViewById(R.id.more_tv_share);
        btn_share.setText("说明");

        if (BaseApplication.msgNewTotal > 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.more_white);
            // Bounds must be set by hand because setCompoundDrawables uses them as they are, and a
            // fresh drawable's bounds are empty.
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
        // A touch reaching the content view itself closes the menu; returning false leaves the
        // event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPopWindow.dismiss();
                return false;
            }
        });
        mPopWindow.setTouchable(true);
        // The non-null background lets an outside tap close the popup on older platform versions.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(mTvRight);
    }

    private void trunWebActivity(String url, String title) {
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("title", title);
        Intent pichange = new Intent(MyCouponActivity.this, WebViewActivity.class);
        pichange.putExtras(b);
        startActivity(pichange);
    }

    private void trunMsgActivity() {
        // Without a login the login page opens instead and the method stops there.
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this);
            return;
        }
        if (BaseApplication.getLoginInfo() != null) {
            BaseApplication.getLoginInfo().isUpdate = false;
        }
        // Resets the header icon to plain and pushes the current unread count to the launcher
        // badge before opening messages.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.more_no), null, null, null);
        BadgeUtil.setBadgeCount(BaseApplication.getInstance(), BaseApplication.msgNewTotal);
        startActivity(new Intent(MyCouponActivity.this, PrivateMessageActivity.class));
    }

    /**
     * 获取使用规则
     */
    private void getCouponShuoNet() {
        HashMap<String, String> params = new HashMap<>();
        // Posts an empty parameter map and opens the reply's rule_url as the "使用规则" page.
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_coupon_num, params, new NetListener<CouponNumBean>() {
            @NotNull
            @Override
            public Type needType() {
                // The TypeToken subclass keeps the generic type through erasure, so the reply
                // parses as NetGsonBean of CouponNumBean.
                return new TypeToken<NetGsonBean<CouponNumBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(CouponNumBean couponNumBean) {
                trunWebActivity(couponNumBean.rule_url, "使用规则");
            }
        });
    }
}
