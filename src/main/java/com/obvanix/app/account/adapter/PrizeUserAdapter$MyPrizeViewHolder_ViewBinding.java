/*
 * Binds the avatar and nickname views of a PrizeUserAdapter.MyPrizeViewHolder from an item view by
 * ID, and lets unbind release both references.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;

public class PrizeUserAdapter$MyPrizeViewHolder_ViewBinding implements Unbinder {
  private PrizeUserAdapter.MyPrizeViewHolder target;

  @UiThread
  public PrizeUserAdapter$MyPrizeViewHolder_ViewBinding(PrizeUserAdapter.MyPrizeViewHolder target,
      View source) {
    this.target = target;

    // The avatar must be a CircleImageView; a plain ImageView at iv_head makes this lookup throw.
    target.imHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'imHead'", CircleImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.tv_prize_user_name, "field 'textName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrizeUserAdapter.MyPrizeViewHolder target = this.target;
    // Guards against a repeated unbind, which would otherwise pass silently over an already
    // cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imHead = null;
    target.textName = null;
  }
}
