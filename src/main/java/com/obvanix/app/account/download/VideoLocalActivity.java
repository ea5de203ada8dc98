/*
 * Shows the locally downloaded videos of one item, passed by itemId, title and isVip in the
 * intent. VIP items get three VideoLocalFragment pages (CHAPTER, RECORD, BACK) with a visible tab
 * strip; others get only the CHAPTER page. The tab strip moves the pager and the pager updates the
 * strip. The right-hand button toggles edit mode on every fragment that exists, and is shown only
 * when the current page's folder has records. The storage bar is refreshed from EventBus events
 * for videos, PDFs and audio.
 */
package com.obvanix.app.account.download;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoLocalActivity extends AppBaseActivity{


    /**
     * Filled in by VideoLocalActivity_ViewBinding, so these fields must not be private.
     */
    @BindView(R.id.select_tab)
    SelectItemsView mSelectItems;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_size)
    TextView mTvSize;

    /**
     * The record and back fields stay null for non-VIP items, which is why changeEidt checks each
     * one.
     */
    VideoLocalFragment mChapterFragment;
    VideoLocalFragment mRecordFragment;
    VideoLocalFragment mBackFragment;


    String itemId;
    String title;
    /**
     * Flipped by the right button, and set back to false by a back press or a page change.
     */
    boolean isEditStatue = false;
    private boolean isVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localdown_manage);
        EventBus.getDefault().register(this);
        // Binding must come before initData, which uses mSelectItems and mViewPager.
        ButterKnife.bind(this);
        initData();
        setTitle(title);
        mIvBack.setOnClickListener(v-> onBackPressed());
        showRightText("编辑");
        mTvRight.setOnClickListener(v-> {
            // changeEidt writes isEditStatue again, so the two stay in step.
            isEditStatue = !isEditStatue;
            changeEidt(isEditStatue);
        });
    }

    private void initData() {
        itemId = getIntent().getStringExtra("itemId");
        title = getIntent().getStringExtra("title");
        isVip = getIntent().getBooleanExtra("isVip",false);
        List<Fragment> fragments = new ArrayList<>();
        if (isVip){
            mSelectItems.setVisibility(View.VISIBLE);
            // Tab positions match the order of the fragments added below: 0 chapter, 1 record, 2
            // back.
            mSelectItems.setItems(new String[]{"章节课","录播","回看"}, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    mViewPager.setCurrentItem(position);
                }
            },mViewPager);
            mChapterFragment = VideoLocalFragment.newInstance(itemId,"CHAPTER");
            mRecordFragment = VideoLocalFragment.newInstance(itemId,"RECORD");
            mBackFragment = VideoLocalFragment.newInstance(itemId,"BACK");
            fragments.add(mChapterFragment);
            fragments.add(mRecordFragment);
            fragments.add(mBackFragment);
        }else {
            mSelectItems.setVisibility(View.GONE);
            mChapterFragment = VideoLocalFragment.newInstance(itemId,"CHAPTER");
            fragments.add(mChapterFragment);
        }
        ObvaNixModel.setViewPagerAdapter(this,mViewPager,fragments,null);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                mSelectItems.changeSelected(i);
                // Changing the page always leaves edit mode.
                changeEidt(false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
        });

        // 章节课为空时，默认显示第一个有内容的页
        if (isVip &&
                BaseApplication.getInstance().getCommonUtils().getVideoInfoUseFolder(itemId,"CHAPTER").isEmpty() ){
            // For example, a VIP item with no chapter or record videos but some back videos opens
            // on page 2; if all three are empty, no page is chosen here.
            if (!BaseApplication.getInstance().getCommonUtils().getVideoInfoUseFolder(itemId,"RECORD").isEmpty()){
                mViewPager.setCurrentItem(1);
                mSelectItems.changeSelected(1);
            }else if (!BaseApplication.getInstance().getCommonUtils().getVideoInfoUseFolder(itemId,"BACK").isEmpty()){
                mViewPager.setCurrentItem(2);
                mSelectItems.changeSelected(2);
            }
        }else {
            // Reached for non-VIP items as well, where the hidden strip is still told page 0.
            mViewPager.setCurrentItem(0);
            mSelectItems.changeSelected(0);
        }
        changeSize();
        // Runs after the page is chosen, so the button matches the page on screen.
        changeRightVisible(mViewPager.getCurrentItem());
    }

    public void changeRightVisible(int page){
        switch (page){
            case 0:
                    // The ternary reads as (isVip && empty) ? false : true, so for a non-VIP item
                    // the button shows on page 0 even with no videos.
                    isVisableRight(isVip && BaseApplication.getInstance().getCommonUtils().getVideoInfoUseFolder(itemId,"CHAPTER").isEmpty()?false:true);
                break;
            case 1:
                // Pages 1 and 2 exist only for VIP items; any other page value leaves the button
                // as it is.
                isVisableRight(BaseApplication.getInstance().getCommonUtils().getVideoInfoUseFolder(itemId,"RECORD").isEmpty()?false:true);
                break;
            case 2:
                isVisableRight(BaseApplication.getInstance().getCommonUtils().getVideoInfoUseFolder(itemId,"BACK").isEmpty()?false:true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // When editing, the first press only leaves edit mode; the next press closes the screen.
        if (isEditStatue){
            changeEidt(false);
        }else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PdfEventMessage event) {
        if (event.eventMsg == 549 || event.eventMsg == 547 || event.eventMsg == 548){
            changeSize();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoEventMessage event) {
        // These are the codes VideoEventService posts on delete (1061), progress (1059) and finish
        // (1060); its other codes do not refresh the bar.
        if (event.eventMsg == 1061 || event.eventMsg == 1059 || event.eventMsg == 1060){
            changeSize();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioEventMessage event) {
        if (event.eventMsg == 1573 || event.eventMsg == 1571 || event.eventMsg == 1572){
            changeSize();
        }
    }

    public void changeSize() {
        try {
            mTvSize.setText( "手机存储：总空间" + BaseUtil.getSDAllSize()  + " / 剩余" + BaseUtil.getSDAvailableSize());
            // With a maximum of 1000, a percent value of 500 fills half the bar; any exception is
            // only printed, and the previous text stays.
            mProgressBar.setMax(1000);
            mProgressBar.setProgress(BaseUtil.getPercentSDSize());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void changeEidt(boolean isEdit) {
        // Returns without changing any state once the activity is reported destroyed.
        if (BaseUtil.isDestroyed(mActivity))return;
        if (mChapterFragment != null){
            mChapterFragment.changEditeStatue(isEdit);
        }
        if (mRecordFragment != null){
            mRecordFragment.changEditeStatue(isEdit);
        }
        if (mBackFragment != null){
            mBackFragment.changEditeStatue(isEdit);
        }
        showRightText(isEdit ? "取消" :"编辑");
        // The flag is set only after the fragments have been updated, and then the button is
        // recalculated for the current page.
        isEditStatue = isEdit;
        changeRightVisible(mViewPager.getCurrentItem());
    }
}
