/*
 * Fills each view field of a VIP package row holder by looking up its id and type in the row view;
 * unbind nulls every one of those fields again. Each lookup passes its field name, so a missing or
 * mistyped view fails with an error naming that field. unbind may run only once, because it clears
 * target and throws when target is already null.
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

public class VipRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are set. It becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private VipRecyclerAdapter.ViewHolder target;

  /**
   * Annotated for the UI thread; source is the inflated row view.
   */
  @UiThread
  public VipRecyclerAdapter$ViewHolder_ViewBinding(VipRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Lookups run in this order. The first id absent from the layout throws, leaving that field
    // and all later fields unset.
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mLl1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'mLl1'", LinearLayout.class);
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'mTv1'", TextView.class);
    target.mIv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'mIv1'", ImageView.class);
    target.mLl2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'mLl2'", LinearLayout.class);
    target.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'mTv2'", TextView.class);
    target.mIv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'mIv2'", ImageView.class);
    target.mLl3 = Utils.findRequiredViewAsType(source, R.id.ll3, "field 'mLl3'", LinearLayout.class);
    target.mTv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'mTv3'", TextView.class);
    target.mIv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'mIv3'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'mTvService'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'mTvOldPrice'", TextView.class);
    target.mTvSales = Utils.findRequiredViewAsType(source, R.id.tv_sales, "field 'mTvSales'", TextView.class);
    target.mTvTingShou = Utils.findRequiredViewAsType(source, R.id.tv_tingshou, "field 'mTvTingShou'", TextView.class);
    target.mIvTuijain = Utils.findRequiredViewAsType(source, R.id.iv_tuijian, "field 'mIvTuijain'", ImageView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be cleared before the views are released.
    VipRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields nulled here match those set in the constructor, so a view added to one list must
    // also be added to the other.
    target.mRlContent = null;
    target.mTvName = null;
    target.mLl1 = null;
    target.mTv1 = null;
    target.mIv1 = null;
    target.mLl2 = null;
    target.mTv2 = null;
    target.mIv2 = null;
    target.mLl3 = null;
    target.mTv3 = null;
    target.mIv3 = null;
    target.mTvTime = null;
    target.mTvService = null;
    target.mTvPrice = null;
    target.mTvOldPrice = null;
    target.mTvSales = null;
    target.mTvTingShou = null;
    target.mIvTuijain = null;
    target.mTvLabel = null;
  }
}
