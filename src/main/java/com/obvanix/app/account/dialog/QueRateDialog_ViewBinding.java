/*
 * Binds the rate dialog's chapter name text and rating bar from the window's decor view, requiring
 * both views with their exact types, and nulls both fields on unbind.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class QueRateDialog_ViewBinding implements Unbinder {
  private QueRateDialog target;

  @UiThread
  public QueRateDialog_ViewBinding(QueRateDialog target) {
    // The decor view is the lookup root, so the dialog's content must be set before this binding
    // is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueRateDialog_ViewBinding(QueRateDialog target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvName'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.view_analyze_bar_star, "field 'ratingBar'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueRateDialog target = this.target;
    // A binding that is already cleared cannot be unbound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ratingBar = null;
  }
}
