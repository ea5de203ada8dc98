/*
 * Looks up each view that ChapterBasicAdapter.ViewHolder needs inside one inflated row and stores
 * it in the holder's fields, then clears them again on unbind. The constructor must run once per
 * holder before any field is read; unbind reverses it and can run only once, because it drops its
 * own target reference first.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ChapterBasicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChapterBasicAdapter.ViewHolder target;

  @UiThread
  public ChapterBasicAdapter$ViewHolder_ViewBinding(ChapterBasicAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another class,
    // naming the field from the description string, so a layout without any of these ids fails at
    // bind time rather than later with a null field.
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_live_point, "field 'tvIndex'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_loading, "field 'mProgressBar'", ProgressBar.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
    target.tvQuantity1 = Utils.findRequiredViewAsType(source, R.id.tv_quantity1, "field 'tvQuantity1'", TextView.class);
    target.tvQuantity2 = Utils.findRequiredViewAsType(source, R.id.tv_quantity2, "field 'tvQuantity2'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mContent'", LinearLayout.class);
    target.mLine = Utils.findRequiredViewAsType(source, R.id.rl_line, "field 'mLine'", RelativeLayout.class);
    // These three fields are declared as plain View, so no cast is needed and only presence is
    // checked.
    target.mViewAbove = Utils.findRequiredView(source, R.id.view_above, "field 'mViewAbove'");
    target.mViewBelow = Utils.findRequiredView(source, R.id.view_below, "field 'mViewBelow'");
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mViewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
    target.mRightClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'mRightClick'", TextView.class);
    target.mTvIsDown = Utils.findRequiredViewAsType(source, R.id.tv_is_down, "field 'mTvIsDown'", TextView.class);
    target.mTvShowComm = Utils.findRequiredViewAsType(source, R.id.tv_showcomm, "field 'mTvShowComm'", TextView.class);
    target.vipVideoSeekbar = Utils.findRequiredViewAsType(source, R.id.vip_video_seekbar, "field 'vipVideoSeekbar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress_name, "field 'tvProgress'", TextView.class);
    target.mllProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'mllProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterBasicAdapter.ViewHolder target = this.target;
    // Clearing target before nulling the fields makes a second unbind call hit this exception
    // instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIndex = null;
    target.mProgressBar = null;
    target.tvChapterName = null;
    target.tvQuantity1 = null;
    target.tvQuantity2 = null;
    target.ivPlay = null;
    target.mContent = null;
    target.mLine = null;
    target.mViewAbove = null;
    target.mViewBelow = null;
    target.mIvIcon = null;
    target.mViewBottom = null;
    target.mRightClick = null;
    target.mTvIsDown = null;
    target.mTvShowComm = null;
    target.vipVideoSeekbar = null;
    target.tvProgress = null;
    target.mllProgress = null;
  }
}
