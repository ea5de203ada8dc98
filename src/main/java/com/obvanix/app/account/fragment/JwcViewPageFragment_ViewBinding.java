/*
 * Connects a JwcViewPageFragment to its inflated layout. The constructor looks up four required
 * views, assigns them to the fragment's fields and routes clicks on three header buttons to the
 * fragment's onClick. unbind reverses all of this and may run only once per binding.
 */
package com.obvanix.app.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class JwcViewPageFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the binding as cleared.
   */
  private JwcViewPageFragment target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View view2131298907;

  private View view2131298909;

  private View view2131298910;

  @UiThread
  public JwcViewPageFragment_ViewBinding(final JwcViewPageFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field if the view is missing or has the
    // wrong type.
    target.courseViewPage = Utils.findRequiredViewAsType(source, R.id.view_page_vip, "field 'courseViewPage'", ViewPager.class);
    target.baseHead = Utils.findRequiredViewAsType(source, R.id.base_head, "field 'baseHead'", RelativeLayout.class);
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tvMsgCount'", TextView.class);
    target.mSelectItems = Utils.findRequiredViewAsType(source, R.id.jwc_select_items, "field 'mSelectItems'", SelectItemsView.class);
    view = Utils.findRequiredView(source, R.id.tv_head_right3, "method 'onClick'");
    view2131298907 = view;
    // All three buttons share one handler, which tells them apart by view id; the debouncing
    // listener filters rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_head_right1, "method 'onClick'");
    view2131298909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_head_right2, "method 'onClick'");
    view2131298910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JwcViewPageFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseViewPage = null;
    target.baseHead = null;
    target.tvMsgCount = null;
    target.mSelectItems = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the click
    // callbacks.
    view2131298907.setOnClickListener(null);
    view2131298907 = null;
    view2131298909.setOnClickListener(null);
    view2131298909 = null;
    view2131298910.setOnClickListener(null);
    view2131298910 = null;
  }
}
