/*
 * Binds the activity's loading/empty view into mEmptyLoading and clears it again on unbind. The
 * one-argument constructor searches the window's decor view, so the content must already be set
 * when it runs. unbind nulls target, so calling it a second time throws.
 */
package com.obvanix.app.account.question.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class PaperTabActivity_ViewBinding implements Unbinder {
  private PaperTabActivity target;

  @UiThread
  public PaperTabActivity_ViewBinding(PaperTabActivity target) {
    // Delegates with the decor view as the root, so any view in the activity's window can be found
    // by id.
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
