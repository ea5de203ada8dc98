/*
 * Binds CourseActivity's view fields by looking up each view id and casting it to the field's
 * type, and nulls those fields again on unbind. The one-argument constructor searches from the
 * window's decor view, so the activity's content view must already be set. Each binding can be
 * unbound only once.
 */
package com.obvanix.app.account.activity.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class CourseActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings have been cleared.
   */
  private CourseActivity target;

  @UiThread
  public CourseActivity_ViewBinding(CourseActivity target) {
    // The decor view is the search root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseActivity_ViewBinding(CourseActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field if the id is missing from the
    // hierarchy or the view has a different type.
    target.mTopHeaderLayout = Utils.findRequiredViewAsType(source, R.id.vip_base_head1, "field 'mTopHeaderLayout'", RelativeLayout.class);
    target.mTopHeaderTitle = Utils.findRequiredViewAsType(source, R.id.vip_base_title1, "field 'mTopHeaderTitle'", TextView.class);
    target.mTopHeaderBack = Utils.findRequiredViewAsType(source, R.id.vip_tv_head_left1, "field 'mTopHeaderBack'", ImageView.class);
    target.mTopHeaderMenu = Utils.findRequiredViewAsType(source, R.id.vip_tv_head_right1, "field 'mTopHeaderMenu'", TextView.class);
    target.mBottomHeaderBack = Utils.findRequiredViewAsType(source, R.id.vip_tv_head_left, "field 'mBottomHeaderBack'", ImageView.class);
    target.mBottomHeaderTitle = Utils.findRequiredViewAsType(source, R.id.vip_base_title, "field 'mBottomHeaderTitle'", TextView.class);
    target.mBottomHeaderMenu = Utils.findRequiredViewAsType(source, R.id.vip_tv_head_right, "field 'mBottomHeaderMenu'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mBottomHeaderLayout = Utils.findRequiredViewAsType(source, R.id.vip_base_head, "field 'mBottomHeaderLayout'", RelativeLayout.class);
    target.mViewMeng = Utils.findRequiredViewAsType(source, R.id.vip_base_ll_meng, "field 'mViewMeng'", LinearLayout.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.mBottomHeaderTab = Utils.findRequiredViewAsType(source, R.id.vip_tab, "field 'mBottomHeaderTab'", TabLayout.class);
    // This field is bound as a plain View, so no cast or type check is applied.
    target.mBottomHeaderViewSelect = Utils.findRequiredView(source, R.id.view_select, "field 'mBottomHeaderViewSelect'");
    target.mViewPagerBg = Utils.findRequiredViewAsType(source, R.id.ll_viewpager_bg, "field 'mViewPagerBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseActivity target = this.target;
    // A second call to unbind reaches this check and throws, because target was cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the object counts as unbound from this point on.
    this.target = null;

    // Nulling every field drops the activity's references to the bound views once the bindings are
    // released.
    target.mTopHeaderLayout = null;
    target.mTopHeaderTitle = null;
    target.mTopHeaderBack = null;
    target.mTopHeaderMenu = null;
    target.mBottomHeaderBack = null;
    target.mBottomHeaderTitle = null;
    target.mBottomHeaderMenu = null;
    target.mViewPager = null;
    target.mBottomHeaderLayout = null;
    target.mViewMeng = null;
    target.mEmptyLoading = null;
    target.mBottomHeaderTab = null;
    target.mBottomHeaderViewSelect = null;
    target.mViewPagerBg = null;
  }
}
