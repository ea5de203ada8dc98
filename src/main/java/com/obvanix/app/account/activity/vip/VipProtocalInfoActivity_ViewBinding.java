/*
 * Looks up the protocol screen's views by id, stores them in the activity's fields, and nulls
 * those fields again on unbind. The one-argument constructor searches from the window's decor
 * view, so it only finds the views after the activity has set its content view; the two-argument
 * form accepts any root. Each lookup fails at once when an id is absent or the view is not of the
 * declared type, so the layout and these fields must stay in step.
 */
package com.obvanix.app.account.activity.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.X5WebView;

public class VipProtocalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private VipProtocalInfoActivity target;

  @UiThread
  public VipProtocalInfoActivity_ViewBinding(VipProtocalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipProtocalInfoActivity_ViewBinding(VipProtocalInfoActivity target, View source) {
    this.target = target;

    target.mTvProtocolTitle = Utils.findRequiredViewAsType(source, R.id.tv_protocol_title, "field 'mTvProtocolTitle'", TextView.class);
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.et_protocol_name, "field 'mEditName'", EditText.class);
    target.mEtShenFen = Utils.findRequiredViewAsType(source, R.id.et_protocol_shenfen, "field 'mEtShenFen'", EditText.class);
    target.mBtnSign = Utils.findRequiredViewAsType(source, R.id.btn_protocol_sign, "field 'mBtnSign'", Button.class);
    target.mIvProtocal = Utils.findRequiredViewAsType(source, R.id.iv_protocal, "field 'mIvProtocal'", ImageView.class);
    target.mLinearProtocal = Utils.findRequiredViewAsType(source, R.id.ll_protocal, "field 'mLinearProtocal'", LinearLayout.class);
    target.mLinearBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLinearBottom'", LinearLayout.class);
    target.x5WebView = Utils.findRequiredViewAsType(source, R.id.x5_protocal_content, "field 'x5WebView'", X5WebView.class);
    target.x5WebView1 = Utils.findRequiredViewAsType(source, R.id.x5_protocal_content1, "field 'x5WebView1'", X5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipProtocalInfoActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvProtocolTitle = null;
    target.mEditName = null;
    target.mEtShenFen = null;
    target.mBtnSign = null;
    target.mIvProtocal = null;
    target.mLinearProtocal = null;
    target.mLinearBottom = null;
    target.x5WebView = null;
    target.x5WebView1 = null;
  }
}
