/*
 * Binds the fragment's recycler view from the inflated source view at construction and clears that
 * field on unbind, using the stored target as a one-time guard.
 */
package com.obvanix.app.account.download;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChapterAudioWillDownFragment_ViewBinding implements Unbinder {
  private ChapterAudioWillDownFragment target;

  @UiThread
  public ChapterAudioWillDownFragment_ViewBinding(ChapterAudioWillDownFragment target,
      View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterAudioWillDownFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
