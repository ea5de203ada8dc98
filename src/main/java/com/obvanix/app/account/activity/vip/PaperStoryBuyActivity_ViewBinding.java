/*
 * Connects PaperStoryBuyActivity to its layout. The constructor looks up each annotated view by
 * id, stores it in the activity's fields, and attaches debouncing listeners that forward taps on
 * the balance row, confirm button and coupon row to the activity's onClick. The three clickable
 * views are also kept here so unbind can detach their listeners. Binding needs the layout already
 * set, and unbind may run only once; a second call throws.
 */
package com.obvanix.app.account.activity.vip;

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

public class PaperStoryBuyActivity_ViewBinding implements Unbinder {
  private PaperStoryBuyActivity target;

  private View view2131297862;

  private View view2131296611;

  private View view2131298523;

  @UiThread
  public PaperStoryBuyActivity_ViewBinding(PaperStoryBuyActivity target) {
    // Without an explicit root the activity's decor view is searched, so the whole window is the
    // lookup scope.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaperStoryBuyActivity_ViewBinding(final PaperStoryBuyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout change shows up at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPriceInfo = Utils.findRequiredViewAsType(source, R.id.tv_price_info, "field 'tvPriceInfo'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCouponNum = Utils.findRequiredViewAsType(source, R.id.mine_tv_coupon, "field 'tvCouponNum'", TextView.class);
    target.tvCPrice = Utils.findRequiredViewAsType(source, R.id.tv_chapter_price, "field 'tvCPrice'", TextView.class);
    target.tvCPPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCPPrice'", TextView.class);
    target.rlCPrize = Utils.findRequiredViewAsType(source, R.id.rl_coupon_price, "field 'rlCPrize'", RelativeLayout.class);
    target.mLinearDoubleView = Utils.findRequiredViewAsType(source, R.id.ll_double11_view, "field 'mLinearDoubleView'", LinearLayout.class);
    target.mTvGkjtPrice = Utils.findRequiredViewAsType(source, R.id.tv_gkjt_price, "field 'mTvGkjtPrice'", TextView.class);
    target.mRlGkjt = Utils.findRequiredViewAsType(source, R.id.rl_gkjt_price, "field 'mRlGkjt'", RelativeLayout.class);
    // This view both fills a field and takes a listener, so it is looked up once and cast
    // afterwards.
    view = Utils.findRequiredView(source, R.id.ll_meiyuan, "field 'mLinearMeiYuan' and method 'onClick'");
    target.mLinearMeiYuan = Utils.castView(view, R.id.ll_meiyuan, "field 'mLinearMeiYuan'", LinearLayout.class);
    view2131297862 = view;
    // The debouncing listener drops further taps until the main thread resets it, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvMeiYuanInfo = Utils.findRequiredViewAsType(source, R.id.tv_meiyuan_info, "field 'mTvMeiYuanInfo'", TextView.class);
    target.mTvMeiYuanInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_meiyuan_info_1, "field 'mTvMeiYuanInfo1'", TextView.class);
    target.mIvMeiyuan = Utils.findRequiredViewAsType(source, R.id.iv_meiyuan, "field 'mIvMeiyuan'", ImageView.class);
    target.mRlMeiyuan = Utils.findRequiredViewAsType(source, R.id.rl_meiyuan, "field 'mRlMeiyuan'", RelativeLayout.class);
    target.mTvMeiyuanPrice = Utils.findRequiredViewAsType(source, R.id.tv_meiyuan_price, "field 'mTvMeiyuanPrice'", TextView.class);
    target.mGiveInforLayout = Utils.findRequiredViewAsType(source, R.id.order_sure_give_infor_layout, "field 'mGiveInforLayout'", LinearLayout.class);
    target.mGiveInforClassTxt = Utils.findRequiredViewAsType(source, R.id.order_detail_service_give_class_txt, "field 'mGiveInforClassTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confrim, "field 'mBtnConfrim' and method 'onClick'");
    target.mBtnConfrim = Utils.castView(view, R.id.btn_confrim, "field 'mBtnConfrim'", Button.class);
    view2131296611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The coupon row has no field; only its listener is bound, and the reference is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.mine_rl_coupon, "method 'onClick'");
    view2131298523 = view;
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
    PaperStoryBuyActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references.
    target.tvTitle = null;
    target.tvPriceInfo = null;
    target.tvPrice = null;
    target.tvCouponNum = null;
    target.tvCPrice = null;
    target.tvCPPrice = null;
    target.rlCPrize = null;
    target.mLinearDoubleView = null;
    target.mTvGkjtPrice = null;
    target.mRlGkjt = null;
    target.mLinearMeiYuan = null;
    target.mTvMeiYuanInfo = null;
    target.mTvMeiYuanInfo1 = null;
    target.mIvMeiyuan = null;
    target.mRlMeiyuan = null;
    target.mTvMeiyuanPrice = null;
    target.mGiveInforLayout = null;
    target.mGiveInforClassTxt = null;
    target.mBtnConfrim = null;

    // Listeners are removed so the views no longer reach the activity through them.
    view2131297862.setOnClickListener(null);
    view2131297862 = null;
    view2131296611.setOnClickListener(null);
    view2131296611 = null;
    view2131298523.setOnClickListener(null);
    view2131298523 = null;
  }
}
