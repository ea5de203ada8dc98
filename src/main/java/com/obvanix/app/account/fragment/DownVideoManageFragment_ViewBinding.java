/*
 * Binds the seven views of DownVideoManageFragment by id when it is constructed, and clears those
 * same fields in unbind.
 */
package com.obvanix.app.account.fragment;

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
import com.obvanix.app.account.view.LoadingEmptyView;

public class DownVideoManageFragment_ViewBinding implements Unbinder {
  private DownVideoManageFragment target;

  /**
   * findRequiredViewAsType throws IllegalStateException when a view is absent or has another type,
   * so a layout missing any of these ids fails at bind time.
   */
  @UiThread
  public DownVideoManageFragment_ViewBinding(DownVideoManageFragment target, View source) {
    this.target = target;

    // These ids match the fragment's @BindView ids.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mRecycler'", ListView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.empty_loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    target.mBtnAll = Utils.findRequiredViewAsType(source, R.id.btn_all_select, "field 'mBtnAll'", Button.class);
    target.mBtnDel = Utils.findRequiredViewAsType(source, R.id.btn_all_del, "field 'mBtnDel'", Button.class);
    target.mLinearControl = Utils.findRequiredViewAsType(source, R.id.lin_control, "field 'mLinearControl'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
  }

  /**
   * Clears target before the fields, so a second call throws "Bindings already cleared".
   * Afterwards the fragment's view fields are null, which changEditeStatue checks through
   * mLinearControl.
   */
  @Override
  @CallSuper
  public void unbind() {
    DownVideoManageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mEmptyLoading = null;
    target.mTvSize = null;
    target.mBtnAll = null;
    target.mBtnDel = null;
    target.mLinearControl = null;
    target.mProgressBar = null;
  }
}
