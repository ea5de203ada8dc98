/*
 * Binds the fragment's mRecycler field from the given view by id, and on unbind clears the field
 * and drops the target.
 */
package com.obvanix.app.account.download;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VideoWillDownFragment_ViewBinding implements Unbinder {
  private VideoWillDownFragment target;

  @UiThread
  public VideoWillDownFragment_ViewBinding(VideoWillDownFragment target, View source) {
    this.target = target;

    // Throws if source has no RecyclerView with this id; the string names the field in the error
    // message.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoWillDownFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
