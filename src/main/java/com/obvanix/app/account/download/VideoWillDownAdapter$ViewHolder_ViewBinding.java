/*
 * Binds the row views of the will-download list holder. The constructor looks up each required
 * view by id in the row's item view and stores it on the holder's fields. unbind clears those
 * fields again, and it may run only once per binding.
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

public class VideoWillDownAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets this to null, so a second unbind call can be
   * detected.
   */
  private VideoWillDownAdapter.ViewHolder target;

  @UiThread
  public VideoWillDownAdapter$ViewHolder_ViewBinding(VideoWillDownAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted string names the field in that error.
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
    target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tvValue1, "field 'tvValue1'", TextView.class);
    target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tvValue2, "field 'tvValue2'", TextView.class);
    target.tvValue3 = Utils.findRequiredViewAsType(source, R.id.tvValue3, "field 'tvValue3'", TextView.class);
    target.mLinearPlaying = Utils.findRequiredViewAsType(source, R.id.ll_playing, "field 'mLinearPlaying'", LinearLayout.class);
    target.bntStatus = Utils.findRequiredViewAsType(source, R.id.bnt_status, "field 'bntStatus'", ColorButton.class);
    // mTvText is bound to the vip_class_view_position id.
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.vip_class_view_position, "field 'mTvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoWillDownAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChapterName = null;
    target.tvValue1 = null;
    target.tvValue2 = null;
    target.tvValue3 = null;
    target.mLinearPlaying = null;
    target.bntStatus = null;
    target.mTvText = null;
  }
}
