/*
 * Binding class for QueVipSubjectPop. The constructor looks up two required views by ID in source
 * and assigns them to the popup's fields. unbind clears those fields and the stored target, so a
 * second unbind throws IllegalStateException.
 */
package com.obvanix.app.account.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class QueVipSubjectPop_ViewBinding implements Unbinder {
  private QueVipSubjectPop target;

  @UiThread
  public QueVipSubjectPop_ViewBinding(QueVipSubjectPop target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.view_subject_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.view_subject_ll_bottom, "field 'layoutBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueVipSubjectPop target = this.target;
    // The target is nulled first, which marks the binding as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layoutBottom = null;
  }
}
