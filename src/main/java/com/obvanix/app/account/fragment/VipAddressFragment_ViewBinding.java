/*
 * Connects a VipAddressFragment to its layout views and its click handler, and disconnects it on
 * unbind. The constructor resolves each required view by id under source and stores it in the
 * fragment. The two buttons are kept both as typed fields and as plain views, and each gets a
 * debounced listener that passes the clicked view to onViewClicked, which tells them apart by id.
 * unbind clears the fragment's fields, removes both listeners, and throws if called a second time.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VipAddressFragment_ViewBinding implements Unbinder {
  private VipAddressFragment target;

  /**
   * Plain references to the two clickable views, kept so unbind can remove their listeners after
   * the fragment's fields are cleared.
   */
  private View btnAddressView;

  private View addressEditView;

  @UiThread
  public VipAddressFragment_ViewBinding(final VipAddressFragment target, View source) {
    this.target = target;

    View view;
    target.buySuccessTvAtm = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_atm, "field 'buySuccessTvAtm'", TextView.class);
    target.buySuccessTvAter = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_ater, "field 'buySuccessTvAter'", TextView.class);
    // Lookup and type check are split into findRequiredView and castView so that one view serves
    // both the field and the listener; the description names both uses in any error.
    view = Utils.findRequiredView(source, R.id.btn_address, "field 'btnAddress' and method 'onViewClicked'");
    target.btnAddress = Utils.castView(view, R.id.btn_address, "field 'btnAddress'", Button.class);
    btnAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked button, whose id selects the branch in onViewClicked.
        target.onViewClicked(p0);
      }
    });
    target.buySuccessTvAddressAlert = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_address_alert, "field 'buySuccessTvAddressAlert'", TextView.class);
    target.buySuccessTvName = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_name, "field 'buySuccessTvName'", TextView.class);
    target.buySuccessTvAddress = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_address, "field 'buySuccessTvAddress'", TextView.class);
    target.buySuccessRlAddress = Utils.findRequiredViewAsType(source, R.id.buy_success_rl_address, "field 'buySuccessRlAddress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_address_bianji, "field 'mAddressEdit' and method 'onViewClicked'");
    target.mAddressEdit = Utils.castView(view, R.id.btn_address_bianji, "field 'mAddressEdit'", Button.class);
    addressEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipAddressFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buySuccessTvAtm = null;
    target.buySuccessTvAter = null;
    target.btnAddress = null;
    target.buySuccessTvAddressAlert = null;
    target.buySuccessTvName = null;
    target.buySuccessTvAddress = null;
    target.buySuccessRlAddress = null;
    target.mAddressEdit = null;

    // Listeners are removed through the saved views, because the fragment's button fields were
    // nulled above.
    btnAddressView.setOnClickListener(null);
    btnAddressView = null;
    addressEditView.setOnClickListener(null);
    addressEditView = null;
  }
}
