/*
 * Binds the fragment's RecyclerView from the view with id recyclerview and clears that field again
 * on unbind.
 */
package com.obvanix.app.account.download;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class PdfWillDownFragment_ViewBinding implements Unbinder {
  private PdfWillDownFragment target;

  @UiThread
  public PdfWillDownFragment_ViewBinding(PdfWillDownFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfWillDownFragment target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
