/*
 * Binds the fragment's recycler, empty-state view, edit bar and the bar's two buttons by id, and
 * routes the buttons' clicks to selectAll and batchDelete. The two button views are kept in fields
 * so that unbind can detach their listeners as well as clear the fragment's fields. unbind works
 * once and throws after that.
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

public class AudioLocalFragment_ViewBinding implements Unbinder {
  private AudioLocalFragment target;

  private View view2131296598;

  private View view2131296597;

  @UiThread
  public AudioLocalFragment_ViewBinding(final AudioLocalFragment target, View source) {
    this.target = target;

    View view;
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    view = Utils.findRequiredView(source, R.id.btn_all_select, "field 'mBtnAll' and method 'selectAll'");
    target.mBtnAll = Utils.castView(view, R.id.btn_all_select, "field 'mBtnAll'", Button.class);
    view2131296598 = view;
    // Clicks go through DebouncingOnClickListener, which suppresses rapid repeated clicks before
    // calling the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    // The view is fetched once and used for both the field and the listener, so the error message
    // names both.
    view = Utils.findRequiredView(source, R.id.btn_all_del, "field 'mBtnDel' and method 'batchDelete'");
    target.mBtnDel = Utils.castView(view, R.id.btn_all_del, "field 'mBtnDel'", Button.class);
    view2131296597 = view;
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
    AudioLocalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mEmptyLoading = null;
    target.mBtnAll = null;
    target.mBtnDel = null;
    target.mLinearControl = null;

    // Removing the click listeners drops the anonymous classes' references to the fragment along
    // with the views.
    view2131296598.setOnClickListener(null);
    view2131296598 = null;
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
  }
}
