/*
 * Connects the views of the activity's layout to the activity's fields and sends clicks from eight
 * of them to the activity's single onClick method. The two-argument constructor looks up each view
 * by id, casts it to the type the field expects and stores it on the target. For each clickable
 * view it also keeps a private reference, so that unbind can later remove the listener. Construct
 * once, after the layout is set, and call unbind at most once, because a second call throws.
 */
package com.obvanix.app.account.activity.chapter;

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

/**
 * Holds the activity only between construction and unbind; while target is null, the bindings
 * count as cleared.
 */
public class ChapterBuyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind, which is how a repeated unbind is
   * detected.
   */
  private ChapterBuyInfoActivity target;

  /**
   * Each of these private View fields keeps a view that received a click listener, so unbind can
   * detach it even after the target's own fields are nulled.
   */
  private View rlSelect1View;
  private View rlSelect2View;
  private View rlSelect3View;
  private View rlSelect4View;
  private View btnConfirmView;
  private View rlBuyAllView;
  private View mLinearMeiYuanView;
  private View mineRlCouponView;

  /**
   * Uses the window's decor view as the search root, so any view under the activity's window can
   * be found by id.
   */
  @UiThread
  public ChapterBuyInfoActivity_ViewBinding(ChapterBuyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: a missing id or a view of the wrong class makes the constructor
   * throw, and the error text names the field it was meant for.
   */
  @UiThread
  public ChapterBuyInfoActivity_ViewBinding(final ChapterBuyInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType combines the id lookup and the cast in one call, for views that need
    // no listener.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.ivSelect1 = Utils.findRequiredViewAsType(source, R.id.iv_select1, "field 'ivSelect1'", ImageView.class);
    target.tvLength1 = Utils.findRequiredViewAsType(source, R.id.tv_length1, "field 'tvLength1'", TextView.class);
    // Clickable views are looked up as plain View first, so the same object can be cast for the
    // field, stored for unbind and given a listener.
    View view = Utils.findRequiredView(source, R.id.rl_select1, "field 'rlSelect1' and method 'onClick'");
    target.rlSelect1 = Utils.castView(view, R.id.rl_select1, "field 'rlSelect1'", RelativeLayout.class);
    rlSelect1View = view;
    // The debouncing listener drops a click that arrives before it has re-enabled itself on the
    // main thread, so a fast double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight click sources call this same method with the clicked view, so the activity can
        // only tell them apart through v, for example by its id.
        target.onClick(v);
      }
    });
    target.ivSelect2 = Utils.findRequiredViewAsType(source, R.id.iv_select2, "field 'ivSelect2'", ImageView.class);
    target.tvLength2 = Utils.findRequiredViewAsType(source, R.id.tv_length2, "field 'tvLength2'", TextView.class);
    View view2 = Utils.findRequiredView(source, R.id.rl_select2, "field 'rlSelect2' and method 'onClick'");
    target.rlSelect2 = Utils.castView(view2, R.id.rl_select2, "field 'rlSelect2'", RelativeLayout.class);
    rlSelect2View = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivSelect3 = Utils.findRequiredViewAsType(source, R.id.iv_select3, "field 'ivSelect3'", ImageView.class);
    target.tvLength3 = Utils.findRequiredViewAsType(source, R.id.tv_length3, "field 'tvLength3'", TextView.class);
    View view3 = Utils.findRequiredView(source, R.id.rl_select3, "field 'rlSelect3' and method 'onClick'");
    target.rlSelect3 = Utils.castView(view3, R.id.rl_select3, "field 'rlSelect3'", RelativeLayout.class);
    rlSelect3View = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivSelect4 = Utils.findRequiredViewAsType(source, R.id.iv_select4, "field 'ivSelect4'", ImageView.class);
    target.tvLength4 = Utils.findRequiredViewAsType(source, R.id.tv_length4, "field 'tvLength4'", TextView.class);
    View view4 = Utils.findRequiredView(source, R.id.rl_select4, "field 'rlSelect4' and method 'onClick'");
    target.rlSelect4 = Utils.castView(view4, R.id.rl_select4, "field 'rlSelect4'", RelativeLayout.class);
    rlSelect4View = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // buyAll is only an image with no listener; the clickable area for it is rl_buyall, bound
    // below.
    target.buyAll = Utils.findRequiredViewAsType(source, R.id.buy_all, "field 'buyAll'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // rl_coupon is bound as a field but gets no click listener; the coupon click is wired to
    // mine_rl_coupon at the end of the constructor.
    target.rlCoupon = Utils.findRequiredViewAsType(source, R.id.rl_coupon, "field 'rlCoupon'", RelativeLayout.class);
    View view5 = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view5, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view6 = Utils.findRequiredView(source, R.id.rl_buyall, "field 'rlBuyAll' and method 'onClick'");
    target.rlBuyAll = Utils.castView(view6, R.id.rl_buyall, "field 'rlBuyAll'", RelativeLayout.class);
    rlBuyAllView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field name and the id differ here (rlShopCoupon and mine_rl_shop_coupon); the
    // description string carries the field name so a failure points at the Java side.
    target.rlShopCoupon = Utils.findRequiredViewAsType(source, R.id.mine_rl_shop_coupon, "field 'rlShopCoupon'", RelativeLayout.class);
    target.mTvBuyAll = Utils.findRequiredViewAsType(source, R.id.tv_buy_all, "field 'mTvBuyAll'", TextView.class);
    target.tvCouponNum = Utils.findRequiredViewAsType(source, R.id.mine_tv_coupon, "field 'tvCouponNum'", TextView.class);
    target.tvPriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tvPriceTitle'", TextView.class);
    target.tvShopCoupon = Utils.findRequiredViewAsType(source, R.id.mine_tv_shop_coupon, "field 'tvShopCoupon'", TextView.class);
    target.tvCPrice = Utils.findRequiredViewAsType(source, R.id.tv_chapter_price, "field 'tvCPrice'", TextView.class);
    target.tvCCPrice = Utils.findRequiredViewAsType(source, R.id.tv_chapter_coupon_price, "field 'tvCCPrice'", TextView.class);
    target.tvCPPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCPPrice'", TextView.class);
    target.tvBcpPrice = Utils.findRequiredViewAsType(source, R.id.tv_bottom_coupon_price, "field 'tvBcpPrice'", TextView.class);
    target.tvBAPrice = Utils.findRequiredViewAsType(source, R.id.tv_bottom_all_price, "field 'tvBAPrice'", TextView.class);
    target.rlCCPrize = Utils.findRequiredViewAsType(source, R.id.rl_chapter_coupon_price, "field 'rlCCPrize'", RelativeLayout.class);
    target.rlCPrize = Utils.findRequiredViewAsType(source, R.id.rl_coupon_price, "field 'rlCPrize'", RelativeLayout.class);
    // The cast is to the app's own LoadingEmptyView, so the layout must declare that exact class
    // (or a subclass) at this id.
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    View view7 = Utils.findRequiredView(source, R.id.ll_meiyuan, "field 'mLinearMeiYuan' and method 'onClick'");
    target.mLinearMeiYuan = Utils.castView(view7, R.id.ll_meiyuan, "field 'mLinearMeiYuan'", LinearLayout.class);
    mLinearMeiYuanView = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvMeiYuanInfo = Utils.findRequiredViewAsType(source, R.id.tv_meiyuan_info, "field 'mTvMeiYuanInfo'", TextView.class);
    target.mTvMeiYuanInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_meiyuan_info1, "field 'mTvMeiYuanInfo1'", TextView.class);
    target.mIvMeiyuan = Utils.findRequiredViewAsType(source, R.id.iv_meiyuan, "field 'mIvMeiyuan'", ImageView.class);
    target.mRlMeiyuan = Utils.findRequiredViewAsType(source, R.id.rl_meiyuan, "field 'mRlMeiyuan'", RelativeLayout.class);
    target.mTvMeiyuanPrice = Utils.findRequiredViewAsType(source, R.id.tv_meiyuan_price, "field 'mTvMeiyuanPrice'", TextView.class);
    // This view is bound for its click only: nothing is assigned on the target, and it stays
    // reachable only through mineRlCouponView.
    View view8 = Utils.findRequiredView(source, R.id.mine_rl_coupon, "method 'onClick'");
    mineRlCouponView = view8;
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Callers that extend this class must call super, as CallSuper marks, or the fields and
   * listeners stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChapterBuyInfoActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the field references so the views can be released through the activity. The views
    // themselves stay in the layout unchanged.
    target.tvName = null;
    target.tvLabel = null;
    target.ivSelect1 = null;
    target.tvLength1 = null;
    target.rlSelect1 = null;
    target.ivSelect2 = null;
    target.tvLength2 = null;
    target.rlSelect2 = null;
    target.ivSelect3 = null;
    target.tvLength3 = null;
    target.rlSelect3 = null;
    target.ivSelect4 = null;
    target.tvLength4 = null;
    target.rlSelect4 = null;
    target.buyAll = null;
    target.tvPrice = null;
    target.rlCoupon = null;
    target.btnConfirm = null;
    target.rlBuyAll = null;
    target.rlShopCoupon = null;
    target.mTvBuyAll = null;
    target.tvCouponNum = null;
    target.tvPriceTitle = null;
    target.tvShopCoupon = null;
    target.tvCPrice = null;
    target.tvCCPrice = null;
    target.tvCPPrice = null;
    target.tvBcpPrice = null;
    target.tvBAPrice = null;
    target.rlCCPrize = null;
    target.rlCPrize = null;
    target.mEmptyLoading = null;
    target.mLinearMeiYuan = null;
    target.mTvMeiYuanInfo = null;
    target.mTvMeiYuanInfo1 = null;
    target.mIvMeiyuan = null;
    target.mRlMeiyuan = null;
    target.mTvMeiyuanPrice = null;

    // Detaching each listener is needed because the anonymous listeners hold the final target
    // parameter; without it, a view that outlives the binding would keep the activity reachable.
    rlSelect1View.setOnClickListener(null);
    rlSelect1View = null;
    rlSelect2View.setOnClickListener(null);
    rlSelect2View = null;
    rlSelect3View.setOnClickListener(null);
    rlSelect3View = null;
    rlSelect4View.setOnClickListener(null);
    rlSelect4View = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    rlBuyAllView.setOnClickListener(null);
    rlBuyAllView = null;
    mLinearMeiYuanView.setOnClickListener(null);
    mLinearMeiYuanView = null;
    // The view without a target field is detached here as well; after this, every private view
    // reference is null.
    mineRlCouponView.setOnClickListener(null);
    mineRlCouponView = null;
  }
}
