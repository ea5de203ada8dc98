/*
 * Shows one order, fetched by the id passed in the launching intent, and lets the user pay,
 * cancel, delete, pick a coupon for the tail payment, or confirm a delivery address.
 * loadOrderDetail runs on every onResume, and on onRestart when flagged. Its result goes to
 * bindOrder, which fills every section and, for an order in status 2, fetches usable coupons. A
 * successful coupon change, cancel or address attach each call loadOrderDetail again, so the
 * screen is redrawn from a fresh OrderBean. Fields such as order, tailAmount, couponAmount,
 * userCouponId and autoselect carry state between these steps. EventBus subscriptions, registered
 * in onCreate and dropped in onDestroy, feed address, coupon, refresh and purchase events back in.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.wallet.api.BaiduWallet;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.SecurePayActivity;
import com.obvanix.app.account.activity.coupon.CheckCouponActivity;
import com.obvanix.app.account.activity.vip.CourseDetailsActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AddressBean;
import com.obvanix.app.account.bean.BuyEvent;
import com.obvanix.app.account.bean.BuySuccessBean;
import com.obvanix.app.account.bean.CheckCouponBean;
import com.obvanix.app.account.bean.CouponGetBean;
import com.obvanix.app.account.bean.CouponVipListBean;
import com.obvanix.app.account.bean.OrderBean;
import com.obvanix.app.account.bean.TextBookBean;
import com.obvanix.app.account.bean.VipListRefresh;
import com.obvanix.app.account.event.EventOrderChange;
import com.obvanix.app.account.event.RefreshEvent;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.BuySuccessDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.ApiCallback;
import com.obvanix.app.account.net.ApiClient;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.AppUtils;
import com.obvanix.app.account.util.DrawableSpan;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.LoadingEmptyView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情页
 * 
 */
public class OrderInfoActivity extends AppBaseActivity {

