/*
 * Binds the fragment's list and header views by id when constructed, failing if either view is
 * missing. unbind clears both fields and refuses a second call.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ChapterTimeTableFragment_ViewBinding implements Unbinder {
  private ChapterTimeTableFragment target;

  @UiThread
  public ChapterTimeTableFragment_ViewBinding(ChapterTimeTableFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.lv_listbasic, "field 'mRecycler'", ListView.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.ll_headLayout, "field 'mHeadLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterTimeTableFragment target = this.target;
    // target is nulled on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mHeadLayout = null;
  }
}
