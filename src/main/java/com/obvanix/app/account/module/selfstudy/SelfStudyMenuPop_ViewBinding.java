/*
 * Binds SelfStudyMenuPop's list and bottom bar to views found by id under the popup's root, and
 * routes bottom bar clicks to onViewClicked. unbind clears both fields and the click listener, and
 * throws if called again.
 */
package com.obvanix.app.account.module.selfstudy;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class SelfStudyMenuPop_ViewBinding implements Unbinder {
  private SelfStudyMenuPop target;

  /**
   * Kept so that unbind can remove the click listener installed here.
   */
  private View viewLayoutBottom;

  @UiThread
  public SelfStudyMenuPop_ViewBinding(final SelfStudyMenuPop target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.view_subject_recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    // Looked up once as a plain view, so the same instance gets both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.view_subject_ll_bottom, "field 'layoutBottom' and method 'onViewClicked'");
    target.layoutBottom = Utils.castView(view, R.id.view_subject_ll_bottom, "field 'layoutBottom'", LinearLayout.class);
    viewLayoutBottom = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one fast
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfStudyMenuPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layoutBottom = null;

    // Removing the listener ends its hold on the popup once the binding is released.
    viewLayoutBottom.setOnClickListener(null);
    viewLayoutBottom = null;
  }
}
