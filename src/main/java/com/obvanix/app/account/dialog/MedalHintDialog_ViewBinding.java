/*
 * Wires MedalHintDialog's views: the hint button and the medal image are looked up as fields.
 * Debounced click listeners on the hint button and the close image forward taps to the dialog's
 * onClick. Both clicked views are remembered, so unbind can detach their listeners and release the
 * fields.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class MedalHintDialog_ViewBinding implements Unbinder {
  private MedalHintDialog target;

  private View btnHintView;

  private View imgBtnDelectView;

  @UiThread
  public MedalHintDialog_ViewBinding(MedalHintDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedalHintDialog_ViewBinding(final MedalHintDialog target, View source) {
    this.target = target;

    View view;
    // The hint button is both a bound field and a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.btn_hint, "field 'btnHint' and method 'onClick'");
    target.btnHint = Utils.castView(view, R.id.btn_hint, "field 'btnHint'", Button.class);
    btnHintView = view;
    // Rapid repeat taps are filtered before the tap is forwarded to the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgMedal = Utils.findRequiredViewAsType(source, R.id.medal_img, "field 'imgMedal'", ImageView.class);
    // The close image has no field on the dialog; only its click is bound.
    view = Utils.findRequiredView(source, R.id.img_btn_delect, "method 'onClick'");
    imgBtnDelectView = view;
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
    MedalHintDialog target = this.target;
    // Unbinding twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnHint = null;
    target.imgMedal = null;

    // Removing the listeners stops the views from holding a reference back to the dialog.
    btnHintView.setOnClickListener(null);
    btnHintView = null;
    imgBtnDelectView.setOnClickListener(null);
    imgBtnDelectView = null;
  }
}
