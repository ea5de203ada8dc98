/*
 * Binds the views of an order-details screen to fields of an OrderInfoActivity and sends taps on
 * eight of those views to the activity's onClick method. The constructor looks up each view by id
 * in a root view, checks its type, and assigns it to the matching field on the target. Each
 * clickable view is also kept in a field of this class. unbind later clears every target field,
 * removes each listener, and can run only once per binding.
 */
package com.obvanix.app.account.pay.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.RoundLayout;

/**
 * Holds only two things across its lifetime: the activity being bound and the eight clickable
 * views. Nothing else is kept here, because every other view is written straight into the
 * activity's own fields.
 */
public class OrderInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Null here means the bindings are already gone,
   * and unbind checks this before doing anything else.
   */
  private OrderInfoActivity target;

  /**
   * The view found under orderinfo_ll_coupon, kept so unbind can take its click listener off. The
   * seven view fields below do the same job for the other clickable ids.
   */
  private View view2131299252;

  /**
   * The view bound to mLinearOrderInfo (orderinfo_ll_orderinfo), kept for listener removal in
   * unbind.
   */
  private View view2131299595;

  /**
   * The cancel button found under orderinfo_btn_cancelpay.
   */
  private View view2131298135;

  /**
   * The pay button found under orderinfo_btn_bottompay.
   */
  private View view2131297804;

  /**
   * The button found under orderinfo_btn_package.
   */
  private View view2131298546;

  /**
   * The TextView found under order_infor_insurance_buy, which is clickable even though its type is
   * TextView.
   */
  private View view2131298163;

  /**
   * The layout found under linear_meiyuan.
   */
  private View view2131297862;

  /**
   * The layout found under linear_face.
   */
  private View view2131299217;

  /**
   * Takes the window's decor view as the root, so the whole window is searched. The activity must
   * already have set its content view, or the first required lookup fails.
   */
  @UiThread
  public OrderInfoActivity_ViewBinding(OrderInfoActivity target) {
    // Hands off to the two-argument constructor, which does all of the binding work.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in the written order. Every lookup is required, so one missing id or one wrong type
   * throws at that point. The fields assigned before it stay set, and the later ones stay unset.
   */
  @UiThread
  public OrderInfoActivity_ViewBinding(final OrderInfoActivity target, View source) {
    // Stored before any lookup, so unbind later finds the target even when only some views were
    // bound.
    this.target = target;

    View view;
    // Clickable views take two steps, a plain lookup and then castView, because the untyped view
    // is also needed for the listener and the view field. The description string names the field
    // and the method so a failure message points at both.
    view = Utils.findRequiredView(source, R.id.orderinfo_ll_coupon, "field 'mLinearCoupon' and method 'onClick'");
    // Throws if the view under orderinfo_ll_coupon is not a RelativeLayout. Both the layout file
    // and the field's declared type have to agree on this.
    target.mLinearCoupon = Utils.castView(view, R.id.orderinfo_ll_coupon, "field 'mLinearCoupon'", RelativeLayout.class);
    view2131299252 = view;
    // The debouncing listener drops a second tap that comes before it re-enables itself, so a fast
    // double tap reaches the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight clickable views call this same onClick with the tapped view. The activity must
        // therefore tell them apart, for example by the view's id.
        target.onClick(p0);
      }
    });
    // Does the lookup and the type check in one call. It is used for views that are only read or
    // updated and never clicked.
    target.mLinearCourse = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_course, "field 'mLinearCourse'", LinearLayout.class);
    target.mLinearDingdj = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_dj, "field 'mLinearDingdj'", LinearLayout.class);
    target.mLinearFapiao = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_fp, "field 'mLinearFapiao'", LinearLayout.class);
    target.mLinearFpInfo = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_fpinfo, "field 'mLinearFpInfo'", LinearLayout.class);
    // The order-info layout is both a field and a click source, so it follows the same two-step
    // pattern as the coupon row.
    view = Utils.findRequiredView(source, R.id.orderinfo_ll_orderinfo, "field 'mLinearOrderInfo' and method 'onClick'");
    target.mLinearOrderInfo = Utils.castView(view, R.id.orderinfo_ll_orderinfo, "field 'mLinearOrderInfo'", LinearLayout.class);
    view2131299595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLinearOrderOther = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_orderother, "field 'mLinearOrderOther'", LinearLayout.class);
    target.mLinearWeiKuan = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_wk, "field 'mLinearWeiKuan'", LinearLayout.class);
    target.mLinearReduce = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_reduce, "field 'mLinearReduce'", LinearLayout.class);
    // Begins the text fields that show order details such as the number, creation time and status.
    // The activity fills these in after binding.
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_orderno, "field 'mTvOrderNum'", TextView.class);
    target.mTvOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_time, "field 'mTvOrderCreateTime'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_status, "field 'mTvStatus'", TextView.class);
    target.mIvOrder = Utils.findRequiredViewAsType(source, R.id.orderinfo_iv, "field 'mIvOrder'", ImageView.class);
    // The field's type is the app's own RoundLayout. The view in the layout under rl_subject must
    // be that class or a subclass of it.
    target.mRlLayout = Utils.findRequiredViewAsType(source, R.id.rl_subject, "field 'mRlLayout'", RoundLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.cover_title, "field 'mTvTitle'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_info, "field 'mTvInfo'", TextView.class);
    target.mTvFpHead = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_fphead, "field 'mTvFpHead'", TextView.class);
    target.mTvFpContent = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_fpcontent, "field 'mTvFpContent'", TextView.class);
    target.mTvDjPrice = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_djprice, "field 'mTvDjPrice'", TextView.class);
    target.mTvWeikuan = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_wkprice, "field 'mTvWeikuan'", TextView.class);
    target.mTvFpPrice = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_fpprice, "field 'mTvFpPrice'", TextView.class);
    target.mTvCouponPrice = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_couponprice, "field 'mTvCouponPrice'", TextView.class);
    target.mTvCoursePrice = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_courseprice, "field 'mTvCoursePrice'", TextView.class);
    target.mTvAllprice = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_allprice, "field 'mTvAllprice'", TextView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_discount, "field 'mTvDiscount'", TextView.class);
    target.mTvOrderReduce = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_reduce, "field 'mTvOrderReduce'", TextView.class);
    target.mTvOrderDjInfo = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_djinfo, "field 'mTvOrderDjInfo'", TextView.class);
    // mTvError is bound like any other field, so the layout must include it even when no error is
    // shown.
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_error, "field 'mTvError'", TextView.class);
    target.mTvOrderBottomPay2 = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_bottom_pay2, "field 'mTvOrderBottomPay2'", TextView.class);
    // The cancel button is bound as a Button. A layout change to another widget type under this id
    // would fail at castView.
    view = Utils.findRequiredView(source, R.id.orderinfo_btn_cancelpay, "field 'mBtnOrderBottomCancel' and method 'onClick'");
    target.mBtnOrderBottomCancel = Utils.castView(view, R.id.orderinfo_btn_cancelpay, "field 'mBtnOrderBottomCancel'", Button.class);
    view2131298135 = view;
    // Tapping cancel and tapping pay go to the same onClick as the rows above. Any new action has
    // to be added to that method's dispatch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The bottom pay button, bound the same way as the cancel button.
    view = Utils.findRequiredView(source, R.id.orderinfo_btn_bottompay, "field 'mBtnOrderBottomPay' and method 'onClick'");
    target.mBtnOrderBottomPay = Utils.castView(view, R.id.orderinfo_btn_bottompay, "field 'mBtnOrderBottomPay'", Button.class);
    view2131297804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvOrderType = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_type, "field 'mTvOrderType'", TextView.class);
    // The layout has to hold a LoadingEmptyView under this id, or binding throws here.
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    // Several fields below mix naming styles, including the m prefix, plain camel case and
    // id-derived names. Each field name must match the activity's declaration exactly.
    target.buySuccessTvAddressAlert = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_address_alert, "field 'buySuccessTvAddressAlert'", TextView.class);
    target.orderinfoLlBottom = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_bottom, "field 'orderinfoLlBottom'", LinearLayout.class);
    // The package button is a Button field with a click listener, and its view is kept in the
    // view2131298546 field.
    view = Utils.findRequiredView(source, R.id.orderinfo_btn_package, "field 'orderinfoBtnPackage' and method 'onClick'");
    target.orderinfoBtnPackage = Utils.castView(view, R.id.orderinfo_btn_package, "field 'orderinfoBtnPackage'", Button.class);
    view2131298546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Textbook, recommendation and insurance section views are bound here. This covers the number,
    // icon and title labels plus their containers.
    target.textBookTvNum = Utils.findRequiredViewAsType(source, R.id.text_book_tv_num, "field 'textBookTvNum'", TextView.class);
    target.textBookIvIcon = Utils.findRequiredViewAsType(source, R.id.text_book_iv_icon, "field 'textBookIvIcon'", ImageView.class);
    target.mineRlTuijian = Utils.findRequiredViewAsType(source, R.id.mine_rl_tuijian, "field 'mineRlTuijian'", RelativeLayout.class);
    target.llSubContent = Utils.findRequiredViewAsType(source, R.id.ll_sub_content, "field 'llSubContent'", LinearLayout.class);
    target.mInsuranceInforLayout = Utils.findRequiredViewAsType(source, R.id.order_infor_insurance_infor_layout, "field 'mInsuranceInforLayout'", LinearLayout.class);
    target.llItemTextbooks = Utils.findRequiredViewAsType(source, R.id.ll_item_textbooks, "field 'llItemTextbooks'", LinearLayout.class);
    // Prepay and tail amount rows come as pairs of a TextView label and its LinearLayout row. This
    // lets the activity hide the row and update the label separately.
    target.tvPrepayTitle = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_prepay_title, "field 'tvPrepayTitle'", TextView.class);
    target.tvPrepayAtm = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_prepay_atm, "field 'tvPrepayAtm'", TextView.class);
    target.llPrepayAtm = Utils.findRequiredViewAsType(source, R.id.ll_prepay_atm, "field 'llPrepayAtm'", LinearLayout.class);
    target.tvTailAtm = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_tail_atm, "field 'tvTailAtm'", TextView.class);
    target.llTailAtm = Utils.findRequiredViewAsType(source, R.id.ll_tail_atm, "field 'llTailAtm'", LinearLayout.class);
    target.mCoupanMoney = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_tail_coupan, "field 'mCoupanMoney'", TextView.class);
    target.mCouponLayout = Utils.findRequiredViewAsType(source, R.id.ll_tail_coupon, "field 'mCouponLayout'", LinearLayout.class);
    target.mInsuranceLayout = Utils.findRequiredViewAsType(source, R.id.order_infor_insurance_layout, "field 'mInsuranceLayout'", LinearLayout.class);
    target.textBookTvTitle = Utils.findRequiredViewAsType(source, R.id.text_book_tv_title, "field 'textBookTvTitle'", TextView.class);
    // The insurance "buy" entry is a TextView that also gets a click listener. Its type check is
    // against TextView.class, not Button.
    view = Utils.findRequiredView(source, R.id.order_infor_insurance_buy, "field 'mInsuranceBuy' and method 'onClick'");
    target.mInsuranceBuy = Utils.castView(view, R.id.order_infor_insurance_buy, "field 'mInsuranceBuy'", TextView.class);
    view2131298163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mRlOrderInfoFpCoupon is checked as a RelativeLayout, while the nearby orderinfo_ll_*
    // containers are checked as LinearLayout.
    target.mRlOrderInfoFpCoupon = Utils.findRequiredViewAsType(source, R.id.orderinfo_l_fpcoupon, "field 'mRlOrderInfoFpCoupon'", RelativeLayout.class);
    target.orderinfoLlAll = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_all, "field 'orderinfoLlAll'", LinearLayout.class);
    target.mInsurancePrice = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_tail_insurance_price, "field 'mInsurancePrice'", TextView.class);
    target.mInsurancePriceLayout = Utils.findRequiredViewAsType(source, R.id.ll_tail_insurance, "field 'mInsurancePriceLayout'", LinearLayout.class);
    target.orderinfoLlDiscount = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_discount, "field 'orderinfoLlDiscount'", LinearLayout.class);
    // Bound as a plain View with no cast. Any widget type under order_infor_insurance_infor_view
    // is accepted, and only a missing id throws.
    target.mInsuranceView = Utils.findRequiredView(source, R.id.order_infor_insurance_infor_view, "field 'mInsuranceView'");
    // Two more price rows follow, each a LinearLayout container plus the TextView that shows its
    // amount.
    target.mLinearDingjiZhekou = Utils.findRequiredViewAsType(source, R.id.ll_tail_dingjinzhekou, "field 'mLinearDingjiZhekou'", LinearLayout.class);
    target.mTvDJZKPrice = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_tail_dingjinzhekou_price, "field 'mTvDJZKPrice'", TextView.class);
    target.mLinearGouKeJintie = Utils.findRequiredViewAsType(source, R.id.ll_tail_goukejintie, "field 'mLinearGouKeJintie'", LinearLayout.class);
    target.mTvGKJTPrice = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_tail_goukejintie_price, "field 'mTvGKJTPrice'", TextView.class);
    // The meiyuan row is clickable and stored both in mLinearMeiYuan and in the view2131297862
    // field.
    view = Utils.findRequiredView(source, R.id.linear_meiyuan, "field 'mLinearMeiYuan' and method 'onClick'");
    target.mLinearMeiYuan = Utils.castView(view, R.id.linear_meiyuan, "field 'mLinearMeiYuan'", LinearLayout.class);
    view2131297862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Two info labels and a selection icon go with the meiyuan row. The activity can change the
    // icon when onClick reports this row.
    target.mTvMeiYuanInfo = Utils.findRequiredViewAsType(source, R.id.tv_meiyuan_info, "field 'mTvMeiYuanInfo'", TextView.class);
    target.mTvMeiyuanInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_meiyuan_info1, "field 'mTvMeiyuanInfo1'", TextView.class);
    target.mIvMeiyuan = Utils.findRequiredViewAsType(source, R.id.iv_meiyuan_select, "field 'mIvMeiyuan'", ImageView.class);
    // The face row is clickable and follows the same pattern as the meiyuan row, with its own info
    // labels and icon below.
    view = Utils.findRequiredView(source, R.id.linear_face, "field 'mLinearFace' and method 'onClick'");
    target.mLinearFace = Utils.castView(view, R.id.linear_face, "field 'mLinearFace'", LinearLayout.class);
    view2131299217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvFaceInfo = Utils.findRequiredViewAsType(source, R.id.tv_face_info, "field 'mTvFaceInfo'", TextView.class);
    target.mTvFaceInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_face_info1, "field 'mTvFaceInfo1'", TextView.class);
    target.mIvFace = Utils.findRequiredViewAsType(source, R.id.iv_face_select, "field 'mIvFace'", ImageView.class);
    // Two price blocks for face come as a RelativeLayout, a price label and a type label, with a
    // second set under the ids ending in 1.
    target.mRlFace = Utils.findRequiredViewAsType(source, R.id.rl_face_price, "field 'mRlFace'", RelativeLayout.class);
    target.mTvFacePrice = Utils.findRequiredViewAsType(source, R.id.tv_face_price, "field 'mTvFacePrice'", TextView.class);
    target.mTvFaceDiKouType = Utils.findRequiredViewAsType(source, R.id.tv_facedikou_type, "field 'mTvFaceDiKouType'", TextView.class);
    target.mRlFace1 = Utils.findRequiredViewAsType(source, R.id.rl_face_price1, "field 'mRlFace1'", RelativeLayout.class);
    target.mTvFacePrice1 = Utils.findRequiredViewAsType(source, R.id.tv_face_price1, "field 'mTvFacePrice1'", TextView.class);
    target.mTvFaceDiKouType1 = Utils.findRequiredViewAsType(source, R.id.tv_facedikou_type1, "field 'mTvFaceDiKouType1'", TextView.class);
    // The first meiyuan price block, built the same way. Its second set appears further down under
    // the ids ending in 1.
    target.mRlMeiyuan = Utils.findRequiredViewAsType(source, R.id.rl_meiyuan_price, "field 'mRlMeiyuan'", RelativeLayout.class);
    target.mTvMeiyuanPrice = Utils.findRequiredViewAsType(source, R.id.tv_meiyuan_price, "field 'mTvMeiyuanPrice'", TextView.class);
    target.mTvDiKouType = Utils.findRequiredViewAsType(source, R.id.tv_meiyuandikou_type, "field 'mTvDiKouType'", TextView.class);
    target.mTvInforSelectTxt = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_info_select, "field 'mTvInforSelectTxt'", TextView.class);
    // The give-information section has three layout and text pairs: service, class and question.
    target.mGiveInforServiceLayout = Utils.findRequiredViewAsType(source, R.id.order_infor_give_service_layout, "field 'mGiveInforServiceLayout'", LinearLayout.class);
    target.mGiveInforClassLayout = Utils.findRequiredViewAsType(source, R.id.order_infor_give_class_layout, "field 'mGiveInforClassLayout'", LinearLayout.class);
    target.mGiveInforClassTxt = Utils.findRequiredViewAsType(source, R.id.order_infor_give_class_txt, "field 'mGiveInforClassTxt'", TextView.class);
    target.mGiveInforServiceTxt = Utils.findRequiredViewAsType(source, R.id.order_infor_give_service_txt, "field 'mGiveInforServiceTxt'", TextView.class);
    target.mGiveInforQuestionLayout = Utils.findRequiredViewAsType(source, R.id.order_infor_give_question_layout, "field 'mGiveInforQuestionLayout'", LinearLayout.class);
    target.mGiveInforQuestionTxt = Utils.findRequiredViewAsType(source, R.id.order_infor_give_question_txt, "field 'mGiveInforQuestionTxt'", TextView.class);
    target.mRlMeiyuan1 = Utils.findRequiredViewAsType(source, R.id.rl_meiyuan_price1, "field 'mRlMeiyuan1'", RelativeLayout.class);
    target.mTvMeiyuanPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_meiyuan_price1, "field 'mTvMeiyuanPrice1'", TextView.class);
    target.mTvDiKouType1 = Utils.findRequiredViewAsType(source, R.id.tv_meiyuandikou_type1, "field 'mTvDiKouType1'", TextView.class);
    // The share label and the WeChat number widgets are bound for display only. No listener is
    // attached here.
    target.mBottomPollShare = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_poll_share, "field 'mBottomPollShare'", TextView.class);
    target.mTvWechatNoTag = Utils.findRequiredViewAsType(source, R.id.tv_wechatno_tag, "field 'mTvWechatNoTag'", TextView.class);
    // This Button gets no click listener in this class. Any tap handling for it has to be set up
    // elsewhere.
    target.mBtnWeChatNoAdd = Utils.findRequiredViewAsType(source, R.id.btn_wechatno_add, "field 'mBtnWeChatNoAdd'", Button.class);
    target.mLinearPersonalYj = Utils.findRequiredViewAsType(source, R.id.linear_personalyj, "field 'mLinearPersonalYj'", LinearLayout.class);
    target.mTvYjSubject = Utils.findRequiredViewAsType(source, R.id.tv_select_yjsubject, "field 'mTvYjSubject'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfoActivity target = this.target;
    // A second call, or a call after an earlier unbind, throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeat call is refused by the check above even
    // if this pass is cut short.
    this.target = null;

    // Each bound field is set back to null, so the activity no longer holds views after unbinding.
    // Any code that touches these fields afterward gets a NullPointerException.
    target.mLinearCoupon = null;
    target.mLinearCourse = null;
    target.mLinearDingdj = null;
    target.mLinearFapiao = null;
    target.mLinearFpInfo = null;
    target.mLinearOrderInfo = null;
    target.mLinearOrderOther = null;
    target.mLinearWeiKuan = null;
    target.mLinearReduce = null;
    target.mTvOrderNum = null;
    target.mTvOrderCreateTime = null;
    target.mTvStatus = null;
    target.mIvOrder = null;
    target.mRlLayout = null;
    target.mTvTitle = null;
    target.mTvInfo = null;
    target.mTvFpHead = null;
    target.mTvFpContent = null;
    target.mTvDjPrice = null;
    target.mTvWeikuan = null;
    target.mTvFpPrice = null;
    target.mTvCouponPrice = null;
    target.mTvCoursePrice = null;
    target.mTvAllprice = null;
    target.mTvDiscount = null;
    target.mTvOrderReduce = null;
    target.mTvOrderDjInfo = null;
    target.mTvError = null;
    target.mTvOrderBottomPay2 = null;
    target.mBtnOrderBottomCancel = null;
    target.mBtnOrderBottomPay = null;
    target.mTvOrderType = null;
    // mEmptyLoading is cleared like the rest. A loading callback that arrives late must not assume
    // it is still set.
    target.mEmptyLoading = null;
    target.buySuccessTvAddressAlert = null;
    target.orderinfoLlBottom = null;
    target.orderinfoBtnPackage = null;
    target.textBookTvNum = null;
    target.textBookIvIcon = null;
    target.mineRlTuijian = null;
    target.llSubContent = null;
    target.mInsuranceInforLayout = null;
    target.llItemTextbooks = null;
    target.tvPrepayTitle = null;
    target.tvPrepayAtm = null;
    target.llPrepayAtm = null;
    target.tvTailAtm = null;
    target.llTailAtm = null;
    target.mCoupanMoney = null;
    target.mCouponLayout = null;
    target.mInsuranceLayout = null;
    target.textBookTvTitle = null;
    target.mInsuranceBuy = null;
    target.mRlOrderInfoFpCoupon = null;
    target.orderinfoLlAll = null;
    target.mInsurancePrice = null;
    target.mInsurancePriceLayout = null;
    target.orderinfoLlDiscount = null;
    // mInsuranceView was bound without a cast, but it is cleared the same way as the typed fields.
    target.mInsuranceView = null;
    target.mLinearDingjiZhekou = null;
    target.mTvDJZKPrice = null;
    target.mLinearGouKeJintie = null;
    target.mTvGKJTPrice = null;
    target.mLinearMeiYuan = null;
    target.mTvMeiYuanInfo = null;
    target.mTvMeiyuanInfo1 = null;
    target.mIvMeiyuan = null;
    target.mLinearFace = null;
    target.mTvFaceInfo = null;
    target.mTvFaceInfo1 = null;
    target.mIvFace = null;
    target.mRlFace = null;
    target.mTvFacePrice = null;
    target.mTvFaceDiKouType = null;
    target.mRlFace1 = null;
    target.mTvFacePrice1 = null;
    target.mTvFaceDiKouType1 = null;
    target.mRlMeiyuan = null;
    target.mTvMeiyuanPrice = null;
    target.mTvDiKouType = null;
    target.mTvInforSelectTxt = null;
    target.mGiveInforServiceLayout = null;
    target.mGiveInforClassLayout = null;
    target.mGiveInforClassTxt = null;
    target.mGiveInforServiceTxt = null;
    target.mGiveInforQuestionLayout = null;
    target.mGiveInforQuestionTxt = null;
    target.mRlMeiyuan1 = null;
    target.mTvMeiyuanPrice1 = null;
    target.mTvDiKouType1 = null;
    target.mBottomPollShare = null;
    target.mTvWechatNoTag = null;
    target.mBtnWeChatNoAdd = null;
    target.mLinearPersonalYj = null;
    target.mTvYjSubject = null;

    // Each listener captured the target activity. Removing it from its view drops that reference,
    // and clearing the field releases the view held by this binding.
    view2131299252.setOnClickListener(null);
    view2131299252 = null;
    view2131299595.setOnClickListener(null);
    view2131299595 = null;
    view2131298135.setOnClickListener(null);
    view2131298135 = null;
    view2131297804.setOnClickListener(null);
    view2131297804 = null;
    view2131298546.setOnClickListener(null);
    view2131298546 = null;
    view2131298163.setOnClickListener(null);
    view2131298163 = null;
    view2131297862.setOnClickListener(null);
    view2131297862 = null;
    // The face row is the last one cleared. After this, no field in this class refers to a view or
    // to the activity.
    view2131299217.setOnClickListener(null);
    view2131299217 = null;
  }
}
