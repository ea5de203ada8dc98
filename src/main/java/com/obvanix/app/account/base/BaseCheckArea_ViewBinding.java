/*
 * Connects a BaseCheckArea to its layout: the constructor finds the required LinearLayout with id
 * listview inside a source view and stores it in the target's listView field, and unbind clears it
 * again. The one-argument constructor passes the target itself as the source view, so
 * BaseCheckArea must be a View.
 */
package com.obvanix.app.account.base;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class BaseCheckArea_ViewBinding implements Unbinder {
  private BaseCheckArea target;

  @UiThread
  public BaseCheckArea_ViewBinding(BaseCheckArea target) {
    this(target, target);
  }

  @UiThread
  public BaseCheckArea_ViewBinding(BaseCheckArea target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCheckArea target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
