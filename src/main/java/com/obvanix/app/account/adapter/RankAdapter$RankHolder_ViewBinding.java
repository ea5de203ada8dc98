/*
 * Resolves the seven views of a RankAdapter.RankHolder from a row view by ID: rank text and badge,
 * avatar, name block, contribution text, item container and question icon. unbind nulls each of
 * them and can be called only once per binding.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.UserInfoView;

public class RankAdapter$RankHolder_ViewBinding implements Unbinder {
  private RankAdapter.RankHolder target;

  @UiThread
  public RankAdapter$RankHolder_ViewBinding(RankAdapter.RankHolder target, View source) {
    this.target = target;

    // tv_rank and iv_rank are both looked up because executeHolder shows one or the other
    // depending on the rank.
    target.tvRankNum = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRankNum'", TextView.class);
    target.ivRankNum = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'ivRankNum'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    // The name block must be a UserInfoView, or the lookup throws.
    target.mineTvName = Utils.findRequiredViewAsType(source, R.id.mine_tv_name, "field 'mineTvName'", UserInfoView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_contribution, "field 'tvIntro'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RelativeLayout.class);
    target.mIvQuestion = Utils.findRequiredViewAsType(source, R.id.iv_question, "field 'mIvQuestion'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankAdapter.RankHolder target = this.target;
    // Clearing target before the views means any later unbind on this object hits the guard above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRankNum = null;
    target.ivRankNum = null;
    target.ivHead = null;
    target.mineTvName = null;
    target.tvIntro = null;
    target.llItem = null;
    target.mIvQuestion = null;
  }
}
