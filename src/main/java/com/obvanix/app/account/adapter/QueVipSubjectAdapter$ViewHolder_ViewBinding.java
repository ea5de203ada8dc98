/*
 * Looks up the subject text view of a QueVipSubjectAdapter.ViewHolder by ID when constructed and
 * clears it on unbind; the holder has only this one bound field.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class QueVipSubjectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QueVipSubjectAdapter.ViewHolder target;

  @UiThread
  public QueVipSubjectAdapter$ViewHolder_ViewBinding(QueVipSubjectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textName = Utils.findRequiredViewAsType(source, R.id.tv_subject_text, "field 'textName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueVipSubjectAdapter.ViewHolder target = this.target;
    // Unbinding twice throws IllegalStateException, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
  }
}
