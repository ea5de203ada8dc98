/*
 * ButterKnife binding for DialogComment: it fills mTvContent from the dialog's view tree and
 * clears it again on unbind.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DialogComment_ViewBinding implements Unbinder {
  private DialogComment target;

  @UiThread
  public DialogComment_ViewBinding(DialogComment target) {
    // Searches from the decor view, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogComment_ViewBinding(DialogComment target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.dialog_tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogComment target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
  }
}
