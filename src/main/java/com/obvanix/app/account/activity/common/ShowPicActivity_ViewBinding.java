/*
 * Finds the picture and save button in the activity's view tree, stores them in the activity's
 * fields and hooks the button's click. unbind clears the fields and the listener and can run only
 * once.
 */
package com.obvanix.app.account.activity.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

/**
 * ButterKnife binding that fills ShowPicActivity's picture and save button, and routes the button's
 * click to onClick.
 */
public class ShowPicActivity_ViewBinding implements Unbinder {
  private ShowPicActivity target;

  private View btnSaveView;

  @UiThread
  public ShowPicActivity_ViewBinding(ShowPicActivity target) {
    // With no root given, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowPicActivity_ViewBinding(final ShowPicActivity target, View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    // Throws if the id is not found, so a layout without btn_save fails here rather than at click
    // time.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    // Kept so unbind can remove the listener.
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowPicActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.btnSave = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
