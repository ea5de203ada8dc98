/*
 * Finds the seven views of a contribution row by id and assigns each to a field of a
 * ContributionAdapter.ViewHolder, then nulls them again in unbind. Every lookup happens in the
 * constructor, and a missing id or wrong view class makes the whole binding fail there. A second
 * unbind is rejected because target is cleared after the first.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.UserInfoView;

public class ContributionAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which marks the binding as already cleared.
   */
  private ContributionAdapter.ViewHolder target;

  @UiThread
  public ContributionAdapter$ViewHolder_ViewBinding(ContributionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'ivRank'", ImageView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.llRank = Utils.findRequiredViewAsType(source, R.id.ll_rank, "field 'llRank'", LinearLayout.class);
    // The class check uses CircleImageView and UserInfoView, so the layout must use those exact
    // view types for iv_head and mine_tv_name.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.mineTvName = Utils.findRequiredViewAsType(source, R.id.mine_tv_name, "field 'mineTvName'", UserInfoView.class);
    target.tvContribution = Utils.findRequiredViewAsType(source, R.id.tv_contribution, "field 'tvContribution'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContributionAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the seven assignments in the constructor; a field bound there but not cleared here
    // would keep its view referenced.
    target.ivRank = null;
    target.tvRank = null;
    target.llRank = null;
    target.ivHead = null;
    target.mineTvName = null;
    target.tvContribution = null;
    target.llItem = null;
  }
}
