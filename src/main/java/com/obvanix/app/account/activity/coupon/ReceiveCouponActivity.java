/*
 * Shows a coupon-claiming screen with one tab per subject plus a leading tab that holds every
 * coupon. onCreate binds the views, shows a loading state and requests the coupon list. A
 * successful reply is grouped by subject into subjectsList, which then drives the pager fragments,
 * the tab titles and the subject picker popup, so all three share its order. A failed request
 * shows a retry button that repeats the request.
 */
package com.obvanix.app.account.activity.coupon;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.HTabLayoutPagerAdapter;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CouponInfoBean;
import com.obvanix.app.account.bean.ReceiveTabBean;
import com.obvanix.app.account.bean.ReceiverListBean;
import com.obvanix.app.account.bean.SubjectBean;
import com.obvanix.app.account.fragment.ReceiveCouponFragment;
import com.obvanix.app.account.jtab.indicator.JIndicator;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.HTabLayout;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.photoview.SubjectButton;
import com.obvanix.app.account.widget.JTabLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ReceiveCouponActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Tab models in display order: index 0 is the all-coupons tab and the rest follow the server's
     * subject order; pager positions are indexes into this list.
     */
    ArrayList<ReceiveTabBean> subjectsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_myvipcourse);
        // Binding must come before initVipView and the loading call, because both use injected
        // fields that are null until now.
        ButterKnife.bind(this);

        initVipView();
        mEmptyLoading.showLoading();
        applyNetWork();
    }



    private void initVipView() {
        setTitle("VIP领劵中心");
        mIvBack.setImageResource(R.drawable.service_head_back_green);
        mIvEdit.setImageResource(R.drawable.service_select_subjecticon);
    }

    private void applyNetWork() {
        HashMap<String, String> mapParams = new HashMap<>();
        // The request is sent with an empty parameter map, and the returned call is kept in the
        // base class field mActivityCall.
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_market_list, mapParams, new NetListener<ReceiverListBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<ReceiverListBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(ReceiverListBean receiverListBean) {
                super.onSuccess(receiverListBean);
                subjectsList = arrangeSubjecsList(receiverListBean);
                // A size of 1 means the reply had no subjects and only the added all-coupons tab
                // exists; the empty page appears only if there are also no coupons, otherwise a
                // single tab is shown.
                if (subjectsList.size() == 1 && receiverListBean.list.isEmpty()) {
                    mEmptyLoading.showEmptyPage("暂无可以领取的优惠券哦~", R.drawable.empty_coupon_icon);
                } else {
                    mEmptyLoading.setVisibility(View.GONE);
                    initData();
                }

            }

            @Override
            public void onFail() {
                super.onFail();
                // The retry button switches back to the loading state before asking again, so a
                // second failure replaces the spinner with the error page again.
                mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        mEmptyLoading.showLoading();
                        applyNetWork();
                    }
                });
            }
        });
    }

    /**
     * Fills each subject's coupon_list with the coupons that name that subject, then puts an
     * all-coupons tab first. The server's subjects list is changed in place and returned. A coupon
     * can appear under several subjects. For example, with subjects A and B, c1 tagged [A, B] and
     * c2 tagged [B], the result is [all:{c1,c2}, A:{c1}, B:{c1,c2}].
     */
    private ArrayList<ReceiveTabBean> arrangeSubjecsList(ReceiverListBean receiverListBean) {
        ArrayList<CouponInfoBean> couponLists = receiverListBean.list;
        ArrayList<ReceiveTabBean> subjects = receiverListBean.subjects;
        //分类
        for (ReceiveTabBean subjectBean : subjects) {
            subjectBean.coupon_list = new ArrayList<>();
            String subId = subjectBean.id;
            for (CouponInfoBean couponInfoBean : couponLists) {
                for (SubjectBean subjectBean1 : couponInfoBean.subjects) {
                    if (subId.equals(subjectBean1.id)) {
                        subjectBean.coupon_list.add(couponInfoBean);
                        // Stops after the first match, so a coupon that lists the same subject
                        // twice is added to it only once.
                        break;
                    }
                }
            }
        }
        //添加全部
        ReceiveTabBean allBean = new ReceiveTabBean();
        allBean.name = "全部";
        // The all-coupons tab uses the response's own list instead of a copy.
        allBean.coupon_list = receiverListBean.list;
        subjects.add(0, allBean);
        return subjects;
    }


    private void showPopupWindow() {

        // Builds a fresh popup on every tap, so its buttons always reflect the current
        // subjectsList.
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        final PopupWindow popuWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ll_courses);
        initLLcourses(subjectsList, linearLayout, popuWindow);
        inflate.findViewById(R.id.iv_vip_base_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuWindow.dismiss();
            }
        });
        // Touches that reach the popup's root view itself, and are not taken by a subject button,
        // close it. Returning false leaves the event unconsumed.
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                popuWindow.dismiss();
                return false;
            }
        });
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                vipBaseLlMeng.setVisibility(View.GONE);
            }
        });
        // vipBaseLlMeng stays visible exactly while the popup is open, because the dismiss
        // listener above hides it again.
        vipBaseLlMeng.setVisibility(View.VISIBLE);
        popuWindow.setTouchable(true);
        popuWindow.setBackgroundDrawable(new BitmapDrawable());
        popuWindow.showAsDropDown(mIvEdit);
    }

    /**
     * Lays the subject buttons out in rows of horizontal LinearLayouts, starting a new row when a
     * button's width exceeds the space left on the current row.
     */
    @SuppressLint("ResourceType")
    private void initLLcourses(final List<ReceiveTabBean> listCourses, LinearLayout llCourses, final PopupWindow popuWindow) {
        llCourses.removeAllViews();

        int screen = BaseUtil.getScreenWidth();
        final int padding = BaseUtil.dip2px(16);
        int width = 0;
        LinearLayout lastLinearLayout = null;
        for (final ReceiveTabBean nameBean : listCourses) {
            SubjectButton btn = new SubjectButton(this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, BaseUtil.dip2px(32));
            layoutParams.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
            btn.setLayoutParams(layoutParams);

            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btn.setPadding(padding, 0, padding, 0);
            btn.setBackgroundResource(R.drawable.tv_examine_suject_bg);
            btn.setTextColor(ContextCompat.getColorStateList(this, R.drawable.tv_examine_subject_color));
            btn.initView(nameBean.name, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popuWindow != null && popuWindow.isShowing()) {
                        popuWindow.dismiss();
                        // indexOf gives the tab's position, which matches the pager page because
                        // initData builds its fragments in the same list order.
                        mViewPager.setCurrentItem(listCourses.indexOf(nameBean));
                        mTabLayout.setCurrentItem(listCourses.indexOf(nameBean));
                    }
                }
            });
            // Wrap to a new row when the button no longer fits in the remaining width
            int realWidth = btn.initBtnWidth(padding);
            // width starts at 0, so the first button always opens a row. For a 1080-pixel screen
            // and buttons 400, 500 and 300 wide: 400 opens a row that leaves 680, 500 fits and
            // leaves 180, and 300 does not fit, so it opens a new row that leaves 780.
            if (width < realWidth) {
                LinearLayout linearLayout = new LinearLayout(this);
                width = screen - realWidth;
                lastLinearLayout = linearLayout;
                linearLayout.addView(btn);
                llCourses.addView(linearLayout);
            } else {
                width = width - realWidth;
                lastLinearLayout.addView(btn);
            }
        }
    }

    /**
     * The binding class routes iv_edit clicks here, and the only case handled is opening the
     * subject picker.
     */
    @OnClick({R.id.iv_edit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                showPopupWindow();
                break;
        }
    }

    @BindView(R.id.tab_layout)
    HTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.iv_edit)
    ImageView mIvEdit;
    @BindView(R.id.view_select)
    View mViewSelect;

    @BindView(R.id.empty_loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.vip_base_ll_meng)
    LinearLayout vipBaseLlMeng;

    /**
     * Builds one fragment and one title per tab, and opens on the tab whose id matches the
     * application's current subject id. If nothing matches it opens on tab 0, the all-coupons tab,
     * which has no id.
     */
    private void initData() {
        String subjectId = BaseApplication.getInstance().getSubjectId();
        int defultId = 0;
        for (ReceiveTabBean course : subjectsList) {
            if (subjectId.equals(course.id)) {
                defultId = subjectsList.indexOf(course);
                break;
            }

        }
        // The picker button and its separator appear only when there are more than four tabs.
        if (subjectsList.size() > 4) {
            mIvEdit.setVisibility(View.VISIBLE);
            mViewSelect.setVisibility(View.VISIBLE);
        }


        ArrayList<Fragment> listF = new ArrayList<Fragment>();
        ArrayList<String> listName = new ArrayList<String>();
        for (ReceiveTabBean course : subjectsList) {
            listF.add(ReceiveCouponFragment.newInstance(course.coupon_list));
            listName.add(course.name);
        }
        HTabLayoutPagerAdapter pagerAdapter = new HTabLayoutPagerAdapter(getSupportFragmentManager(), listF, true);
        pagerAdapter.setListItems(listName);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setVisibility(View.VISIBLE);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setMode(JTabLayout.MODE_SCROLLABLE);
        // The offscreen page limit equals the tab count, so every coupon fragment stays alive once
        // it has been created.
        mViewPager.setOffscreenPageLimit(listName.size());
        // The pager and the tab strip are both set to the default tab.
        mViewPager.setCurrentItem(defultId);
        mTabLayout.setCurrentItem(defultId);
        JIndicator indicator = new JIndicator();
        indicator.setColor(Color.parseColor("#D1A88C"));
        indicator.setHeight(BaseUtil.dip2px(2));
        indicator.setWidth(BaseUtil.dip2px(25));
        mTabLayout.setIndicator(indicator);
    }


    /**
     * Pager adapter over a given fragment list. Its titles come from subjectsList by position, so
     * the fragment list must follow that list's order.
     */
    public class TabAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subjectsList.get(position).name;
        }
    }

}
