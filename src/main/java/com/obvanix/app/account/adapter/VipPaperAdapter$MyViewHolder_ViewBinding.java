/*
 * Fills the six view fields of a VipPaperAdapter.MyViewHolder from one row and clears them again:
 * construct with the holder and the row, then call unbind once.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VipPaperAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private VipPaperAdapter.MyViewHolder target;

  /**
   * Runs on the main thread; each id must exist under source with the stated widget type, or
   * ButterKnife throws and names the field.
   */
  @UiThread
  public VipPaperAdapter$MyViewHolder_ViewBinding(VipPaperAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNandu = Utils.findRequiredViewAsType(source, R.id.tv_nandu, "field 'tvNandu'", TextView.class);
    target.btnState = Utils.findRequiredViewAsType(source, R.id.btn_state, "field 'btnState'", Button.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RelativeLayout.class);
  }

  /**
   * A second call finds target already null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    VipPaperAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvNum = null;
    target.tvTime = null;
    target.tvNandu = null;
    target.btnState = null;
    target.llItem = null;
  }
}
