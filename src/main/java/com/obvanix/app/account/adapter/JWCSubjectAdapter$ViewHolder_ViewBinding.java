/*
 * Fills the five view fields of JWCSubjectAdapter.ViewHolder from a row's item view and sets them
 * back to null on unbind. The ViewHolder constructor starts this binding through ButterKnife.bind,
 * so the fields are ready before executeHolder uses them.
 */
package com.obvanix.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class JWCSubjectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private JWCSubjectAdapter.ViewHolder target;

  @UiThread
  public JWCSubjectAdapter$ViewHolder_ViewBinding(JWCSubjectAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivSubject = Utils.findRequiredViewAsType(source, R.id.iv_subject, "field 'ivSubject'", ImageView.class);
    target.tvSubjectname = Utils.findRequiredViewAsType(source, R.id.tv_subjectname, "field 'tvSubjectname'", TextView.class);
    target.tvClock = Utils.findRequiredViewAsType(source, R.id.tv_clock, "field 'tvClock'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", TextView.class);
    // llItems is the row container that receives the adapter's click and long-click handlers.
    target.llItems = Utils.findRequiredViewAsType(source, R.id.ll_items, "field 'llItems'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JWCSubjectAdapter.ViewHolder target = this.target;
    // Guards against unbinding twice. target is cleared before the fields, so a repeated call
    // fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSubject = null;
    target.tvSubjectname = null;
    target.tvClock = null;
    target.btnContinue = null;
    target.llItems = null;
  }
}
