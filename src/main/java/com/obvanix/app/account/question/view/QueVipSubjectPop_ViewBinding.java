/*
 * ButterKnife binding for QueVipSubjectPop: the constructor looks up the recycler view and bottom
 * layout by id in the inflated source and assigns them to the popup's fields, and unbind clears
 * them.
 */
package com.obvanix.app.account.question.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class QueVipSubjectPop_ViewBinding implements Unbinder {
  private QueVipSubjectPop target;

  @UiThread
  public QueVipSubjectPop_ViewBinding(QueVipSubjectPop target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.view_subject_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.view_subject_ll_bottom, "field 'layoutBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueVipSubjectPop target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layoutBottom = null;
  }
}
