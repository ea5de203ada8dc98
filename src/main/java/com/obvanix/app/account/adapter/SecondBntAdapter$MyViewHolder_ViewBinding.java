/*
 * Fills the three view fields of a SecondBntAdapter.MyViewHolder from a button view and nulls them
 * on unbind. Each lookup throws if the id is missing or the view has another class. A second
 * unbind throws.
 */
package com.obvanix.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class SecondBntAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SecondBntAdapter.MyViewHolder target;

  @UiThread
  public SecondBntAdapter$MyViewHolder_ViewBinding(SecondBntAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ivSecondBnt = Utils.findRequiredViewAsType(source, R.id.second_bnt_bg, "field 'ivSecondBnt'", ImageView.class);
    target.tvBntname = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvBntname'", TextView.class);
    target.llSeondBntView = Utils.findRequiredViewAsType(source, R.id.ll_seond_bnt_view, "field 'llSeondBntView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is held in a local so its fields can still be cleared after this.target is set to
    // null.
    SecondBntAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the views after unbind.
    target.ivSecondBnt = null;
    target.tvBntname = null;
    target.llSeondBntView = null;
  }
}
