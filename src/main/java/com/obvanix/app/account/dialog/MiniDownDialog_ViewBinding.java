/*
 * Binds MiniDownDialog's shortcut row to its field and routes debounced taps on the shortcut
 * button to onViewClicked. The button is kept, so unbind can remove its listener and clear the
 * field.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class MiniDownDialog_ViewBinding implements Unbinder {
  private MiniDownDialog target;

  private View moreBtnShortcutView;

  @UiThread
  public MiniDownDialog_ViewBinding(MiniDownDialog target) {
    // Uses the decor view, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiniDownDialog_ViewBinding(final MiniDownDialog target, View source) {
    this.target = target;

    View view;
    target.llShortcut = Utils.findRequiredViewAsType(source, R.id.ll_shortcut, "field 'llShortcut'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.more_btn_shortcut, "method 'onViewClicked'");
    moreBtnShortcutView = view;
    // Rapid repeat taps are filtered before onViewClicked runs.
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
    MiniDownDialog target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llShortcut = null;

    moreBtnShortcutView.setOnClickListener(null);
    moreBtnShortcutView = null;
  }
}
