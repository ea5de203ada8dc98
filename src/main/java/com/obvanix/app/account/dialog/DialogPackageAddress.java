/*
 * Shows a delivery address (contact name, phone, district and street) from a PackageItemBean and
 * asks the user to confirm it. Confirming posts the item's id as plan_id to the address endpoint
 * along with a loading dialog. On success it shows a toast, broadcasts EventAddressOk on EventBus
 * with the order id and closes. updateInfo lets one instance be reused for another item and
 * reopened.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.PackageItemBean;
import com.obvanix.app.account.event.EventAddressOk;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class DialogPackageAddress extends Dialog implements View.OnClickListener {
  TextView tvNegative;

  TextView tvPositive;
  TextView tvAddressName;
  TextView tvAddressInfo;

  Context context;
  PackageItemBean itemBean;

  public DialogPackageAddress(Context context, PackageItemBean itemBean) {
    super(context, R.style.upgrade_dialog);
    this.context = context;
    this.itemBean = itemBean;
    requestWindowFeature(Window.FEATURE_NO_TITLE);// 消除标题
    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    setContentView(R.layout.dialog_package_address);
    initView();
    show();
  }

  /**
   * Replaces the shown item and re-shows the same instance; a later confirm sends the new item's
   * id.
   */
  public void updateInfo(PackageItemBean item) {
    itemBean = item;
    updateView();
    show();
  }

  private void initView() {
    // Neither back nor an outside touch closes it, so the user leaves through the cancel button or
    // a successful confirm.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    tvNegative = (TextView) findViewById(R.id.dialog_button_negative);
    tvPositive = (TextView) findViewById(R.id.dialog_button_positive);
    tvAddressName = (TextView) findViewById(R.id.package_tv_address_name);
    tvAddressInfo = (TextView) findViewById(R.id.package_tv_address);
    tvPositive.setOnClickListener(this);
    tvNegative.setOnClickListener(this);
    updateView();
  }

  private void updateView(){
    tvAddressName.setText(itemBean.contact_name+"  "+itemBean.mobile);
    tvAddressInfo.setText(itemBean.district+itemBean.address);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.dialog_button_negative:
        dismiss();
        break;
      case R.id.dialog_button_positive:
        confirmAddressNet(itemBean.id);
        break;
    }
  }
  //确认收货地址
  private void confirmAddressNet(String planId) {
    // A new loading dialog is made on each tap and handed to postGetData with the request.
    BetterDialog betterDialog = new BetterDialog(getContext());
    betterDialog.setTextTip("收货地址确认中...");
    HashMap<String, String> paramsList = new HashMap<>();
    paramsList.put("plan_id", planId);
    BetterHttpService.Companion.getInstance().postGetData(R.string.url_package_address, paramsList, new NetListener<String>() {
      @Override
      public void onSuccess(String response) {
        ToastBetter.show("收货地址确认成功", Toast.LENGTH_SHORT);
        // itemBean is read when the response arrives, so if updateInfo ran in the meantime the
        // event carries the newer item's order_id.
        EventBus.getDefault().post(new EventAddressOk(itemBean.order_id));
        dismiss();
      }

      @NotNull
      @Override
      public Type needType() {
        // The anonymous TypeToken subclass keeps the generic type NetGsonBean<String> so the
        // response can be parsed into it.
        return new TypeToken<NetGsonBean<String>>() {
        }.getType();
      }
    }, betterDialog);
  }

}
