/*
 * Hosts the live section, a three-page ViewPager of replay, hot and nearby child fragments under a
 * tab strip and a header bar. onActivityCreated builds the pages and opens on the middle page
 * (index 1). The header icons toggle a global small/big display flag, open a popup for messages
 * and sharing, or start search. When that flag changes, each child fragment is told to relayout
 * through setInitBigSmal. trunMore and a HotLiveEvent received on the main thread through EventBus
 * pick which page to show. The fragment is registered with EventBus in onAttach and unregistered
 * in onDetach.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageActivity;
import com.obvanix.app.account.activity.search.SearchActivity;
import com.obvanix.app.account.adapter.HomeVPLiveAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.HotLiveEvent;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BadgeUtil;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;
import com.obvanix.app.account.view.ShareCommonView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFragment extends AppBaseFragment implements View.OnClickListener {
    private HotFragment hFragment;
    private NearLiveFragment fFragment;
    private BackLiveFragment backFragment;
    /**
     * This is the page the ViewPager shows: 0 is replay, 1 is hot and 2 is nearby, matching the
     * order the fragments are added.
     */
    private int currentIndex = 1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "LiveFragment";
    private ViewPager homeVPLive;
    private ImageView homeIvMessage, homeIvSearch;
    /**
     * isInit stays false until the first onResume, so showNewMessagePoint cannot touch views
     * before they exist. isLittleShow caches the global display flag so changes to it can be
     * detected.
     */
    private boolean isInit, isLittleShow;
    private RelativeLayout mLinearHead;

    public static LiveFragment newInstance(String param1, String param2) {
        LiveFragment hotFragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        hotFragment.setArguments(args);
        return hotFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        ImageView homeIvSearch2 = view.findViewById(R.id.home_iv_search2);
        homeVPLive = view.findViewById(R.id.home_vp_live);
        mSelectItems = view.findViewById(R.id.all_live_head);
        homeIvSearch = view.findViewById(R.id.home_iv_search);
        // The icon reflects the application-wide small/big display flag at creation time.
        isLittleShow = BaseApplication.getInstance().getBLittleShow();
        homeIvSearch.setImageResource(isLittleShow ? R.drawable.little_live_icon : R.drawable.big_live_icon);
        homeIvMessage = view.findViewById(R.id.home_iv_message);
        mLinearHead = view.findViewById(R.id.home_head_layout);
        homeIvSearch.setOnClickListener(this);
        homeIvMessage.setOnClickListener(this);
        homeIvSearch2.setOnClickListener(this);
        return view;
    }

    private void openPopView() {
        final View moreView = LayoutInflater.from(getContext()).inflate(R.layout.more_pop_window, null);
        // The popup is 95dp wide and focusable, so it takes key input and can be dismissed.
        final PopupWindow popupWindow = new PopupWindow(moreView, BaseUtil.dip2px(95),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Button more_tv_msg = moreView.findViewById(R.id.more_tv_msg);
        Button more_tv_share = moreView.findViewById(R.id.more_tv_share);
        // The message entry shows one icon when there are unread messages and another when there
        // are none.
        if (BaseApplication.msgNewTotal > 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.more_white);
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are
            // first set to the drawable's natural size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            more_tv_msg.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.nomore_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            more_tv_msg.setCompoundDrawables(drawable, null, null, null);
        }
        more_tv_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                trunMsgActivity();
            }
        });
        more_tv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                new ShareCommonView(mActivity)
                        .showTextApi(R.string.url_get_live_list_info,
                                BaseApplication.getInstance().getSubjectId(), false);
            }
        });
        // Any touch that reaches the popup's root view closes the popup. Returning false leaves
        // the event unconsumed.
        moreView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                //触摸更多弹出view时,关闭窗口
                popupWindow.dismiss();
                return false;
            }
        });

        popupWindow.setTouchable(true);
        // A background drawable is set so the popup can be dismissed by touching outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(homeIvMessage);
    }

    //跳转到消息活动界面
    private void trunMsgActivity() {
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(getActivity());
            return;
        }
        if (BaseApplication.getLoginInfo() != null) {
            BaseApplication.getLoginInfo().isUpdate = false;
        }
        homeIvMessage.setImageResource(R.drawable.more_no);
        BadgeUtil.setBadgeCount(BaseApplication.getInstance(), BaseApplication.msgNewTotal);
        startActivity(new Intent(getActivity(), PrivateMessageActivity.class));
    }

    @Override
    public void showNewMessagePoint() {
        if (!isInit)
            return;
        if (BaseApplication.msgNewTotal > 0) {
            homeIvMessage.setImageResource(R.drawable.more_p);
        } else {
            homeIvMessage.setImageResource(R.drawable.more_no);
        }
        if (isLittleShow != BaseApplication.getInstance().getBLittleShow()) {
            isLittleShow = BaseApplication.getInstance().getBLittleShow();
            homeIvSearch.setImageResource(isLittleShow ? R.drawable.little_live_icon : R.drawable.big_live_icon);
            if (backFragment != null)
                backFragment.setInitBigSmal();
            if (fFragment != null)
                fFragment.setInitBigSmal();
            if (hFragment != null)
                hFragment.setInitBigSmal();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The three children are created fresh each time this runs and handed to the adapter
        // through the child fragment manager.
        hFragment = new HotFragment();
        fFragment = new NearLiveFragment();
        backFragment = BackLiveFragment.newInstance(R.string.url_getvideolist);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(backFragment);
        fragments.add(hFragment);
        fragments.add(fFragment);
        HomeVPLiveAdapter homeVPLiveAdapter = new HomeVPLiveAdapter(getChildFragmentManager(), fragments);
        homeVPLive.setAdapter(homeVPLiveAdapter);
        // Page 1 is selected first, and the tab strip is synced to the same index just below.
        homeVPLive.setCurrentItem(currentIndex);

        ViewGroup.LayoutParams layoutParams1 = mSelectItems.getLayoutParams();
        // The tab strip spans half the screen and is 46dp tall.
        layoutParams1.width = BaseUtil.getScreenWidth(mActivity) / 2;
        layoutParams1.height = BaseUtil.dip2px(46);
        mSelectItems.setLayoutParams(layoutParams1);

        // The three tab labels map to pages 0, 1 and 2 in order.
        String[] showStringChild = new String[]{"回看", "今日", "近期"};
        mSelectItems.setItems(showStringChild, onSelectItems, homeVPLive, BaseUtil.getScreenWidth(mActivity) / 2, Gravity.CENTER|Gravity.CENTER_VERTICAL, R.color.selector_color_headtab);
        mSelectItems.changeSelected(currentIndex);
        // A limit of 3 is more than the two off-screen neighbours, so every page stays alive and
        // keeps its state when the user swipes.
        homeVPLive.setOffscreenPageLimit(3);

        ViewGroup.LayoutParams layoutParams = mLinearHead.getLayoutParams();
        layoutParams.width = BaseUtil.getScreenWidth(mActivity);
        // The header height adds the status bar height to 46dp so its content sits below the
        // status bar.
        layoutParams.height = BaseUtil.dip2px(46) + BaseUtil.getStatusBarHeight();
        mLinearHead.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        isInit = true;
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_iv_message:
                openPopView();
                break;
            case R.id.home_iv_search:
                // Tapping flips the global display flag, swaps the icon, and asks every child page
                // that exists to relayout.
                BaseApplication.getInstance().setBLittleShow(!BaseApplication.getInstance().getBLittleShow());
                homeIvSearch.setImageResource(BaseApplication.getInstance().getBLittleShow() ?
                        R.drawable.little_live_icon : R.drawable.big_live_icon);
                if (backFragment != null)
                    backFragment.setInitBigSmal();
                if (hFragment != null)
                    hFragment.setInitBigSmal();
                if (fFragment != null)
                    fFragment.setInitBigSmal();
                break;
            case R.id.home_iv_search2:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Nothing is removed once the host activity is already destroyed. commitAllowingStateLoss
        // lets the removals go through even after the activity has saved its state.
        super.onDestroy();
        if (BaseUtil.isDestroyed(getActivity()))
            return;
        if (hFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(hFragment).commitAllowingStateLoss();
        }
        if (fFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fFragment).commitAllowingStateLoss();
        }
        if (backFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(backFragment).commitAllowingStateLoss();
        }
    }

    SelectItemsView mSelectItems;

    /**
     * true goes to the today view (hot page, or nearby when hot has no live data), and false goes
     * to the replay page.
     */
    public void trunMore(boolean isJinRi) {
        if (isJinRi) {
            trunJinqi();
        } else {
            trunBack();
        }
    }

    private void trunBack() {
        // currentIndex is stored even when the view is not ready, so a later selection can use it.
        currentIndex = 0;
        if (isAdded() && homeVPLive != null)
            homeVPLive.setCurrentItem(currentIndex);
    }
    /**
     * isMain is true after trunJinqi chose the hot page. A following HotLiveEvent then re-runs
     * that choice once, in case hot has no live data after all.
     */
    public boolean isMain;
    private void trunJinqi() {
        // Hot page 1 is chosen only when hFragment reports live data. Otherwise page 2 is used and
        // isMain is cleared so no re-check happens.
        isMain = true;
        if (isAdded()) {
            if (hFragment != null && hFragment.isLiveData()) {
                currentIndex = 1;
            } else {
                isMain = false;
                currentIndex = 2;
            }
        }
        if (isAdded() && homeVPLive != null)
            homeVPLive.setCurrentItem(currentIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HotLiveEvent hotLiveEvent) {
        // isMain is cleared after the re-check, so each trunJinqi call triggers at most one re-run
        // from an event.
        if (isMain)
            trunJinqi();
        isMain = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here and unregistering in onDetach keeps the subscription tied to the
        // fragment's attachment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A tab tap moves the ViewPager to the matching page.
     */
    ItemListener onSelectItems = new ItemListener() {

        @Override
        public void onSelectItems(int position) {
            homeVPLive.setCurrentItem(position);
        }
    };
}
