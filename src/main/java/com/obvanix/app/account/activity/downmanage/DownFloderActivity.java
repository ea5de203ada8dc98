/*
 * Hosts a three-page download screen (video, audio, handouts) whose pages can be swiped in a
 * ViewPager or picked from a SelectItemsView tab strip, and keeps the two in step. A header button
 * toggles a shared edit flag and pushes it to all three fragments. Any page scroll, or the back
 * key while editing, resets the flag, the header text and the fragments to non-edit mode. Creating
 * the screen starts three download services, and destroying it saves DataSet.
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
import com.obvanix.app.account.fragment.DownPPTFloaderFragment;
import com.obvanix.app.account.fragment.DownVideoFloaderFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.service.DownloadAudioService;
import com.obvanix.app.account.service.DownloadNewService;
import com.obvanix.app.account.service.DownloadVipService;
import com.obvanix.app.account.utils.DataSet;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

public class DownFloderActivity extends AppBaseActivity {

    @BindView(R.id.select_items)
    SelectItemsView mSelectItems;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Edit mode flag; every path that changes it also updates the header text and all three
     * fragments so they stay in step.
     */
    private boolean isEditStatue = false;
    /**
     * Both hold DownVideoFloaderFragment instances: mPlayAudioFragment is created with true and
     * shown second, and mVideoFragment is created with false and shown first.
     */
    DownVideoFloaderFragment mPlayAudioFragment, mVideoFragment;
    DownPPTFloaderFragment mWordFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_floder);

        // The services are started before the views are bound; calling startService on a service
        // that is already running only delivers another start request.
        startService(new Intent(DownFloderActivity.this, DownloadVipService.class));
        startService(new Intent(DownFloderActivity.this, DownloadNewService.class));
        startService(new Intent(DownFloderActivity.this, DownloadAudioService.class));
        // Must run before initData, which reads mSelectItems and mViewPager.
        ButterKnife.bind(this);

        initData();

        setTitle("下载管理");
        showRightText("编辑");
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip and broadcast: for example, false becomes true, the header shows the cancel
                // label, and each fragment enters edit mode.
                isEditStatue = !isEditStatue;
                showRightText(isEditStatue ? "取消" : "编辑");

                mPlayAudioFragment.changEditeStatue(isEditStatue);
                mVideoFragment.changEditeStatue(isEditStatue);
                mWordFragment.changEditeStatue(isEditStatue);
            }
        });
    }

    private void initData() {

        // Tab position i selects page i, so the title order here must match the order in which
        // fragments are added below.
        mSelectItems.setItems(new String[]{"视频", "音频", "讲义"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        }, mViewPager);

        List<Fragment> listFragment = new ArrayList<Fragment>();
        mPlayAudioFragment = DownVideoFloaderFragment.newInstance(true);
        mVideoFragment = DownVideoFloaderFragment.newInstance(false);
        mWordFragment = DownPPTFloaderFragment.newInstance();
        // Page order is 0 video (false), 1 audio (true), 2 handouts, matching the tab titles.
        listFragment.add(mVideoFragment);
        listFragment.add(mPlayAudioFragment);
        listFragment.add(mWordFragment);

        ObvaNixModel.setViewPagerAdapter(DownFloderActivity.this, mViewPager, listFragment, null);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSelectItems.changeSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // This fires on each drag, settle and idle transition, including those started by
                // setCurrentItem from a tab tap, so any page change leaves edit mode.
                mVideoFragment.changEditeStatue(false);
                mWordFragment.changEditeStatue(false);
                mPlayAudioFragment.changEditeStatue(false);
                showRightText("编辑");
                isEditStatue = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // A save failure is only logged, so teardown still completes.
            DataSet.saveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves edit mode; a second press closes the screen.
        if (isEditStatue) {
            mVideoFragment.changEditeStatue(false);
            mWordFragment.changEditeStatue(false);
            mPlayAudioFragment.changEditeStatue(false);
            showRightText("编辑");
            isEditStatue = false;
        } else
            finish();
    }
}
