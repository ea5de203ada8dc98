/*
 * Attaches the six views of the wallet screen to MyAccountActivity's fields and detaches them
 * again. The constructor looks up each id under a root view and casts it to the field's type.
 * unbind clears those fields and can run only once per binding.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class MyAccountActivity_ViewBinding implements Unbinder {
  private MyAccountActivity target;

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    // With no root given, lookups run against the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when a required view is missing or is of
    // the wrong type.
    target.tvCurrentDiamond = Utils.findRequiredViewAsType(source, R.id.tv_current_diamond, "field 'tvCurrentDiamond'", TextView.class);
    target.mTvMeiYuan = Utils.findRequiredViewAsType(source, R.id.tv_current_meiyuan, "field 'mTvMeiYuan'", TextView.class);
    target.mBannerImg = Utils.findRequiredViewAsType(source, R.id.my_account_banner, "field 'mBannerImg'", ImageView.class);
    target.mSelectItems = Utils.findRequiredViewAsType(source, R.id.select_items, "field 'mSelectItems'", SelectItemsView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTvZfbFace = Utils.findRequiredViewAsType(source, R.id.tv_zfb_face, "field 'mTvZfbFace'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountActivity target = this.target;
    // A second unbind throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentDiamond = null;
    target.mTvMeiYuan = null;
    target.mBannerImg = null;
    target.mSelectItems = null;
    target.mViewPager = null;
    target.mTvZfbFace = null;
  }
}
