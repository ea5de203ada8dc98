/*
 * Connects CourseBuyActivity's fields to views in its layout by id and routes five views' clicks
 * to target.onClick. The constructor looks up each view with ButterKnife's required lookups, which
 * throw if an id is missing or the view has another type, so the layout must hold every id listed.
 * unbind nulls every bound field, detaches the five listeners and may be called only once. Several
 * field names differ from their ids, so any layout change has to follow the ids as written.
 */
package com.obvanix.app.account.activity.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LabelsView;
import com.obvanix.app.account.view.MyListView;

public class CourseBuyActivity_ViewBinding implements Unbinder {
  private CourseBuyActivity target;

  /**
   * Each of these five fields keeps one clickable view so unbind can remove its listener later.
   */
  private View viewRlCheck;

  private View viewRlBuyAll;

  private View viewLinearMeiYuan;

  private View viewBtnConfirm;

  private View viewRlCoupon;

  @UiThread
  public CourseBuyActivity_ViewBinding(CourseBuyActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseBuyActivity_ViewBinding(final CourseBuyActivity target, View source) {
    // Stored first so unbind can reach the activity whose fields it clears.
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPriceInfo = Utils.findRequiredViewAsType(source, R.id.tv_price_info, "field 'tvPriceInfo'", TextView.class);
    target.buyAll = Utils.findRequiredViewAsType(source, R.id.buy_all, "field 'buyAll'", ImageView.class);
    // The field tvPrice is bound to the id tv_hint4.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_hint4, "field 'tvPrice'", TextView.class);
    // One local reused for each view that is both a field and a click target. It is found as a
    // plain View, cast to the field's type, kept for unbind, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_course_check, "field 'rlCheck' and method 'onClick'");
    // castView checks the type and throws with the field description in its message on a mismatch.
    target.rlCheck = Utils.castView(view, R.id.rl_course_check, "field 'rlCheck'", RelativeLayout.class);
    viewRlCheck = view;
    // ButterKnife's debouncing listener ignores a rapid repeat click. Every one of these listeners
    // calls the same onClick, which must branch on the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_buyall, "field 'rlBuyAll' and method 'onClick'");
    target.rlBuyAll = Utils.castView(view, R.id.rl_buyall, "field 'rlBuyAll'", RelativeLayout.class);
    viewRlBuyAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvBuyAll = Utils.findRequiredViewAsType(source, R.id.tv_buy_all, "field 'mTvBuyAll'", TextView.class);
    // tvInvoiceId is bound to tv_course_check. Likewise tvRetryIntro uses tv_room_intro and
    // tvCouponNum uses mine_tv_coupon.
    target.tvInvoiceId = Utils.findRequiredViewAsType(source, R.id.tv_course_check, "field 'tvInvoiceId'", TextView.class);
    target.tvCouponNum = Utils.findRequiredViewAsType(source, R.id.mine_tv_coupon, "field 'tvCouponNum'", TextView.class);
    target.tvRetryIntro = Utils.findRequiredViewAsType(source, R.id.tv_room_intro, "field 'tvRetryIntro'", TextView.class);
    target.tvCPrice = Utils.findRequiredViewAsType(source, R.id.tv_chapter_price, "field 'tvCPrice'", TextView.class);
    target.tvCCPrice = Utils.findRequiredViewAsType(source, R.id.tv_chapter_coupon_price, "field 'tvCCPrice'", TextView.class);
    target.tvCPPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCPPrice'", TextView.class);
    target.rlCCPrize = Utils.findRequiredViewAsType(source, R.id.rl_chapter_coupon_price, "field 'rlCCPrize'", RelativeLayout.class);
    target.mInsurancePrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_insurance_price, "field 'mInsurancePrice'", TextView.class);
    target.mInsurancePriceLayout = Utils.findRequiredViewAsType(source, R.id.rl_coupon_insurance, "field 'mInsurancePriceLayout'", RelativeLayout.class);
    target.rlCPrize = Utils.findRequiredViewAsType(source, R.id.rl_coupon_price, "field 'rlCPrize'", RelativeLayout.class);
    target.rlCBttom = Utils.findRequiredViewAsType(source, R.id.mine_rl_coupon_bttom, "field 'rlCBttom'", LinearLayout.class);
    target.rlCItem = Utils.findRequiredViewAsType(source, R.id.rl_chapter_item, "field 'rlCItem'", RelativeLayout.class);
    target.courseName = Utils.findRequiredViewAsType(source, R.id.course_buy_select_course_name, "field 'courseName'", TextView.class);
    target.llFQHint = Utils.findRequiredViewAsType(source, R.id.ll_fq_hint, "field 'llFQHint'", LinearLayout.class);
    target.tvFQHint = Utils.findRequiredViewAsType(source, R.id.tv_fenqi_hint, "field 'tvFQHint'", TextView.class);
    target.mInsuranceListView = Utils.findRequiredViewAsType(source, R.id.sure_order_insurance_list, "field 'mInsuranceListView'", MyListView.class);
    target.mInsuranceLayout = Utils.findRequiredViewAsType(source, R.id.sure_order_insurance_layout, "field 'mInsuranceLayout'", LinearLayout.class);
    // Kept as a plain View with no cast, so any view type with this id is accepted.
    target.mInsuranceView = Utils.findRequiredView(source, R.id.sure_order_insurance_view, "field 'mInsuranceView'");
    target.mLinearDoubleView = Utils.findRequiredViewAsType(source, R.id.ll_double11_view, "field 'mLinearDoubleView'", LinearLayout.class);
    target.mTvDjdkPrice = Utils.findRequiredViewAsType(source, R.id.tv_djdk_price, "field 'mTvDjdkPrice'", TextView.class);
    target.mTvGkjtPrice = Utils.findRequiredViewAsType(source, R.id.tv_gkjt_price, "field 'mTvGkjtPrice'", TextView.class);
    target.mRlDjdk = Utils.findRequiredViewAsType(source, R.id.rl_djdk_price, "field 'mRlDjdk'", RelativeLayout.class);
    target.mRlGkjt = Utils.findRequiredViewAsType(source, R.id.rl_gkjt_price, "field 'mRlGkjt'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lv_meiyuan, "field 'mLinearMeiYuan' and method 'onClick'");
    target.mLinearMeiYuan = Utils.castView(view, R.id.lv_meiyuan, "field 'mLinearMeiYuan'", LinearLayout.class);
    viewLinearMeiYuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvMeiYuanInfo = Utils.findRequiredViewAsType(source, R.id.tv_cant_use_info, "field 'mTvMeiYuanInfo'", TextView.class);
    target.mTvMeiYuanInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_cant_use_info1, "field 'mTvMeiYuanInfo1'", TextView.class);
    target.mIvMeiyuan = Utils.findRequiredViewAsType(source, R.id.iv_meiyuan_icon, "field 'mIvMeiyuan'", ImageView.class);
    target.mRlMeiyuan = Utils.findRequiredViewAsType(source, R.id.rl_meiyuan, "field 'mRlMeiyuan'", RelativeLayout.class);
    target.mTvMeiyuanPrice = Utils.findRequiredViewAsType(source, R.id.tv_meiyuan_price, "field 'mTvMeiyuanPrice'", TextView.class);
    target.mServiceLabels = Utils.findRequiredViewAsType(source, R.id.order_detail_service_labels, "field 'mServiceLabels'", LabelsView.class);
    target.mClassServiceLayout = Utils.findRequiredViewAsType(source, R.id.order_sure_class_service_layout, "field 'mClassServiceLayout'", LinearLayout.class);
    target.mGiveInforLayout = Utils.findRequiredViewAsType(source, R.id.order_sure_give_infor_layout, "field 'mGiveInforLayout'", LinearLayout.class);
    target.mGiveInforClassLayout = Utils.findRequiredViewAsType(source, R.id.order_sure_give_infor_class_layout, "field 'mGiveInforClassLayout'", LinearLayout.class);
    target.mGiveInforClassTxt = Utils.findRequiredViewAsType(source, R.id.order_detail_service_give_class_txt, "field 'mGiveInforClassTxt'", TextView.class);
    target.mGiveInforQuestionLayout = Utils.findRequiredViewAsType(source, R.id.order_sure_give_infor_question_layout, "field 'mGiveInforQuestionLayout'", LinearLayout.class);
    target.mGiveInforQuestionTxt = Utils.findRequiredViewAsType(source, R.id.order_detail_service_give_question_txt, "field 'mGiveInforQuestionTxt'", TextView.class);
    // The confirm button is both a field and a click target, so it is found, cast to Button and
    // kept.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfrim' and method 'onClick'");
    target.mBtnConfrim = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfrim'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvDjWarning = Utils.findRequiredViewAsType(source, R.id.tv_ll_djwarning, "field 'mTvDjWarning'", TextView.class);
    target.TvCourseType = Utils.findRequiredViewAsType(source, R.id.tv_coursetype, "field 'TvCourseType'", TextView.class);
    // This view only gets a listener and has no field on the activity. viewRlCoupon is its sole
    // reference.
    view = Utils.findRequiredView(source, R.id.mine_rl_coupon, "method 'onClick'");
    viewRlCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local and then nulling the field means a second call reaches the
    // throw.
    CourseBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the activity from keeping views after unbinding. Each field set
    // in the constructor is cleared here, including those bound by cast.
    target.tvTitle = null;
    target.tvPriceInfo = null;
    target.buyAll = null;
    target.tvPrice = null;
    target.rlCheck = null;
    target.rlBuyAll = null;
    target.mTvBuyAll = null;
    target.tvInvoiceId = null;
    target.tvCouponNum = null;
    target.tvRetryIntro = null;
    target.tvCPrice = null;
    target.tvCCPrice = null;
    target.tvCPPrice = null;
    target.rlCCPrize = null;
    target.mInsurancePrice = null;
    target.mInsurancePriceLayout = null;
    target.rlCPrize = null;
    target.rlCBttom = null;
    target.rlCItem = null;
    target.courseName = null;
    target.llFQHint = null;
    target.tvFQHint = null;
    target.mInsuranceListView = null;
    target.mInsuranceLayout = null;
    target.mInsuranceView = null;
    target.mLinearDoubleView = null;
    target.mTvDjdkPrice = null;
    target.mTvGkjtPrice = null;
    target.mRlDjdk = null;
    target.mRlGkjt = null;
    target.mLinearMeiYuan = null;
    target.mTvMeiYuanInfo = null;
    target.mTvMeiYuanInfo1 = null;
    target.mIvMeiyuan = null;
    target.mRlMeiyuan = null;
    target.mTvMeiyuanPrice = null;
    target.mServiceLabels = null;
    target.mClassServiceLayout = null;
    target.mGiveInforLayout = null;
    target.mGiveInforClassLayout = null;
    target.mGiveInforClassTxt = null;
    target.mGiveInforQuestionLayout = null;
    target.mGiveInforQuestionTxt = null;
    target.mBtnConfrim = null;
    target.mTvDjWarning = null;
    target.TvCourseType = null;

    // These references are never null here, because the constructor would have thrown before
    // finishing. Listeners are removed before the references are dropped.
    viewRlCheck.setOnClickListener(null);
    viewRlCheck = null;
    viewRlBuyAll.setOnClickListener(null);
    viewRlBuyAll = null;
    viewLinearMeiYuan.setOnClickListener(null);
    viewLinearMeiYuan = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewRlCoupon.setOnClickListener(null);
    viewRlCoupon = null;
  }
}
