/*
 * Connects an AudioDowningActivity to its layout. The constructor looks up each view by id and
 * stores it in the activity's fields, then hooks four buttons to selectAll, batchDelete,
 * batchBegin and batchPause. The four clickable views are also kept in this object, so unbind can
 * later detach their listeners and clear every reference. Construction must come first, and unbind
 * may run only once, because a second call finds no target and throws.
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

public class AudioDowningActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private AudioDowningActivity target;

  /**
   * Holds the select-all button so that unbind can remove its click listener; the next three view
   * fields do the same for delete, start-all and pause-all.
   */
  private View view7f090156;

  private View view7f090155;

  private View view7f0901ab;

  private View view7f090195;

  @UiThread
  public AudioDowningActivity_ViewBinding(AudioDowningActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's current window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioDowningActivity_ViewBinding(final AudioDowningActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing or the view has the wrong type; the quoted
    // text names the field for that error.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycler'", RecyclerView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_all_select, "field 'mBtnAll' and method 'selectAll'");
    target.mBtnAll = Utils.castView(view, R.id.btn_all_select, "field 'mBtnAll'", Button.class);
    view7f090156 = view;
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
    AudioDowningActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails loudly instead of touching
    // cleared views.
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

    // The anonymous listeners capture the activity, so removing them stops these views from
    // keeping it reachable.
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
