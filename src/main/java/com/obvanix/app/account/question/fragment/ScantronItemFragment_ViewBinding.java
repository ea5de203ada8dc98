/*
 * Binds ScantronItemFragment's layout view and upload button to its fields and routes the button's
 * clicks to the fragment's onClick. unbind clears both fields and removes the click listener. A
 * second unbind throws.
 */
package com.obvanix.app.account.question.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.ScantronLinearLayout;

public class ScantronItemFragment_ViewBinding implements Unbinder {
  private ScantronItemFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's field is cleared.
   */
  private View uploadAnswerView;

  @UiThread
  public ScantronItemFragment_ViewBinding(final ScantronItemFragment target, View source) {
    this.target = target;

    target.scantronLayout = Utils.findRequiredViewAsType(source, R.id.scantron_layout, "field 'scantronLayout'", ScantronLinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.upload_answer_bnt, "field 'uploadBnt' and method 'onClick'");
    target.uploadBnt = Utils.castView(view, R.id.upload_answer_bnt, "field 'uploadBnt'", Button.class);
    uploadAnswerView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a double tap posts only
    // one save event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScantronItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scantronLayout = null;
    target.uploadBnt = null;

    // Removing the listener stops the button from calling back into the fragment once the bindings
    // are cleared.
    uploadAnswerView.setOnClickListener(null);
    uploadAnswerView = null;
  }
}
