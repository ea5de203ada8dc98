/*
 * Finds the four views of VideoLocalActivity by id and writes them into its fields; unbind clears
 * those fields and can run only once.
 */
package com.obvanix.app.account.download;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class VideoLocalActivity_ViewBinding implements Unbinder {
  private VideoLocalActivity target;

  @UiThread
  public VideoLocalActivity_ViewBinding(VideoLocalActivity target) {
    // The default source is the window's decor view, so this needs setContentView to have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoLocalActivity_ViewBinding(VideoLocalActivity target, View source) {
    this.target = target;

    // The field name string is used only in the error raised when the view is missing or has the
    // wrong type.
    target.mSelectItems = Utils.findRequiredViewAsType(source, R.id.select_tab, "field 'mSelectItems'", SelectItemsView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoLocalActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectItems = null;
    target.mViewPager = null;
    target.mProgressBar = null;
    target.mTvSize = null;
  }
}
