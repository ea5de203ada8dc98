/*
 * A ButterKnife binding that copies seven views from the inflated layout into the fragment's
 * fields when constructed, and nulls those fields again on unbind.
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

public class DownVideoFloaderFragment_ViewBinding implements Unbinder {
  private DownVideoFloaderFragment target;

  @UiThread
  public DownVideoFloaderFragment_ViewBinding(DownVideoFloaderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.empty_loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.mBtnAll = Utils.findRequiredViewAsType(source, R.id.btn_all_select, "field 'mBtnAll'", Button.class);
    target.mBtnDel = Utils.findRequiredViewAsType(source, R.id.btn_all_del, "field 'mBtnDel'", Button.class);
    target.mLinearControl = Utils.findRequiredViewAsType(source, R.id.lin_control, "field 'mLinearControl'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownVideoFloaderFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the fragment from holding views after its layout is discarded;
    // code that reads them after unbind gets null.
    target.listView = null;
    target.mEmptyLoading = null;
    target.mBtnAll = null;
    target.mBtnDel = null;
    target.mLinearControl = null;
    target.mProgressBar = null;
    target.mTvSize = null;
  }
}
