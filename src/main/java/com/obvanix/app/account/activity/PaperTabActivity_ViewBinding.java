/*
 * Binds PaperTabActivity's mEmptyLoading field to the R.id.loading_empty view, searching the
 * window's decor view when no source view is given. findRequiredViewAsType fails if that view is
 * missing or has another type. unbind clears the field and the stored target, and a second unbind
 * throws IllegalStateException.
 */
package com.obvanix.app.account.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class PaperTabActivity_ViewBinding implements Unbinder {
  private PaperTabActivity target;

  @UiThread
  public PaperTabActivity_ViewBinding(PaperTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaperTabActivity_ViewBinding(PaperTabActivity target, View source) {
    this.target = target;

    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading_empty, "field 'mEmptyLoading'", LoadingEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperTabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLoading = null;
  }
}
