/*
 * Binds each view field of a MyLiveViewHolder to its view in a row layout and later clears them
 * again. The constructor keeps the holder and fills every field by id from the source view, and
 * unbind nulls the same fields. Both must cover the same set of fields, and unbind works once: the
 * held target is cleared first, so a second call throws.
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

public class VipRetryAdapter$MyLiveViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; null once unbind has run, which marks the binding as
   * spent.
   */
  private VipRetryAdapter.MyLiveViewHolder target;

  @UiThread
  public VipRetryAdapter$MyLiveViewHolder_ViewBinding(VipRetryAdapter.MyLiveViewHolder target,
                                                      View source) {
    this.target = target;

    // The quoted string names the field in the error that ButterKnife's Utils raises when the id
    // is absent under source or the view is not of the given class.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    // llItem is looked up as a RelativeLayout, so the layout's ll_item view must be that class or
    // binding fails for every row.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RelativeLayout.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mTvPpt = Utils.findRequiredViewAsType(source, R.id.ll_ppt, "field 'mTvPpt'", LinearLayout.class);
    // These plain View lookups do no type cast, so any view class under view_top, line_ppt and
    // line_knowledge is accepted.
    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.img_player, "field 'ivPlay'", ImageView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_live_point, "field 'tvIndex'", TextView.class);
    target.mTvKnowledge = Utils.findRequiredViewAsType(source, R.id.ll_knowlege, "field 'mTvKnowledge'", LinearLayout.class);
    target.mLinearHomeWork = Utils.findRequiredViewAsType(source, R.id.ll_homework, "field 'mLinearHomeWork'", LinearLayout.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress_name, "field 'mTvProgress'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mIvHomeWork = Utils.findRequiredViewAsType(source, R.id.iv_homework, "field 'mIvHomeWork'", ImageView.class);
    target.mTvHomeWork = Utils.findRequiredViewAsType(source, R.id.tv_homework, "field 'mTvHomeWork'", TextView.class);
    target.mLinePpt = Utils.findRequiredView(source, R.id.line_ppt, "field 'mLinePpt'");
    target.mLineKnowLedge = Utils.findRequiredView(source, R.id.line_knowledge, "field 'mLineKnowLedge'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRetryAdapter.MyLiveViewHolder target = this.target;
    // Checking before clearing lets a repeated unbind fail loudly instead of silently nulling an
    // already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUsername = null;
    target.tvLiveTime = null;
    target.llItem = null;
    target.mTvInfo = null;
    target.mTvPpt = null;
    target.mViewTop = null;
    target.ivPlay = null;
    target.tvIndex = null;
    target.mTvKnowledge = null;
    target.mLinearHomeWork = null;
    target.mTvProgress = null;
    target.mTvScore = null;
    target.mIvHomeWork = null;
    target.mTvHomeWork = null;
    target.mLinePpt = null;
    target.mLineKnowLedge = null;
  }
}
