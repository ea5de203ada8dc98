/*
 * Generated binding that fills ChainIntroduceDialog's tab bar and pager fields, failing if either
 * view is missing or of the wrong type; it wires no clicks. unbind nulls both fields and throws if
 * called a second time.
 */
package com.obvanix.app.account.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class ChainIntroduceDialog_ViewBinding implements Unbinder {
  private ChainIntroduceDialog target;

  @UiThread
  public ChainIntroduceDialog_ViewBinding(ChainIntroduceDialog target) {
    // Uses the window's decor view, so the content view must already be set, as initView does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChainIntroduceDialog_ViewBinding(ChainIntroduceDialog target, View source) {
    this.target = target;

    target.mSelectItems = Utils.findRequiredViewAsType(source, R.id.evaluate_selectItems, "field 'mSelectItems'", SelectItemsView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.evaluate_viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChainIntroduceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectItems = null;
    target.mViewPager = null;
  }
}
