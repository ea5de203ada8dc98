/*
 * Looks up the ViewPager and SelectItemsView of PackageDetailActivity by id, stores them in its
 * fields, and nulls those fields on unbind. If no view has the id, or the view has another type,
 * the lookup fails at once rather than leaving a field null.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class PackageDetailActivity_ViewBinding implements Unbinder {
  private PackageDetailActivity target;

  @UiThread
  public PackageDetailActivity_ViewBinding(PackageDetailActivity target) {
    // Searches the whole decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PackageDetailActivity_ViewBinding(PackageDetailActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.package_detail_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mSelectItemView = Utils.findRequiredViewAsType(source, R.id.package_detail_selectitems, "field 'mSelectItemView'", SelectItemsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSelectItemView = null;
  }
}
