/*
 * Connects a watch-history row holder's view fields to the views with matching ids inside a row,
 * and clears them again. The constructor looks up each required view under the source view and
 * casts it to the field's type. unbind() nulls the same fields and can run only once per binding.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class LookHistroyAdapter$HistroyHolder_ViewBinding implements Unbinder {
  private LookHistroyAdapter.HistroyHolder target;

  @UiThread
  public LookHistroyAdapter$HistroyHolder_ViewBinding(LookHistroyAdapter.HistroyHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view is not a TextView. The
    // holder therefore cannot end up with a null field after construction.
    target.mTvHistroyInfo = Utils.findRequiredViewAsType(source, R.id.tv_histroy_info, "field 'mTvHistroyInfo'", TextView.class);
    target.mTvHistroyName = Utils.findRequiredViewAsType(source, R.id.tv_histroy_name, "field 'mTvHistroyName'", TextView.class);
    target.mTvHistroyTag = Utils.findRequiredViewAsType(source, R.id.tv_histroy_tag, "field 'mTvHistroyTag'", TextView.class);
    target.mTvTagTime = Utils.findRequiredViewAsType(source, R.id.tv_tag_time, "field 'mTvTagTime'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_histroy_time, "field 'mTvTag'", TextView.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookHistroyAdapter.HistroyHolder target = this.target;
    // target was set to null by the first unbind, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHistroyInfo = null;
    target.mTvHistroyName = null;
    target.mTvHistroyTag = null;
    target.mTvTagTime = null;
    target.mTvTag = null;
    target.mRlContent = null;
  }
}
