/*
 * Binds the six views of a blocked-user row holder to their ids in the row view and nulls all of
 * them on unbind. Calling unbind when nothing is bound throws.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.UserInfoView;

public class BlackRecyclerAdapter$FocusViewHolder_ViewBinding implements Unbinder {
  private BlackRecyclerAdapter.FocusViewHolder target;

  @UiThread
  public BlackRecyclerAdapter$FocusViewHolder_ViewBinding(BlackRecyclerAdapter.FocusViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view found has another type, and the message
    // names the quoted field.
    target.mLinearItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLinearItem'", RelativeLayout.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.mine_tv_name, "field 'mUserInfo'", UserInfoView.class);
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
    target.mBtnFocus = Utils.findRequiredViewAsType(source, R.id.btn_focus, "field 'mBtnFocus'", Button.class);
    target.mIvBlack = Utils.findRequiredViewAsType(source, R.id.iv_black, "field 'mIvBlack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackRecyclerAdapter.FocusViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.mLinearItem = null;
    target.mIvHead = null;
    target.mUserInfo = null;
    target.mTvIntro = null;
    target.mBtnFocus = null;
    target.mIvBlack = null;
  }
}
