/*
 * Binds the recycler view with id recyclerView from a given root view into the chapter download
 * fragment's mRecycler field, and clears that field again on unbind.
 */
package com.obvanix.app.account.download;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ChapterWillDownFragment_ViewBinding implements Unbinder {
  private ChapterWillDownFragment target;

  @UiThread
  public ChapterWillDownFragment_ViewBinding(ChapterWillDownFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterWillDownFragment target = this.target;
    // Unbind works only once: the target reference is dropped first, so a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
