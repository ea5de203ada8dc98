/*
 * Binds ChapterContentFragment's views: the constructor finds the required ListView R.id.mh_drag
 * in the source view and assigns it to mRecycler, and unbind nulls that field and the stored
 * target, so a second unbind throws IllegalStateException.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ChapterContentFragment_ViewBinding implements Unbinder {
  private ChapterContentFragment target;

  @UiThread
  public ChapterContentFragment_ViewBinding(ChapterContentFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.mh_drag, "field 'mRecycler'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
