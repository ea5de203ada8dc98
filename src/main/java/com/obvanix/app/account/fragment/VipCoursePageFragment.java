/*
 * Hosts a two-page ViewPager under a header with search, share and message buttons: recommended
 * VIP courses at index 0 and the user's own VIP courses at index 1. Tab clicks and page swipes
 * both go through setCurrent, which restyles the two tab labels and moves the pager, keeping tabs
 * and page in step. Logged-in users start on page 1 unless setShowPublic was called before
 * initData; the my-VIP page can return to page 0 through the GoLiveClick callback. A
 * VipListRefresh event refreshes the recommended page while it is added.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageActivity;
import com.obvanix.app.account.activity.search.SearchActivity;
import com.obvanix.app.account.adapter.HomeVPLiveAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.event.VipListRefresh;
import com.obvanix.app.account.util.BadgeUtil;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.ShareCommonView;
import com.obvanix.app.account.vip.fragment.MyVipFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipCoursePageFragment extends AppBaseFragment implements View.OnClickListener, MyVipFragment.GoLiveClick {
    @BindView(R.id.base_head)
    RelativeLayout baseHead;
    @BindView(R.id.view_page_vip)
    ViewPager courseViewPage;
    @BindView(R.id.tv_vip_mine)
    TextView mTvVipMine;
    @BindView(R.id.tv_vip_tuijian)
    TextView mTvVipTuijian;
    @BindView(R.id.tv_msg_count)
    TextView tvMsgCount;
    @BindView(R.id.img_right_active)
    ImageView mSearch;

    /**
     * Page fragments created in initViewPage and removed again in onDestroy.
     */
    VipFragment vipFragment;
    MyVipFragment myVipFragment;
    /**
     * Becomes true in onResume, so showNewMessagePoint ignores calls made before the fragment
     * first resumes.
     */
    private boolean isInit;
    /**
     * Set by setShowPublic to force the recommended page on start even for logged-in users.
     */
    private boolean bShowPublic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_course, container, false);
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because initData needs the views bound in onCreateView.
        initData();
    }

    private void initData() {
        ViewGroup.LayoutParams lp = baseHead.getLayoutParams();
        lp.width = BaseUtil.getScreenWidth(mActivity);
        // The header spans the screen and is 46dp plus the status bar height, so content sits
        // below the status bar.
        lp.height = BaseUtil.dip2px(46) + BaseUtil.getStatusBarHeight();
        baseHead.setLayoutParams(lp);
        initViewPage();
        mTvVipTuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrent(0);
            }
        });
        mTvVipMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrent(1);
            }
        });

        // A limit of 2 keeps both pages alive when switching.
        courseViewPage.setOffscreenPageLimit(2);
        if (BaseApplication.getLoginStatus() && !bShowPublic){
            courseViewPage.setCurrentItem(1);
        }else {
            courseViewPage.setCurrentItem(0);
        }
    }

    /**
     * Position 0 selects recommended; any other value selects mine. The pager's onPageSelected
     * calls back into this method, but the second setCurrentItem targets the page already current,
     * so ViewPager fires no further selection and the loop ends.
     */
    public void setCurrent(int position) {
        if (position == 0){
            UmengStatistic.onEventMap("vip_recommend_page");
            mTvVipTuijian.setTextColor(getResources().getColor(R.color.white));
            mTvVipTuijian.setBackgroundResource(R.drawable.vipglod_full_left_rota4);
            mTvVipMine.setTextColor(getResources().getColor(R.color.vip_gold));
            mTvVipMine.setBackgroundResource(R.drawable.translate_bg);
            courseViewPage.setCurrentItem(0);
        }else {
            UmengStatistic.onEventMap("vip_myvip_page");
            mTvVipMine.setTextColor(getResources().getColor(R.color.white));
            mTvVipMine.setBackgroundResource(R.drawable.vipglod_full_right_rota4);
            mTvVipTuijian.setTextColor(getResources().getColor(R.color.vip_gold));
            mTvVipTuijian.setBackgroundResource(R.drawable.translate_bg);
            courseViewPage.setCurrentItem(1);
        }
    }

    public void initViewPage() {
        vipFragment = VipFragment.newInstance(true, "", true);
        myVipFragment = MyVipFragment.newInstance(0, "38#&&#TabVIP课-我的页-VIP课卡片");
        myVipFragment.setListener(this);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(vipFragment);
        fragments.add(myVipFragment);
        HomeVPLiveAdapter vpLiveAdapter = new HomeVPLiveAdapter(getChildFragmentManager(), fragments);
        courseViewPage.setAdapter(vpLiveAdapter);
        // The search icon is hidden on the my-VIP page and shown on the recommended page.
        courseViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i==1){
                    mSearch.setVisibility(View.GONE);
                }else {
                    mSearch.setVisibility(View.VISIBLE);
                }
                setCurrent(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @OnClick({R.id.img_right_active, R.id.img_right_share, R.id.img_right_msg})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_right_active://搜索
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("position", 2);
                startActivity(intent);
                break;
            case R.id.tv_head_right_share:
                ShareCommonView shareCommonView = new ShareCommonView(mActivity);
                shareCommonView.showTextApi(R.string.url_get_vip_list_info, BaseApplication.getInstance().getSubjectId(),false);
                break;
            case R.id.img_right_msg:
                trunMsgActivity();
                break;
        }

    }
    /**
     * Requires login first; otherwise it opens the login page and stops. It then clears the login
     * info's isUpdate flag and sets the badge count to BaseApplication.msgNewTotal.
     */
    private void trunMsgActivity() {
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(getActivity());
            return;
        }
        if (BaseApplication.getLoginInfo() != null)
            BaseApplication.getLoginInfo().isUpdate = false;
        BadgeUtil.setBadgeCount(BaseApplication.getInstance(), BaseApplication.msgNewTotal);
        Intent intent = new Intent(getActivity(), PrivateMessageActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // isInit is set before showNewMessagePoint so the first resume already shows the message
        // count.
        isInit = true;
        showNewMessagePoint();
        super.onResume();
    }

    @Override
    public void showNewMessagePoint() {
        if (!isInit) {
            return;
        }
        BaseUtil.initTvCount(tvMsgCount);
    }

    /**
     * Callback from the my-VIP page that switches to the recommended page.
     */
    @Override
    public void goLiveClick() {
        courseViewPage.setCurrentItem(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips removal when the activity is already destroyed; commitAllowingStateLoss avoids the
        // exception a normal commit throws after state has been saved.
        if (BaseUtil.isDestroyed(getActivity()))
            return;
        if (vipFragment != null){
            getActivity().getSupportFragmentManager().beginTransaction().remove(vipFragment).commitAllowingStateLoss();
        }
        if (myVipFragment != null){
            getActivity().getSupportFragmentManager().beginTransaction().remove(myVipFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered in onAttach and unregistered in onDetach, matching this fragment's
        // attachment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipListRefresh vipListRefresh) {
        // Refreshes only while the page fragment is added, since refresh may rely on its views.
        if (vipFragment != null && vipFragment.isAdded()){
            vipFragment.refresh();
        }
    }

    /**
     * May run before the views exist: the flag is read in initData, and the pager is moved now
     * only if it has already been bound.
     */
    public void setShowPublic() {
        bShowPublic = true;
        if (courseViewPage != null){
            courseViewPage.setCurrentItem(0);
        }
    }
}
