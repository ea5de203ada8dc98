/*
 * Binds the hint dialog's image field to its view in the window's decor view, fails when that view
 * is missing or of another type, and clears the field on unbind.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class QueMengDialog_ViewBinding implements Unbinder {
  private QueMengDialog target;

  @UiThread
  public QueMengDialog_ViewBinding(QueMengDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueMengDialog_ViewBinding(QueMengDialog target, View source) {
    this.target = target;

    target.mIvMeng = Utils.findRequiredViewAsType(source, R.id.que_meng_iv, "field 'mIvMeng'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueMengDialog target = this.target;
    // Unbinding may happen only once; a second call throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMeng = null;
  }
}
