/*
 * Binds ten views of LoginPageActivity (image views, two buttons, two text views and two input
 * fields) by id under a root view. It clears them again in unbind. All lookups happen in the
 * constructor, so the layout must already be set. Each field is then either bound or, if a lookup
 * throws, left unassigned. unbind may be called once; afterwards every bound field is null.
 */
package com.obvanix.app.account.activity.logreg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class LoginPageActivity_ViewBinding implements Unbinder {
  /**
   * Reference to the bound activity; null after unbind, which doubles as the already-cleared flag.
   */
  private LoginPageActivity target;

  @UiThread
  public LoginPageActivity_ViewBinding(LoginPageActivity target) {
    // Takes the window's decor view as the lookup root, covering all content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPageActivity_ViewBinding(LoginPageActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is of another class, and the
    // field description is quoted in the message. A failure here ends construction before the
    // later fields are assigned.
    target.mIvChat = Utils.findRequiredViewAsType(source, R.id.iv_chat, "field 'mIvChat'", ImageView.class);
    target.mIvQQ = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'mIvQQ'", ImageView.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mBtnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    target.mTvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forgetpwd, "field 'mTvForgetPwd'", TextView.class);
    // The ids et_account and et_pwd, with the same field names, are also bound by
    // RegisterActivity_ViewBinding. Layout changes to these ids affect both screens.
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mIvDeleteAccount = Utils.findRequiredViewAsType(source, R.id.iv_delete_account, "field 'mIvDeleteAccount'", ImageView.class);
    target.mIvDeletePwd = Utils.findRequiredViewAsType(source, R.id.iv_delete_pwd, "field 'mIvDeletePwd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPageActivity target = this.target;
    // Rejects a repeated unbind: the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields in the same order they were bound, so the activity no longer holds its
    // views.
    target.mIvChat = null;
    target.mIvQQ = null;
    target.mBtnLogin = null;
    target.mBtnRegister = null;
    target.mTvRegister = null;
    target.mTvForgetPwd = null;
    target.mEtAccount = null;
    target.mEtPwd = null;
    target.mIvDeleteAccount = null;
    target.mIvDeletePwd = null;
  }
}
