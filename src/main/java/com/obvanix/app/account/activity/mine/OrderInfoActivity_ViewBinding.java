/*
 * Binds OrderInfoActivity's layout views to its fields and wires seven click listeners, using
 * ButterKnife's runtime helpers. The constructor looks up each view by id in the given root, casts
 * it to the field's type and assigns it directly on the target. Views that also take clicks are
 * kept in private fields so that unbind can detach their listeners. unbind clears all of those
 * fields and listeners and can run only once per binding.
 */
package com.obvanix.app.account.activity.mine;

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
import com.obvanix.app.account.view.LoadingEmptyView;

/**
 * Each instance binds one target, and after unbind that reference is null, so the instance cannot
 * be reused.
 */
public class OrderInfoActivity_ViewBinding implements Unbinder {
  private OrderInfoActivity target;

  /**
   * These views are held here only so unbind can remove their listeners. Each listener captures
   * the target activity, so a listener left attached would keep the activity reachable from its
   * view.
   */
  private View viewCoupon;

  private View viewOrderInfo;

  private View viewCancelPay;

  private View viewBottomPay;

  private View viewAddress;

  private View viewPackage;

  private View viewSuccessAddress;

  /**
   * It calls getWindow() immediately, so the activity must already have a window.
   */
  @UiThread
  public OrderInfoActivity_ViewBinding(OrderInfoActivity target) {
    // Uses the window's decor view as the root, so the lookups search the activity's whole view
    // tree. The content view must therefore be set before this runs, or the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The explicit source allows binding against any root view. target is final because every
   * anonymous listener below captures it.
   */
  @UiThread
  public OrderInfoActivity_ViewBinding(final OrderInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and castView throws when the view is not of
    // the requested class. A layout that lacks one of these ids or uses another widget type
    // therefore fails here at bind time, not later as a null field. The description string appears
    // only in that exception message.
    view = Utils.findRequiredView(source, R.id.orderinfo_ll_coupon, "field 'mLinearCoupon' and method 'onClick'");
    target.mLinearCoupon = Utils.castView(view, R.id.orderinfo_ll_coupon, "field 'mLinearCoupon'", RelativeLayout.class);
    viewCoupon = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the reset it
    // posts after the first one. It then forwards to the target's onClick with the clicked view,
    // so onClick has to tell its five routed views apart by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields without click handling use findRequiredViewAsType, which does the lookup and the
    // checked cast in one call.
    target.mLinearCourse = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_course, "field 'mLinearCourse'", LinearLayout.class);
    target.mLinearDingdj = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_dj, "field 'mLinearDingdj'", LinearLayout.class);
    target.mLinearFapiao = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_fp, "field 'mLinearFapiao'", LinearLayout.class);
    target.mLinearFpInfo = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_fpinfo, "field 'mLinearFpInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.orderinfo_ll_orderinfo, "field 'mLinearOrderInfo' and method 'onClick'");
    target.mLinearOrderInfo = Utils.castView(view, R.id.orderinfo_ll_orderinfo, "field 'mLinearOrderInfo'", LinearLayout.class);
    viewOrderInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLinearOrderOther = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_orderother, "field 'mLinearOrderOther'", LinearLayout.class);
    target.mLinearWeiKuan = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_wk, "field 'mLinearWeiKuan'", LinearLayout.class);
    target.mLinearReduce = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_reduce, "field 'mLinearReduce'", LinearLayout.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_orderno, "field 'mTvOrderNum'", TextView.class);
    target.mTvOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_time, "field 'mTvOrderCreateTime'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_status, "field 'mTvStatus'", TextView.class);
    target.mIvOrder = Utils.findRequiredViewAsType(source, R.id.orderinfo_iv, "field 'mIvOrder'", ImageView.class);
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
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_error, "field 'mTvError'", TextView.class);
    target.mTvOrderBottomPay2 = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_bottom_pay2, "field 'mTvOrderBottomPay2'", TextView.class);
    target.mTvOrderBottomPay = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_bottom_pay, "field 'mTvOrderBottomPay'", TextView.class);
    // Both bottom buttons share the onClick entry point, so the target learns which one was
    // pressed only from the View it receives.
    view = Utils.findRequiredView(source, R.id.orderinfo_btn_cancelpay, "field 'mBtnOrderBottomCancel' and method 'onClick'");
    target.mBtnOrderBottomCancel = Utils.castView(view, R.id.orderinfo_btn_cancelpay, "field 'mBtnOrderBottomCancel'", Button.class);
    viewCancelPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderinfo_btn_bottompay, "field 'mBtnOrderBottomPay' and method 'onClick'");
    target.mBtnOrderBottomPay = Utils.castView(view, R.id.orderinfo_btn_bottompay, "field 'mBtnOrderBottomPay'", Button.class);
    viewBottomPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvOrderType = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_type, "field 'mTvOrderType'", TextView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    // This view and viewLine are bound as plain View, so no cast is checked and any widget type at
    // that id is accepted.
    target.buySuccessViewLine = Utils.findRequiredView(source, R.id.buy_success_view_line, "field 'buySuccessViewLine'");
    target.buySuccessTvName = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_name, "field 'buySuccessTvName'", TextView.class);
    target.buySuccessTvAddress = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_address, "field 'buySuccessTvAddress'", TextView.class);
    target.buySuccessRlAddress = Utils.findRequiredViewAsType(source, R.id.buy_success_rl_address, "field 'buySuccessRlAddress'", LinearLayout.class);
    target.buySuccessTvAddressAlert = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_address_alert, "field 'buySuccessTvAddressAlert'", TextView.class);
    // The address button and success_rl_address route to onViewClicked instead of onClick.
    view = Utils.findRequiredView(source, R.id.btn_address, "field 'btnAddress' and method 'onViewClicked'");
    target.btnAddress = Utils.castView(view, R.id.btn_address, "field 'btnAddress'", Button.class);
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.orderinfoLlBottom = Utils.findRequiredViewAsType(source, R.id.orderinfo_ll_bottom, "field 'orderinfoLlBottom'", LinearLayout.class);
    target.layoutAddressNext = Utils.findRequiredViewAsType(source, R.id.layout_address_next, "field 'layoutAddressNext'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.orderinfo_btn_package, "field 'orderinfoBtnPackage' and method 'onClick'");
    target.orderinfoBtnPackage = Utils.castView(view, R.id.orderinfo_btn_package, "field 'orderinfoBtnPackage'", Button.class);
    viewPackage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textBookTvNum = Utils.findRequiredViewAsType(source, R.id.text_book_tv_num, "field 'textBookTvNum'", TextView.class);
    target.textBookIvIcon = Utils.findRequiredViewAsType(source, R.id.text_book_iv_icon, "field 'textBookIvIcon'", ImageView.class);
    target.mineRlTuijian = Utils.findRequiredViewAsType(source, R.id.mine_rl_tuijian, "field 'mineRlTuijian'", RelativeLayout.class);
    target.llSubContent = Utils.findRequiredViewAsType(source, R.id.ll_sub_content, "field 'llSubContent'", LinearLayout.class);
    target.llItemTextbooks = Utils.findRequiredViewAsType(source, R.id.ll_item_textbooks, "field 'llItemTextbooks'", LinearLayout.class);
    target.tvPrepayTitle = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_prepay_title, "field 'tvPrepayTitle'", TextView.class);
    target.tvPrepayAtm = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_prepay_atm, "field 'tvPrepayAtm'", TextView.class);
    target.llPrepayAtm = Utils.findRequiredViewAsType(source, R.id.ll_prepay_atm, "field 'llPrepayAtm'", LinearLayout.class);
    target.tvTailAtm = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_tail_atm, "field 'tvTailAtm'", TextView.class);
    target.llTailAtm = Utils.findRequiredViewAsType(source, R.id.ll_tail_atm, "field 'llTailAtm'", LinearLayout.class);
    target.mCoupanMoney = Utils.findRequiredViewAsType(source, R.id.orderinfo_tv_tail_coupan, "field 'mCoupanMoney'", TextView.class);
    target.mCouponLayout = Utils.findRequiredViewAsType(source, R.id.ll_tail_coupon, "field 'mCouponLayout'", LinearLayout.class);
    // This view has no field on the target, so the listener is its only binding and
    // viewSuccessAddress is its only reference here.
    view = Utils.findRequiredView(source, R.id.success_rl_address, "method 'onViewClicked'");
    viewSuccessAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is nulled before any clearing starts, so a second call finds null and throws
    // instead of clearing twice.
    OrderInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every bound field to null means the target no longer refers to any view of the bound
    // layout.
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
    target.mTvOrderBottomPay = null;
    target.mBtnOrderBottomCancel = null;
    target.mBtnOrderBottomPay = null;
    target.mTvOrderType = null;
    target.mEmptyLoading = null;
    target.buySuccessViewLine = null;
    target.buySuccessTvName = null;
    target.buySuccessTvAddress = null;
    target.buySuccessRlAddress = null;
    target.buySuccessTvAddressAlert = null;
    target.btnAddress = null;
    target.viewLine = null;
    target.orderinfoLlBottom = null;
    target.layoutAddressNext = null;
    target.orderinfoBtnPackage = null;
    target.textBookTvNum = null;
    target.textBookIvIcon = null;
    target.mineRlTuijian = null;
    target.llSubContent = null;
    target.llItemTextbooks = null;
    target.tvPrepayTitle = null;
    target.tvPrepayAtm = null;
    target.llPrepayAtm = null;
    target.tvTailAtm = null;
    target.llTailAtm = null;
    target.mCoupanMoney = null;
    target.mCouponLayout = null;

    // The listeners are detached as well because each one captured the target, so after this none
    // of the seven held views leads back to the activity.
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewOrderInfo.setOnClickListener(null);
    viewOrderInfo = null;
    viewCancelPay.setOnClickListener(null);
    viewCancelPay = null;
    viewBottomPay.setOnClickListener(null);
    viewBottomPay = null;
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewPackage.setOnClickListener(null);
    viewPackage = null;
    viewSuccessAddress.setOnClickListener(null);
    viewSuccessAddress = null;
  }
}
