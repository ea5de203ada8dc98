/*
 * Binds the download-list screen's views into the activity's fields and sends four button clicks
 * to its batch methods. The one-argument constructor binds against the window's decor view, so it
 * must run after the activity's content view is set. The two-argument constructor looks up each
 * view, casts it, and keeps each clickable view in its own field. That lets unbind detach the
 * listeners later. unbind may be called once, and it nulls both the activity's fields and those
 * listeners.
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

public class VideoDowningActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, and the check there uses that to reject a second call.
   */
  private VideoDowningActivity target;

  /**
   * Held only so unbind can clear this button's click listener; the three view fields below do the
   * same for their buttons.
   */
  private View view7f090156;

  private View view7f090155;

  private View view7f0901ab;

  private View view7f090195;

  @UiThread
  public VideoDowningActivity_ViewBinding(VideoDowningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDowningActivity_ViewBinding(final VideoDowningActivity target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted description if the layout lacks the id or holds
    // another view type, so a renamed id shows up at bind time.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_all_select, "field 'mBtnAll' and method 'selectAll'");
    target.mBtnAll = Utils.castView(view, R.id.btn_all_select, "field 'mBtnAll'", Button.class);
    view7f090156 = view;
    // The debouncing listener ignores clicks that arrive before the previous click's re-enable
    // runs on the main thread, so a fast double tap calls selectAll only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all_del, "field 'mBtnDel' and method 'batchDelete'");
    target.mBtnDel = Utils.castView(view, R.id.btn_all_del, "field 'mBtnDel'", Button.class);
    view7f090155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.batchDelete();
      }
    });
    target.mLinearStopPause = Utils.findRequiredViewAsType(source, R.id.linestopause, "field 'mLinearStopPause'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_start_all, "field 'mBtnStartAll' and method 'batchBegin'");
    target.mBtnStartAll = Utils.castView(view, R.id.btn_start_all, "field 'mBtnStartAll'", Button.class);
    view7f0901ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.batchBegin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pause_all, "field 'mBtnPauseAll' and method 'batchPause'");
    target.mBtnPauseAll = Utils.castView(view, R.id.btn_pause_all, "field 'mBtnPauseAll'", Button.class);
    view7f090195 = view;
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
    VideoDowningActivity target = this.target;
    // Copying the target to a local and nulling the field first makes any second call throw
    // instead of clearing views twice.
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

    // Removing the listeners drops the anonymous classes that capture the activity, so views that
    // outlive it do not keep it reachable.
    view7f090156.setOnClickListener(null);
    view7f090156 = null;
    view7f090155.setOnClickListener(null);
    view7f090155 = null;
    view7f0901ab.setOnClickListener(null);
    view7f0901ab = null;
    view7f090195.setOnClickListener(null);
    view7f090195 = null;
  }
}
