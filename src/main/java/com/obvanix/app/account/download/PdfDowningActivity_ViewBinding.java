/*
 * Attaches PdfDowningActivity's views to its fields and routes clicks on the select-all, delete,
 * start-all and pause-all buttons to selectAll, batchDelete, batchBegin and batchPause. Each
 * required lookup throws if its id is missing or the view has another type, so the layout must
 * contain all nine views. unbind clears every field and removes the four listeners, and throws if
 * the binding was already cleared.
 */
package com.obvanix.app.account.download;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class PdfDowningActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on it.
   */
  private PdfDowningActivity target;

  /**
   * This and the next three fields keep the four button views so that unbind can detach their
   * listeners.
   */
  private View view2131296598;

  private View view2131296597;

  private View view2131296683;

  private View view2131296661;

  @UiThread
  public PdfDowningActivity_ViewBinding(PdfDowningActivity target) {
    // Takes the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdfDowningActivity_ViewBinding(final PdfDowningActivity target, View source) {
    this.target = target;

    View view;
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    // The button is looked up once as a plain view and then cast, so the same view both fills the
    // field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_all_select, "field 'mBtnAll' and method 'selectAll'");
    target.mBtnAll = Utils.castView(view, R.id.btn_all_select, "field 'mBtnAll'", Button.class);
    view2131296598 = view;
    // Debouncing ignores repeated clicks until the current one has been handled, so a quick double
    // tap runs selectAll once; the other three buttons behave the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all_del, "field 'mBtnDel' and method 'batchDelete'");
    target.mBtnDel = Utils.castView(view, R.id.btn_all_del, "field 'mBtnDel'", Button.class);
    view2131296597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.batchDelete();
      }
    });
    target.mLinearStopPause = Utils.findRequiredViewAsType(source, R.id.linestopause, "field 'mLinearStopPause'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_start_all, "field 'mBtnStartAll' and method 'batchBegin'");
    target.mBtnStartAll = Utils.castView(view, R.id.btn_start_all, "field 'mBtnStartAll'", Button.class);
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.batchBegin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pause_all, "field 'mBtnPauseAll' and method 'batchPause'");
    target.mBtnPauseAll = Utils.castView(view, R.id.btn_pause_all, "field 'mBtnPauseAll'", Button.class);
    view2131296661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.batchPause();
      }
    });
    target.mLinearControl = Utils.findRequiredViewAsType(source, R.id.lin_control, "field 'mLinearControl'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfDowningActivity target = this.target;
    // A second call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mTvSize = null;
    target.mBtnAll = null;
    target.mBtnDel = null;
    target.mLinearStopPause = null;
    target.mBtnStartAll = null;
    target.mBtnPauseAll = null;
    target.mLinearControl = null;
    target.mProgressBar = null;

    // Listeners are removed so that clicks after unbind cannot reach the activity.
    view2131296598.setOnClickListener(null);
    view2131296598 = null;
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
    view2131296683.setOnClickListener(null);
    view2131296683 = null;
    view2131296661.setOnClickListener(null);
    view2131296661 = null;
  }
}
