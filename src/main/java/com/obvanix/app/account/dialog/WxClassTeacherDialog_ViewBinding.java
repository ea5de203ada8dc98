/*
 * Connects WxClassTeacherDialog's three text fields to their views and wires btn_open and
 * img_btn_delect to its onClick. unbind later reverses all of this. The one-argument constructor
 * uses the dialog window's decor view as the root to search. Each required lookup throws if its id
 * is absent. Clicks pass through DebouncingOnClickListener, which drops rapid repeat taps before
 * they reach onClick.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class WxClassTeacherDialog_ViewBinding implements Unbinder {
  private WxClassTeacherDialog target;

  /**
   * Keeps the btn_open view so unbind can detach its listener.
   */
  private View view2131296659;

  /**
   * Keeps the img_btn_delect view for the same purpose in unbind.
   */
  private View view2131297587;

  @UiThread
  public WxClassTeacherDialog_ViewBinding(WxClassTeacherDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WxClassTeacherDialog_ViewBinding(final WxClassTeacherDialog target, View source) {
    this.target = target;

    View view;
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.tv_wxcode = Utils.findRequiredViewAsType(source, R.id.tv_wxcode, "field 'tv_wxcode'", TextView.class);
    target.tvElseTime = Utils.findRequiredViewAsType(source, R.id.tv_elsetime, "field 'tvElseTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_open, "method 'onClick'");
    view2131296659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_delect, "method 'onClick'");
    view2131297587 = view;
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
    WxClassTeacherDialog target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_info = null;
    target.tv_wxcode = null;
    target.tvElseTime = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reach the dialog.
    view2131296659.setOnClickListener(null);
    view2131296659 = null;
    view2131297587.setOnClickListener(null);
    view2131297587 = null;
  }
}
