/*
 * ButterKnife binding for DialogErrorBookSet: it fills mSetSwitch from the fragment's view and
 * sends close-button taps to onViewClicked through a debouncing listener. unbind clears the field
 * and removes the click listener.
 */
package com.obvanix.app.account.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorCheckedBox;

public class DialogErrorBookSet_ViewBinding implements Unbinder {
  private DialogErrorBookSet target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View closeView;

  @UiThread
  public DialogErrorBookSet_ViewBinding(final DialogErrorBookSet target, View source) {
    this.target = target;

    View view;
    target.mSetSwitch = Utils.findRequiredViewAsType(source, R.id.dialog_error_book_set_check_box, "field 'mSetSwitch'", ColorCheckedBox.class);
    view = Utils.findRequiredView(source, R.id.dialog_error_book_set_close, "method 'onViewClicked'");
    closeView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a burst of taps calls onViewClicked
    // only once.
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
    DialogErrorBookSet target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSetSwitch = null;

    // Removing the listener stops the close view from calling back into a fragment whose bindings
    // have been cleared.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