    /**
     * Request code passed to startActivityForResult when opening the coupon picker;
     * onActivityResult matches it to apply the chosen coupon.
     */
    private static final int REQUEST_CODE_COUPON = 162;
    /**
     * Last coupon list received, either from getCouponList or from a CouponVipListBean event;
     * stays null until one arrives, and the coupon row click does nothing while it is null.
     */
    CouponVipListBean couponList;
    /**
     * Allows refreshCouponPrice to pick the first usable coupon only once. It is cleared before
     * that pick triggers a reload, and again when the user chooses a coupon by hand.
     */
    private boolean autoselect = true;
    /**
     * Single dialog reused by every requestWithDialog call here; its tip text is set just before
     * each request.
     */
    private BetterDialog loadingDialog;
    @BindView(R.id.orderinfo_iv)
    ImageView mIvOrder;// 课程封面
    @BindView(R.id.orderinfo_tv_type)
    TextView mTvOrderType;// 课程类别
    @BindView(R.id.orderinfo_tv_info)
    TextView mTvInfo;// 课程标题
    @BindView(R.id.orderinfo_ll_dj)
    LinearLayout mLinearDingdj;// 定金布局
    @BindView(R.id.orderinfo_tv_djinfo)
    TextView mTvOrderDjInfo;// 定金提示
    @BindView(R.id.orderinfo_tv_allprice)
    TextView mTvAllprice;// 课程原价
    @BindView(R.id.orderinfo_tv_wkprice)
    TextView mTvWeikuan;// 还需支付
    @BindView(R.id.orderinfo_tv_djprice)
    TextView mTvDjPrice;// 总已付订金
    @BindView(R.id.orderinfo_tv_discount)
    TextView mTvDiscount;// 课程优惠总价
    @BindView(R.id.orderinfo_ll_reduce)
    LinearLayout mLinearReduce;// 优惠布局
    @BindView(R.id.orderinfo_tv_reduce)
    TextView mTvOrderReduce;// 优惠
    @BindView(R.id.orderinfo_ll_fp)
    LinearLayout mLinearFapiao;// 发票快递布局
    @BindView(R.id.orderinfo_tv_fpprice)
    TextView mTvFpPrice;// 快递费用
    @BindView(R.id.orderinfo_ll_coupon)
    RelativeLayout mLinearCoupon;// 优惠券布局
    @BindView(R.id.orderinfo_tv_couponprice)
    TextView mTvCouponPrice;//优惠券数目
    @BindView(R.id.orderinfo_ll_course)
    LinearLayout mLinearCourse;// 课程费用布局
    @BindView(R.id.orderinfo_tv_courseprice)
    TextView mTvCoursePrice;// 课程费用
    @BindView(R.id.orderinfo_tv_status)
    TextView mTvStatus;// 订单标题状态
    @BindView(R.id.orderinfo_tv_orderno)
    TextView mTvOrderNum;// 订单号
    @BindView(R.id.orderinfo_tv_time)
    TextView mTvOrderCreateTime;// 下单时间
    @BindView(R.id.orderinfo_tv_bottom_pay)
    TextView mTvOrderBottomPay;// 底部应付
    @BindView(R.id.orderinfo_tv_bottom_pay2)
    TextView mTvOrderBottomPay2;// 底部应付
    @BindView(R.id.orderinfo_btn_cancelpay)
    Button mBtnOrderBottomCancel;// 底部取消按钮
    @BindView(R.id.orderinfo_btn_bottompay)
    Button mBtnOrderBottomPay;// 底部去支付按钮
    @BindView(R.id.orderinfo_ll_wk)
    LinearLayout mLinearWeiKuan;// 还需支付布局
    @BindView(R.id.orderinfo_ll_orderinfo)
    LinearLayout mLinearOrderInfo;//订单信息布局
    @BindView(R.id.orderinfo_ll_orderother)
    LinearLayout mLinearOrderOther;//下单信息布局
    @BindView(R.id.orderinfo_tv_fphead)
    TextView mTvFpHead;// 发票抬头
    @BindView(R.id.orderinfo_tv_fpcontent)
    TextView mTvFpContent;// 发票内容
    @BindView(R.id.orderinfo_ll_fpinfo)
    LinearLayout mLinearFpInfo;//发票信息布局
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.orderinfo_tv_tail_coupan)
    TextView mCoupanMoney;//优惠券金额
    @BindView(R.id.ll_tail_coupon)
    LinearLayout mCouponLayout;//优惠券布局
    /**
     * Shows the order's fail_reason; bindOrder hides it when that reason is the empty string.
     */
    @BindView(R.id.orderinfo_tv_error)
    TextView mTvError;
    @BindView(R.id.mine_rl_tuijian)
    RelativeLayout mineRlTuijian;
    @BindView(R.id.text_book_tv_num)
    TextView textBookTvNum;
    @BindView(R.id.text_book_iv_icon)
    ImageView textBookIvIcon;
    @BindView(R.id.ll_item_textbooks)
    LinearLayout llItemTextbooks;
    @BindView(R.id.ll_sub_content)
    LinearLayout llSubContent;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.btn_address)
    Button btnAddress;
    @BindView(R.id.layout_address_next)
    ImageView layoutAddressNext;
    @BindView(R.id.buy_success_tv_name)
    TextView buySuccessTvName;
    @BindView(R.id.buy_success_view_line)
    View buySuccessViewLine;
    @BindView(R.id.buy_success_tv_address)
    TextView buySuccessTvAddress;
    @BindView(R.id.buy_success_rl_address)
    LinearLayout buySuccessRlAddress;
    @BindView(R.id.buy_success_tv_address_alert)
    TextView buySuccessTvAddressAlert;
    /**
     * Shown only when the order's has_postplan equals 1; its click opens MyPackageActivity for
     * this order id.
     */
    @BindView(R.id.orderinfo_btn_package)
    Button orderinfoBtnPackage;

    /**
     * Prepay row, visible only when the order's prepay is above zero; its title switches between
     * the two prepay wordings by price_show_type.
     */
    @BindView(R.id.ll_prepay_atm)
    LinearLayout llPrepayAtm;

    @BindView(R.id.orderinfo_tv_prepay_title)
    TextView tvPrepayTitle;

    @BindView(R.id.orderinfo_tv_prepay_atm)
    TextView tvPrepayAtm;

    /**
     * Tail-payment row, visible only when tail_money is above zero; it shows tailAmount, the tail
     * before any coupon.
     */
    @BindView(R.id.ll_tail_atm)
    LinearLayout llTailAtm;

    @BindView(R.id.orderinfo_tv_tail_atm)
    TextView tvTailAtm;

    /**
     * Bottom bar holding price texts and action buttons; setBottomVisible hides it while a
     * completed order still needs a delivery address.
     */
    @BindView(R.id.orderinfo_ll_bottom)
    LinearLayout orderinfoLlBottom;

    /**
     * Last bound order; null until the first detail response arrives, which bindOrder uses to tell
     * a first load from a reload.
     */
    private OrderBean order;
    private String userCouponId;
    /**
     * Coupon discount as a whole number. It is truncated from coupon_sub_amount on each bind, or
     * taken from the picker's "atm" extra; zero means no coupon applied.
     */
    private int couponAmount;
    /**
     * Tail amount before any coupon, sent as the coupon list's "amount" and the picker's amount,
     * so coupons are matched against the undiscounted tail.
     */
    private float tailAmount;
    private String orderId;
    private String subjectId;
    /**
     * Set by a RefreshEvent or just before opening the installment H5 page, so onRestart reloads
     * the order once on return.
     */
    private boolean needRefreshOnRestart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static orderinfoalive flag is set here and cleared in onDestroy, so it is true
        // exactly while an instance exists. The order id comes from the "id" extra; getExtras()
        // must be non-null or this line throws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        BaseApplication.orderinfoalive = true;
        ButterKnife.bind(this);
        setTitle("订单详情");
        orderId = getIntent().getExtras().getString("id");
        initViews();
        mEmptyLoading.showLoading();
        // Registration must happen here and be undone in onDestroy, or the four @Subscribe
        // handlers below would never fire or would outlive the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so changes made on pay, coupon or address
        // screens show up without explicit callbacks.
        loadOrderDetail();

    }

    @Override
    protected void onRestart() {
        // The flag is reset before reloading, so one RefreshEvent or one installment page visit
        // causes at most one extra load here.
        if (needRefreshOnRestart) {
            needRefreshOnRestart = false;
            loadOrderDetail();
        }
        super.onRestart();
    }

    // 获取优惠券列表
    protected void getCouponList() {
        // Asks for coupons usable against tailAmount within this order's subject; scope "1" is
        // sent as given. The result is stored in couponList and rendered by refreshCouponPrice.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("amount", String.valueOf(tailAmount));
        params.put("subject_id", subjectId);
        params.put("scope", "1");
        ApiClient.getInstance().request(R.string.url_get_coupon_list,
                params, new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleCouponList((CouponVipListBean) data);

                    }

                    //处理优惠券列表
                    public void handleCouponList(CouponVipListBean bean) {
                        couponList = bean;
                        refreshCouponPrice();
                    }

                    @Override
                    public void onError() {
                        super.onError();
                    }
                });
    }

    /**
     * Sets the coupon row text and colour from couponList, userCouponId and couponAmount, and may
     * auto-apply a coupon. With couponAmount 0 and no usable coupons it shows the none-available
     * hint. With coupons and nothing chosen, the first call picks usable_list[0]; later calls show
     * the count, e.g. "3张优惠券可用". A nonzero couponAmount only stores the amount, since bindOrder
     * already wrote the text.
     */
    private void refreshCouponPrice() {
        int cnt = couponList != null ? couponList.usable_list.size() : 0;
        if (couponAmount == 0) {
            if (cnt == 0) {
                mTvCouponPrice.setText("无可用优惠券");
                mTvCouponPrice.setTextColor(ContextCompat.getColor(this,R.color.hint_gray_color));
            } else {
                if (TextUtils.isEmpty(userCouponId)) {
                    if (autoselect) {
                        // Cleared before changeUserCoupon so the reload it causes can't
                        // auto-select again. The reload binds a nonzero coupon_sub_amount,
                        // refetches coupons and lands in the final else branch.
                        autoselect = false;
                        userCouponId = couponList.usable_list.get(0).id;
                        couponAmount = couponList.usable_list.get(0).sub_amount;
                        mTvCouponPrice.setText("- " + AppUtils.formatCouponPrice(couponAmount));
                        CouponGetBean.setCouponMoney(couponAmount);
                        changeUserCoupon();
                    } else {
                        mTvCouponPrice.setText(cnt + "张优惠券可用");
                    }
                    mTvCouponPrice.setTextColor(ContextCompat.getColor(this,R.color.course_red));
                } else {
                    mTvCouponPrice.setText("- " + AppUtils.formatCouponPrice(couponAmount));
                    CouponGetBean.setCouponMoney(couponAmount);
                    mTvCouponPrice.setTextColor(ContextCompat.getColor(this,R.color.course_red));
                }
            }
        } else {
            // The discount shown in the row was already set by bindOrder from coupon_sub_amount;
            // only the shared CouponGetBean value is updated here.
            CouponGetBean.setCouponMoney(couponAmount);
        }


    }

    /**
     * Fetches the order by orderId and binds it. On an error or failure response it shows a toast
     * and finishes the activity, so the screen never stays on a blank order.
     */
    private void loadOrderDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        mActivityCall = ApiClient.getInstance().request(R.string.url_get_orderdetail, params,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleOrderDetail((OrderBean) data);
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        ToastBetter.show("订单获取错误", Toast.LENGTH_SHORT);
                        finish();
                    }

                    public void handleOrderDetail(OrderBean bean) {//处理订单详情
                       // The response can arrive after the activity is gone; binding views then is
                       // skipped.
                       if(AppUtils.isActivityDestroyed(OrderInfoActivity.this)){
                           return;
                       }
                        // Hides the loading view that onCreate showed; later reloads keep it
                        // hidden.
                        mEmptyLoading.setVisibility(View.GONE);
                        bindOrder(bean);
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        ToastBetter.show("获取订单失败", Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onOver() {
                        super.onOver();
                    }
                });
    }

    /**
     * Sizes the cover to a third of the screen width minus 16dp, at a 8:5 ratio. E.g. a 1080px
     * screen at 3x density gives 360 - 48 = 312px wide and 312*5/8 = 195px high.
     */
    private void initViews() {
        loadingDialog = new BetterDialog(this, R.style.upgrade_dialog);
        ViewGroup.LayoutParams lp = mIvOrder.getLayoutParams();
        lp.width = AppUtils.getScreenWidth() / 3 - AppUtils.dp2px(16);
        lp.height = lp.width * 5 / 8;

        mIvOrder.setLayoutParams(lp);

    }

    private void bindOrder(OrderBean bean) {
        // A previous order means this is a reload, so listeners get an EventOrderChange with the
        // new id and status; the first load posts nothing.
        if (order != null) {
            EventBus.getDefault().post(new EventOrderChange(bean.id, bean.status, 1));
        }
        order = bean;
        // Adds back the coupon discount already applied, so the tail is measured before any
        // coupon. E.g. tail_money 750 with a 50 coupon gives 850, which the coupon list and picker
        // then use.
        tailAmount=order.tail_money+order.coupon_sub_amount;
        subjectId = order.subject_id;
        mTvOrderNum.setText("订单号：".concat(order.order_num));
        mTvOrderCreateTime.setText(formatCreateTime(order.create_time));
        mTvStatus.setText(getStatusText(order.status,
                order.prepay > 1e-4));

        mTvOrderType.setText(getCourseTypeName(order.type));

        // Diamond orders (type 11) always use a fixed cover image instead of the server's
        // cover_url.
        order.cover_url = order.type == 11 ? "http://static.app.example/m/app/images/diamond-cover.png" : order.cover_url;
        HttpBetter.applyShowImage(this, AppUtils.formatImageUrl(order.cover_url,
                AppUtils.getImageSize()), R.drawable.default_chapter, mIvOrder);
        mTvInfo.setText(order.title
                + (order.subtitle.equals("") ? "" : "【" + order.subtitle + "】"));
        // Must run before bindAddress, because setAddressSectionVisible reads the invoice
        // section's visibility to decide on its divider.
        bindInvoice();
        mTvError.setVisibility(TextUtils.equals(order.fail_reason, "") ? View.GONE : View.VISIBLE);
        mTvError.setText("失败原因：".concat(order.fail_reason));
        mTvAllprice.setText(AppUtils.formatAmount(order.cal_total_price));
        mTvWeikuan.setText(AppUtils.formatPrice(order.pay_price));
        mTvDjPrice.setText(AppUtils.formatPrice(order.payed_sum));
        mTvDiscount.setText(AppUtils.formatPrice(order.cal_sub_total));
        // The cast drops the fraction, e.g. 49.9 becomes 49; refreshCouponPrice treats 0 as no
        // coupon applied.
        couponAmount = (int) order.coupon_sub_amount;
        if (order.coupon_sub_amount < 0.001) {//优惠券逻辑处理
            mCouponLayout.setVisibility(View.GONE);
        } else {
            mCouponLayout.setVisibility(View.VISIBLE);
        }
        mTvCouponPrice.setText("- " + AppUtils.formatPrice(order.coupon_sub_amount));
        mCoupanMoney.setText("- " + AppUtils.formatPrice(order.coupon_sub_amount));
        mTvOrderReduce.setText("- " + AppUtils.formatPrice(order.cal_goods_save));
        mLinearReduce.setVisibility(order.cal_goods_save < 1e-4 ? View.GONE
                : View.VISIBLE);
        mLinearFapiao.setVisibility(order.expressage < 1e-4 ? View.GONE
                : View.VISIBLE);
        mTvFpPrice.setText(AppUtils.formatPrice(order.expressage));
        mLinearCourse.setVisibility(order.cal_course_price < 1e-4 ? View.GONE
                : View.VISIBLE);
        mTvCoursePrice.setText(AppUtils.formatPrice(order.cal_course_price));
        // A pay_end_time below 1 means there is no deadline to show, so the tip is hidden. For
        // statuses without a tip, buildStatusTip hides it as well.
        mTvOrderDjInfo.setVisibility(order.pay_end_time < 1 ? View.GONE
                : View.VISIBLE);
        mTvOrderDjInfo.setText(buildStatusTip(order));
        // Runs after mTvStatus is set above, because status 3 overrides that text and colour in
        // updateBottomButtons.
        updateBottomButtons();
        bindAddress(bean);
        orderinfoBtnPackage.setVisibility(order.has_postplan == 1 ? View.VISIBLE : View.GONE);
        bindTextbooks();
        bindPrepayInfo(bean);
        // Only an order awaiting its tail payment can take a coupon, so the coupon list is fetched
        // only then.
        if (order.status == 2) {
            getCouponList();
        }
    }

    /**
     * A missing prepay_activity counts as show type 0, so the title falls back to the "首付"
     * wording. The tail row shows tailAmount, not tail_money.
     */
    private void bindPrepayInfo(OrderBean bean) {
        boolean hasPrepay = bean.prepay > 0f;
        boolean hasTail = bean.tail_money > 0f;
        int priceShowType = bean.prepay_activity == null ? 0 : bean.prepay_activity.price_show_type;
        String prepayTitle = priceShowType == 1 ? "定金" : "首付";
        float total = order.cal_total_price;
        float needPay = order.payed_sum;

        llPrepayAtm.setVisibility(hasPrepay ? View.VISIBLE : View.GONE);
        llTailAtm.setVisibility(hasTail ? View.VISIBLE : View.GONE);
        tvPrepayTitle.setText(prepayTitle);
        tvPrepayAtm.setText(AppUtils.formatPrice(order.prepay));
        tvTailAtm.setText(AppUtils.formatPrice(tailAmount));
    }

    private void bindTextbooks() {
        // Textbooks appear only when the order has at least one; the expand state lives in
        // order.isOpen. Each reload gets a new OrderBean, so the list collapses again unless the
        // server sets isOpen.
        if (order != null && order.textbooks != null && order.textbooks.size() != 0) {
            llItemTextbooks.setVisibility(View.VISIBLE);
            mineRlTuijian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    order.isOpen = !order.isOpen;
                    llSubContent.setVisibility(order.isOpen ? View.VISIBLE : View.GONE);
                    textBookIvIcon.setImageResource(order.isOpen ? R.drawable.my_coupon_icon_up : R.drawable.my_coupon_icon_down);
                }
            });
            //教材
            String textBookNum = "共" + (order.textbooks.size() + "") + "本";
            AppUtils.setTextColorSpan(this, textBookTvNum, textBookNum, 1, textBookNum.length() - 1, R.color.head_bg);
            llSubContent.setVisibility(order.isOpen ? View.VISIBLE : View.GONE);
            textBookIvIcon.setImageResource(order.isOpen ? R.drawable.my_coupon_icon_up : R.drawable.my_coupon_icon_down);
            // addTextbookViews clears the container first, so repeated binds don't stack duplicate
            // rows.
            addTextbookViews(order.textbooks, llSubContent);
        } else {
            llItemTextbooks.setVisibility(View.GONE);
        }
    }

    private void addTextbookViews(List<TextBookBean> textBookBeans, LinearLayout llSubContent) {
        llSubContent.removeAllViews();
        if (textBookBeans == null) {
            return;
        }
        for (TextBookBean textBookBean : textBookBeans) {
            View view = getLayoutInflater().inflate(R.layout.dialog_text_book_sub_item, null, false);
            TextView tvLabel = (TextView) view.findViewById(R.id.tv_label);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            String tag = textBookBean.type_name;
            // Two leading spaces separate the title from the drawn tag.
            String title = "  " + textBookBean.title;
            renderTitle(tag, title, tvName, tvLabel);
            llSubContent.addView(view);
        }
    }

    /**
     * Pads a non-empty tag with two spaces on each side and prefixes it to the title. A
     * DrawableSpan then draws the tag's background over exactly the tag's characters. The
     * background width is the tag measured at 10dp text size, from 2.5dp to 16dp high. With an
     * empty tag only the title is set and the label stays hidden.
     */
    private void renderTitle(String tag, String title, TextView tvName, TextView tvLabel) {
        tag = !TextUtils.isEmpty(tag) ? "  " + tag + "  " : "";
        SpannableString result = new SpannableString(tag.concat(title));
        tvLabel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tag)) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(tag);
            Paint p = new Paint();
            p.setTextSize(AppUtils.dp2px(10));
            float len = p.measureText(tag);
            Drawable drawable = getResources().getDrawable(R.drawable.system_book_icon_bg);
            drawable.setBounds(0, AppUtils.dp2px(2.5f), (int) len, AppUtils.dp2px(16));
            result.setSpan(new DrawableSpan(drawable), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvName.setText(result);
        tvName.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 绑定发票信息
     */
    private void bindInvoice() {
        // A null company name hides the section, while an empty one shows the individual heading
        // "个人". content_type 1 selects the service-fee wording and any other value the
        // training-fee wording.
        String companyName = order.invoice != null ? order.invoice.company_name : null;
        if (order.invoice == null || order.invoice.company_name == null) {
            mLinearFpInfo.setVisibility(View.GONE);
        } else {
            mLinearFpInfo.setVisibility(View.VISIBLE);
            mTvFpContent.setText("发票内容："
                    .concat(order.invoice.content_type == 1 ? "服务费" : "培训费"));
            mTvFpHead.setText("发票抬头："
                    .concat(TextUtils.isEmpty(companyName) ? "个人" : companyName));
        }

    }

    /**
     * Sets the bottom texts and buttons by status: 0 awaiting payment, 1 completed, 2 awaiting
     * tail, 3 installment review, anything else treated as closed. Only status 2 shows the coupon
     * row. Status 3 also overrides the header status text and colour.
     */
    private void updateBottomButtons() {
        switch (order.status) {
            case 0:
                mTvOrderBottomPay.setVisibility(View.VISIBLE);
                mTvOrderBottomPay2.setVisibility(View.VISIBLE);
                mLinearCoupon.setVisibility(View.GONE);
                // With a prepay, this reads prepay_activity.price_show_type, so the order must
                // carry a prepay_activity.
                String title = order.prepay > 0f ?
                        (order.prepay_activity.price_show_type == 1 ? "待付定金" : "待付首付") : "待付款";
                mTvOrderBottomPay.setText(formatPriceText("", order.need_pay_amount));
                mTvOrderBottomPay2.setText(formatPriceText(title, order.need_pay_amount));

                mBtnOrderBottomCancel.setVisibility(View.VISIBLE);
                mBtnOrderBottomPay.setVisibility(View.VISIBLE);
                mBtnOrderBottomPay.setText("去支付");
                mBtnOrderBottomCancel.setText("取消订单");

                break;
            case 1:
                mTvOrderBottomPay2.setVisibility(View.VISIBLE);
                mLinearCoupon.setVisibility(View.GONE);
                mTvOrderBottomPay2.setText(formatPriceText("实付款", order.pay_price));

                // INVISIBLE rather than GONE keeps the space, so the bottom layout keeps its shape
                // without the first price text.
                mTvOrderBottomPay.setVisibility(View.INVISIBLE);
                mBtnOrderBottomCancel.setVisibility(View.VISIBLE);
                mBtnOrderBottomPay.setVisibility(View.GONE);
                mBtnOrderBottomCancel.setText("删除订单");

                break;
            case 2:
                mTvOrderBottomPay.setVisibility(View.VISIBLE);
                mLinearCoupon.setVisibility(View.VISIBLE);
                mTvOrderBottomPay.setText(formatPriceText("", order.need_pay_amount));
                mTvOrderBottomPay2.setText(formatPriceText("待付尾款", order.need_pay_amount));
                mTvOrderBottomPay2.setVisibility(View.VISIBLE);

                mBtnOrderBottomCancel.setVisibility(View.GONE);
                mBtnOrderBottomPay.setVisibility(View.VISIBLE);
                mBtnOrderBottomPay.setText("去支付");
                mBtnOrderBottomCancel.setText("取消订单");

                break;
            case 3:
                mTvOrderBottomPay2.setVisibility(View.VISIBLE);
                mLinearCoupon.setVisibility(View.GONE);
                mTvOrderBottomPay.setText(formatPriceText("", order.need_pay_amount));
                mTvOrderBottomPay2.setText(formatPriceText("待付款", order.need_pay_amount));
                mTvOrderBottomPay.setVisibility(View.VISIBLE);

                mBtnOrderBottomPay.setVisibility(View.VISIBLE);
                mBtnOrderBottomPay.setText("分期审核中");
                mTvStatus.setText("分期审核中");
                mTvStatus.setTextColor(getResources().getColor(R.color.gray_color));

                mBtnOrderBottomCancel.setVisibility(View.GONE);

                break;
            default:
                mTvOrderBottomPay2.setVisibility(View.GONE);
                mLinearCoupon.setVisibility(View.GONE);
                mTvOrderBottomPay.setVisibility(View.INVISIBLE);
                mBtnOrderBottomCancel.setVisibility(View.VISIBLE);
                mBtnOrderBottomPay.setVisibility(View.GONE);
                mBtnOrderBottomPay.setText("去支付");
                mBtnOrderBottomCancel.setText("删除订单");
                break;
        }
    }

    private CharSequence formatPriceText(String title, float needPayAmount) {
        // Html.fromHtml turns the font and big tags into spans. The amount is orange and larger
        // after the title, e.g. "待付款 ¥ 99.00" when formatAmount gives "99.00".
        return Html.fromHtml(title + " <font color='#FF7E00'>¥<big> " + AppUtils.formatAmount(needPayAmount) + "</big></font>");
    }

    /**
     * Each bind first restores the bottom bar and hides the address arrow. Only orders with
     * need_address equal to 1 go further. A saved address with a mobile number is shown directly,
     * with the number masked by hideMobile. A completed order without one swaps the bottom bar for
     * the address prompt and fetches the user's saved address.
     */
    private void bindAddress(OrderBean bean) {
        setBottomVisible(true);
        layoutAddressNext.setVisibility(View.GONE);
        if (bean.need_address != 1) {//不需地址
            return;
        }
        AddressBean addressBean = bean.address_info;
        if (addressBean != null && !TextUtils.isEmpty(addressBean.getMobile())) {//地址存在
            setAddressSectionVisible(true);
            buySuccessTvName.setText(addressBean.getContact_name()
                    + "    " + AppUtils.hideMobile(addressBean.getMobile()));
            buySuccessTvAddress.setText(addressBean.getDistrict() + addressBean.getAddress());
        } else if (bean.status == 1) {//地址不存在却需要地址
            setBottomVisible(false);
            fetchVipAddress();
        }

    }

    private void setBottomVisible(boolean visiable) {
        if (visiable) {
            viewLine.setVisibility(View.VISIBLE);
            orderinfoLlBottom.setVisibility(View.VISIBLE);
            buySuccessTvAddressAlert.setVisibility(View.GONE);
            btnAddress.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.GONE);
            orderinfoLlBottom.setVisibility(View.GONE);
            buySuccessTvAddressAlert.setVisibility(View.VISIBLE);
            btnAddress.setVisibility(View.VISIBLE);
        }
    }

    private void setAddressSectionVisible(boolean visible) {
        // The divider above the address appears only when the invoice section is visible, so
        // bindInvoice must have run first.
        boolean invoiceVisible = mLinearFpInfo.getVisibility() == View.VISIBLE;
        if (visible) {
            buySuccessViewLine.setVisibility(invoiceVisible ? View.VISIBLE : View.GONE);
            buySuccessRlAddress.setVisibility(View.VISIBLE);
        } else {
            buySuccessRlAddress.setVisibility(View.GONE);
        }
    }
    //向服务器请求图书地址

    private void fetchVipAddress() {
        // Looks up the logged-in user's saved address. applyAddress shows either a fill-in prompt
        // or a confirm prompt, and the button text chosen there decides what onViewClicked does.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", BaseApplication.getLoginUserId());
        loadingDialog.setTextTip("保存收货地址");
        mActivityCall = ApiClient.getInstance().requestWithDialog(R.string.url_get_vip_address, params,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleVipAddress((AddressBean) data);
                    }

                    public void handleVipAddress(AddressBean bean) {
                        applyAddress(bean);//处理图书地址
                    }
                }, loadingDialog);
    }

    private void applyAddress(AddressBean bean) {
        // A missing bean or an empty contact name counts as no address.
        if (bean == null || TextUtils.isEmpty(bean.getContact_name())) {//地址不存在
            showAddressPrompt();
        } else {
            showConfirmedAddress(bean);

        }
    }

    private void showAddressPrompt() {
        layoutAddressNext.setVisibility(View.GONE);
        btnAddress.setText("填写收货地址");
        buySuccessTvAddressAlert.setText("请填写收货地址，方便我们尽快发货");
        setAddressSectionVisible(false);
    }

    private void showConfirmedAddress(AddressBean bean) {
        // The visible arrow marks confirm mode; onViewClicked checks it before letting the address
        // row open the address editor.
        layoutAddressNext.setVisibility(View.VISIBLE);
        btnAddress.setText("确认收货地址");
        buySuccessTvAddressAlert.setText("请确认收货地址，方便我们尽快发货");

        setAddressSectionVisible(true);
        buySuccessTvName.setText(bean.getContact_name() + "    " + AppUtils.hideMobile(bean.getMobile()));
        buySuccessTvAddress.setText(bean.getDistrict() + bean.getAddress());
    }


    @OnClick({R.id.orderinfo_ll_coupon, R.id.orderinfo_btn_cancelpay, R.id.orderinfo_btn_bottompay, R.id.orderinfo_btn_package, R.id.orderinfo_ll_orderinfo})
    public void onClick(View v) {

        Intent intent = null;
        switch (v.getId()) {
            // Only VIP course orders (type 5) open a detail page, keyed by course_id; other types
            // do nothing.
            case R.id.orderinfo_ll_orderinfo://跳到所购买的商品页面
                if (order == null) {
                    return;
                }
                switch (order.type) {
                    case 5://vip课程类
                        intent = new Intent(this, CourseDetailsActivity.class);
                        Bundle bd = new Bundle();
                        bd.putString("vip_id", order.course_id);
                        intent.putExtras(bd);
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.orderinfo_btn_bottompay://去支付
                // Orders under installment review go to the wallet SDK's H5 page when a jump URL
                // exists. The refresh flag makes onRestart reload the order afterwards to pick up
                // a changed status.
                if (order.status == 3) {//信用审核
                    if (!TextUtils.isEmpty(order.baidu_jump_url)) {
                        needRefreshOnRestart = true;
                        BaiduWallet.getInstance().openH5Module(this,
                                order.baidu_jump_url, false);
                    }
                } else {
                    goToPay();
                }
                break;
            case R.id.orderinfo_btn_cancelpay://取消订单按钮
                showCancelOrDeleteDialog();
                break;
            case R.id.orderinfo_btn_package:
                intent = new Intent(this, MyPackageActivity.class);
                intent.putExtra("order_id", order.id);
                startActivity(intent);
                break;
            case R.id.orderinfo_ll_coupon:

                // Ignored until a coupon list has loaded. The picker gets the list, the currently
                // chosen coupon id and the tail amount, and answers through onActivityResult.
                if (couponList != null) {
                    intent = new Intent(this, CheckCouponActivity.class);
                    intent.putExtra("couponVipListBean",couponList);
                    intent.putExtra("id", userCouponId);
                    intent.putExtra("checkCouponBean", buildCheckCouponBean());
                    startActivityForResult(intent, REQUEST_CODE_COUPON);
                }
                break;
        }
    }

    /**
     * Carries coupon type 1, the tail before coupons as a string, and the subject id.
     */
    private CheckCouponBean buildCheckCouponBean() {
        CheckCouponBean checkCouponBean = new CheckCouponBean();
        checkCouponBean.couponType = 1;
        checkCouponBean.amount = tailAmount + "";
        checkCouponBean.projectID = subjectId;
        return checkCouponBean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED, so a backed-out picker leaves the coupon
        // unchanged.
        if (resultCode == 0) return;
        // Result code 10086 applies the returned coupon whatever the request code, and leaves
        // autoselect as it is.
        if (resultCode == 10086) {
            userCouponId = data.getStringExtra("id");
            couponAmount = data.getIntExtra("atm", 0);
            changeUserCoupon();
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_COUPON:
                // A coupon picked by hand turns off auto-selection, so later coupon refreshes
                // won't override the user's choice.
                userCouponId = data.getStringExtra("id");
                couponAmount = data.getIntExtra("atm", 0);
                autoselect = false;
                changeUserCoupon();
                break;

        }
    }

    /**
     * Tells the server to use userCouponId on this order. On success the detail is reloaded, so
     * prices and couponAmount come from the server instead of being computed locally.
     */
    private void changeUserCoupon() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        params.put("user_coupon_id", userCouponId);
        ApiClient.getInstance().request(R.string.url_change_user_coupon,
                params, new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleChangeResult((String) data);
                    }

                    public void handleChangeResult(String data) {
                        Log.d("Luxury", "优惠券更新成功");
                        loadOrderDetail();
                    }
                });
    }

    /**
     * 跳转到支付页面
     */
    private void goToPay() {
        Intent intent = new Intent(this, SecurePayActivity.class);
        intent.putExtra("pay_price", AppUtils.formatPrice(order.need_pay_amount));// 支付金额
        intent.putExtra("order_id", order.id);// 订单号
        intent.putExtra("fromorder", true);
        intent.putExtra("can_credit", order.can_credit == 1);// 是否能分期付款
        // Types 13, 5 and 6 also pass a BuySuccessBean for the post-payment flow. payFlow is
        // derived by AppUtils from need_address and need_sign_protocol.
        if (order.type == 13 || order.type == 5
                || order.type == 6) {
            BuySuccessBean buyInfo = new BuySuccessBean();
            buyInfo.amount = order.need_pay_amount;// 支付金额
            buyInfo.orderId = order.id;// 订单号
            buyInfo.roomId = order.course_id;// 课程id
            buyInfo.name = order.title;// 名称
            buyInfo.type = order.type;// 类型
            buyInfo.payFlow = AppUtils.getPayFlow(order.need_address, order.need_sign_protocol);
            buyInfo.post_types = order.post_types;// 配送类型
            buyInfo.is_package = order.is_package;
            buyInfo.course_id = order.course_id;
            intent.putExtra("buy_info", buyInfo);
        }
        startActivity(intent);
    }

    private void showCancelOrDeleteDialog() {
        // Statuses 0 and 2 ask to cancel, with the left button going to payment instead. Status 3
        // opens the installment H5 page. Every other status asks to delete.
        if (order.status == 0
                || order.status == 2) {
            new DialogCenter(this, 2, "确定要取消该订单吗？",
                    new String[]{"去支付", "确定"}, true, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    goToPay();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    cancelOrder();
                }
            });
        } else if (order.status == 3) {
            if (!TextUtils.isEmpty(order.baidu_jump_url)) {
                BaiduWallet.getInstance().openH5Module(this,
                        order.baidu_jump_url, false);
            }
        } else {
            new DialogCenter(this, 2, "确定要删除该订单吗？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    deleteOrder();
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared after unregistering, so the static flag goes false only once this instance stops
        // receiving events.
        BaseApplication.orderinfoalive = false;
    }

    // 支付结果，通知状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BuyEvent buyEvent) {
        // Success dialogs appear only for types 5 and 6; the medal URL from the payment event is
        // passed through.
        if (order.type == 5
                || order.type == 6) {
            showSuccessDialog(buyEvent.medalUrl);// 弹出提示
        }
    }

    public void showSuccessDialog(String medal_url) {
        // 刷新VIP课程列表
        // 发布更新事件
        EventBus.getDefault().post(new VipListRefresh());
        if(AppUtils.isActivityDestroyed(OrderInfoActivity.this)){
            return;
        }
        new BuySuccessDialog(OrderInfoActivity.this, "恭喜您成功购买 " + order.title, medal_url);
    }

    private void deleteOrder() {
        loadingDialog.setTextTip("正在删除订单");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id", order.id);
        ApiClient.getInstance().requestWithDialog(R.string.url_delete_order, params, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                handleDeleteResult((String) data);
            }

            public void handleDeleteResult(String data) {
                // Status flag 0 here, versus 1 on a reload in bindOrder. The activity finishes
                // because the order no longer exists.
                EventBus.getDefault().post(new EventOrderChange(order.id, order.status, 0));
                finish();

            }
        }, loadingDialog);
    }

    private void cancelOrder() {
        loadingDialog.setTextTip("正在取消订单");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id", order.id);
        ApiClient.getInstance().requestWithDialog(R.string.url_cancel_order, params, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                handleCancelResult((String) data);
            }

            public void handleCancelResult(String data) {
                // Cancelling keeps the order, so it is reloaded to show its new status and
                // buttons.
                loadOrderDetail();
            }
        }, loadingDialog);
    }

    /**
     * Builds the deadline tip. Status 0 warns of order expiry unless a prepay campaign is still
     * running, in which case it warns of the campaign end. Status 3 gives the review note. Status
     * 2 names the non-refundable deposit or down payment with the tail deadline. Other statuses
     * hide the tip and return an empty string.
     */
    private String buildStatusTip(OrderBean bean) {
        switch (bean.status) {
            case 0:
                if (bean.prepay_activity == null || bean.prepay <= 1e-4
                        || bean.prepay_activity.end_remain_second <= 0) {
                    return "订单将于" + formatTime(bean.pay_end_time) + "过期，请尽快支付";
                }
                // The server gives seconds remaining, so the end time is that plus the current
                // epoch second; with 3600 remaining this is one hour from now.
                long activityEndTime = bean.prepay_activity.end_remain_second
                        + System.currentTimeMillis() / 1000;
                int type = bean.prepay_activity.price_show_type;

                return "活动将于" + formatTime(activityEndTime) + (type == 1 ? "结束,请及时支付定金" : "结束,请及时支付首付");

            case 3:
                return "分期申请由百度有钱花审核，预计30分钟内审核完成审核。";
            case 2:
                // Reads prepay_activity.price_show_type, so a status 2 order must carry a
                // prepay_activity.
                String prepayType = bean.prepay_activity.price_show_type == 1 ? "定金恕不退款，请于" : "首付恕不退款，请于";
                return prepayType + formatTime(bean.pay_end_time) + "前支付尾款";
            default:
                mTvOrderDjInfo.setVisibility(View.GONE);
                mTvOrderDjInfo.setVisibility(View.GONE);
                return "";
        }
    }

    private String formatCreateTime(long createTime) {
        // Server times are epoch seconds, so they are multiplied by 1000 for Date, e.g. 90 becomes
        // 90000 ms. The formatter uses the device's default time zone.
        return "下单时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(createTime * 1000));
    }

    /**
     * 格式化时间（参数为秒）
     */
    private String formatTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /**
     * 获取课程类型
     */
    private String getCourseTypeName(int type) {
        switch (type) {
            case 3:
                return "章节课程";
            case 4:
                return "精品讲义";
            case 5:
                return "VIP课程";
            case 11:
                return "钻石";
            case 12:
                return "教材";
            default:
                return "课程";
        }
    }

    /**
     * 获取状态显示
     */
    private String getStatusText(int status, boolean hasPrepay) {
        switch (status) {
            case 0:
                return hasPrepay
                        ?
                        //待支付定金 or 首付
                        (order.prepay_activity != null && order.prepay_activity.price_show_type == 1
                                ? "待付定金" : "待付首付")
                        : "待付款";
            case 1:
                return "交易成功";
            case -4:
                return "已取消";
            case 2:
                return "待付尾款";
            case 3:
                return "分期审核中";
            default:
                return "交易失败";
        }
    }

    @OnClick({R.id.btn_address, R.id.success_rl_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_address:
                // The button text set by applyAddress selects the action. "确认收货地址" attaches the
                // saved address to this order; otherwise the address editor opens to create one.
                if (btnAddress.getText().equals("确认收货地址")) {
                    attachAddress(orderId);
                } else {
                    startActivity(new Intent(this, MAddressActivity.class));
                }
                break;
            case R.id.success_rl_address:
                // The row opens the editor only in confirm mode, marked by the visible arrow.
                if (layoutAddressNext.getVisibility() == View.VISIBLE)
                    startActivity(new Intent(this, MAddressActivity.class));
                break;
        }
    }

    /**
     * 将收货地址提交到订单
     */
    private void attachAddress(String orderId) {
        // Sends only the order id, so the server must already hold the address to attach; a
        // success reloads the order so bindAddress shows it.
        loadingDialog.setTextTip("提交收货地址");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        mActivityCall = ApiClient.getInstance().requestWithDialog(R.string.url_attach_address, params,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleAttachResult((String) data);
                    }

                    // The empty override skips the base class's onError handling for this request.
                    @Override
                    public void onError() {

                    }

                    public void handleAttachResult(String data) {
                        loadOrderDetail();
                    }
                }, loadingDialog);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressBean addressBean) {
        // An address posted by the editor switches the section to confirm mode with that address,
        // without a reload.
        showConfirmedAddress(addressBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponVipListBean couponVipListBean) {
        // A coupon list from another screen replaces the local one and goes through the same
        // rendering and auto-select rules as a fetched list.
        couponList = couponVipListBean;
        refreshCouponPrice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent re) {
        // The reload is deferred to onRestart, so the event alone does not refetch the order while
        // this screen is in front.
        needRefreshOnRestart = true;
    }




}
