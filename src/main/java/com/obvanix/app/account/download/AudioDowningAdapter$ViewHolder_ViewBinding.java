/*
 * Fills the ten view fields of an AudioDowningAdapter.ViewHolder from a row view, and clears them
 * again on unbind. Unlike the activity binding, it sets no click handlers, because the adapter
 * attaches those itself in executeHolder. Its only constructor takes the row view as the search
 * root.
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

public class AudioDowningAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind sees null and throws.
   */
  private AudioDowningAdapter.ViewHolder target;

  @UiThread
  public AudioDowningAdapter$ViewHolder_ViewBinding(AudioDowningAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every id is required: a row layout that lacks one of them, or holds a different view type
    // under it, stops construction.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.tvCaption = Utils.findRequiredViewAsType(source, R.id.tv_caption, "field 'tvCaption'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvValue0 = Utils.findRequiredViewAsType(source, R.id.tvValue0, "field 'tvValue0'", TextView.class);
    target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tvValue1, "field 'tvValue1'", TextView.class);
    target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tvValue2, "field 'tvValue2'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.framControl = Utils.findRequiredViewAsType(source, R.id.fram_control, "field 'framControl'", RelativeLayout.class);
    target.mIvCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mIvCb'", ImageView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'mIvType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioDowningAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the holder's fields are nulled; listeners set by the adapter stay on the views.
    target.mTvTime = null;
    target.tvCaption = null;
    target.tvSize = null;
    target.tvValue0 = null;
    target.tvValue1 = null;
    target.tvValue2 = null;
    target.progress = null;
    target.framControl = null;
    target.mIvCb = null;
    target.mIvType = null;
  }
}
