/*
 * Binds the nine view fields of MAddressActivity to the views with matching ids under a root view,
 * and clears them again in unbind. The one-argument constructor uses the window's decor view as
 * that root. Each lookup goes through ButterKnife's findRequiredViewAsType, which needs the view
 * to be present and of the given class.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class MAddressActivity_ViewBinding implements Unbinder {
  private MAddressActivity target;

  @UiThread
  public MAddressActivity_ViewBinding(MAddressActivity target) {
    // The decor view only holds the form after setContentView, so binding must come after it, as
    // in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MAddressActivity_ViewBinding(MAddressActivity target, View source) {
    this.target = target;

    // The quoted field name is what ButterKnife puts in its error when the id is missing or the
    // view has another type.
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_xiangxidizhi, "field 'editAddress'", EditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivNDelete = Utils.findRequiredViewAsType(source, R.id.iv_name_delete, "field 'ivNDelete'", ImageView.class);
    target.ivPDelete = Utils.findRequiredViewAsType(source, R.id.iv_phone_delete, "field 'ivPDelete'", ImageView.class);
    target.ivXDelete = Utils.findRequiredViewAsType(source, R.id.iv_xiangxidizhi_delete, "field 'ivXDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MAddressActivity target = this.target;
    // unbind works only once; the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.editName = null;
    target.editPhone = null;
    target.editAddress = null;
    target.btnSave = null;
    target.rlAddress = null;
    target.tvAddress = null;
    target.ivNDelete = null;
    target.ivPDelete = null;
    target.ivXDelete = null;
  }
}
