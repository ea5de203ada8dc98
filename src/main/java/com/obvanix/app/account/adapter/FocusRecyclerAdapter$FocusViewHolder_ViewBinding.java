/*
 * Connects the five row views of a FocusRecyclerAdapter.FocusViewHolder to the views in its item
 * layout, and clears them again on unbind. The constructor fills every field at once from the
 * source view. Unbind may run only once per binding, because it nulls its own target first.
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
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.UserInfoView;

public class FocusRecyclerAdapter$FocusViewHolder_ViewBinding implements Unbinder {
  private FocusRecyclerAdapter.FocusViewHolder target;

  @UiThread
  public FocusRecyclerAdapter$FocusViewHolder_ViewBinding(FocusRecyclerAdapter.FocusViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has another
    // type, so a broken layout shows up as soon as the holder is bound.
    target.mLinearItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLinearItem'", RelativeLayout.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
    target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.mine_tv_name, "field 'mUserInfo'", UserInfoView.class);
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
    target.mBtnFocus = Utils.findRequiredViewAsType(source, R.id.btn_focus, "field 'mBtnFocus'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusRecyclerAdapter.FocusViewHolder target = this.target;
    // A second unbind finds target already null and fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearItem = null;
    target.mIvHead = null;
    target.mUserInfo = null;
    target.mTvIntro = null;
    target.mBtnFocus = null;
  }
}
