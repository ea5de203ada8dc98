/*
 * Shows the downloaded files of one item, taken from the intent's itemId, in a ViewPager. The
 * pager holds a "CHAPTER" page and, when the intent's isVip flag is set, also a "RECORD" page
 * switched through the SelectItemsView. The right title text toggles an edit mode, which is pushed
 * to each created fragment and reset on page change or back press. The storage text and bar are
 * refreshed when a PdfEventMessage, VideoEventMessage or AudioEventMessage carries one of the
 * listed codes. The activity is registered on the EventBus from onCreate until onDestroy.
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
import com.obvanix.app.account.database.AudioInfo;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioLocalActivity extends AppBaseActivity {
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    @BindView(R.id.selectBar)
    SelectItemsView mSelectItems;
    boolean isEditStatue = false;
    String itemId;
    String title;
    AudioLocalFragment mChapterFragment;
    AudioLocalFragment mRecordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localdown_manage);
        EventBus.getDefault().register(this);
        // Views are bound before initData because it uses the select bar and the pager. The title
        // is set afterwards because initData reads it from the intent.
        ButterKnife.bind(this);
        initData();
        setTitle(title);
        mIvBack.setOnClickListener(v -> onBackPressed());
        showRightText("编辑");
        mTvRight.setOnClickListener(v -> {
            isEditStatue = !isEditStatue;
            changeEidt(isEditStatue);
        });
    }

    private void initData() {
        itemId = getIntent().getStringExtra("itemId");
        title = getIntent().getStringExtra("title");
        boolean isVip = getIntent().getBooleanExtra("isVip", false);
        List<Fragment> fragments = new ArrayList<>();
        if (isVip) {
            mSelectItems.setVisibility(View.VISIBLE);
            // The tab index passed back is used directly as the page index, so the tab order must
            // match the fragment order below.
            mSelectItems.setItems(new String[]{"章节课", "录播"}, new ItemListener() {
                @Override
                public void onSelectItems(int nums) {
                    mViewPager.setCurrentItem(nums);
                }
            }, mViewPager);
            mChapterFragment = AudioLocalFragment.newInstance(itemId, "CHAPTER");
            mRecordFragment = AudioLocalFragment.newInstance(itemId, "RECORD");
            fragments.add(mChapterFragment);
            fragments.add(mRecordFragment);
        } else {
            mSelectItems.setVisibility(View.GONE);
            mChapterFragment = AudioLocalFragment.newInstance(itemId, "CHAPTER");
            fragments.add(mChapterFragment);
        }
        ObvaNixModel.setViewPagerAdapter(this, mViewPager, fragments, null);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSelectItems.changeSelected(position);
                // Switching pages leaves edit mode, which also recomputes the right text's
                // visibility for the new page.
                changeEidt(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // For VIP users the record page is selected first only when the chapter folder is empty
        // and the record folder is not. In every other case page 0 is shown.
        if (isVip) {
            //如果章节课没数据而录播有数据，默认选中录播
            List<AudioInfo> audios = BaseApplication.getInstance().getCommonUtils().getAudioInfoUseFolder(itemId, "CHAPTER");
            if (audios.isEmpty()) {
                List<AudioInfo> records = BaseApplication.getInstance().getCommonUtils().getAudioInfoUseFolder(itemId, "RECORD");
                if (!records.isEmpty()) {
                    mViewPager.setCurrentItem(1);
                    mSelectItems.changeSelected(1);
                }

            } else {
                mViewPager.setCurrentItem(0);
                mSelectItems.changeSelected(0);
            }
        } else {
            //非vip用户默认选中章节课页面
            mViewPager.setCurrentItem(0);
            // The select bar is hidden for non-VIP users but is still kept at index 0.
            mSelectItems.changeSelected(0);
        }
        changeSize();
        changeRightVisible(mViewPager.getCurrentItem());
    }

    /**
     * The right text is shown only when the page's folder has at least one record. Index 1 exists
     * only for VIP users, and any other index leaves visibility unchanged.
     */
    public void changeRightVisible(int nums) {
        switch (nums) {
            case 0:
                List<AudioInfo> audios = BaseApplication.getInstance().getCommonUtils().getAudioInfoUseFolder(itemId, "CHAPTER");
                isVisableRight(!audios.isEmpty());
                break;
            case 1:
                List<AudioInfo> records = BaseApplication.getInstance().getCommonUtils().getAudioInfoUseFolder(itemId, "RECORD");
                isVisableRight(!records.isEmpty());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // While editing, back only leaves edit mode; a second back closes the activity.
        if (isEditStatue) {
            changeEidt(false);
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PdfEventMessage event) {
        if (event.eventMsg == 549 || event.eventMsg == 547
                || event.eventMsg == 548) {
            changeSize();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoEventMessage event) {
        if (event.eventMsg == 1061 || event.eventMsg == 1059
                || event.eventMsg == 1060) {
            changeSize();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioEventMessage event) {
        // AudioEventService posts 1573 after a delete, 1571 on stored progress and 1572 on
        // completion, so the storage figures follow each of these.
        if (event.eventMsg == 1573 || event.eventMsg == 1571
                || event.eventMsg == 1572) {
            changeSize();
        }
    }

    public void changeSize() {
        try {
            mTvSize.setText("手机存储：总空间" + BaseUtil.getSDAllSize() + " / 剩余" + BaseUtil.getSDAvailableSize());
            // getPercentSDSize is shown against a maximum of 1000, not 100.
            mProgressBar.setMax(1000);
            mProgressBar.setProgress(BaseUtil.getPercentSDSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeEidt(boolean edit) {
        // Returns early once the activity is destroyed, so late page or event callbacks change
        // nothing.
        if (BaseUtil.isDestroyed(mActivity)) {
            return;
        }
        // mRecordFragment stays null for non-VIP users, hence these null checks.
        if (mChapterFragment != null) {
            mChapterFragment.changEditeStatue(edit);
        }
        if (mRecordFragment != null) {
            mRecordFragment.changEditeStatue(edit);
        }
        String text = "编辑";
        if (edit) {
            text = "取消";
        }
        showRightText(text);
        // The flag is stored here so that onBackPressed and the toggle listener also see the state
        // set by page changes.
        isEditStatue = edit;
        changeRightVisible(mViewPager.getCurrentItem());
    }
}
