/*
 * Shows one course's downloads as swipeable pages, one DownVideoManageFragment per download type:
 * chapter, recorded and, unless the course is audio, replay. onCreate starts the three download
 * services, registers for EventBus and binds views, then builds tabs and pages in initData. The
 * right-hand title text toggles edit mode in every page at once. Any pager scroll-state change or
 * a back press leaves edit mode. The first PositionEvent with initNum above zero jumps once to the
 * page of its downType.
 */
package com.obvanix.app.account.activity.downmanage;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.bean.PositionEvent;
import com.obvanix.app.account.fragment.DownVideoManageFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.service.DownloadAudioService;
import com.obvanix.app.account.service.DownloadNewService;
import com.obvanix.app.account.service.DownloadVipService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:单个课程的下载管理
 */

public class DownVipManageActivity extends AppBaseActivity {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.select_items)
    SelectItemsView mSelectItems;
    /**
     * mBackFragment stays null for audio courses, so every use of it is guarded.
     */
    DownVideoManageFragment mChapterFragment, mRecordFragment, mBackFragment;
    boolean isEditStatue = false;
    String courseId, courseName;
    /**
     * hasScrroll latches after the first qualifying PositionEvent, so later events never move the
     * pager again; isAudio picks the two-page or three-page layout.
     */
    boolean hasScrroll=false,isAudio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_down_manage);
        Intent intent = new Intent(this, DownloadVipService.class);
        startService(intent);
        Intent intentWeb = new Intent(this, DownloadNewService.class);
        startService(intentWeb);
        Intent intentAudio = new Intent(this, DownloadAudioService.class);
        startService(intentAudio);
        EventBus.getDefault().register(this);
        // Views must be bound before initData, which dereferences mSelectItems and mViewPager.
        ButterKnife.bind(this);
        initData();
        setTitle(courseName + "");
        showRightText("编辑");
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the shared flag and pushes it to every page; the label shows the
                // cancel text while editing.
                isEditStatue = !isEditStatue;
                showRightText(isEditStatue ? "取消" : "编辑");
                mChapterFragment.changEditeStatue(isEditStatue);
                mRecordFragment.changEditeStatue(isEditStatue);
                if (mBackFragment != null) {
                    mBackFragment.changEditeStatue(isEditStatue);
                }
            }
        });
    }

    private void initData() {
        courseId = getIntent().getStringExtra("courseId");
        courseName = getIntent().getStringExtra("courseName");
        isAudio=getIntent().getBooleanExtra("isAudio",false);
        // Tab titles are given in the same order as fragmentlist, so a tab position equals a page
        // index: 0 chapter, 1 recorded, 2 replay.
        if(!isAudio){
            mSelectItems.setItems(new String[]{"章节课", "录播", "回看"}, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    mViewPager.setCurrentItem(position);
                }
            }, mViewPager);
        }else {
            mSelectItems.setItems(new String[]{"章节课", "录播"}, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    mViewPager.setCurrentItem(position);
                }
            }, mViewPager);
        }
        List<Fragment> fragmentlist = new ArrayList<>();
        // The downType keys passed here are the same strings that onEventMainThread compares
        // against.
        mChapterFragment = DownVideoManageFragment.newInstance(courseId, true, "downchapter",isAudio);
        mRecordFragment = DownVideoManageFragment.newInstance(courseId, true, "downrecord",isAudio);
        fragmentlist.add(mChapterFragment);
        fragmentlist.add(mRecordFragment);
        if(!isAudio){
            mBackFragment = DownVideoManageFragment.newInstance(courseId, true, "downback",isAudio);
            fragmentlist.add(mBackFragment);
        }
        ObvaNixModel.setViewPagerAdapter(this, mViewPager, fragmentlist, null);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSelectItems.changeSelected(position);
            }

            // Fires on every drag, settle and idle transition, so merely starting a swipe cancels
            // edit mode in all pages and restores the edit label.
            @Override
            public void onPageScrollStateChanged(int state) {
                mChapterFragment.changEditeStatue(false);
                mRecordFragment.changEditeStatue(false);
                if (mBackFragment != null) {
                    mBackFragment.changEditeStatue(false);
                }
                showRightText("编辑");
                isEditStatue = false;
            }
        });
    }

    /**
     * 加载课程的时候设置课程的下载列表的页面
     * @param positionEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PositionEvent positionEvent) {
        if (BaseUtil.isDestroyed(this))
            return;
        // Example: downType "downrecord" with initNum 3 selects page 1 and sets hasScrroll, and a
        // later event is ignored. A downType other than the two known keys selects page 2. Audio
        // courses have no page 2, so there the pager stays put while hasScrroll is still set.
        if (positionEvent.initNum > 0 && !hasScrroll) {
            if("downchapter".equals(positionEvent.downType)){
                mViewPager.setCurrentItem(0);
            }else if("downrecord".equals(positionEvent.downType)){
                mViewPager.setCurrentItem(1);
            }else if(!isAudio){
                mViewPager.setCurrentItem(2);
            }
            hasScrroll=true;
        }
    }

    @Override
    public void onBackPressed() {
        // A first back press only leaves edit mode, resetting every page and the label; the next
        // one closes the activity.
        if (isEditStatue) {
            mChapterFragment.changEditeStatue(false);
            mRecordFragment.changEditeStatue(false);
            if (mBackFragment != null) {
                mBackFragment.changEditeStatue(false);
            }
            showRightText("编辑");
            isEditStatue = false;
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
