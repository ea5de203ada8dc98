/*
 * Binds DownPPTActivity's tab strip and pager fields to their layout views for ButterKnife, and
 * nulls them again on unbind.
 */
package com.obvanix.app.account.activity.downmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class DownPPTActivity_ViewBinding implements Unbinder {
  private DownPPTActivity target;

  @UiThread
  public DownPPTActivity_ViewBinding(DownPPTActivity target) {
    // For an activity, the view tree searched is the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownPPTActivity_ViewBinding(DownPPTActivity target, View source) {
    this.target = target;

    // Fails fast, naming the field, when the id is absent or the view is not of the expected
    // class.
    target.mSelectItems = Utils.findRequiredViewAsType(source, R.id.select_items, "field 'mSelectItems'", SelectItemsView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownPPTActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectItems = null;
    target.mViewPager = null;
  }
}
