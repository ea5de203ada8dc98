/*
 * Looks up the seven row views of AudioWillDownAdapter.ViewHolder in an inflated item layout by
 * resource id, assigns them to the holder's fields, and clears those fields again in unbind. The
 * constructor must run before any holder field is read, and unbind may run only once per binding.
 */
package com.obvanix.app.account.download;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorButton;

public class AudioWillDownAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; null afterwards marks the binding as cleared.
   */
  private AudioWillDownAdapter.ViewHolder target;

  @UiThread
  public AudioWillDownAdapter$ViewHolder_ViewBinding(AudioWillDownAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the given class,
    // so the row layout must contain all seven ids.
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
    target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tvValue1, "field 'tvValue1'", TextView.class);
    target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tvValue2, "field 'tvValue2'", TextView.class);
    target.tvValue3 = Utils.findRequiredViewAsType(source, R.id.tvValue3, "field 'tvValue3'", TextView.class);
    target.bntStatus = Utils.findRequiredViewAsType(source, R.id.bnt_status, "field 'bntStatus'", ColorButton.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.vip_class_view_position, "field 'mTvText'", TextView.class);
    target.mLinearPlaying = Utils.findRequiredViewAsType(source, R.id.ll_playing, "field 'mLinearPlaying'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioWillDownAdapter.ViewHolder target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChapterName = null;
    target.tvValue1 = null;
    target.tvValue2 = null;
    target.tvValue3 = null;
    target.bntStatus = null;
    target.mTvText = null;
    target.mLinearPlaying = null;
  }
}
