/*
 * Connects a MeitiVipServiceFragment's view fields to views found by id in an inflated layout, and
 * later detaches them. The constructor takes the fragment and a root view, looks up each id under
 * that root, and assigns the cast result to the matching fragment field. unbind first drops the
 * binder's own reference, then sets each of those fields back to null. The constructor must run on
 * the UI thread before the fragment uses any of these fields, and unbind can succeed only once per
 * instance.
 */
package com.obvanix.app.account.module.meiti.vipservice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.MyGridView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Holds the fragment between binding and unbinding, so the owner can release every view through
 * one unbind call without knowing the fields.
 */
public class MeitiVipServiceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is what marks the bindings as cleared.
   */
  private MeitiVipServiceFragment target;

  /**
   * Every lookup here is required: if an id is missing under source, or the view found is not of
   * the requested class, the lookup throws with a message naming the quoted field. A layout that
   * lacks one of these ids therefore fails here rather than through a null field later.
   */
  @UiThread
  public MeitiVipServiceFragment_ViewBinding(MeitiVipServiceFragment target, View source) {
    this.target = target;

    // Each line reads one id under source, checks and casts it to the declared type, and writes it
    // straight into the fragment's field. The order of the lines only decides which missing id is
    // reported first.
    target.fuRlVipStudyTitle = Utils.findRequiredViewAsType(source, R.id.fu_rl_vip_study_title, "field 'fuRlVipStudyTitle'", RelativeLayout.class);
    target.fuMineTvJihua = Utils.findRequiredViewAsType(source, R.id.fu_mine_tv_jihua, "field 'fuMineTvJihua'", TextView.class);
    target.fuMyVipLlPrJihua = Utils.findRequiredViewAsType(source, R.id.fu_my_vip_ll_pr_jihua, "field 'fuMyVipLlPrJihua'", LinearLayout.class);
    target.fuTvJihuaTitle = Utils.findRequiredViewAsType(source, R.id.fu_mine_tv_jihua_title, "field 'fuTvJihuaTitle'", TextView.class);
    target.mTvExam = Utils.findRequiredViewAsType(source, R.id.my_vip_tv_examine, "field 'mTvExam'", TextView.class);
    target.fuTvYiShouTitle = Utils.findRequiredViewAsType(source, R.id.fu_mine_tv_yishou_title, "field 'fuTvYiShouTitle'", TextView.class);
    target.fuMineTvYiShou = Utils.findRequiredViewAsType(source, R.id.fu_mine_tv_yishou, "field 'fuMineTvYiShou'", TextView.class);
    target.fuMyVipLlPrYishou = Utils.findRequiredViewAsType(source, R.id.fu_my_vip_ll_pr_yishou, "field 'fuMyVipLlPrYishou'", LinearLayout.class);
    target.fuMyVipStudyXiang = Utils.findRequiredViewAsType(source, R.id.fu_my_vip_study_xiang, "field 'fuMyVipStudyXiang'", TextView.class);
    target.fuMyVipBottomLayout = Utils.findRequiredViewAsType(source, R.id.fu_my_vip_bottom_layout, "field 'fuMyVipBottomLayout'", LinearLayout.class);
    target.mIvExamInfo = Utils.findRequiredViewAsType(source, R.id.iv_exam_info, "field 'mIvExamInfo'", ImageView.class);
    // Both grids are requested as the app's own MyGridView class, so the views with these ids must
    // be that class or the type check fails.
    target.myGridView = Utils.findRequiredViewAsType(source, R.id.vip_service_gradview, "field 'myGridView'", MyGridView.class);
    target.myGridView1 = Utils.findRequiredViewAsType(source, R.id.vip_service_gradview1, "field 'myGridView1'", MyGridView.class);
    target.mLlProgressBg = Utils.findRequiredViewAsType(source, R.id.ll_progress_bg, "field 'mLlProgressBg'", LinearLayout.class);
    // The sliding-up panel is bound like any other view; only its type comes from the sliding
    // panel library.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mLayout'", SlidingUpPanelLayout.class);
    target.mLinearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'mLinearContent'", LinearLayout.class);
    target.mTvTeacher = Utils.findRequiredViewAsType(source, R.id.my_vip_tv_teacher, "field 'mTvTeacher'", TextView.class);
    target.mRlAnn = Utils.findRequiredViewAsType(source, R.id.rl_ann_bnt, "field 'mRlAnn'", RelativeLayout.class);
    target.mTvAnnIcon = Utils.findRequiredViewAsType(source, R.id.tv_ann_noti_icon, "field 'mTvAnnIcon'", ImageView.class);
    target.rlToolLl = Utils.findRequiredViewAsType(source, R.id.rl_tool_ll, "field 'rlToolLl'", LinearLayout.class);
    target.llVip = Utils.findRequiredViewAsType(source, R.id.ll_vip_service, "field 'llVip'", LinearLayout.class);
    target.mTvVipZstq = Utils.findRequiredViewAsType(source, R.id.tv_vip_zstq, "field 'mTvVipZstq'", TextView.class);
    target.mTvVipJcfw = Utils.findRequiredViewAsType(source, R.id.tv_vip_jcfw, "field 'mTvVipJcfw'", TextView.class);
    target.mTvPersonal = Utils.findRequiredViewAsType(source, R.id.tv_personal, "field 'mTvPersonal'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.my_scroll_author, "field 'mScrollView'", ScrollView.class);
    target.mTvCenterPercent = Utils.findRequiredViewAsType(source, R.id.fu_mine_tv_center, "field 'mTvCenterPercent'", TextView.class);
    target.mTvCenterTitle = Utils.findRequiredViewAsType(source, R.id.fu_mine_tv_center_title, "field 'mTvCenterTitle'", TextView.class);
    target.mLLVipPersonalService = Utils.findRequiredViewAsType(source, R.id.ll_vip_personalservice, "field 'mLLVipPersonalService'", LinearLayout.class);
    target.mRlTeacherAnswer = Utils.findRequiredViewAsType(source, R.id.rl_teacher_answer, "field 'mRlTeacherAnswer'", RelativeLayout.class);
    target.mRlClassLook = Utils.findRequiredViewAsType(source, R.id.rl_classteacher_look, "field 'mRlClassLook'", RelativeLayout.class);
    target.mIvTeacherAnswer = Utils.findRequiredViewAsType(source, R.id.iv_teacher_answer, "field 'mIvTeacherAnswer'", ImageView.class);
    target.mIvClassLook = Utils.findRequiredViewAsType(source, R.id.iv_classteacher_look, "field 'mIvClassLook'", ImageView.class);
    target.mTvTeacherAnswer = Utils.findRequiredViewAsType(source, R.id.tv_teacher_answer, "field 'mTvTeacherAnswer'", TextView.class);
    target.mTvClassLook = Utils.findRequiredViewAsType(source, R.id.tv_classteacher_look, "field 'mTvClassLook'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeitiVipServiceFragment target = this.target;
    // A second call finds target already null and throws. For example, unbind followed by unbind
    // on the same binder fails on the second call instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so from this point the binder no
    // longer holds the fragment.
    this.target = null;

    // Nulling each bound field lets the views be collected once the fragment's view is gone. Any
    // later use of these fields fails with a null reference instead of acting on a detached view.
    target.fuRlVipStudyTitle = null;
    target.fuMineTvJihua = null;
    target.fuMyVipLlPrJihua = null;
    target.fuTvJihuaTitle = null;
    target.mTvExam = null;
    target.fuTvYiShouTitle = null;
    target.fuMineTvYiShou = null;
    target.fuMyVipLlPrYishou = null;
    target.fuMyVipStudyXiang = null;
    target.fuMyVipBottomLayout = null;
    target.mIvExamInfo = null;
    target.myGridView = null;
    target.myGridView1 = null;
    target.mLlProgressBg = null;
    target.mLayout = null;
    target.mLinearContent = null;
    target.mTvTeacher = null;
    target.mRlAnn = null;
    target.mTvAnnIcon = null;
    target.rlToolLl = null;
    target.llVip = null;
    target.mTvVipZstq = null;
    target.mTvVipJcfw = null;
    target.mTvPersonal = null;
    target.mScrollView = null;
    target.mTvCenterPercent = null;
    target.mTvCenterTitle = null;
    target.mLLVipPersonalService = null;
    target.mRlTeacherAnswer = null;
    target.mRlClassLook = null;
    target.mIvTeacherAnswer = null;
    target.mIvClassLook = null;
    target.mTvTeacherAnswer = null;
    target.mTvClassLook = null;
  }
}
