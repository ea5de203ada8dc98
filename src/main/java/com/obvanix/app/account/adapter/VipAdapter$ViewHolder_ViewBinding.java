/*
 * Connects a VipAdapter.ViewHolder to the views inside one item layout, and later disconnects it.
 * The constructor looks up eighteen views in source by resource id and stores each one in the
 * matching holder field. unbind reverses this by nulling those fields, and it may run only once
 * per binding.
 */
package com.obvanix.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VipAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It is kept so unbind can reach it, and it is set to
   * null once unbind has run, which is how a repeated call is detected.
   */
  private VipAdapter.ViewHolder target;

  @UiThread
  public VipAdapter$ViewHolder_ViewBinding(VipAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. If the view is
    // absent, Butter Knife throws an exception that names the field in the quoted description, so
    // a layout missing any of these ids fails when the row is bound.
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
    target.mTvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'mTvCourse'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvSales = Utils.findRequiredViewAsType(source, R.id.tv_sales, "field 'mTvSales'", TextView.class);
    target.mTvTingShou = Utils.findRequiredViewAsType(source, R.id.tv_tingshou, "field 'mTvTingShou'", TextView.class);
    target.mIvTuijain = Utils.findRequiredViewAsType(source, R.id.iv_tuijian, "field 'mIvTuijain'", ImageView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipAdapter.ViewHolder target = this.target;
    // The field is read into a local and cleared before the views are nulled. A second unbind
    // therefore fails fast with this exception instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means the holder no longer keeps these views reachable through
    // its fields after unbinding.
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
    target.mTvCourse = null;
    target.mTvPrice = null;
    target.mTvSales = null;
    target.mTvTingShou = null;
    target.mIvTuijain = null;
    target.mTvLabel = null;
  }
}
