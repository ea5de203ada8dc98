/*
 * Connects DownVideoManageActivity's six view fields to their layout views. The constructor looks
 * up each id under the source view and checks its type, and unbind clears the fields once and
 * rejects a second call.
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

public class DownVideoManageActivity_ViewBinding implements Unbinder {
  private DownVideoManageActivity target;

  @UiThread
  public DownVideoManageActivity_ViewBinding(DownVideoManageActivity target) {
    // The window's decor view is used as the root, so every view in the activity's layout can be
    // found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownVideoManageActivity_ViewBinding(DownVideoManageActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when the id is missing or the view has
    // another type.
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
    DownVideoManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the check above.
    this.target = null;

    target.mRecycler = null;
    target.mTvSize = null;
    target.mBtnAll = null;
    target.mBtnDel = null;
    target.mLinearControl = null;
    target.mProgressBar = null;
  }
}
