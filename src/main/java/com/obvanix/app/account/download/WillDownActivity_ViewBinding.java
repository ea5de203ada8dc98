/*
 * Binds WillDownActivity's pager, tab view, button, progress bar and size text from the layout by
 * id; unbind nulls all five fields and refuses a second call.
 */
package com.obvanix.app.account.download;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class WillDownActivity_ViewBinding implements Unbinder {
  private WillDownActivity target;

  @UiThread
  public WillDownActivity_ViewBinding(WillDownActivity target) {
    // Uses the window's decor view as the search root, so every id must be in the activity's
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WillDownActivity_ViewBinding(WillDownActivity target, View source) {
    this.target = target;

    // Each lookup throws if no view with that id and type exists, naming the field in the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mSelectItemView = Utils.findRequiredViewAsType(source, R.id.select_item_view, "field 'mSelectItemView'", SelectItemsView.class);
    target.mBtnBianji = Utils.findRequiredViewAsType(source, R.id.btn_bianji, "field 'mBtnBianji'", Button.class);
    // The layout must contain a ProgressBar with this id, or binding throws.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WillDownActivity target = this.target;
    // The target is cleared after the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSelectItemView = null;
    target.mBtnBianji = null;
    target.mProgressBar = null;
    target.mTvSize = null;
  }
}
