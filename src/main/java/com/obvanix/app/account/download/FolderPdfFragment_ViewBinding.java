/*
 * Connects FolderPdfFragment's view fields to the views found by id in its inflated layout, and
 * wires the select-all and delete buttons to selectAll and batchDelete through debouncing click
 * listeners. The constructor runs when the fragment binds in onCreateView, and unbind undoes every
 * assignment and listener.
 */
package com.obvanix.app.account.download;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.R;

public class FolderPdfFragment_ViewBinding implements Unbinder {
  private FolderPdfFragment target;

  /**
   * The button views are kept so that unbind can remove their click listeners.
   */
  private View btnAllView;
  private View btnDelView;

  @UiThread
  public FolderPdfFragment_ViewBinding(final FolderPdfFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", RecyclerView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    View view;
    // A required lookup throws if the id is missing from the layout, so a layout without these
    // views fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.btn_all_select, "field 'mBtnAll' and method 'selectAll'");
    target.mBtnAll = Utils.castView(view, R.id.btn_all_select, "field 'mBtnAll'", Button.class);
    btnAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all_del, "field 'mBtnDel' and method 'batchDelete'");
    target.mBtnDel = Utils.castView(view, R.id.btn_all_del, "field 'mBtnDel'", Button.class);
    btnDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.batchDelete();
      }
    });
    target.mLinearControl = Utils.findRequiredViewAsType(source, R.id.lin_control, "field 'mLinearControl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderPdfFragment target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is why the fragment checks mLinearControl for null before touching the
    // bottom bar.
    target.listView = null;
    target.mEmptyLoading = null;
    target.mBtnAll = null;
    target.mBtnDel = null;
    target.mLinearControl = null;

    btnAllView.setOnClickListener(null);
    btnAllView = null;
    btnDelView.setOnClickListener(null);
    btnDelView = null;
  }
}
