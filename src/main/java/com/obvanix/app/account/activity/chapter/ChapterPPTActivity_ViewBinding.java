/*
 * Binds a ChapterPPTActivity to its layout by finding each view by resource id and storing it in
 * the activity's fields, and routes clicks on six views to the activity's handlers. The
 * two-argument constructor does all the lookups and listener wiring. The one-argument form
 * searches from the window's decor view. unbind undoes this: it nulls the activity's view fields,
 * removes every click listener it set and drops its own references. It can succeed only once per
 * binding.
 */
package com.obvanix.app.account.activity.chapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class ChapterPPTActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null in unbind, and a null value means the bindings are already
   * cleared.
   */
  private ChapterPPTActivity target;

  /**
   * Only views that receive a click listener are kept here, so unbind can detach those listeners
   * later.
   */
  private View view7f0904b9;

  private View view7f090431;

  private View view7f090328;

  private View view7f090427;

  private View view7f0906e9;

  private View view7f090585;

  @UiThread
  public ChapterPPTActivity_ViewBinding(ChapterPPTActivity target) {
    // The decor view is the search root, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChapterPPTActivity_ViewBinding(final ChapterPPTActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text only names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    // A view that is both a field and a click target is found once, cast into the field, then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.ll_horizontal_hold, "field 'mHorizontalHolder' and method 'onClick'");
    target.mHorizontalHolder = Utils.castView(view, R.id.ll_horizontal_hold, "field 'mHorizontalHolder'", TextView.class);
    view7f090431 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, then forwards the
    // clicked view so onClick can tell sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hold, "field 'mBtnHolder' and method 'onClick'");
    target.mBtnHolder = Utils.castView(view, R.id.btn_hold, "field 'mBtnHolder'", Button.class);
    view7f090328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVerticalBottom = Utils.findRequiredViewAsType(source, R.id.ll_vertical_bottom, "field 'mVerticalBottom'", LinearLayout.class);
    target.mHorizontalBottom = Utils.findRequiredViewAsType(source, R.id.ll_horizontal_bottom, "field 'mHorizontalBottom'", LinearLayout.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.empty_loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.vipBaseTitle = Utils.findRequiredViewAsType(source, R.id.vip_base_title, "field 'vipBaseTitle'", TextView.class);
    target.tvVipHeadRight2 = Utils.findRequiredViewAsType(source, R.id.tv_vip_head_right2, "field 'tvVipHeadRight2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.chapter_ppt_change_screen_icon, "field 'mChapterScreen' and method 'onClick'");
    target.mChapterScreen = Utils.castView(view, R.id.chapter_ppt_change_screen_icon, "field 'mChapterScreen'", ImageView.class);
    view7f090585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivVipHeadRight = Utils.findRequiredViewAsType(source, R.id.iv_vip_head_right, "field 'ivVipHeadRight'", TextView.class);
    target.vipTopHead = Utils.findRequiredViewAsType(source, R.id.vip_top_head, "field 'vipTopHead'", RelativeLayout.class);
    // This view and ll_horizontal_play get a click handler but no activity field.
    view = Utils.findRequiredView(source, R.id.btn_video_play, "method 'onClick'");
    view7f0904b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_horizontal_play, "method 'onClick'");
    view7f090427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip_head_left, "method 'onViewClicked'");
    view7f0906e9 = view;
    // Unlike the other five views, this one calls onViewClicked, which takes no view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterPPTActivity target = this.target;
    // A second unbind fails here instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mHorizontalHolder = null;
    target.mBtnHolder = null;
    target.mVerticalBottom = null;
    target.mHorizontalBottom = null;
    target.mEmptyLoading = null;
    target.vipBaseTitle = null;
    target.tvVipHeadRight2 = null;
    target.mChapterScreen = null;
    target.ivVipHeadRight = null;
    target.vipTopHead = null;

    // Listeners are removed so the views stop holding the anonymous listeners, which reference the
    // activity.
    view7f090431.setOnClickListener(null);
    view7f090431 = null;
    view7f090328.setOnClickListener(null);
    view7f090328 = null;
    view7f090585.setOnClickListener(null);
    view7f090585 = null;
    view7f0904b9.setOnClickListener(null);
    view7f0904b9 = null;
    view7f090427.setOnClickListener(null);
    view7f090427 = null;
    view7f0906e9.setOnClickListener(null);
    view7f0906e9 = null;
  }
}
