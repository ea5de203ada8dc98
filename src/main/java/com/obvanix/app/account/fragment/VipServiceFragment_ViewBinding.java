/*
 * Binds eleven views from the fragment's layout into fields of VipServiceFragment and clears them
 * again on unbind. The base binding handles its own fields first in the constructor and last in
 * unbind. Calling unbind a second time throws instead of clearing twice.
 */
package com.obvanix.app.account.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.MyVipBaseFragment_ViewBinding;

public class VipServiceFragment_ViewBinding extends MyVipBaseFragment_ViewBinding {
  /**
   * Kept only so unbind can reach the fragment's fields; setting it to null marks the binding as
   * already cleared.
   */
  private VipServiceFragment target;

  @UiThread
  public VipServiceFragment_ViewBinding(VipServiceFragment target, View source) {
    // The base class binds its views before this class binds its own.
    super(target, source);
    this.target = target;

    // Each lookup throws an exception naming the field when the id is not under source or the view
    // is not of the given class, so the layout and these field types must stay in step.
    target.fuRlVipStudyTitle = Utils.findRequiredViewAsType(source, R.id.fu_rl_vip_study_title, "field 'fuRlVipStudyTitle'", RelativeLayout.class);
    target.fuMineTvJihua = Utils.findRequiredViewAsType(source, R.id.fu_mine_tv_jihua, "field 'fuMineTvJihua'", TextView.class);
    target.fuMyVipLlPrJihua = Utils.findRequiredViewAsType(source, R.id.fu_my_vip_ll_pr_jihua, "field 'fuMyVipLlPrJihua'", LinearLayout.class);
    // The field name and the id differ here, so renaming either side means editing this line by
    // hand.
    target.fuTvJihuaTitle = Utils.findRequiredViewAsType(source, R.id.fu_mine_tv_jihua_title, "field 'fuTvJihuaTitle'", TextView.class);
    target.fuTvYiShouTitle = Utils.findRequiredViewAsType(source, R.id.fu_mine_tv_yishou_title, "field 'fuTvYiShouTitle'", TextView.class);
    target.fuMineTvYiShou = Utils.findRequiredViewAsType(source, R.id.fu_mine_tv_yishou, "field 'fuMineTvYiShou'", TextView.class);
    target.fuMyVipLlPrYishou = Utils.findRequiredViewAsType(source, R.id.fu_my_vip_ll_pr_yishou, "field 'fuMyVipLlPrYishou'", LinearLayout.class);
    target.fuMyVipStudyXiang = Utils.findRequiredViewAsType(source, R.id.fu_my_vip_study_xiang, "field 'fuMyVipStudyXiang'", TextView.class);
    target.fuMyVipBottomLayout = Utils.findRequiredViewAsType(source, R.id.fu_my_vip_bottom_layout, "field 'fuMyVipBottomLayout'", LinearLayout.class);
    target.myVipLlCircleprogressbar = Utils.findRequiredViewAsType(source, R.id.my_vip_ll_circleprogressbar, "field 'myVipLlCircleprogressbar'", LinearLayout.class);
    target.mIvExamInfo = Utils.findRequiredViewAsType(source, R.id.iv_exam_info, "field 'mIvExamInfo'", ImageView.class);
  }

  @Override
  public void unbind() {
    VipServiceFragment target = this.target;
    // A second unbind lands here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views so they are not held after
    // unbind.
    target.fuRlVipStudyTitle = null;
    target.fuMineTvJihua = null;
    target.fuMyVipLlPrJihua = null;
    target.fuTvJihuaTitle = null;
    target.fuTvYiShouTitle = null;
    target.fuMineTvYiShou = null;
    target.fuMyVipLlPrYishou = null;
    target.fuMyVipStudyXiang = null;
    target.fuMyVipBottomLayout = null;
    target.myVipLlCircleprogressbar = null;
    target.mIvExamInfo = null;

    // The base class fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
