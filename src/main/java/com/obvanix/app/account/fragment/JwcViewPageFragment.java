/*
 * Hosts two swipeable pages, an exam page (JWCFragment) and a study report page (StudyFragment),
 * under a header with a two-item tab strip and message and share buttons. The layout is inflated
 * and bound in onCreateView, then sized and populated in onActivityCreated through initData, which
 * builds the pager before wiring the tab strip to it. StudyFragment reports a lesson and subject
 * id through a listener, and each report rebuilds the share view that both share buttons open. The
 * message button requires login, and the unread badge is only redrawn after the first onResume.
 */
package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageActivity;
import com.obvanix.app.account.adapter.HomeVPLiveAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BadgeUtil;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;
import com.obvanix.app.account.view.StudyShareView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class JwcViewPageFragment extends AppBaseFragment {

    JWCFragment jwcFragment;
    StudyFragment studyFragment;
    @BindView(R.id.view_page_vip)
    ViewPager courseViewPage;
    @BindView(R.id.base_head)
    RelativeLayout baseHead;
    @BindView(R.id.tv_msg_count)
    TextView tvMsgCount;
    @BindView(R.id.jwc_select_items)
    SelectItemsView mSelectItems;
    StudyShareView shareView;//分享
    private boolean isInit;//是否初始化完成，控制红点显示

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The unbinder is kept in the base class field so the bindings can be released later.
        View view = inflater.inflate(R.layout.fragment_jwc_view_page, container, false);
        unBind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name, so analytics time only the
        // visible span.
        MobclickAgent.onPageEnd("JwcViewPageFragment");
    }

    private void initData() {
        //布局高宽控制
        ViewGroup.LayoutParams headLP = baseHead.getLayoutParams();
        headLP.width = BaseUtil.getScreenWidth();//全屏宽
        // The header is 46 dp tall plus the status bar height, so the bar's 46 dp of content fits
        // below a status bar drawn over the fragment.
        headLP.height = BaseUtil.dip2px(46) + BaseUtil.getStatusBarHeight();//头部高
        baseHead.setLayoutParams(headLP);

        ViewGroup.LayoutParams itemLp = mSelectItems.getLayoutParams();
        // The tab strip takes half the screen width, which setItems below also receives, so each
        // of its two items gets a quarter.
        itemLp.width = BaseUtil.getScreenWidth() / 2;
        itemLp.height = BaseUtil.dip2px(46);

        mSelectItems.setLayoutParams(itemLp);

        // The pager and its adapter are created before setItems receives the pager, so the strip
        // is tied to a pager that already has its two pages.
        initViewPage();
        mSelectItems.setItems(new String[]{"我的考试","数据报告"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                // Item 0 selects the exam page and item 1 the study page, matching the order in
                // which initViewPage adds them.
                courseViewPage.setCurrentItem(position);
            }
        }, courseViewPage, BaseUtil.getScreenWidth() / 2, Gravity.CENTER, R.color.selector_color_headtab);

        // A limit of 2 covers both pages, so neither page is destroyed and rebuilt when the user
        // swipes between them.
        courseViewPage.setOffscreenPageLimit(2);
    }



    public void initViewPage() {
        jwcFragment = new JWCFragment();
        studyFragment = new StudyFragment();
        // Every report from StudyFragment replaces shareView, so the share dialog always reflects
        // the most recently reported lesson and subject.
        studyFragment.setListener(new StudyFragment.StudyShareListener() {
            @Override
            public void studyShareData(long lesson_id,long subject_id) {
                initShareInfo(lesson_id, subject_id);
            }
        });
        ArrayList<Fragment> listFragment = new ArrayList<Fragment>();
        listFragment.add(jwcFragment);
        listFragment.add(studyFragment);
        HomeVPLiveAdapter homeVPLiveAdapter = new HomeVPLiveAdapter(getChildFragmentManager(), listFragment);
        courseViewPage.setAdapter(homeVPLiveAdapter);
        // All three callbacks are empty; page changes driven by swipes do nothing beyond what the
        // pager and tab strip already handle.
        courseViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @OnClick({R.id.tv_head_right2, R.id.tv_head_right3, R.id.tv_head_right1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_head_right1:
                // The share buttons do nothing until StudyFragment has reported ids at least once,
                // because shareView stays null until then.
                if(shareView != null){
                    shareView.openSharDialog();
                }
                break;
            case R.id.tv_head_right2:
                trunMsgActivity();
                break;
            case R.id.tv_head_right3:
                if(shareView != null){
                    shareView.openSharDialog();
                }
                break;
        }
    }

    public void initShareInfo(long lesson_id,long subject_id){
        shareView = new StudyShareView(getActivity(),lesson_id,subject_id,1);
    }

    /**
     * 打开消息页面
     */
    private void trunMsgActivity() {
        // A logged-out user is sent to login, and the message page is not opened.
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(getActivity());
            return;
        }
        //清除红点
        if (BaseApplication.getLoginInfo() != null) {
            // Clearing isUpdate and resetting the app badge to msgNewTotal marks the new-message
            // state as seen before the message page opens.
            BaseApplication.getLoginInfo().isUpdate = false;
        }
        BadgeUtil.setBadgeCount(BaseApplication.getInstance(), BaseApplication.msgNewTotal);
        Intent intent = new Intent(getActivity(), PrivateMessageActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // isInit is set before the call so that this first showNewMessagePoint actually updates
        // the count view.
        isInit = true;
        showNewMessagePoint();
        super.onResume();
        MobclickAgent.onPageStart("JwcViewPageFragment");
    }

    /**
     * 显示进来消息数目
     */
    @Override
    public void showNewMessagePoint() {
        // Calls that arrive before the first onResume are ignored, so tvMsgCount is only touched
        // once the fragment has been shown.
        if (!isInit) {
            return;
        }
        BaseUtil.initTvCount(tvMsgCount);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the activity is already destroyed, nothing is removed.
        if (BaseUtil.isDestroyed(getActivity())) {
            return;
        }
        if (jwcFragment != null) {
            // commitAllowingStateLoss lets the removal go through even if the activity's state has
            // already been saved, where a plain commit would throw.
            getActivity().getSupportFragmentManager().beginTransaction().remove(jwcFragment).commitAllowingStateLoss();
        }
        if (studyFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(studyFragment).commitAllowingStateLoss();
        }
    }
}
