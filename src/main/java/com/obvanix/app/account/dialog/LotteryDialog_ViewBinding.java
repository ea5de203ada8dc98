/*
 * Connects LotteryDialog's three text fields to the views with matching ids, and later releases
 * them. The views are found in a given root view or, by default, the dialog window's decor view. A
 * lookup fails when an id is absent or the view is not a TextView.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class LotteryDialog_ViewBinding implements Unbinder {
  private LotteryDialog target;

  @UiThread
  public LotteryDialog_ViewBinding(LotteryDialog target) {
    // The decor view holds the content set by setContentView, so this must run after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LotteryDialog_ViewBinding(LotteryDialog target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryDialog target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvContent = null;
    target.mTvTag = null;
  }
}
