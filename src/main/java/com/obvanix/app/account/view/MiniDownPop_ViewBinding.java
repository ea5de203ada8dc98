/*
 * A ButterKnife binding for MiniDownPop that finds the shortcut button in the popup view and
 * routes its debounced clicks to target.onViewClicked(). unbind releases the target and the
 * listener.
 */
package com.obvanix.app.account.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class MiniDownPop_ViewBinding implements Unbinder {
  private MiniDownPop target;

  private View moreBtnShortcutView;

  @UiThread
  public MiniDownPop_ViewBinding(final MiniDownPop target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout has no more_btn_shortcut view. The quoted text names
    // the method that needs the view.
    view = Utils.findRequiredView(source, R.id.more_btn_shortcut, "method 'onViewClicked'");
    moreBtnShortcutView = view;
    // DebouncingOnClickListener passes clicks through doClick and filters rapid repeat taps.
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
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    moreBtnShortcutView.setOnClickListener(null);
    moreBtnShortcutView = null;
  }
}
