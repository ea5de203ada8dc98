/*
 * Looks up each view of one folder row by resource id and stores it in the matching field of a
 * WordFloaderAdapter.ViewHolder, so the adapter can fill the row without searching the layout
 * again. The constructor fills all twelve fields from the row's root view in a single pass. unbind
 * nulls the same twelve fields and drops the holder reference, so it can run only once per
 * binding; a second call throws.
 */
package com.obvanix.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class WordFloaderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private WordFloaderAdapter.ViewHolder target;

  @UiThread
  public WordFloaderAdapter$ViewHolder_ViewBinding(WordFloaderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing from the layout or the
    // view is not of the given class, and uses the quoted field description in that error.
    target.mLinear = Utils.findRequiredViewAsType(source, R.id.fram_control, "field 'mLinear'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.live_name, "field 'mTvName'", TextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.live_size, "field 'mTvSize'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.live_progress, "field 'mProgress'", ProgressBar.class);
    target.mTvStateName = Utils.findRequiredViewAsType(source, R.id.live_state, "field 'mTvStateName'", TextView.class);
    target.mIvFloder = Utils.findRequiredViewAsType(source, R.id.iv_floder, "field 'mIvFloder'", ImageView.class);
    target.mIvDownloading = Utils.findRequiredViewAsType(source, R.id.iv_downing, "field 'mIvDownloading'", ImageView.class);
    target.llDownType = Utils.findRequiredViewAsType(source, R.id.ll_down_type, "field 'llDownType'", LinearLayout.class);
    target.mIvcourseType = Utils.findRequiredViewAsType(source, R.id.course_type_bg, "field 'mIvcourseType'", ImageView.class);
    target.mTvTypeName = Utils.findRequiredViewAsType(source, R.id.course_type_name, "field 'mTvTypeName'", TextView.class);
    target.mIvCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mIvCb'", ImageView.class);
    // The divider is looked up as a plain View, so no cast is needed.
    target.diviView = Utils.findRequiredView(source, R.id.divi_view, "field 'diviView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WordFloaderAdapter.ViewHolder target = this.target;
    // Refuses a second unbind instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding itself no longer
    // holds the holder.
    this.target = null;

    target.mLinear = null;
    target.mTvName = null;
    target.mTvSize = null;
    target.mProgress = null;
    target.mTvStateName = null;
    target.mIvFloder = null;
    target.mIvDownloading = null;
    target.llDownType = null;
    target.mIvcourseType = null;
    target.mTvTypeName = null;
    target.mIvCb = null;
    target.diviView = null;
  }
}
