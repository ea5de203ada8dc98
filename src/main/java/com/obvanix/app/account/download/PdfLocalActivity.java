/*
 * Shows the downloaded PDF material for one item on two pages, recorded (RECORD) and playback
 * (BACK), each a PdfLocalFragment in a ViewPager, along with a storage text line and bar. The
 * intent extras supply the item id and title. initData builds both fragments, links the tab strip
 * to the pager and opens the first page whose folder has files. The right-hand edit/cancel toggle
 * and the shared isEditStatue flag are always pushed to both fragments together. changeEidt is the
 * path that also rechecks whether that toggle stays visible, and the storage figures are refreshed
 * on creation and on certain PDF, video and audio event codes.
 */
package com.obvanix.app.account.download;

import android.os.Bundle;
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

public class PdfLocalActivity extends AppBaseActivity {

    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_size)
    TextView mTvSize;

    @BindView(R.id.mSelectItems)
    SelectItemsView mSelectItems;

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Item id and title from the launching intent; they are null when the extras are absent.
     */
    String itemId;
    String title;
    /**
     * Fragments for the "RECORD" and "BACK" folders, at pager pages 0 and 1; every edit-mode
     * change goes to both.
     */
    PdfLocalFragment mRecordFragment;
    PdfLocalFragment mBackFragment;

    /**
     * True while the right-hand control reads 取消; the back key and page changes reset it through
     * changeEidt.
     */
    boolean isEditStatue = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localdown_manage);
        // Paired with unregister in onDestroy; without this registration the three
        // onEventMainThread handlers never run.
        EventBus.getDefault().register(this);
        // Binding must come before initData, which uses mSelectItems, mViewPager and the size
        // views.
        ButterKnife.bind(this);
        initData();
        setTitle(title);
        mIvBack.setOnClickListener(v -> onBackPressed());
        showRightText("编辑");
        // Flips edit mode on both fragments directly; unlike changeEidt, it does not recheck
        // whether the control stays visible.
        mTvRight.setOnClickListener(v -> {
            // 编辑开启，否则关闭
            isEditStatue = !isEditStatue;
            showRightText(isEditStatue ? "取消" : "编辑");
            mRecordFragment.changEditeStatue(isEditStatue);
            mBackFragment.changEditeStatue(isEditStatue);
        });
    }

    private void initData() {
        itemId = getIntent().getStringExtra("itemId");
        title = getIntent().getStringExtra("title");


        // The index passed to onSelectItems is used as the pager page, so tab 0 (录播) shows RECORD
        // and tab 1 (回看) shows BACK.
        mSelectItems.setItems(new String[]{"录播", "回看"}, new ItemListener() {
            @Override
            public void onSelectItems(int value) {
                mViewPager.setCurrentItem(value);
            }
        }, mViewPager);
        List<Fragment> mFraList = new ArrayList<>();
        mRecordFragment = PdfLocalFragment.newInstance(itemId, "RECORD");
        mBackFragment = PdfLocalFragment.newInstance(itemId, "BACK");
        mFraList.add(mRecordFragment);
        mFraList.add(mBackFragment);
        // The order of mFraList fixes page 0 as RECORD and page 1 as BACK, which
        // changeRightVisible relies on.
        ObvaNixModel.setViewPagerAdapter(this, mViewPager, mFraList, null);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                mSelectItems.changeSelected(i);
                // Switching pages always leaves edit mode, so a selection started on one page does
                // not carry over to the other.
                changeEidt(false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        changeSize();
        // Opens on RECORD if its folder has files, otherwise on BACK if that one does; when both
        // are empty, no page is set here and the pager keeps its current page.
        if (!BaseApplication.getInstance().getCommonUtils().getPdfUseFolder(itemId, "RECORD").isEmpty()) {
            mViewPager.setCurrentItem(0);
            mSelectItems.changeSelected(0);
        } else if (!BaseApplication.getInstance().getCommonUtils().getPdfUseFolder(itemId, "BACK").isEmpty()) {
            mViewPager.setCurrentItem(1);
            mSelectItems.changeSelected(1);
        }
        // Hides the edit control when the opened page's folder is empty.
        changeRightVisible(mViewPager.getCurrentItem());
    }

    /**
     * Shows the edit control only when the folder behind the given page is non-empty; positions
     * other than 0 and 1 leave it as it is.
     */
    public void changeRightVisible(int position) {
        switch (position) {
            case 0:
                isVisableRight(!BaseApplication.getInstance().getCommonUtils().getPdfUseFolder(itemId, "RECORD").isEmpty());
                break;
            case 1:
                isVisableRight(!BaseApplication.getInstance().getCommonUtils().getPdfUseFolder(itemId, "BACK").isEmpty());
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
        if (isEditStatue) {
            //编辑模式 返回只退出编辑转态
            changeEidt(false);
        } else {
            this.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PdfEventMessage eventMsg) {
        // Only these three codes of each event type refresh the storage figures; any other code is
        // ignored.
        if (eventMsg.eventMsg == 549 ||
                eventMsg.eventMsg == 547 ||
                eventMsg.eventMsg == 548) {
            changeSize();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoEventMessage eventMsg) {
        if (eventMsg.eventMsg == 1061 ||
                eventMsg.eventMsg == 1059 ||
                eventMsg.eventMsg == 1060) {
            changeSize();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioEventMessage eventMsg) {
        if (eventMsg.eventMsg == 1573 ||
                eventMsg.eventMsg == 1571 ||
                eventMsg.eventMsg == 1572) {
            changeSize();
        }
    }

    /**
     * Fills the text with total and free space and sets the bar from BaseUtil.getPercentSDSize()
     * against a maximum of 1000. Any exception is only printed, so the previous figures stay on
     * screen.
     */
    public void changeSize() {
        try {
            mTvSize.setText("手机存储：" + "总空间" + BaseUtil.getSDAllSize() + " / " +
                    "剩余" + BaseUtil.getSDAvailableSize());
            mProgressBar.setMax(1000);
            mProgressBar.setProgress(BaseUtil.getPercentSDSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one edit state to both fragments, the label and the flag, then rechecks visibility
     * for the current page. It does nothing when BaseUtil.isDestroyed reports the activity
     * destroyed; the fragments are null only before initData has run.
     */
    public void changeEidt(boolean isEdit) {
        if (BaseUtil.isDestroyed(mActivity)) {
            return;
        }
        if (null != mRecordFragment) {
            mRecordFragment.changEditeStatue(isEdit);
        }
        if (null != mBackFragment) {
            mBackFragment.changEditeStatue(isEdit);
        }
        showRightText(isEdit ? "取消" : "编辑");
        isEditStatue = isEdit;
        changeRightVisible(mViewPager.getCurrentItem());
    }
}
