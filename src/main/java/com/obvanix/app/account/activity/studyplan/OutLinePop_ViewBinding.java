/*
 * Created for an OutLinePop and its source view. The constructor looks up the popup's recycler
 * view by id and stores it in the target's field, and unbind releases it. unbind may succeed only
 * once per binding.
 */
package com.obvanix.app.account.activity.studyplan;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

/**
 * ButterKnife binding that fills OutLinePop's list from the popup's view.
 */
public class OutLinePop_ViewBinding implements Unbinder {
  private OutLinePop target;

  @UiThread
  public OutLinePop_ViewBinding(OutLinePop target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView. The
    // quoted field name is used in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.view_subject_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutLinePop target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
