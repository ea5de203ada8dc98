/*
 * Connects the answer-sheet fragment's layout and submit button to its fields, routes button
 * clicks to the fragment's onClick, and releases all of this in unbind.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.ScantronLinearLayout;

public class ScantronItemFragment_ViewBinding implements Unbinder {
  private ScantronItemFragment target;

  private View viewUploadBnt;

  @UiThread
  public ScantronItemFragment_ViewBinding(final ScantronItemFragment target, View source) {
    this.target = target;

    View view;
    target.scantronLayout = Utils.findRequiredViewAsType(source, R.id.scantron_layout, "field 'scantronLayout'", ScantronLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.upload_answer_bnt, "field 'uploadBnt' and method 'onClick'");
    target.uploadBnt = Utils.castView(view, R.id.upload_answer_bnt, "field 'uploadBnt'", Button.class);
    viewUploadBnt = view;
    // A DebouncingOnClickListener ignores rapid repeat clicks, so one fast double tap posts a
    // single save event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null. The first call
   * clears both fields and removes the click listener, so the button no longer holds the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScantronItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scantronLayout = null;
    target.uploadBnt = null;

    viewUploadBnt.setOnClickListener(null);
    viewUploadBnt = null;
  }
}
