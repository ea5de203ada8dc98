/*
 * Connects WxGzhDialog's btnHint and mTvTag1 fields and routes taps on btn_hint, img_btn_delect
 * and btn_hint1 to its onClick. unbind later undoes every link. The one-argument constructor
 * searches from the dialog window's decor view. btn_hint serves as both a field and a click
 * target, so it is looked up once and reused. Debounced listeners drop rapid repeat taps. The
 * three clickable views are kept so unbind can detach them.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class WxGzhDialog_ViewBinding implements Unbinder {
  private WxGzhDialog target;

  private View view2131296641;

  private View view2131297449;

  private View view2131296642;

  @UiThread
  public WxGzhDialog_ViewBinding(WxGzhDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WxGzhDialog_ViewBinding(final WxGzhDialog target, View source) {
    this.target = target;

    View view;
    // The view is looked up once, and castView then checks that it really is a Button before
    // assigning it to the field. A wrong type throws.
    view = Utils.findRequiredView(source, R.id.btn_hint, "field 'btnHint' and method 'onClick'");
    target.btnHint = Utils.castView(view, R.id.btn_hint, "field 'btnHint'", Button.class);
    view2131296641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only read as text, so no listener is attached.
    target.mTvTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'mTvTag1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_btn_delect, "method 'onClick'");
    view2131297449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hint1, "method 'onClick'");
    view2131296642 = view;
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
    WxGzhDialog target = this.target;
    // Guards against a second unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnHint = null;
    target.mTvTag1 = null;

    // Detaching each listener drops the reference to target that the anonymous listener holds.
    view2131296641.setOnClickListener(null);
    view2131296641 = null;
    view2131297449.setOnClickListener(null);
    view2131297449 = null;
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
  }
}
