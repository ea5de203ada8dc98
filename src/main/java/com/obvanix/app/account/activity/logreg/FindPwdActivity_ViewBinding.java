/*
 * Fills eleven view fields of FindPwdActivity by id lookups under one root view and sets all
 * eleven back to null in unbind. The lookups and the clearing run on the UI thread. The binding
 * only works after the activity's content is set, because required views are resolved immediately.
 * After unbind, the activity's view fields are null and the binding cannot be reused.
 */
package com.obvanix.app.account.activity.logreg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class FindPwdActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it first so that a repeated call is detected.
   */
  private FindPwdActivity target;

  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    // Shortcut for the usual case: the root is the decor view of the activity's window, which
    // holds the content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target, View source) {
    this.target = target;

    // Lookups run in the listed order. If an id is missing from the layout or has the wrong view
    // type, an exception is thrown here and the fields after it remain unassigned.
    target.mTvVerTag = Utils.findRequiredViewAsType(source, R.id.tv_vertag, "field 'mTvVerTag'", TextView.class);
    target.mThisPhoneTxt = Utils.findRequiredViewAsType(source, R.id.find_this_phone_txt, "field 'mThisPhoneTxt'", TextView.class);
    target.mTvVerTagNumber = Utils.findRequiredViewAsType(source, R.id.tv_vertagnumber, "field 'mTvVerTagNumber'", TextView.class);
    target.mRlVercode = Utils.findRequiredViewAsType(source, R.id.rl_vercode, "field 'mRlVercode'", RelativeLayout.class);
    target.mTvGetVercode = Utils.findRequiredViewAsType(source, R.id.tv_getvercode, "field 'mTvGetVercode'", TextView.class);
    target.mRlRedPwd = Utils.findRequiredViewAsType(source, R.id.rl_repwd, "field 'mRlRedPwd'", RelativeLayout.class);
    target.mRlConfirmPwd = Utils.findRequiredViewAsType(source, R.id.rl_confirmpwd, "field 'mRlConfirmPwd'", RelativeLayout.class);
    target.mEtRePwd = Utils.findRequiredViewAsType(source, R.id.et_repwd, "field 'mEtRePwd'", EditText.class);
    target.mEtConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirmpwd, "field 'mEtConfirmPwd'", EditText.class);
    // The id et_account is also looked up under the same field name by the login and register
    // bindings. Renaming that id in a layout therefore affects all three.
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPwdActivity target = this.target;
    // The first call nulls target, so calling unbind again throws IllegalStateException rather
    // than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to its views, so they can be released
    // even if the activity object is still referenced.
    target.mTvVerTag = null;
    target.mThisPhoneTxt = null;
    target.mTvVerTagNumber = null;
    target.mRlVercode = null;
    target.mTvGetVercode = null;
    target.mRlRedPwd = null;
    target.mRlConfirmPwd = null;
    target.mEtRePwd = null;
    target.mEtConfirmPwd = null;
    target.mEtAccount = null;
    target.mBtnConfirm = null;
  }
}
