/*
 * Fills the activity's list field from its view tree, and unbind clears it again.
 */
package com.obvanix.app.account.activity.exam;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

/**
 * ButterKnife binding that fills SelectKaoQuActivity's list of exam areas.
 */
public class SelectKaoQuActivity_ViewBinding implements Unbinder {
  private SelectKaoQuActivity target;

  @UiThread
  public SelectKaoQuActivity_ViewBinding(SelectKaoQuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectKaoQuActivity_ViewBinding(SelectKaoQuActivity target, View source) {
    this.target = target;

    // Throws if R.id.listView is missing or is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectKaoQuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind throws instead of touching the activity
    // again.
    this.target = null;

    target.listView = null;
  }
}
