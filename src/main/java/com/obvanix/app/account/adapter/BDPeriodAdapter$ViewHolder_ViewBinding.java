/*
 * Binds the two text views of a period row holder by looking them up by id in the row view, and
 * sets them back to null on unbind.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class BDPeriodAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BDPeriodAdapter.ViewHolder target;

  @UiThread
  public BDPeriodAdapter$ViewHolder_ViewBinding(BDPeriodAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view is
    // not a TextView, so a layout lacking either id cannot be bound.
    target.mTvPeriodNum = Utils.findRequiredViewAsType(source, R.id.tv_period_num, "field 'mTvPeriodNum'", TextView.class);
    target.mTvPeriodDetail = Utils.findRequiredViewAsType(source, R.id.tv_period_detail, "field 'mTvPeriodDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BDPeriodAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call throw instead of quietly
    // running again.
    this.target = null;

    target.mTvPeriodNum = null;
    target.mTvPeriodDetail = null;
  }
}
