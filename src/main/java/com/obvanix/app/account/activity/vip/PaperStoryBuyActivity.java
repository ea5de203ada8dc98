/*
 * Order-confirmation screen for a paper goods item. It reads the item from the launching intent,
 * fetches usable coupons, lets the user toggle paying part of the price from the meiyuan balance,
 * and posts a buy request whose reply opens SecurePayActivity. A coupon choice arrives either from
 * the first coupon-list reply, which auto-picks the top usable entry once, or from EventBus events
 * while CheckCouponActivity is open. Both paths end in updateCouponText, which calls setPrice to
 * recompute needMeiYuan and needPayMoney. startBuy reads those two fields, so setPrice must have
 * run with the current coupon and balance choice before a submit.
 */
package com.obvanix.app.account.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.coupon.CheckCouponActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.BuySuccessBean;
import com.obvanix.app.account.bean.CheckCouponBean;
import com.obvanix.app.account.bean.CouponVipListBean;
import com.obvanix.app.account.bean.OrderIdBean;
import com.obvanix.app.account.bean.ktlin.PaperGoodDetail;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.event.EventUseCoupon;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.pay.activity.SecurePayActivity;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.SpanUtils;
import com.obvanix.app.account.util.UmengStatistic;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class PaperStoryBuyActivity extends AppBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price_info)
    TextView tvPriceInfo;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.mine_tv_coupon)
    TextView tvCouponNum;
    @BindView(R.id.tv_chapter_price)
    TextView tvCPrice;
    @BindView(R.id.tv_coupon_price)
    TextView tvCPPrice;
    @BindView(R.id.rl_coupon_price)
    RelativeLayout rlCPrize;
    @BindView(R.id.ll_double11_view)
    LinearLayout mLinearDoubleView;
    @BindView(R.id.tv_gkjt_price)
    TextView mTvGkjtPrice;
    @BindView(R.id.rl_gkjt_price)
    RelativeLayout mRlGkjt;
    @BindView(R.id.ll_meiyuan)
    LinearLayout mLinearMeiYuan;
    @BindView(R.id.tv_meiyuan_info)
    TextView mTvMeiYuanInfo;
    @BindView(R.id.tv_meiyuan_info_1)
    TextView mTvMeiYuanInfo1;
    @BindView(R.id.iv_meiyuan)
    ImageView mIvMeiyuan;
    @BindView(R.id.rl_meiyuan)
    RelativeLayout mRlMeiyuan;
    @BindView(R.id.tv_meiyuan_price)
    TextView mTvMeiyuanPrice;
    @BindView(R.id.order_sure_give_infor_layout)
    LinearLayout mGiveInforLayout;
    @BindView(R.id.order_detail_service_give_class_txt)
    TextView mGiveInforClassTxt;
    @BindView(R.id.btn_confrim)
    Button mBtnConfrim;

    /**
     * Item being ordered, read from the "good" extra; price, subject id and names for every later
     * request come from it.
     */
    protected PaperGoodDetail good;
    /**
     * Integer discount of the chosen coupon; 0 until a coupon is chosen, so the price calculations
     * fall back to the full price.
     */
    int couponAtm;
    /**
     * Id of the chosen coupon, or null when none is picked; startBuy then sends an empty
     * coupon_id.
     */
    String couponId;
    /**
     * Allows the automatic pick of the first usable coupon only once; after that pick, later list
     * updates just show the count.
     */
    private boolean isRecommend = true;
    /**
     * Whether the meiyuan balance is applied; initData sets it true only when the logged-in
     * balance is above zero.
     */
    boolean bSelectMeiYuan;
    private float currentMeiYuan;
    /**
     * Part of the price covered by the balance, capped at both the balance and the price after
     * coupon; 0 when the balance is not applied.
     */
    float needMeiYuan;
    /**
     * Price minus coupon, without the balance deduction; the balance part is shown and sent
     * separately.
     */
    float needPayMoney;
    CouponVipListBean couponVipListBean;
    protected BetterDialog betterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paperstory_buy);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers get coupon
        // updates only while the screen exists.
        EventBus.getDefault().register(this);
        setTitle("确认订单");
        initData();

        // With a "free" extra the order is placed at once, using the prices initData just set
        // while couponAtm is still 0, so no coupon is applied on this path.
        if(getIntent().hasExtra("free")) {
            startBuy();
        }
    }

    private void initData() {
        // Shared application flag, reset each time this screen is set up.
        BaseApplication.isInvoice = false;
        good = (PaperGoodDetail) getIntent().getSerializableExtra("good");
        tvTitle.setText(good != null ? good.getGoods_name() : "");
        // The balance comes from the login info as a string; any positive value shows the balance
        // rows and preselects its use.
        if (Float.parseFloat(BaseApplication.getLoginInfo().meiyuan) > 0) {
            bSelectMeiYuan = true;
            mRlMeiyuan.setVisibility(View.VISIBLE);
            mLinearMeiYuan.setVisibility(View.VISIBLE);
            currentMeiYuan = Float.parseFloat(BaseApplication.getLoginInfo().meiyuan);
        } else {
            mRlMeiyuan.setVisibility(View.GONE);
            bSelectMeiYuan = false;
            mLinearMeiYuan.setVisibility(View.GONE);
        }
        // Has_pdf equal to 1 shows the extra row naming the paper; any other value hides it.
        if (good.getHas_pdf() == 1) {
            mGiveInforLayout.setVisibility(View.VISIBLE);
            mGiveInforClassTxt.setText(good.getPaper_name());
        } else {
            mGiveInforLayout.setVisibility(View.GONE);
        }
        // The coupon request runs asynchronously, so setPrice right after shows the price without
        // a coupon until the reply arrives.
        getCouponList();
        setPrice();
    }

    /**
     * Recomputes the balance deduction, amount due and labels from the item price, couponAtm and
     * the balance toggle. Example: price 100, coupon 20, balance 50 gives 50 < 80, so needMeiYuan
     * is 50, the button reads 提交订单, needPayMoney is 80 and 30 is shown as due. With balance 100,
     * needMeiYuan is 80, the button reads 确认支付 and 0 is shown.
     */
    public void setPrice() {
        float orignalPrice = Float.parseFloat(good.getPrice());
        float couponPrice = couponAtm;
        if (bSelectMeiYuan) {
            if (currentMeiYuan >= orignalPrice - couponPrice) {
                needMeiYuan = orignalPrice - couponPrice;
                mTvMeiyuanPrice.setText("-" + BaseUtil.formatATM(needMeiYuan));
                mBtnConfrim.setText("确认支付");
                // When the coupon covers the whole price, needMeiYuan is 0 and the balance rows
                // are hidden; the small threshold absorbs float rounding.
                if (needMeiYuan < 0.001) {
                    mLinearMeiYuan.setVisibility(View.GONE);
                    mRlMeiyuan.setVisibility(View.GONE);
                } else {
                    mLinearMeiYuan.setVisibility(View.VISIBLE);
                    mRlMeiyuan.setVisibility(View.VISIBLE);
                }
            } else {
                // Balance smaller than the remainder: all of it is applied and the rest still has
                // to be paid.
                needMeiYuan = currentMeiYuan;
                mTvMeiyuanPrice.setText("-" + BaseUtil.formatATM(needMeiYuan));
                mBtnConfrim.setText("提交订单");
            }
        } else {
            mBtnConfrim.setText("提交订单");
            needMeiYuan = 0;
        }
        BaseUtil.spanablleString(mTvMeiYuanInfo, currentMeiYuan, mTvMeiYuanInfo1, needMeiYuan);

        // needPayMoney keeps the balance part in; only the displayed amount subtracts needMeiYuan.
        needPayMoney = orignalPrice - couponPrice;
        tvPrice.setText(new SpanUtils()
                .append("本次需支付")
                .append(" ¥ " + BaseUtil.formatOrderFloat(needPayMoney - needMeiYuan))
                .setForegroundColor(getResources().getColor(R.color.course_red))
                .create());

        // The discount part of the summary appears only for a coupon above the threshold.
        if (couponPrice > 0.001) {
            tvPriceInfo.setText(Html.fromHtml("总计 <small>¥</small> " + BaseUtil.formatOrderFloat(orignalPrice) + ",优惠 -<small>¥</small> " + BaseUtil.formatOrderFloat(couponPrice)));
        } else {
            tvPriceInfo.setText(Html.fromHtml("总计 <small>¥</small> " + BaseUtil.formatOrderFloat(orignalPrice)));
        }
    }

    @OnClick({R.id.btn_confrim, R.id.mine_rl_coupon, R.id.ll_meiyuan})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confrim:
                UmengStatistic.onEventMap("confirmorder_submit__btn");
                startBuy();
                break;
            case R.id.mine_rl_coupon:
                UmengStatistic.onEventMap("confirmorder_ticket_btn");
                // Before the coupon list reply arrives couponVipListBean is null, and tapping the
                // coupon row does nothing.
                if (couponVipListBean != null) {
                    Intent tempIntent = new Intent(this, CheckCouponActivity.class);
                    tempIntent.putExtra("couponVipListBean", couponVipListBean);
                    // The chosen coupon comes back through the EventUseCoupon subscriber, not
                    // through an activity result.
                    if (couponId != null) {
                        tempIntent.putExtra("id", couponId);
                    }
                    tempIntent.putExtra("checkCouponBean", initCheckCoupon());
                    startActivity(tempIntent);
                }
                break;
            case R.id.ll_meiyuan:
                // Toggles the balance flag, the deduction row and the radio icon together, then
                // recomputes the price.
                if (bSelectMeiYuan) {
                    UmengStatistic.onEventMap("confirmorder_usemeibi_btn");
                    bSelectMeiYuan = false;
                    mRlMeiyuan.setVisibility(View.GONE);
                    mIvMeiyuan.setImageResource(R.drawable.radio_normal);
                } else {
                    UmengStatistic.onEventMap("confirmorder_cancelmeibi_btn");
                    bSelectMeiYuan = true;
                    mRlMeiyuan.setVisibility(View.VISIBLE);
                    mIvMeiyuan.setImageResource(R.drawable.radio_select);
                }
                setPrice();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
    public void onEventMainThread(EventUseCoupon coupon) {
        couponId = coupon.getId();
        couponAtm = coupon.getCouponAtm();
        updateCouponText();
    }

    /**
     * Describes the order for the coupon picker: type 1, full item price and subject id; null when
     * no item was read.
     */
    private CheckCouponBean initCheckCoupon() {
        if (good == null) return null;
        CheckCouponBean bean = new CheckCouponBean();
        bean.couponType = 1;
        bean.amount = good.getPrice();
        bean.projectID = good.getSubject_id();
        return bean;
    }

    /**
     * Posts the order with the item id, needPayMoney, the coupon id and, when the balance is on,
     * needMeiYuan; not_pay is put as 1 on every call. The dialog is passed to the request along
     * with the callback.
     */
    protected void startBuy() {
        BaseUtil.logTrack("4");
        betterDialog = new BetterDialog(this, R.style.upgrade_dialog);
        betterDialog.setTextTip("生成订单");
        HashMap<String, String> formBody = new HashMap<>();
        formBody.put("paper_goods_id", good.getId());
        // Float concatenation yields strings such as "80.0".
        formBody.put("price", needPayMoney + "");
        if (couponId != null) {
            formBody.put("coupon_id", couponId);
        } else {
            formBody.put("coupon_id", "");
        }
        formBody.put("not_pay", "1");
        if (bSelectMeiYuan) {
            formBody.put("meiyuan", needMeiYuan + "");
        }
        // The call is kept in mActivityCall of the base class.
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_buy_paperstory, formBody, new NetListener<OrderIdBean>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<OrderIdBean>>() {
                }.getType();
            }


            @Override
            public void onSuccess(OrderIdBean bean) {
                // Opens the pay screen with the server's amount and order id; cur_payed of 1 adds
                // the pay_success flag and any medal url.
                Intent orderIntent = new Intent(PaperStoryBuyActivity.this, SecurePayActivity.class);
                orderIntent.putExtra("pay_price", BaseUtil.formatATM(bean.need_pay_amount));
                orderIntent.putExtra("order_id", bean.order_id);
                orderIntent.putExtra("buy_info", initBuyBean(bean));
                if (bean.cur_payed == 1) {
                    if (bean.medal_img_url != null) {
                        orderIntent.putExtra("medalurl", bean.medal_img_url);
                    }
                    orderIntent.putExtra("pay_success", true);
                }
                startActivity(orderIntent);

                // Finishing removes this screen, so back from the pay screen does not return to
                // the submitted order.
                finish();
            }
        }, betterDialog);

    }

    /**
     * Builds the summary for the pay screen from the server's amount due parsed to float, the
     * fixed type 17 and the item name.
     */
    private BuySuccessBean initBuyBean(OrderIdBean bean) {
        BuySuccessBean successBean = new BuySuccessBean();
        successBean.amount = Float.parseFloat(bean.need_pay_amount);
        successBean.orderId = bean.order_id;
        successBean.type = 17;
        successBean.name = good.getGoods_name();
        return successBean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results stop here and never reach the base class handler.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 红包优惠券
     */
    protected void getCouponList() {
        // Asks for coupons usable on this item with scope 5 and the amount after any current
        // coupon; at first load couponAtm is 0, so price 100 sends "100.0".
        HashMap<String, String> formBody = new HashMap<>();
        float couponPrice = couponAtm;
        float price = Float.parseFloat(good.getPrice()) - couponPrice;
        formBody.put("amount", String.valueOf(price));
        formBody.put("subject_id", good.getSubject_id());
        formBody.put("scope", "5");
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_coupon_list, formBody, new NetListener<CouponVipListBean>() {
            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<CouponVipListBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(CouponVipListBean meal) {
                // The reply is stored for the picker, then the labels are refreshed.
                couponVipListBean = meal;
                updateCouponText();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
    public void onEventMainThread(CouponVipListBean bean) {
        couponVipListBean = bean;
        updateCouponText();
    }

    /**
     * Refreshes the coupon label and price rows from couponVipListBean, couponId and couponAtm,
     * and ends with setPrice on every path so the amounts follow the coupon state.
     */
    protected void updateCouponText() {
        int size = couponVipListBean != null ? couponVipListBean.usable_list.size() : 0;
        if (size == 0) { // 没有可用优惠券
            tvCouponNum.setText("无可用优惠券");  // 灰色提示 ”无可用优惠券“
            tvCouponNum.setTextColor(ContextCompat.getColor(this, R.color.hint_gray_color));
        } else { // 有可用优惠券

            if (couponId == null) {
                if (isRecommend) {
                    isRecommend = false;
                    // Picks the first usable entry and applies its sub_amount; this happens once,
                    // since isRecommend was just cleared.
                    couponId = couponVipListBean.usable_list.get(0).id;
                    couponAtm = couponVipListBean.usable_list.get(0).sub_amount;
                    tvCouponNum.setText("已为您选中最大优惠  - " + BaseUtil.formatOrderATM(couponAtm));
                } else {
                    // After the one-time pick, having no selection shows the count of usable
                    // coupons.
                    tvCouponNum.setText(size + "张优惠券可用");  // 红色提示 “n张优惠券可用”
                }
                tvCouponNum.setTextColor(ContextCompat.getColor(this, R.color.course_red));
            } else {
                tvCouponNum.setText("- " + BaseUtil.formatOrderATM(couponAtm));
                tvCouponNum.setTextColor(ContextCompat.getColor(this, R.color.course_red));
            }

        }
        setPrice();
        tvCPrice.setText(BaseUtil.formatOrderATM(Float.parseFloat(good.getPrice())));
        tvCPPrice.setText("-" + BaseUtil.formatOrderATM(couponAtm));
        // The coupon row is hidden when no discount applies.
        rlCPrize.setVisibility(couponAtm == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the bus would keep a reference to
        // the finished activity.
        EventBus.getDefault().unregister(this);
    }
}
