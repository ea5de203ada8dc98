/*
 * Binds and unbinds the single text view of a subject menu row holder. The constructor looks up
 * the row's text id under the given item view and stores it in textName; unbind clears it and
 * throws if called a second time.
 */
package com.obvanix.app.account.module.selfstudy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class SelfStudyMenuPop$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelfStudyMenuPop.MyAdapter.ViewHolder target;

  @UiThread
  public SelfStudyMenuPop$MyAdapter$ViewHolder_ViewBinding(SelfStudyMenuPop.MyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textName = Utils.findRequiredViewAsType(source, R.id.tv_subject_text, "field 'textName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfStudyMenuPop.MyAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
  }
}
