/*
 * Finds the six views by id in the given source view and assigns them to the activity's fields,
 * and unbind sets those fields back to null. findRequiredViewAsType fails when a view is missing
 * or has another type, and the quoted field name appears in that error.
 */
package com.obvanix.app.account.activity.downmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DownManageActivity_ViewBinding implements Unbinder {
  private DownManageActivity target;

  @UiThread
  public DownManageActivity_ViewBinding(DownManageActivity target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mRecycler'", ListView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    target.mBtnAll = Utils.findRequiredViewAsType(source, R.id.btn_all_select, "field 'mBtnAll'", Button.class);
    target.mBtnDel = Utils.findRequiredViewAsType(source, R.id.btn_all_del, "field 'mBtnDel'", Button.class);
    target.mLinearControl = Utils.findRequiredViewAsType(source, R.id.lin_control, "field 'mLinearControl'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownManageActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mTvSize = null;
    target.mBtnAll = null;
    target.mBtnDel = null;
    target.mLinearControl = null;
    target.mProgressBar = null;
  }
}
