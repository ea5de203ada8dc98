/*
 * Fills the ten view fields of one list row's holder from the row's inflated view, and clears them
 * again on unbind. It attaches no listeners, so unbind only nulls fields; the adapter sets the
 * row's click handlers itself on every data bind.
 */
package com.obvanix.app.account.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VideoDowningAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoDowningAdapter.ViewHolder target;

  @UiThread
  public VideoDowningAdapter$ViewHolder_ViewBinding(VideoDowningAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required, so a row layout that lacks any of these ids, or holds a different
    // view type, fails when the holder is created rather than on first use.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.tvCaption = Utils.findRequiredViewAsType(source, R.id.tv_caption, "field 'tvCaption'", TextView.class);
    target.tvValue0 = Utils.findRequiredViewAsType(source, R.id.tvValue0, "field 'tvValue0'", TextView.class);
    target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tvValue1, "field 'tvValue1'", TextView.class);
    target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tvValue2, "field 'tvValue2'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.framControl = Utils.findRequiredViewAsType(source, R.id.fram_control, "field 'framControl'", RelativeLayout.class);
    target.mIvCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mIvCb'", ImageView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'mIvType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDowningAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.tvCaption = null;
    target.tvValue0 = null;
    target.tvValue1 = null;
    target.tvValue2 = null;
    target.tvSize = null;
    target.progress = null;
    target.framControl = null;
    target.mIvCb = null;
    target.mIvType = null;
  }
}
