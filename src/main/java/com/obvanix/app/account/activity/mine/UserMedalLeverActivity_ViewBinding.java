/*
 * Fills UserMedalLeverActivity's pager, tab strip and header layout from a root view, and routes
 * back-button clicks to the activity's onClick. The back view is kept in a field so unbind can
 * remove its listener as well as null the fields. Unbinding a second time throws.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class UserMedalLeverActivity_ViewBinding implements Unbinder {
  private UserMedalLeverActivity target;

  private View headBackView;

  @UiThread
  public UserMedalLeverActivity_ViewBinding(UserMedalLeverActivity target) {
    // With no root given, the window's decor view is searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMedalLeverActivity_ViewBinding(final UserMedalLeverActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'mViewPager'", ViewPager.class);
    target.mSelectItems = Utils.findRequiredViewAsType(source, R.id.mselectItems, "field 'mSelectItems'", SelectItemsView.class);
    target.baseHead = Utils.findRequiredViewAsType(source, R.id.my_base_head, "field 'baseHead'", RelativeLayout.class);
    View view;
    // The back view is looked up without a type cast because only its click listener is needed,
    // but it must still exist in the layout.
    view = Utils.findRequiredView(source, R.id.tv_head_back, "method 'onClick'");
    headBackView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMedalLeverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSelectItems = null;
    target.baseHead = null;

    // The anonymous listener holds the activity. Removing it from the view releases that reference
    // after unbind.
    headBackView.setOnClickListener(null);
    headBackView = null;
  }
}
