/*
 * Shows one course's downloaded material in three ViewPager pages (chapter, recorded and replay),
 * linked to a SelectItemsView tab strip. Each page is a DownWordManageFragment for the course id
 * passed in the Intent. The header button toggles edit mode across the fragments, and a page
 * scroll or a back press resets it. The screen starts SaveService and, while registered, receives
 * PositionEvents on the main thread. It uses the first event with a positive initNum to jump once
 * to the page for that download type.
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
import com.obvanix.app.account.fragment.DownWordManageFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;
import com.obvanix.app.account.webpagesave.SaveService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownPPTActivity extends AppBaseActivity {

    @BindView(R.id.select_items)
    SelectItemsView mSelectItems;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Pages 0, 1 and 2; each is tagged with the downType string that the event handler maps back
     * to a page.
     */
    DownWordManageFragment mChapterFragment, mRecordFragment, mBackFragment;

    String courseId;
    String courseName;
    boolean isVip;

    boolean isEditStatue = false;
    /**
     * Set after the first automatic jump, so later PositionEvents leave the pager where the user
     * put it.
     */
    boolean hasScrroll = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_down_manage);

        startService(new Intent(DownPPTActivity.this, SaveService.class));

        // Registered before the views are bound; matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        initData();

        // courseName is only read from the Intent inside initData, so the title must be set after
        // that call.
        setTitle("" + courseName);
        showRightText("编辑");
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEditStatue = !isEditStatue;
                showRightText(isEditStatue ? "取消" : "编辑");

                mChapterFragment.changEditeStatue(isEditStatue);
                mRecordFragment.changEditeStatue(isEditStatue);
                if (mBackFragment != null)
                    mBackFragment.changEditeStatue(isEditStatue);
            }
        });
    }

    private void initData() {
        courseId = getIntent().getStringExtra("courseId");
        courseName = getIntent().getStringExtra("courseName");
        // isVip defaults to false when the extra is absent.
        isVip = getIntent().getBooleanExtra("isVip", false);

        mSelectItems.setItems(new String[]{"章节课", "录播", "回看"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);

            }
        }, mViewPager);

        List<Fragment> listFragment = new ArrayList<Fragment>();
        // The downType tags here must stay in step with the string checks in onEventMainThread.
        mChapterFragment = DownWordManageFragment.newInstance(courseId, true, "downchapter");
        mRecordFragment = DownWordManageFragment.newInstance(courseId, true, "downrecord");
        mBackFragment = DownWordManageFragment.newInstance(courseId, true, "downback");
        listFragment.add(mChapterFragment);
        listFragment.add(mRecordFragment);
        listFragment.add(mBackFragment);
        ObvaNixModel.setViewPagerAdapter(DownPPTActivity.this, mViewPager, listFragment, null);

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
                // Any scroll state change drops edit mode on every page, including one triggered
                // by a tab tap.
                mChapterFragment.changEditeStatue(false);
                mRecordFragment.changEditeStatue(false);
                if (mBackFragment != null)
                    mBackFragment.changEditeStatue(false);
                showRightText("编辑");
                isEditStatue = false;
            }
        });
    }

    /**
     * For example, an event with initNum 3 and downType downrecord selects page 1 and sets
     * hasScrroll. An event with initNum 0, or any event after that, is ignored. Any other
     * downType, including null, lands on page 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PositionEvent event) {
        // Skips the event once the activity has been destroyed.
        if (BaseUtil.isDestroyed(DownPPTActivity.this))
            return;
        if (event.initNum > 0&&!hasScrroll) {
            if ("downchapter".equals(event.downType)) {
                mViewPager.setCurrentItem(0);
            } else if ("downrecord".equals(event.downType)) {
                mViewPager.setCurrentItem(1);
            } else {
                mViewPager.setCurrentItem(2);
            }
            hasScrroll=true;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // While editing, back only resets edit mode; otherwise it closes the screen.
        if (isEditStatue) {
            mChapterFragment.changEditeStatue(false);
            mRecordFragment.changEditeStatue(false);
            if (mBackFragment != null)
                mBackFragment.changEditeStatue(false);
            showRightText("编辑");
            isEditStatue = false;
        } else
            finish();
    }
}
