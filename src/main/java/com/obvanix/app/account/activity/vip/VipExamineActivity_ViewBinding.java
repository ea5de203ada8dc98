/*
 * Connects VipExamineActivity to its layout: the list, the loading view and the submit button are
 * looked up into the activity's fields. The submit and back views each forward taps through a
 * debouncing listener to onViewClicked. unbind nulls the fields and detaches both listeners, and
 * throws if run twice.
 */
package com.obvanix.app.account.activity.vip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class VipExamineActivity_ViewBinding implements Unbinder {
  private VipExamineActivity target;

  private View view2131297041;

  private View view2131297040;

  @UiThread
  public VipExamineActivity_ViewBinding(VipExamineActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipExamineActivity_ViewBinding(final VipExamineActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.check_subject_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The layout must contain a view with this id.
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    // The submit view is both a field and a click source, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.check_subject_submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.check_subject_submit, "field 'mSubmit'", TextView.class);
    view2131297041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view is bound only for clicks; its reference is kept so unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.check_subject_back, "method 'onViewClicked'");
    view2131297040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipExamineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mEmptyLoading = null;
    target.mSubmit = null;

    // Detaching the listeners drops the references from the views back to the activity.
    view2131297041.setOnClickListener(null);
    view2131297041 = null;
    view2131297040.setOnClickListener(null);
    view2131297040 = null;
  }
}
