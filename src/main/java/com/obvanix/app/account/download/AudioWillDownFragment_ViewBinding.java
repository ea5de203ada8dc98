/*
 * Binds the fragment's RecyclerView field from its inflated layout by id and clears it again in
 * unbind. unbind may run once; a second call throws.
 */
package com.obvanix.app.account.download;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class AudioWillDownFragment_ViewBinding implements Unbinder {
  private AudioWillDownFragment target;

  @UiThread
  public AudioWillDownFragment_ViewBinding(AudioWillDownFragment target, View source) {
    this.target = target;

    // Throws if the layout has no mRecycler id or the view found is not a RecyclerView.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mRecycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioWillDownFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
