/*
 * Fills DownVipManageActivity's pager and tab-strip fields by looking up required views by id
 * under a source view and casting them; the one-argument constructor uses the window's decor view
 * as that source. unbind nulls both fields and drops the target, so a second call throws
 * IllegalStateException.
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

public class DownVipManageActivity_ViewBinding implements Unbinder {
  private DownVipManageActivity target;

  @UiThread
  public DownVipManageActivity_ViewBinding(DownVipManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownVipManageActivity_ViewBinding(DownVipManageActivity target, View source) {
    this.target = target;

    target.mSelectItems = Utils.findRequiredViewAsType(source, R.id.select_items, "field 'mSelectItems'", SelectItemsView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownVipManageActivity target = this.target;
    // The stored target doubles as the marker of whether binding is still active.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectItems = null;
    target.mViewPager = null;
  }
}
