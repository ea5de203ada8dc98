/*
 * Binds the fourteen views of one express-package row into the fields of
 * ExpressRecyclerAdapter.PackageViewHolder, and clears them again later. The constructor looks up
 * each view by id under the given source view and writes it straight into the holder's
 * package-visible fields. unbind nulls those same fields and can run only once.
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

/**
 * ButterKnife.bind(this, view) in PackageViewHolder's constructor reaches this class through the
 * Outer$Holder_ViewBinding naming convention, so the class name must match the holder it serves.
 */
public class ExpressRecyclerAdapter$PackageViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs; after that it is null, which marks the bindings as
   * cleared.
   */
  private ExpressRecyclerAdapter.PackageViewHolder target;

  @UiThread
  public ExpressRecyclerAdapter$PackageViewHolder_ViewBinding(
      ExpressRecyclerAdapter.PackageViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class, and the quoted field name goes into that error message.
    target.packageRlId = Utils.findRequiredViewAsType(source, R.id.package_rl_id, "field 'packageRlId'", RelativeLayout.class);
    target.packageTvId = Utils.findRequiredViewAsType(source, R.id.package_tv_id, "field 'packageTvId'", TextView.class);
    target.packageTvState = Utils.findRequiredViewAsType(source, R.id.package_tv_state, "field 'packageTvState'", TextView.class);
    target.textBookTvNum = Utils.findRequiredViewAsType(source, R.id.text_book_tv_num, "field 'textBookTvNum'", TextView.class);
    target.textBookIvIcon = Utils.findRequiredViewAsType(source, R.id.text_book_iv_icon, "field 'textBookIvIcon'", ImageView.class);
    target.mineRlTuijian = Utils.findRequiredViewAsType(source, R.id.mine_rl_tuijian, "field 'mineRlTuijian'", RelativeLayout.class);
    target.textBookLlSubContent = Utils.findRequiredViewAsType(source, R.id.text_book_ll_sub_content, "field 'textBookLlSubContent'", LinearLayout.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.ivType1 = Utils.findRequiredViewAsType(source, R.id.iv_type1, "field 'ivType1'", ImageView.class);
    target.ivType2 = Utils.findRequiredViewAsType(source, R.id.iv_type2, "field 'ivType2'", ImageView.class);
    target.ivType3 = Utils.findRequiredViewAsType(source, R.id.iv_type3, "field 'ivType3'", ImageView.class);
    target.ivType4 = Utils.findRequiredViewAsType(source, R.id.iv_type4, "field 'ivType4'", ImageView.class);
    // Here the field names differ from their ids: tvShenglv reads text_book_tv_shenglv and tvQuery
    // reads package_tv_query. Renaming either id in the layout must be mirrored here.
    target.tvShenglv = Utils.findRequiredViewAsType(source, R.id.text_book_tv_shenglv, "field 'tvShenglv'", TextView.class);
    target.tvQuery = Utils.findRequiredViewAsType(source, R.id.package_tv_query, "field 'tvQuery'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressRecyclerAdapter.PackageViewHolder target = this.target;
    // A second unbind fails fast instead of quietly nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later call hits the check
    // above.
    this.target = null;

    // This list must mirror the constructor's assignments one for one, so that the holder keeps no
    // view from this row.
    target.packageRlId = null;
    target.packageTvId = null;
    target.packageTvState = null;
    target.textBookTvNum = null;
    target.textBookIvIcon = null;
    target.mineRlTuijian = null;
    target.textBookLlSubContent = null;
    target.llItem = null;
    target.ivType1 = null;
    target.ivType2 = null;
    target.ivType3 = null;
    target.ivType4 = null;
    target.tvShenglv = null;
    target.tvQuery = null;
  }
}
