/*
 * Connects the three views that ChapterDownLoadActivity uses to their layout ids, and clears those
 * fields again on unbind.
 */
package com.obvanix.app.account.activity.chapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ChapterDownLoadActivity_ViewBinding implements Unbinder {
  private ChapterDownLoadActivity target;

  @UiThread
  public ChapterDownLoadActivity_ViewBinding(ChapterDownLoadActivity target) {
    // With no root given, views are looked up from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChapterDownLoadActivity_ViewBinding(ChapterDownLoadActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or the view has another type, and its
    // message names the field.
    target.mBtnBianji = Utils.findRequiredViewAsType(source, R.id.btn_bianji, "field 'mBtnBianji'", Button.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterDownLoadActivity target = this.target;
    // A second unbind throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBianji = null;
    target.mProgressBar = null;
    target.mTvSize = null;
  }
}
