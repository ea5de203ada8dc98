/*
 * Wires the row views of ChapterXJAdapter.ViewHolder to views found in a row layout, and later
 * drops those references. The constructor stores the holder and fills its twenty view fields by id
 * from the source view. unbind() clears the stored holder and then nulls the same fields. The
 * holder's views are usable only between the two calls, and unbind may run only once.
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

public class ChapterXJAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, so a null value marks the bindings as already
   * cleared.
   */
  private ChapterXJAdapter.ViewHolder target;

  @UiThread
  public ChapterXJAdapter$ViewHolder_ViewBinding(ChapterXJAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source by id and checks the view's type. ButterKnife's required lookups
    // throw IllegalStateException when an id is absent, naming the field from the description
    // string, so a layout missing any of these ids fails here instead of at first use.
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_live_point, "field 'tvIndex'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_loading, "field 'mProgressBar'", ProgressBar.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
    target.tvQuantity1 = Utils.findRequiredViewAsType(source, R.id.tv_quantity1, "field 'tvQuantity1'", TextView.class);
    target.tvQuantity2 = Utils.findRequiredViewAsType(source, R.id.tv_quantity2, "field 'tvQuantity2'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mContent'", LinearLayout.class);
    target.mLine = Utils.findRequiredViewAsType(source, R.id.rl_line, "field 'mLine'", RelativeLayout.class);
    target.mTvSHowPpt = Utils.findRequiredViewAsType(source, R.id.tv_showppt, "field 'mTvSHowPpt'", TextView.class);
    // These fields are typed as plain View, so they use the untyped lookup with no cast check.
    target.mViewAbove = Utils.findRequiredView(source, R.id.view_above, "field 'mViewAbove'");
    target.mViewBelow = Utils.findRequiredView(source, R.id.view_below, "field 'mViewBelow'");
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mViewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
    target.mRightClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'mRightClick'", TextView.class);
    target.mTvIsDown = Utils.findRequiredViewAsType(source, R.id.tv_is_down, "field 'mTvIsDown'", TextView.class);
    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    target.mTvShowComm = Utils.findRequiredViewAsType(source, R.id.tv_showcomm, "field 'mTvShowComm'", TextView.class);
    target.vipVideoSeekbar = Utils.findRequiredViewAsType(source, R.id.vip_video_seekbar, "field 'vipVideoSeekbar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress_name, "field 'tvProgress'", TextView.class);
    target.mllProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'mllProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterXJAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Resetting this before the fields are nulled is what makes the check above fire on any later
    // call.
    this.target = null;

    // Nulls exactly the fields set in the constructor, so the holder no longer keeps the row's
    // views reachable.
    target.tvIndex = null;
    target.mProgressBar = null;
    target.tvChapterName = null;
    target.tvQuantity1 = null;
    target.tvQuantity2 = null;
    target.ivPlay = null;
    target.mContent = null;
    target.mLine = null;
    target.mTvSHowPpt = null;
    target.mViewAbove = null;
    target.mViewBelow = null;
    target.mIvIcon = null;
    target.mViewBottom = null;
    target.mRightClick = null;
    target.mTvIsDown = null;
    target.mViewTop = null;
    target.mTvShowComm = null;
    target.vipVideoSeekbar = null;
    target.tvProgress = null;
    target.mllProgress = null;
  }
}
