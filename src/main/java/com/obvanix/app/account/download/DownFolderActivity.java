/*
 * Shows downloaded videos, audio and handouts in three pager tabs and shows phone storage use as
 * text and a progress bar. It opens on the first of these kinds that has folders. The tab bar and
 * the pager follow each other, and any page change leaves edit mode. The right title button
 * toggles edit mode, which changeEidt pushes to all three folder fragments and to the button
 * label; back leaves edit mode before it closes the screen. EventBus download events for deletion,
 * progress or completion refresh the storage readout.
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

public class DownFolderActivity extends AppBaseActivity {

    @BindView(R.id.select_items)
    SelectItemsView mSelectItems;//选择的条目
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_size)
    TextView mTvSize;
    private FolderAudioFragment mAudioFragment;
    FolderPdfFragment mPdfFragment;
    FolderVideoFragment mVideoFragment;
    private boolean isEditStatue = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_floder);
        EventBus.getDefault().register(this);
        // Binding has to follow setContentView, because the views are looked up in the layout it
        // inflates, and it has to precede initData, which uses them.
        ButterKnife.bind(this);
        initData();
        setTitle("下载管理");
        showRightText("编辑");
        mIvBack.setOnClickListener(view -> onBackPressed());
        mTvRight.setOnClickListener(view -> {
            isEditStatue = !isEditStatue;
            changeEidt(isEditStatue);
        });
    }

    private void initData() {
        //选择的条目是如何显示，如何切换Viewpager上的Fragment
        mSelectItems.setItems(new String[]{"视频", "音频", "讲义"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        }, mViewPager);
        // The fragment order must match the tab labels above, since a tab position is used
        // directly as the pager index: 0 video, 1 audio, 2 handouts.
        List<Fragment> mFragmentList = new ArrayList<>();
        mAudioFragment = FolderAudioFragment.newInstance();
        mVideoFragment = FolderVideoFragment.newInstance();
        mPdfFragment = FolderPdfFragment.newInstance();
        mFragmentList.add(mVideoFragment);
        mFragmentList.add(mAudioFragment);
        mFragmentList.add(mPdfFragment);

        ObvaNixModel.setViewPagerAdapter(this, mViewPager, mFragmentList, null);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mSelectItems.changeSelected(i);
                // Switching pages always drops edit mode, which also refreshes the right button's
                // visibility for the new page.
                changeEidt(false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Opens on the first kind with folders, checking video, then audio, then handouts; for
        // example, no video folders but some audio folders selects page 1. If all three are empty,
        // the pager keeps its current page.
        if(!BaseApplication.getInstance().getCommonUtils().getVideoFolders().isEmpty()){
            mViewPager.setCurrentItem(0);
            mSelectItems.changeSelected(0);
        }else if(!BaseApplication.getInstance().getCommonUtils().getAudioFolders().isEmpty()){
            mViewPager.setCurrentItem(1);
            mSelectItems.changeSelected(1);
        }else if(!BaseApplication.getInstance().getCommonUtils().getPdfFolders().isEmpty()){
            mViewPager.setCurrentItem(2);
            mSelectItems.changeSelected(2);
        }
        changeRightVisible(mViewPager.getCurrentItem());
        changeSize();
    }

    /**
     * Shows the right button only when the folder list behind the given page is non-empty;
     * positions other than 0 to 2 change nothing.
     */
    public void changeRightVisible(int position){
        switch (position){
            case 0:
                isVisableRight(!BaseApplication.getInstance().getCommonUtils().getVideoFolders().isEmpty());
                break;
            case 1:
                isVisableRight(!BaseApplication.getInstance().getCommonUtils().getAudioFolders().isEmpty());
                break;
            case 2:
                isVisableRight(!BaseApplication.getInstance().getCommonUtils().getPdfFolders().isEmpty());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops delivering events to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PdfEventMessage msg) {
        // Deletion, progress and completion all change storage use, so each one refreshes the
        // readout; other codes, such as pause, are ignored.
        if (msg.eventMsg == DownEventMsg.DOWN_PDF_DELETE ){
            changeSize();
        }else if (msg.eventMsg == DownEventMsg.DOWN_PDF_DOWNING){
            changeSize();
        }else if (msg.eventMsg == DownEventMsg.DOWN_PDF_FINISH){
            changeSize();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoEventMessage msg) {
        if (msg.eventMsg == DownEventMsg.DOWN_VIDEO_DELETE ){
            changeSize();
        }else if (msg.eventMsg == DownEventMsg.DOWN_VIDEO_DOWNING){
            changeSize();
        }else if (msg.eventMsg == DownEventMsg.DOWN_VIDEO_FINISH){
            changeSize();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioEventMessage msg) {
        if (msg.eventMsg == DownEventMsg.DOWN_AUDIO_DELETE){
            changeSize();
        }else if (msg.eventMsg == DownEventMsg.DOWN_AUDIO_DOWNING){
            changeSize();
        }else if (msg.eventMsg == DownEventMsg.DOWN_AUDIO_FINISH){
            changeSize();
        }
    }

    public void changeSize(){
        try {
            mTvSize.setText("手机存储：总空间"+ BaseUtil.getSDAllSize()+" / 剩余"+BaseUtil.getSDAvailableSize());
            // The bar's scale is 1000, so the value from getPercentSDSize is read in thousandths;
            // 250 would fill a quarter of the bar.
            mProgressBar.setMax(1000);
            mProgressBar.setProgress(BaseUtil.getPercentSDSize());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a press outside edit mode closes the activity.
        if(isEditStatue){
            changeEidt(false);
        }else {
            finish();
        }
    }

    public void changeEidt(boolean isEdit){
        // The fragments are null until initData creates them, so each call is guarded.
        if(mVideoFragment !=null){
            mVideoFragment.changEditeStatue(isEdit);
        }
        if(mPdfFragment !=null){
            mPdfFragment.changEditeStatue(isEdit);
        }
        if(mAudioFragment !=null){
            mAudioFragment.changEditeStatue(isEdit);
        }
        showRightText(isEdit?"取消":"编辑");
        isEditStatue = isEdit;
        changeRightVisible(mViewPager.getCurrentItem());
    }
}
