/*
 * Hosts the download screen for one course: it reads the course values and courseType from the
 * intent extras, sets the title, and fills a ViewPager with download fragments chosen by that
 * type, linked to tab labels in SelectItemsView. "BACK" gets video and handout pages, "RECORD"
 * adds an audio page, and anything else gets chapter video and audio pages. A header showing
 * storage totals and a progress bar is refreshed on create and again when certain PDF, video or
 * audio event codes arrive, for as long as the activity is registered on EventBus (onCreate to
 * onDestroy).
 */
package com.obvanix.app.account.download;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WillDownActivity extends AppBaseActivity {

  String courseId, courseName;
  String subjectId;
  boolean isVip = false;
  private String downType;
  @BindView(R.id.viewpager)
  ViewPager mViewPager;
  @BindView(R.id.select_item_view)
  SelectItemsView mSelectItemView;
  @BindView(R.id.btn_bianji)
  Button mBtnBianji;
  @BindView(R.id.progress)
  ProgressBar mProgressBar;
  @BindView(R.id.tv_size)
  TextView mTvSize;
  ChapterWillDownFragment downChapterVideoFragment;
  ChapterAudioWillDownFragment downChapterAudioFragment;
  VideoWillDownFragment downVideoFragment;
  AudioWillDownFragment downAudioFragment;
  PdfWillDownFragment downPdfFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_will_down);
    EventBus.getDefault().register(this);
    ButterKnife.bind(this);
    // getExtras() is dereferenced directly, so the starting intent must carry extras; missing
    // string keys fall back to "".
    courseId = getIntent().getExtras().getString("courseId", "");
    isVip = getIntent().getExtras().getBoolean("isVip", false);
    courseName = getIntent().getExtras().getString("courseName", "");
    subjectId = getIntent().getExtras().getString("subjectId", "");
    // A missing courseType defaults to "CHAPTER", which initData handles in its final else branch.
    downType = getIntent().getExtras().getString("courseType", "CHAPTER");

    // The title depends on downType; any value other than the three named ones gets the generic
    // title, while initData still gives it the chapter pages.
    if (TextUtils.equals(downType, "CHAPTER")) {
      setTitle("章节课下载");
    } else if (TextUtils.equals(downType, "BACK")) {
      setTitle("回看下载");
    } else if (TextUtils.equals(downType, "RECORD")) {
      setTitle("录播下载");
    } else {
      setTitle("下载管理");
    }
    // Listeners first, then pages, then the storage header; all three need the views bound just
    // above.
    iniListener();
    initData();
    changeSize();
  }

  private void iniListener() {
    // Both the edit button and the right-hand header action open DownFolderActivity.
    mBtnBianji.setOnClickListener(view -> startActivity(new Intent(WillDownActivity.this, DownFolderActivity.class)));
    showHideRight("管理", 0, new ItemListener() {
      @Override
      public void onSelectItems(int position) {
        startActivity(new Intent(WillDownActivity.this, DownFolderActivity.class));
      }
    });
  }

  private void initData() {
    List<Fragment> listFragments = new ArrayList<>();
    if (downType.equals("BACK")) {
      downVideoFragment = VideoWillDownFragment.newInstance(courseId, subjectId, isVip, courseName, "BACK");
      downPdfFragment = PdfWillDownFragment.newInstance(courseId, subjectId, isVip, courseName, "BACK");
      listFragments.add(downVideoFragment);
      listFragments.add(downPdfFragment);
      // With two pages, a limit of 2 keeps both fragments alive when the user switches pages, so
      // neither reloads.
      mViewPager.setOffscreenPageLimit(2);
      // The label order must match the order of listFragments, because a tab's position is passed
      // directly to setCurrentItem.
      mSelectItemView.setItems(new String[]{"视频", "讲义"}, new ItemListener() {
        @Override
        public void onSelectItems(int position) {
          super.onSelectItems(position);
          mViewPager.setCurrentItem(position);
        }
      }, mViewPager);
    } else if (downType.equals("RECORD")) {
      downVideoFragment = VideoWillDownFragment.newInstance(courseId, subjectId, isVip, courseName, "RECORD");
      downPdfFragment = PdfWillDownFragment.newInstance(courseId, subjectId, isVip, courseName, "RECORD");
      downAudioFragment = AudioWillDownFragment.newInstance(courseId, subjectId, isVip, courseName, "RECORD");
      // Added as video, audio, PDF to match the three labels below, even though the PDF fragment
      // is created before the audio one.
      listFragments.add(downVideoFragment);
      listFragments.add(downAudioFragment);
      listFragments.add(downPdfFragment);
      mViewPager.setOffscreenPageLimit(3);
      mSelectItemView.setItems(new String[]{"视频", "音频", "讲义"}, new ItemListener() {
        @Override
        public void onSelectItems(int position) {
          super.onSelectItems(position);
          mViewPager.setCurrentItem(position);
        }
      }, mViewPager);
    } else {
      downChapterVideoFragment = ChapterWillDownFragment.newInstance(courseId, isVip, courseName, "CHAPTER");
      downChapterAudioFragment = ChapterAudioWillDownFragment.newInstance(courseId, isVip, courseName, "CHAPTER");
      listFragments.add(downChapterVideoFragment);
      listFragments.add(downChapterAudioFragment);
      mViewPager.setOffscreenPageLimit(2);
      mSelectItemView.setItems(new String[]{"视频", "音频"}, new ItemListener() {
        @Override
        public void onSelectItems(int position) {
          super.onSelectItems(position);
          mViewPager.setCurrentItem(position);
        }
      }, mViewPager);
    }
    // Called only after the list is complete, so the pager gets every page for the chosen type.
    ObvaNixModel.setViewPagerAdapter(this, mViewPager, listFragments, null);
  }

  /**
   * The progress bar runs from 0 to 1000, so the value from getPercentSDSize is read on that
   * scale; e.g. 250 fills a quarter. Any exception is printed and leaves the previous text and
   * progress in place.
   */
  public void changeSize() {
    try {
      mTvSize.setText("手机存储：总空间" + BaseUtil.getSDAllSize()
              + " / " + "剩余" + BaseUtil.getSDAvailableSize());
      mProgressBar.setMax(1000);
      mProgressBar.setProgress(BaseUtil.getPercentSDSize());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(PdfEventMessage eventMessage) {
    // Only these three PDF event codes update the storage header; all other codes are ignored.
    if (eventMessage.eventMsg == 549
            || eventMessage.eventMsg == 547
            || eventMessage.eventMsg == 548) {
      changeSize();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(VideoEventMessage eventMessage) {
    // Only these three video event codes update the storage header.
    if (eventMessage.eventMsg == 1061
            || eventMessage.eventMsg == 1059
            || eventMessage.eventMsg == 1060) {
      changeSize();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(AudioEventMessage eventMessage) {
    // Only these three audio event codes update the storage header.
    if (eventMessage.eventMsg == 1573
            || eventMessage.eventMsg == 1571
            || eventMessage.eventMsg == 1572) {
      changeSize();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
