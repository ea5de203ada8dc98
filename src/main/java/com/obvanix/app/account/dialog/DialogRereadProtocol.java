/*
 * Shows a non-cancellable prompt to read the reread-service terms, with a tick icon the user
 * toggles and two buttons. Toggling saves the tick state per course in shared preferences. The
 * left button reports onLeftButton and closes. The right button reports onRightButton, opens
 * WebViewActivity on the terms page and closes.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.MySharedPreferences;

public class DialogRereadProtocol extends Dialog implements View.OnClickListener {
  TextView tvNegative;

  TextView tvPositive;
  Context context;
  private OnDialogListener onDialogListener;
  /**
   * Starts false in every new dialog, so the icon first shows unselected; the saved preference is
   * not read back here.
   */
  private boolean bReaded;
  private ImageView ivProtocal;
  private String course_id;

  public DialogRereadProtocol(Context context, String course_id, OnDialogListener lis) {
    super(context, R.style.upgrade_dialog);
    this.context = context;
    requestWindowFeature(Window.FEATURE_NO_TITLE);// 消除标题
    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    setContentView(R.layout.dialog_sleep_protocol);
    this.course_id = course_id;
    this.onDialogListener = lis;
    findView();
    show();
  }

  private void findView() {
    // Back and outside touches do nothing, so a button press is the only way out.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    tvNegative = (TextView) findViewById(R.id.dialog_button_negative);
    TextView tvMessage = (TextView) findViewById(R.id.tv_message);
    tvPositive = (TextView) findViewById(R.id.dialog_button_positive);
    ivProtocal = (ImageView) findViewById(R.id.iv_at_once);
    // Overrides the layout's button text and message.
    tvPositive.setText("查看重读说明");
    tvMessage.setText("使用申请重读功能前，请务必阅读《重读服务说明》");
    ivProtocal.setImageResource(bReaded ? R.drawable.service_matrix_select : R.drawable.matrix_normal);
    ivProtocal.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        bReaded = !bReaded;
        ivProtocal.setImageResource(bReaded ? R.drawable.service_matrix_select : R.drawable.matrix_normal);
        // The key is the course id plus _reread, so course 42 writes 42_reread; each toggle
        // overwrites it.
        MySharedPreferences.getInstance().putBoolean(course_id + "_reread", bReaded);
      }
    });
    tvPositive.setOnClickListener(this);
    tvNegative.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.dialog_button_negative:
        onDialogListener.onLeftButton();
        dismiss();
        break;
      case R.id.dialog_button_positive://跳转重读协议
        onDialogListener.onRightButton();
        Bundle b = new Bundle();
        b.putString("url", "http://m.app.example/html/relearn-service-description.html");
        // Passed to WebViewActivity as extras: the page address under url and isVip set to true.
        b.putBoolean("isVip", true);
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtras(b);
        context.startActivity(i);
        dismiss();
        break;
    }
  }
}
