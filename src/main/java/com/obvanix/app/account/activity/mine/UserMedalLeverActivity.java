/*
 * Shows a user's level and medals as two swipeable pages: a web page for the level and a medal
 * list fragment. startMyActivty starts the screen with a user id and the page to open. onCreate
 * reads both values and chooses "my" or "his" tab titles by comparing the id with the logged-in
 * user's. initData then builds the pager and the tab strip.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.adapter.HomeVPLiveAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.fragment.MedalListFragment;
import com.obvanix.app.account.fragment.WebViewFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

public class UserMedalLeverActivity extends BetterActivity {
    /**
     * Points at myList or theyList. Its length also sets the upper bound for a valid itemType.
     */
    String[] list;
    @BindView(R.id.view_page)
    ViewPager mViewPager;
    @BindView(R.id.mselectItems)
    SelectItemsView mSelectItems;
    @BindView(R.id.my_base_head)
    RelativeLayout baseHead;
    private final String[] myList = {"我的等级", "我的勋章"};
    private final String[] theyList = {"他的等级", "他的勋章"};
    String mUserId;
    private int itemType;
    MedalListFragment medalListFragment;

    /**
     * A type of -1 never opens this screen: it opens login only when the user is logged out and
     * does nothing otherwise. Any other type is passed on as the index of the page to open first.
     */
    public static void startMyActivty(Context mContext, String userId, int type) {
        if (type == -1) {
            if (!BaseApplication.getLoginStatus()) {
                LoginPageActivity.startLoginActivity(mContext);
            }
        } else {
            Intent intent = new Intent(mContext, UserMedalLeverActivity.class);
            intent.putExtra("mUserId", userId);
            intent.putExtra("itemType", type);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_medal_lever_page);
        ButterKnife.bind(this);
        mUserId = getIntent().getStringExtra("mUserId");
        itemType = getIntent().getIntExtra("itemType", 0);
        // A missing mUserId extra gives null, and equals(null) is false, so that case uses the
        // other-user titles.
        if (BaseApplication.getUserId_2().equals(mUserId)) {
            list = myList;
        } else {
            list = theyList;
        }
        initData(mUserId);
    }


    public void initData(String userId) {
        ViewGroup.LayoutParams layoutParams_items = mSelectItems.getLayoutParams();
        // The tab strip takes half the screen width and is 46dp tall. The same half width is
        // passed to setItems below.
        layoutParams_items.width = BaseUtil.getScreenWidth(mActivity) / 2;
        layoutParams_items.height = BaseUtil.dip2px(46f);
        mSelectItems.setLayoutParams(layoutParams_items);

        //等级页 和 勋章页
        ArrayList<Fragment> fragList = new ArrayList<Fragment>();
        // The level page URL is the url_level string with the user id appended.
        fragList.add(WebViewFragment.newInstance(getString(R.string.url_level).concat(userId)));

        medalListFragment = MedalListFragment.newInstance(userId);

        fragList.add(medalListFragment);
        HomeVPLiveAdapter vpLiveAdapter = new HomeVPLiveAdapter(getSupportFragmentManager(), fragList);
        mViewPager.setAdapter(vpLiveAdapter);


        // Tapping a tab moves the pager to the same index, so tab order must match the order of
        // fragList.
        mSelectItems.setItems(list, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        }, mViewPager, BaseUtil.getScreenWidth(mActivity) / 2, Gravity.CENTER, R.color.selector_color_headtab);
        // A limit of 2 keeps both pages in memory, so switching tabs does not rebuild the web page
        // or the medal list.
        mViewPager.setOffscreenPageLimit(2);

        // Only index 1 is accepted with two titles. For example, itemType 1 opens the medals page,
        // while 0, negative values or 2 and above open the level page.
        if (itemType > 0 && itemType < list.length) {
            mViewPager.setCurrentItem(itemType);
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    @OnClick(R.id.tv_head_back)
    public void onClick(View view) {
        // This listener is bound only to tv_head_back, so the id check always passes.
        if (view.getId() == R.id.tv_head_back) {//左上角返回
            onBackPressed();
        }
    }
}
