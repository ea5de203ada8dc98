/*
 * Shows a full-screen, title-less notice with a caller-given title and message that closes on its
 * positive button or on an outside touch.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;

//过期时间弹框
public class DialogOverdueTime extends Dialog {
  @BindView(R.id.tv_titile)
  TextView tvTitile;
  @BindView(R.id.tv_message)
  TextView tvMessage;

  public DialogOverdueTime(Context context, String title, String message) {
    super(context, R.style.upgrade_dialog);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    setContentView(R.layout.dialog_overdue_time);
    setCanceledOnTouchOutside(true);
    // Binding must come after setContentView and before the setText calls, or the fields are still
    // null.
    ButterKnife.bind(this);
    tvTitile.setText(title);
    tvMessage.setText(message);
    show();
  }

  @OnClick(R.id.dialog_button_positive)
  public void onViewClicked() {
    dismiss();
  }
}
