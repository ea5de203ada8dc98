/*
 * Looks up six views by id under a root view and stores each in a field of DownWordManageActivity,
 * then clears those fields in unbind. The constructor does every lookup at once, so it must run
 * after the activity's layout is in place. unbind releases the views and can succeed only once per
 * binding.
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

public class DownWordManageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the binding as cleared.
   */
  private DownWordManageActivity target;

  @UiThread
  public DownWordManageActivity_ViewBinding(DownWordManageActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownWordManageActivity_ViewBinding(DownWordManageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message. Because of that, a failing lookup ends the constructor and leaves the fields after
    // it unassigned.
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
    DownWordManageActivity target = this.target;
    // On a second unbind, target is already null from the first call, so this throws instead of
    // doing nothing.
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
