/*
 * Connects the fragment's view fields to the inflated layout and releases them again. The
 * constructor looks up each of the ten views by id in the source view, checks its class and stores
 * it on the target. unbind clears those fields and the stored target, so the fragment must not use
 * its views afterwards, and unbind may be called only once.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.FlowLinearLayout;

public class VipRereadFragment_ViewBinding implements Unbinder {
  private VipRereadFragment target;

  @UiThread
  public VipRereadFragment_ViewBinding(VipRereadFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when an id is missing or
    // the view has a different class.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.ivDeleteName = Utils.findRequiredViewAsType(source, R.id.iv_delete_name, "field 'ivDeleteName'", ImageView.class);
    target.etCard = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'etCard'", EditText.class);
    target.ivDeleteCard = Utils.findRequiredViewAsType(source, R.id.iv_delete_card, "field 'ivDeleteCard'", ImageView.class);
    target.tvAlertMsg = Utils.findRequiredViewAsType(source, R.id.tv_alert_msg, "field 'tvAlertMsg'", TextView.class);
    target.btnRereadSubmit = Utils.findRequiredViewAsType(source, R.id.btn_reread_submit, "field 'btnRereadSubmit'", Button.class);
    target.flowlayoutContent = Utils.findRequiredViewAsType(source, R.id.course_flowlayout_content, "field 'flowlayoutContent'", FlowLinearLayout.class);
    target.tvSubjectText = Utils.findRequiredViewAsType(source, R.id.tv_subject_text, "field 'tvSubjectText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.vip_recycler, "field 'recyclerView'", RecyclerView.class);
    target.scrollReread = Utils.findRequiredViewAsType(source, R.id.scroll_reread, "field 'scrollReread'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRereadFragment target = this.target;
    // A second call finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.ivDeleteName = null;
    target.etCard = null;
    target.ivDeleteCard = null;
    target.tvAlertMsg = null;
    target.btnRereadSubmit = null;
    target.flowlayoutContent = null;
    target.tvSubjectText = null;
    target.recyclerView = null;
    target.scrollReread = null;
  }
}
