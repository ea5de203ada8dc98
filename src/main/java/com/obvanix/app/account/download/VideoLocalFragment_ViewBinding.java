/*
 * Connects the fragment's list, empty-state view, control bar and two buttons from its inflated
 * layout. Clicks on the buttons go to selectAll and batchDelete through Butterknife's
 * DebouncingOnClickListener, which ignores rapid repeated clicks. The fragment keeps this object
 * as its unBind. unbind nulls every field, removes both click listeners, and throws if called a
 * second time.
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

public class VideoLocalFragment_ViewBinding implements Unbinder {
  private VideoLocalFragment target;

  /**
   * Kept only so unbind can remove the select-all click listener.
   */
  private View selectAllButtonView;

  /**
   * Kept only so unbind can remove the delete click listener.
   */
  private View batchDeleteButtonView;

  @UiThread
  public VideoLocalFragment_ViewBinding(final VideoLocalFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    // This id matches the fragment's annotation.
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    // Each button is looked up once. The same view is cast for the field and also receives the
    // click listener.
    View view = Utils.findRequiredView(source, R.id.btn_all_select, "field 'mBtnAll' and method 'selectAll'");
    target.mBtnAll = Utils.castView(view, R.id.btn_all_select, "field 'mBtnAll'", Button.class);
    selectAllButtonView = view;
    // The anonymous listener holds a reference to target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all_del, "field 'mBtnDel' and method 'batchDelete'");
    target.mBtnDel = Utils.castView(view, R.id.btn_all_del, "field 'mBtnDel'", Button.class);
    batchDeleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.batchDelete();
      }
    });
    target.mLinearControl = Utils.findRequiredViewAsType(source, R.id.lin_control, "field 'mLinearControl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoLocalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mEmptyLoading = null;
    target.mBtnAll = null;
    target.mBtnDel = null;
    target.mLinearControl = null;

    // Clearing the listeners drops their reference to the fragment, so a later click on a
    // still-attached button cannot reach it.
    selectAllButtonView.setOnClickListener(null);
    selectAllButtonView = null;
    batchDeleteButtonView.setOnClickListener(null);
    batchDeleteButtonView = null;
  }
}
