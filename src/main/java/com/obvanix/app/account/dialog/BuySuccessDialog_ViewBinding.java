/*
 * Generated view binding for BuySuccessDialog. It fills the course button, address text and title
 * fields, and routes clicks on the course button, address text and close icon to the dialog's
 * onClick through debouncing listeners. unbind reverses this once, nulling the fields and
 * detaching each listener.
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

public class BuySuccessDialog_ViewBinding implements Unbinder {
  private BuySuccessDialog target;

  /**
   * Each clicked view is kept so unbind can detach its listener; the close icon, held in the last
   * of these, has no field on the dialog.
   */
  private View view7f09018b;

  private View view7f090d86;

  private View view7f0904a9;

  @UiThread
  public BuySuccessDialog_ViewBinding(BuySuccessDialog target) {
    // Looks up views in the window's decor view, so it works only after the dialog has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuySuccessDialog_ViewBinding(final BuySuccessDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_my_course, "field 'btnCourse' and method 'onClick'");
    target.btnCourse = Utils.castView(view, R.id.btn_my_course, "field 'btnCourse'", Button.class);
    view7f09018b = view;
    // Debouncing drops clicks on any bound view until the main thread has handled the current one,
    // so a double tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onClick'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view7f090d86 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_btn_delect, "method 'onClick'");
    view7f0904a9 = view;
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
    BuySuccessDialog target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCourse = null;
    target.tvAddress = null;
    target.tvTitile = null;

    view7f09018b.setOnClickListener(null);
    view7f09018b = null;
    view7f090d86.setOnClickListener(null);
    view7f090d86 = null;
    view7f0904a9.setOnClickListener(null);
    view7f0904a9 = null;
  }
}
