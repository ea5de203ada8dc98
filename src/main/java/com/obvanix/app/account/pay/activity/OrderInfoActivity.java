/*
 * Shows one order's details and lets the user act on it: pay, cancel, pick coupons, switch the
 * meiyuan and offline-trade deductions on or off, buy or view insurance, and open related screens.
 * The order id comes from the launch intent. Every refresh goes through applyNetWork, which
 * reloads the login info and then the order detail, and initData redraws the whole screen from the
 * returned OrderBean. User edits are posted to the server and followed by another applyNetWork, so
 * the screen shows server state. EventBus events from other screens write into the shared order,
 * coupon and selection fields.
 */
package com.obvanix.app.account.pay.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.wallet.api.BaiduWallet;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.coupon.CheckCouponActivity;
import com.obvanix.app.account.activity.mine.MyPackageActivity;
import com.obvanix.app.account.activity.postservice.PersonalPostServiceActivity;
import com.obvanix.app.account.activity.vip.ProtocolInsuraceActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.BuySuccessBean;
import com.obvanix.app.account.bean.CheckCouponBean;
import com.obvanix.app.account.bean.CouponInfoBean;
import com.obvanix.app.account.bean.CouponVipListBean;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.OrderBean;
import com.obvanix.app.account.bean.OrderIdBean;
import com.obvanix.app.account.bean.TextBookBean;
import com.obvanix.app.account.bean.ktlin.CoursesInfor;
import com.obvanix.app.account.bean.ktlin.GivenInfor;
import com.obvanix.app.account.bean.ktlin.PackagesInfor;
import com.obvanix.app.account.dialog.AddWeChatNoFragment;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogCenterNotice;
import com.obvanix.app.account.dialog.DialogHxxCode;
import com.obvanix.app.account.event.EventOrderChange;
import com.obvanix.app.account.event.EventUseCoupon;
import com.obvanix.app.account.event.EventWeChatNoAddSuccess;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.module.meiadd.insurance.MeiAddPublicActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.pay.event.PaySuccessEvent;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.RoundLayout;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OrderInfoActivity extends AppBaseActivity {

    /**
     * Views are injected by ButterKnife from activity_order_info and stay null until onCreate
     * calls ButterKnife.bind, so no code may touch them before that.
     */
    @BindView(R.id.text_book_tv_num)
    TextView textBookTvNum;
    @BindView(R.id.ll_sub_content)
    LinearLayout llSubContent;
    @BindView(R.id.ll_item_textbooks)
    LinearLayout llItemTextbooks;
    @BindView(R.id.text_book_iv_icon)
    ImageView textBookIvIcon;
    @BindView(R.id.text_book_tv_title)
    TextView textBookTvTitle;
    @BindView(R.id.orderinfo_tv_prepay_atm)
    TextView tvPrepayAtm;
    @BindView(R.id.orderinfo_tv_tail_atm)
    TextView tvTailAtm;
    @BindView(R.id.ll_prepay_atm)
    LinearLayout llPrepayAtm;
    @BindView(R.id.ll_tail_atm)
    LinearLayout llTailAtm;
    @BindView(R.id.orderinfo_ll_discount)
    LinearLayout orderinfoLlDiscount;
    @BindView(R.id.orderinfo_tv_prepay_title)
    TextView tvPrepayTitle;
    @BindView(R.id.buy_success_tv_address_alert)
    TextView buySuccessTvAddressAlert;
    @BindView(R.id.buy_success_tv_poll_share)
    TextView mBottomPollShare;
    @BindView(R.id.tv_meiyuandikou_type)
    TextView mTvDiKouType;
    @BindView(R.id.tv_meiyuandikou_type1)
    TextView mTvDiKouType1;
    @BindView(R.id.rl_face_price)
    RelativeLayout mRlFace;
    @BindView(R.id.rl_face_price1)
    RelativeLayout mRlFace1;
    @BindView(R.id.tv_face_price)
    TextView mTvFacePrice;
    @BindView(R.id.tv_face_price1)
    TextView mTvFacePrice1;
    @BindView(R.id.tv_facedikou_type)
    TextView mTvFaceDiKouType;
    @BindView(R.id.tv_facedikou_type1)
    TextView mTvFaceDiKouType1;
    @BindView(R.id.tv_select_yjsubject)
    TextView mTvYjSubject;
    @BindView(R.id.btn_wechatno_add)
    Button mBtnWeChatNoAdd;
    @BindView(R.id.tv_wechatno_tag)
    TextView mTvWechatNoTag;
    /**
     * Holds the last coupon list, from getCouponList or from a CouponVipListBean event. It stays
     * null until one arrives, and until then the coupon row click only shows the
     * unsupported-coupon toast.
     */
    CouponVipListBean couponVipListBean;
    @BindView(R.id.iv_face_select)
    ImageView mIvFace;
    @BindView(R.id.linear_personalyj)
    LinearLayout mLinearPersonalYj;
    @BindView(R.id.linear_face)
    LinearLayout mLinearFace;
    /**
     * Amount shown in the tail row by initTailView: tail_money plus coupon_sub_amount. initData
     * sets it, and getCouponList sets it again when the product drops coupon support. Example: a
     * tail of 800 with a coupon of 50 shows 850.
     */
    private float mCouponPrice;
    @BindView(R.id.orderinfo_l_fpcoupon)
    RelativeLayout mRlOrderInfoFpCoupon;
    /**
     * Decides what the insurance button opens. It is true once the order has policies, which opens
     * the policy screen; it is false while insurance can still be bought, which opens the purchase
     * form.
     */
    private boolean isLookInsurance = false;
    @BindView(R.id.ll_tail_coupon)
    LinearLayout mCouponLayout;
    @BindView(R.id.orderinfo_tv_tail_coupan)
    TextView mCoupanMoney;

    /**
     * One handler for all the bound buttons, dispatched by view id. Most branches read order
     * directly, so they expect applyNetWork to have delivered an order first.
     */
    @OnClick({R.id.linear_face, R.id.linear_meiyuan, R.id.orderinfo_btn_cancelpay,
            R.id.orderinfo_ll_orderinfo, R.id.orderinfo_btn_package, R.id.orderinfo_btn_bottompay,
            R.id.order_infor_insurance_buy, R.id.orderinfo_ll_coupon,})
    public void onClick(View view) {
        switch (view.getId()) {
            // The purchase form gets the order and course ids and a price of pay_price plus
            // meiyuan, converted with String.valueOf. Index 1 is passed to the policy screen when
            // policies already exist.
            case R.id.order_infor_insurance_buy:
                if (isLookInsurance) {
                    Intent insuraceIntent = new Intent(OrderInfoActivity.this, ProtocolInsuraceActivity.class);
                    insuraceIntent.putExtra("index", 1);
                    startActivity(insuraceIntent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(OrderInfoActivity.this, MeiAddPublicActivity.class);
                    intent.putExtra("MeiAddPublicTag", "Insurance_input_infot");
                    intent.putExtra("OrderID", order.id);
                    intent.putExtra("CourseID", order.course_id);
                    intent.putExtra("OrderPrice", String.valueOf(order.pay_price + order.meiyuan));

                    startActivity(intent);
                }
                break;
            case R.id.orderinfo_ll_orderinfo:
                if (order != null) {
                    Intent intent;
                    Bundle bundle;
                    // Only type 5 opens a detail screen, with course_id passed as vip_id. Other
                    // types and a null order do nothing.
                    switch (order.type) {
                        case 5:
                            intent = new Intent(OrderInfoActivity.this, CourseDetailsActivity.class);
                            bundle = new Bundle();
                            bundle.putString("vip_id", order.course_id);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;

                        default:
                            break;
                    }
                }
                break;
            // Flips the meiyuan deduction. When it is selected, the server is asked to remove it;
            // otherwise it is asked to apply it. bSelectMeiYuan changes only when the reloaded
            // order is drawn, not here.
            case R.id.linear_meiyuan:
                if (bSelectMeiYuan) {
                    editMeiyuan(false);
                } else {
                    editMeiyuan(true);
                }
                break;
            // Same flip for the offline-trade deduction, through editFace.
            case R.id.linear_face:
                if (bSelectFace) {
                    editFace(false);
                } else {
                    editFace(true);
                }
                break;
            case R.id.orderinfo_btn_bottompay:
                // Orders in BAIDU_FENQI are paid through the third party. third_pay_type 8 shows
                // qrcode_img_url in a code dialog; any other type opens baidu_jump_url in the
                // wallet H5 module. Empty urls do nothing. All other statuses go to payOrder.
                if (order.status == BAIDU_FENQI) {
                    if (order.third_pay_type == 8) {
                        if (!TextUtils.isEmpty(order.qrcode_img_url)) {
                            new DialogHxxCode(this, order.qrcode_img_url);
                        }
                    } else {
                        if (!TextUtils.isEmpty(order.baidu_jump_url)) {
                            // Makes onRestart reload the order once the user comes back from the
                            // wallet page.
                            isStartNet = true;
                            BaiduWallet.getInstance().openH5Module(OrderInfoActivity.this, order.baidu_jump_url, false);
                        }
                    }
                } else {
                    payOrder();
                }
                break;
            case R.id.orderinfo_btn_cancelpay:
                executeOrder();
                break;
            // The package button is shown only by showDeletView, for paid orders that have a post
            // plan; this opens that order's package screen.
            case R.id.orderinfo_btn_package:
                Intent intent = new Intent(this, MyPackageActivity.class);
                intent.putExtra("order_id", order.id);
                startActivity(intent);
                break;
            case R.id.orderinfo_ll_coupon:
                // Coupons can be picked only when the list reports support_coupon 1. The current
                // regular and add-on coupon ids are passed so the picker can preselect them.
                if (couponVipListBean != null && couponVipListBean.support_coupon == 1) {
                    Intent couponIntent = new Intent(OrderInfoActivity.this, CheckCouponActivity.class);
                    couponIntent.putExtra("couponVipListBean", couponVipListBean);
                    if (couponId != null) {
                        couponIntent.putExtra("id", couponId);
                    }
                    if (addCouponId != null) {
                        couponIntent.putExtra("addid", addCouponId);
                    }

                    // The picker also gets the amount, subject and ids built from the loaded
                    // order.
                    couponIntent.putExtra("checkCouponBean", initCheckCoupon());
                    startActivity(couponIntent);
                } else {
                    ToastBetter.show("当前商品不支持使用优惠券", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the picker's context from the loaded order: couponType 1, cal_course_price as the
     * amount, the subject id from mProjectID, and the course and order ids. initData must have run
     * first.
     */
    private CheckCouponBean initCheckCoupon() {
        CheckCouponBean checkCouponBean = new CheckCouponBean();
        checkCouponBean.couponType = 1;
        checkCouponBean.amount = String.valueOf(order.cal_course_price);
        checkCouponBean.projectID = mProjectID;
        checkCouponBean.courseId = order.course_id;
        checkCouponBean.order_id = order.id;
        return checkCouponBean;
    }

    /**
     * Takes the picker's result: both ids and the total amount. It clears isRecommend so
     * changeCouponNum will not replace the user's choice with an automatic pick, then posts the
     * choice with editCoupon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUseCoupon checkCouponBean) {
        this.couponId = checkCouponBean.getId();
        this.addCouponId = checkCouponBean.getAddid();
        couponAtm = checkCouponBean.getCouponAtm();
        isRecommend = false;
        editCoupon();
    }

    /**
     * Sends the chosen coupons for order_id as one user_coupon_id value. It is empty when neither
     * is set, a single id when one is set, or both joined by a comma. Example: couponId 11 and
     * addCouponId 42 send "11,42".
     */
    private void editCoupon() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("order_id", order_id);
        if (couponId == null && addCouponId == null) {
            map.put("user_coupon_id", "");
        } else if (couponId != null && addCouponId == null) {
            map.put("user_coupon_id", couponId);
        } else if (couponId == null && addCouponId != null) {
            map.put("user_coupon_id", addCouponId);
        } else {
            map.put("user_coupon_id", couponId + "," + addCouponId);

        }
        // On success the order is reloaded to show the server's new amounts. On error both ids are
        // cleared before the reload, so later requests stop sending the rejected selection.
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_change_user_coupon, map, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String bean) {
                applyNetWork();
            }

            @Override
            public void onError(int code, @Nullable String msg) {
                super.onError(code, msg);
                couponId = null;
                addCouponId = null;
                applyNetWork();
            }
        });
    }

    /**
     * Kept so that the WeChat-id dialog can be closed when EventWeChatNoAddSuccess arrives.
     */
    private AddWeChatNoFragment addWeChatNoFragment;
    /**
     * Order status codes compared with order.status, matching the labels in getOrderStatus: 0
     * awaiting payment, 1 completed, 2 awaiting the balance, -4 cancelled, 3 installment under
     * review.
     */
    private static final int PREPARE_EXPERIOD = -1;
    private static final int NOT_PAY = 0;
    private static final int HAD_PAYED = 1;
    private static final int NOT_PAY_ELSE = 2;
    private static final int USER_CANCEL = -4;
    private static final int BAIDU_FENQI = 3;
    /**
     * Starts true and is set to false by the first automatic pick in changeCouponNum or by a user
     * pick. Nothing sets it back to true, so the automatic pick happens at most once per activity
     * instance.
     */
    private boolean isRecommend = true;
    /**
     * Coupon deduction as an int. It comes from order.coupon_sub_amount with the fraction dropped,
     * from the sub_amount sum of an automatic pick, or from the picker event. changeCouponNum
     * updates the row only while it is 0.
     */
    private int couponAtm;
    /**
     * Ids of the selected regular coupon (type "1") and add-on coupon (type "3"); null means none.
     * They survive reloads and editCoupon sends them together.
     */
    private String couponId;
    private String addCouponId;
    /**
     * A one-shot flag read by onRestart. It is set when the wallet page opens or a payment
     * succeeds.
     */
    private boolean isStartNet = false;

    /**
     * Orders with more than 0.001 left to pay go straight to the pay screen. When the deductions
     * cover everything, url_do_payment settles the order first, and the pay screen opens in medal
     * mode with the returned medal image url. The 0.001 threshold absorbs float noise, so 0.0004
     * counts as nothing due.
     */
    private void payOrder() {
        if (order.need_pay_amount > 0.001f) {
            jumpToPay(false);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("order_id", order.id);
            mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_do_payment, map, new NetListener<OrderIdBean>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<OrderIdBean>>() {
                    }.getType();
                }

                @Override
                public void onSuccess(OrderIdBean orderIdBean) {
                    jumpToPay(true, orderIdBean.medal_img_url);
                }
            }, betterDialog);
        }
    }

    private void jumpToPay(boolean isMedal) {
        jumpToPay(isMedal, null);
    }

    /**
     * Builds the SecurePayActivity intent with the formatted amount due, the order id and
     * fromorder. is_prepare is added only for unpaid orders whose prepay is above 0.001.
     */
    private void jumpToPay(boolean isMedal, String url) {
        Intent intent = new Intent(OrderInfoActivity.this, SecurePayActivity.class);
        intent.putExtra("pay_price", BaseUtil.formatATM(order.need_pay_amount));
        intent.putExtra("order_id", order.id);
        intent.putExtra("fromorder", true);
        // The prepay test uses a double literal, so a float prepay is widened before the
        // comparison.
        if (order.status == NOT_PAY && order.prepay > 0.001) {
            intent.putExtra("is_prepare", true);
        }
        // 勋章
        if ((bSelectFace || bSelectMeiYuan)) {
            // Medal extras need a selected deduction and a call from the zero-amount path. url is
            // null when the one-argument overload was used, and then only pay_success is sent.
            if (isMedal) {
                if (url != null) {
                    intent.putExtra("medalurl", url);
                }
                intent.putExtra("pay_success", true);
            }
        }
        // 实物
        if (order.type == 13 || order.type == 5 || order.type == 6) {
            BuySuccessBean buySuccessBean = new BuySuccessBean();
            buySuccessBean.amount = order.need_pay_amount;
            buySuccessBean.orderId = order.id;
            buySuccessBean.roomId = order.course_id;
            buySuccessBean.name = order.title;
            buySuccessBean.type = order.type;
            int hasPost = 0;
            // hasPost becomes 1 if any address entry has type "2". post_id keeps the id of the
            // last such entry, because later matches overwrite earlier ones. The loop expects
            // confirm_address_list to be non-null.
            for (OrderBean.PostData postData : order.confirm_address_list) {
                if (postData.type.equals("2")) {
                    buySuccessBean.post_id = postData.id;
                    hasPost = 1;
                }
            }
            // initPayFlow combines the address flag with need_sign_protocol to set which steps
            // follow the payment.
            buySuccessBean.payFlow = BaseUtil.initPayFlow(hasPost, order.need_sign_protocol);
            buySuccessBean.is_package = order.is_package;
            buySuccessBean.course_id = order.course_id;
            intent.putExtra("buy_info", buySuccessBean);
        }

        startActivity(intent);
    }

    /**
     * Handler for the cancel button, by status. For an unpaid order the dialog's left button pays
     * and its right button cancels. For a balance-due order the warning dialog swaps them: left
     * cancels, right pays. Installment review opens the wallet H5 page. Other statuses do nothing.
     */
    private void executeOrder() {
        switch (order.status) {
            case NOT_PAY:
                new DialogCenter(this, 2, "确定要取消该订单吗？", new String[]{"去支付", "确定"}, true, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                        payOrder();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        cancelOrder();
                    }
                });
                break;
            case NOT_PAY_ELSE:
                // The warning says the paid deposit and used coupons go back to the account and
                // cannot be withdrawn.
                new DialogCenterNotice(this, "您正在尝试取消订单。取消订单后，本订单的已付定金、已使用优惠券讲退回至账户(不可提现)", "重要操作提醒", new String[]{"确认取消订单", "不取消"}, "#00b861", false, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                        cancelOrder();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        payOrder();
                    }
                }).show();

                break;
            case BAIDU_FENQI:
                if (!TextUtils.isEmpty(order.baidu_jump_url)) {
                    BaiduWallet.getInstance().openH5Module(OrderInfoActivity.this, order.baidu_jump_url, false);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sets the progress text on the shared dialog, then posts url_cancel_order. On success the
     * order is reloaded, so the status, buttons and texts show the cancellation.
     */
    private void cancelOrder() {
        betterDialog.setTextTip("正在取消订单");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("order_id", order.id);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_cancel_order, map, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String netGsonBean) {
                applyNetWork();
            }
        }, betterDialog);
    }

    /**
     * Progress dialog built in initview and passed to the requests that show progress: do_payment
     * and cancel.
     */
    private BetterDialog betterDialog;

    /**
     * Order id from the launch intent's "id" extra, used as the key of every detail and edit
     * request. order holds the last detail received and is null until the first load.
     */
    private String order_id;
    private OrderBean order;
    private int orderType;
    @BindView(R.id.orderinfo_iv)
    ImageView mIvOrder;
    @BindView(R.id.cover_title)
    TextView mTvTitle;
    @BindView(R.id.rl_subject)
    RoundLayout mRlLayout;
    @BindView(R.id.orderinfo_tv_info)
    TextView mTvInfo;
    @BindView(R.id.orderinfo_tv_time)
    TextView mTvOrderCreateTime;
    @BindView(R.id.orderinfo_tv_orderno)
    TextView mTvOrderNum;
    @BindView(R.id.orderinfo_tv_status)
    TextView mTvStatus;
    @BindView(R.id.orderinfo_ll_fpinfo)
    LinearLayout mLinearFpInfo;
    @BindView(R.id.orderinfo_ll_orderinfo)
    LinearLayout mLinearOrderInfo;
    @BindView(R.id.orderinfo_ll_course)
    LinearLayout mLinearCourse;
    @BindView(R.id.orderinfo_ll_orderother)
    LinearLayout mLinearOrderOther;
    @BindView(R.id.orderinfo_tv_fphead)
    TextView mTvFpHead;
    @BindView(R.id.orderinfo_tv_fpcontent)
    TextView mTvFpContent;
    @BindView(R.id.orderinfo_tv_allprice)
    TextView mTvAllprice;
    @BindView(R.id.orderinfo_tv_courseprice)
    TextView mTvCoursePrice;
    @BindView(R.id.orderinfo_tv_discount)
    TextView mTvDiscount;
    @BindView(R.id.orderinfo_ll_dj)
    LinearLayout mLinearDingdj;
    @BindView(R.id.orderinfo_tv_djprice)
    TextView mTvDjPrice;
    @BindView(R.id.orderinfo_ll_wk)
    LinearLayout mLinearWeiKuan;
    @BindView(R.id.orderinfo_tv_wkprice)
    TextView mTvWeikuan;
    @BindView(R.id.orderinfo_ll_reduce)
    LinearLayout mLinearReduce;
    @BindView(R.id.orderinfo_tv_reduce)
    TextView mTvOrderReduce;
    @BindView(R.id.orderinfo_ll_fp)
    LinearLayout mLinearFapiao;
    @BindView(R.id.orderinfo_tv_fpprice)
    TextView mTvFpPrice;
    @BindView(R.id.orderinfo_ll_coupon)
    RelativeLayout mLinearCoupon;
    @BindView(R.id.orderinfo_tv_couponprice)
    TextView mTvCouponPrice;
    @BindView(R.id.orderinfo_btn_cancelpay)
    Button mBtnOrderBottomCancel;
    @BindView(R.id.orderinfo_btn_bottompay)
    Button mBtnOrderBottomPay;
    @BindView(R.id.orderinfo_btn_package)
    Button orderinfoBtnPackage;
    @BindView(R.id.orderinfo_tv_bottom_pay2)
    TextView mTvOrderBottomPay2;
    @BindView(R.id.orderinfo_ll_all)
    LinearLayout orderinfoLlAll;
    /**
     * Subject id copied from the order in initData. It is sent as subject_id or projectID in the
     * coupon lookups.
     */
    private String mProjectID;
    @BindView(R.id.mine_rl_tuijian)
    RelativeLayout mineRlTuijian;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.rl_meiyuan_price1)
    RelativeLayout mRlMeiyuan1;
    @BindView(R.id.tv_meiyuan_price1)
    TextView mTvMeiyuanPrice1;
    @BindView(R.id.orderinfo_ll_bottom)
    LinearLayout orderinfoLlBottom;
    @BindView(R.id.order_infor_give_class_layout)
    LinearLayout mGiveInforClassLayout;
    @BindView(R.id.order_infor_give_class_txt)
    TextView mGiveInforClassTxt;
    @BindView(R.id.order_infor_give_question_layout)
    LinearLayout mGiveInforQuestionLayout;
    @BindView(R.id.order_infor_give_question_txt)
    TextView mGiveInforQuestionTxt;
    @BindView(R.id.order_infor_give_service_layout)
    LinearLayout mGiveInforServiceLayout;
    @BindView(R.id.order_infor_give_service_txt)
    TextView mGiveInforServiceTxt;
    @BindView(R.id.ll_tail_dingjinzhekou)
    LinearLayout mLinearDingjiZhekou;
    @BindView(R.id.orderinfo_tv_tail_dingjinzhekou_price)
    TextView mTvDJZKPrice;
    @BindView(R.id.ll_tail_goukejintie)
    LinearLayout mLinearGouKeJintie;
    @BindView(R.id.orderinfo_tv_tail_goukejintie_price)
    TextView mTvGKJTPrice;
    @BindView(R.id.rl_meiyuan_price)
    RelativeLayout mRlMeiyuan;
    @BindView(R.id.tv_meiyuan_price)
    TextView mTvMeiyuanPrice;
    @BindView(R.id.tv_meiyuan_info)
    TextView mTvMeiYuanInfo;
    @BindView(R.id.tv_meiyuan_info1)
    TextView mTvMeiyuanInfo1;
    @BindView(R.id.linear_meiyuan)
    LinearLayout mLinearMeiYuan;
    @BindView(R.id.iv_meiyuan_select)
    ImageView mIvMeiyuan;
    /* 是否被选中 */
    private boolean bSelectMeiYuan;
    /**
     * Whether a deduction is applied. initData resets both flags to false, and showMeiyuanType1
     * and showFaceType1 set them again from the new data. They choose which way onClick flips the
     * deduction and whether jumpToPay adds medal extras.
     */
    private boolean bSelectFace;
    @BindView(R.id.tv_face_info)
    TextView mTvFaceInfo;
    @BindView(R.id.tv_face_info1)
    TextView mTvFaceInfo1;
    /**
     * Background index from the intent's "position" extra, 0 by default. setBg uses it modulo 7
     * for type 3 and 4 orders.
     */
    private int position;
    @BindView(R.id.order_infor_insurance_layout)
    LinearLayout mInsuranceLayout;
    @BindView(R.id.order_infor_insurance_infor_layout)
    LinearLayout mInsuranceInforLayout;
    @BindView(R.id.orderinfo_tv_tail_insurance_price)
    TextView mInsurancePrice;
    @BindView(R.id.order_infor_insurance_buy)
    TextView mInsuranceBuy;
    @BindView(R.id.ll_tail_insurance)
    LinearLayout mInsurancePriceLayout;
    @BindView(R.id.order_infor_insurance_infor_view)
    View mInsuranceView;
    @BindView(R.id.orderinfo_tv_djinfo)
    TextView mTvOrderDjInfo;
    @BindView(R.id.orderinfo_tv_type)
    TextView mTvOrderType;
    @BindView(R.id.orderinfo_tv_error)
    TextView mTvError;
    @BindView(R.id.orderinfo_tv_info_select)
    TextView mTvInforSelectTxt;
    /* 是否点击领取，避免多次点击 */
    private boolean bEditMeiyuan;
    /**
     * Blocks a second deduction request while one is in flight. It is set by editMeiyuan or
     * editFace and cleared when that request fails, or when the reload that follows it succeeds or
     * fails.
     */
    private boolean bEditFace;

    /**
     * The layout must be set and the views bound before initview reads their layout params. The
     * first load starts in onResume, not here.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_order_info);
        // Marks this screen as open in the application object; onDestroy clears it.
        BaseApplication.orderinfoalive = true;
        ButterKnife.bind(this);
        setTitle("订单详情");
        // getExtras() is used directly, so the launching intent must carry extras, with the order
        // under "id".
        order_id = getIntent().getExtras().getString("id");
        position = getIntent().getExtras().getInt("position", 0);
        initview();
        mEmptyLoading.showLoading();
        // Registers for the coupon, WeChat-id and payment events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Reloads on every resume, so the screen is fresh after returning from the pay, coupon,
     * insurance or WeChat screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyNetWork();
    }

    /**
     * Extra reload after the wallet page or a PaySuccessEvent. The flag is cleared first so it
     * fires only once. onResume runs right after and reloads again.
     */
    @Override
    protected void onRestart() {
        if (isStartNet) {
            isStartNet = false;
            applyNetWork();
        }
        super.onRestart();
    }

    /**
     * Called only for NOT_PAY_ELSE orders. It posts the course price as the amount, scope 1, and
     * the subject, goods and order ids.
     */
    protected void getCouponList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("amount", String.valueOf(order.cal_course_price));
        map.put("subject_id", mProjectID);
        map.put("scope", "1");
        map.put("goods_id", order.course_id);
        map.put("order_id", order.id);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_coupon_list, map, new NetListener<CouponVipListBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<CouponVipListBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(CouponVipListBean bean) {
                couponVipListBean = bean;
                // With support_coupon 0 the row shows the not-supported text in grey and loses its
                // drawable.
                if (couponVipListBean.support_coupon == 0) {
                    mTvCouponPrice.setText("当前商品不支持使用优惠券");
                    mTvCouponPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mTvCouponPrice.setTextColor(ContextCompat.getColor(OrderInfoActivity.this, R.color.hint_gray_color));
                    // If a coupon is still applied, mCouponPrice puts its amount back on the tail,
                    // couponAtm is zeroed, the deduction row is hidden, and editCoupon posts the
                    // current ids and reloads.
                    if (order.coupon_sub_amount > 0.001) {
                        mCouponPrice = order.tail_money + order.coupon_sub_amount;
                        couponAtm = 0;
                        mCouponLayout.setVisibility(View.GONE);
                        editCoupon();
                    }
                } else {
                    // Otherwise the server's preselected choice_ids are looked up in usable_list,
                    // through CouponInfoBean equality with a bean built from the id. A match of
                    // type "1" becomes couponId and a match of type "3" becomes addCouponId; ids
                    // not in the list are skipped.
                    if (couponVipListBean.choice_ids != null) {
                        for (String item : couponVipListBean.choice_ids) {
                            if (couponVipListBean.usable_list.contains(new CouponInfoBean(item))) {
                                CouponInfoBean coupon1 = couponVipListBean.usable_list.get(couponVipListBean.usable_list.indexOf(new CouponInfoBean(item)));
                                if (coupon1.type.equals("1")) {
                                    couponId = item;
                                }
                                if (coupon1.type.equals("3")) {
                                    addCouponId = item;
                                }
                            }
                        }
                    }

                    changeCouponNum();
                }
            }
        });
    }

    /**
     * Updates the coupon row only while couponAtm is 0. With nothing usable the row says no
     * coupons are available. With an id already chosen it shows the amount. Otherwise the first
     * call picks coupons automatically, and later calls show how many are usable.
     */
    private void changeCouponNum() {
        // A null list counts as zero usable coupons.
        int couponNum = couponVipListBean != null ? couponVipListBean.usable_list.size() : 0;
        if (couponAtm == 0) {
            if (couponNum == 0) {
                mTvCouponPrice.setText("无可用优惠券");
                mTvCouponPrice.setTextColor(ContextCompat.getColor(OrderInfoActivity.this, R.color.hint_gray_color));

            } else {
                if (couponId != null || addCouponId != null) {
                    mTvCouponPrice.setText("- " + BaseUtil.formatOrderATM(couponAtm));
                    mTvCouponPrice.setTextColor(ContextCompat.getColor(OrderInfoActivity.this, R.color.course_red));
                } else {
                    if (isRecommend) {
                        isRecommend = false;
                        boolean hasQ = false;
                        boolean hasA = false;
                        // The automatic pick takes the first usable coupon of type "1" and the
                        // first of type "3", adding each one's sub_amount to couponAtm. Example:
                        // A(type 1, 20), B(type 1, 30), C(type 3, 10) picks A and C, giving 30.
                        for (int u = 0; u < couponVipListBean.usable_list.size(); u++) {
                            if (couponVipListBean.usable_list.get(u).type.equals("1")) {
                                if (!hasQ) {
                                    couponId = couponVipListBean.usable_list.get(u).id;
                                    couponAtm += couponVipListBean.usable_list.get(u).sub_amount;
                                    hasQ = true;
                                }
                            }
                            if (couponVipListBean.usable_list.get(u).type.equals("3")) {
                                if (!hasA) {
                                    addCouponId = couponVipListBean.usable_list.get(u).id;
                                    couponAtm += couponVipListBean.usable_list.get(u).sub_amount;
                                    hasA = true;
                                }
                            }
                        }
                        mTvCouponPrice.setText("- " + BaseUtil.formatOrderATM(couponAtm));
                        // The automatic pick is posted like a user pick, so the reload brings the
                        // server's amounts.
                        editCoupon();
                    } else {
                        mTvCouponPrice.setText(couponNum + "张优惠券可用");
                    }
                    mTvCouponPrice.setTextColor(ContextCompat.getColor(OrderInfoActivity.this, R.color.course_red));
                }
            }
        }
    }

    /**
     * Runs two chained requests. The first fetches the user info with login required and stores it
     * via setLoginInfo, because showMeiyuanType1 reads the meiyuan balance from it. The second
     * fetches the order detail. Every failure path clears both edit guards so the deduction
     * switches work again.
     */
    private void applyNetWork() {
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getmyinfo, null, new NetListener<LoginInfo>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<LoginInfo>>() {
                }.getType();
            }

            @Override
            public void onFail() {
                super.onFail();
                bEditFace = false;
                bEditMeiyuan = false;
            }

            @Override
            public void onError(int code, @Nullable String msg) {
                super.onError(code, msg);
                bEditFace = false;
                bEditMeiyuan = false;
            }

            @Override
            public boolean needLogin() {
                return true;
            }

            @Override
            public void onSuccess(LoginInfo bean) {
                BaseApplication.setLoginInfo(bean);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("order_id", order_id);
                // Kept in mActivityCall, like the do_payment request.
                mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_orderdetail,  map, new NetListener<OrderBean>() {
                    @NotNull
                    @Override
                    public Type needType() {
                        return new TypeToken<NetGsonBean<OrderBean>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess(OrderBean bean) {
                        bEditFace = false;
                        bEditMeiyuan = false;
                        // The detail is drawn only if the activity still exists, because the
                        // response can arrive after it is destroyed.
                        if (!BaseUtil.isDestroyed(OrderInfoActivity.this)) {
                            mEmptyLoading.setVisibility(View.GONE);
                            initData(bean);
                        }
                    }

                    // A detail error or failure shows a toast and closes the screen, because
                    // nothing can be shown without the order.
                    @Override
                    public void onError(int code, String msg) {
                        bEditFace = false;
                        bEditMeiyuan = false;
                        ToastBetter.show("订单获取错误", Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        bEditFace = false;
                        bEditMeiyuan = false;
                        ToastBetter.show("获取订单失败", Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onOver() {
                        super.onOver();

                    }
                });
            }
        });

    }

    /**
     * Creates the progress dialog. It sizes the cover image and its round title frame to a third
     * of the screen width minus 16dp, with height at 5/8 of the width. Example: 1080px wide and
     * 16dp = 48px gives 312 × 195.
     */
    private void initview() {
        betterDialog = new BetterDialog(OrderInfoActivity.this, R.style.upgrade_dialog);
        android.view.ViewGroup.LayoutParams param = mIvOrder.getLayoutParams();
        param.width = BaseUtil.getScreenWidth(mActivity) / 3 - BaseUtil.dip2px(16f);
        param.height = param.width * 5 / 8;
        mIvOrder.setLayoutParams(param);

        android.view.ViewGroup.LayoutParams param2 = mRlLayout.getLayoutParams();
        param2.width = BaseUtil.getScreenWidth(mActivity) / 3 - BaseUtil.dip2px(16f);
        param2.height = param2.width * 5 / 8;
        mRlLayout.setLayoutParams(param2);

    }

    /**
     * Chooses one of five landscape backgrounds by num mod 5. A negative num gives a negative Java
     * remainder, hits default and leaves the image as it was.
     */
    private void setBgLand(int num, ImageView iv) {
        switch (num % 5) {
            case 0:
                iv.setImageResource(R.drawable.storylandbg1);
                break;
            case 1:
                iv.setImageResource(R.drawable.storylandbg2);
                break;
            case 2:
                iv.setImageResource(R.drawable.storylandbg3);
                break;
            case 3:
                iv.setImageResource(R.drawable.storylandbg4);
                break;
            case 4:
                iv.setImageResource(R.drawable.storylandbg5);
                break;
            default:
                break;
        }
    }

    /**
     * Gson target for the offline balance response; only offline_trade_balance is read.
     */
    class OffLineBalance {
        float offline_trade_balance;
    }

    /**
     * Fetches the user's offline-trade balance and passes it to showFaceStyle. That method reads
     * order, which initData assigns right after starting this request.
     */
    private void applyOfflineBalance() {
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getUserOffline_Balance, null, new NetListener<OffLineBalance>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<OffLineBalance>>() {
                }.getType();
            }

            @Override
            public void onSuccess(OffLineBalance offLineBalance) {
                super.onSuccess(offLineBalance);
                showFaceStyle(offLineBalance.offline_trade_balance);
            }
        });


    }

    /**
     * Rebuilds the screen from a freshly loaded order. Later steps depend on earlier ones:
     * mCouponPrice is set before initTailView reads it, and showDeletView finishes with
     * setBottomData.
     */
    private void initData(OrderBean bean) {

        if (order != null) {
            // On a reload, where an earlier order exists, an EventOrderChange with the new id and
            // status is posted before order is replaced.
            EventBus.getDefault().post(new EventOrderChange(bean.id, bean.status, 1));
        }
        applyOfflineBalance();
        order = bean;
        // Both selection flags are reset, so only the new data's show*Type1 calls can set them.
        bSelectMeiYuan = false;
        bSelectFace = false;
        showMeiyuanStyle();

        mProjectID = order.subject_id;
        mTvOrderNum.setText("订单号：" + order.order_num);
        mTvOrderCreateTime.setText(parseTime(order.create_time));
        // A prepay above 0.0001 counts as a deposit order when choosing the status label.
        mTvStatus.setText(getOrderStatus(order.status,order.third_pay_type,order.prepay>0.0001));
        mTvOrderType.setText(getOrderType(order.type));
        putGiveInfor(bean);
        // A wechat_id of "-" hides the service block; null or any other value shows it.
        if (bean.wechat_id != null && bean.wechat_id.equals("-")) {
            mGiveInforServiceLayout.setVisibility(View.GONE);
        } else {
            mGiveInforServiceLayout.setVisibility(View.VISIBLE);
            putGiveServiceInfor(bean);
        }
        // 课程包
        if (order.is_package == 1 && !order.sub_courses.isEmpty()) {
            String texts = "已选课程：";
            for (OrderBean.SubInfor sub_course : order.sub_courses) {
                texts = texts + sub_course.short_title + "、";
            }
            // Removes the trailing 、. Example: courses A and B give 已选课程：A、B.
            texts = texts.substring(0, texts.length() - 1);
            mTvInforSelectTxt.setText(texts);
        }
        // 图片布局
        if (order.type == 3 || order.type == 4) {
            setBg(position);
            mTvTitle.setText(parseStr(order.subject_name));
            mTvTitle.setVisibility(View.VISIBLE);
        } else if (order.type == 17) {
            setBgLand(Integer.parseInt(order.subject_id), mIvOrder);
            mTvTitle.setText(BaseUtil.stringFilter(BaseUtil.ToDBC(order.subject_name)));
            // Names longer than 10 characters drop to 12sp, the rest use 14sp.
            if (order.subject_name.length() > 10) {
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            mTvTitle.setTextColor(Color.parseColor("#FFFFFF"));
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            HttpBetter.applyShowImage(this, BaseUtil.getUrl(order.cover_url, BaseUtil.getHalfWidth(this)), R.drawable.default_order, mIvOrder);
            mTvTitle.setVisibility(View.GONE);
        }

        // The subtitle is appended inside 【】 only when it is non-empty; equals is called on it, so
        // it must be non-null.
        mTvInfo.setText(order.title + (order.subtitle.equals("") ? "" : "【" + order.subtitle + "】"));
        initInvoice();

        // 是否显示 邮寄服务
        if (order.has_post_service == 1) {
            mLinearPersonalYj.setVisibility(View.VISIBLE);
            if (order.post_service_status == 3 || order.post_service_status == 4) {
                mTvYjSubject.setText("查看服务详情");
            } else {
                mTvYjSubject.setText("选择今年邮寄科目");
            }
            mTvYjSubject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Statuses 0, 5 and 6 only show a toast. Status 1 opens the service statement
                    // url in a web view. Any other status opens the post-service screen.
                    if(order.post_service_status==0){
                        ToastBetter.show("服务异常，详询班主任",Toast.LENGTH_SHORT);
                    }else if(order.post_service_status==6){
                        ToastBetter.show("交易成功后才能享受服务",Toast.LENGTH_SHORT);
                    }else if(order.post_service_status==5){
                        ToastBetter.show("邮寄服务不可用，详询班主任",Toast.LENGTH_SHORT);
                    }else if (order.post_service_status == 1) {
                        Intent intent = new Intent(OrderInfoActivity.this, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", order.post_service_statement_url);
                        bundle.putBoolean("personalyj", true);
                        bundle.putString("order_id", order.id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(OrderInfoActivity.this, PersonalPostServiceActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", order.id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });

        } else {
            mLinearPersonalYj.setVisibility(View.GONE);
        }

        // An empty fail_reason hides the error row; the text is set either way.
        if (TextUtils.equals(order.fail_reason, "")) {
            mTvError.setVisibility(View.GONE);
        } else {
            mTvError.setVisibility(View.VISIBLE);
        }
        mTvError.setText("失败原因：" + order.fail_reason);

        // 订单全部金额
        mTvAllprice.setText(BaseUtil.formatATM(order.cal_total_price));
        // 待尾款
        mTvWeikuan.setText(BaseUtil.formatATM(order.pay_price_total));
        // 订金
        mTvDjPrice.setText(BaseUtil.formatATM(order.payed_sum));
        // 已优惠折扣
        mTvDiscount.setText("- " + BaseUtil.formatATM(order.cal_sub_total));
        // 优惠券
        couponAtm = (int) order.coupon_sub_amount;
        // couponAtm above keeps only the integer part of the deduction, so 49.9 becomes 49.
        // mCouponPrice adds the full deduction back onto tail_money.
        mCouponPrice = order.tail_money+ order.coupon_sub_amount;
        // The deduction row shows only for coupon amounts of 0.001 or more.
        if (order.coupon_sub_amount < 0.001)
            mCouponLayout.setVisibility(View.GONE);
        else
            mCouponLayout.setVisibility(View.VISIBLE);

        mTvCouponPrice.setText("- " + BaseUtil.formatATM(order.coupon_sub_amount));
        mCoupanMoney.setText("- " + BaseUtil.formatATM(order.coupon_sub_amount));
        // Goods savings row, hidden below 0.0001.
        mTvOrderReduce.setText("- " + BaseUtil.formatATM(order.cal_goods_save));
        if (order.cal_goods_save < 0.0001)
            mLinearReduce.setVisibility(View.GONE);
        else
            mLinearReduce.setVisibility(View.VISIBLE);
        // 保险相关
        if (order.can_buy_insurance == 1) {
            // When insurance can be bought, the button reads "go insure". Otherwise the insurance
            // block hides if there are no policies, or else lists them with a "view policy"
            // button.
            mInsuranceBuy.setText("去投保");
            isLookInsurance = false;
        } else {
            if (order.my_insurance_list.size() < 1) {
                mInsuranceLayout.setVisibility(View.GONE);
                mInsuranceView.setVisibility(View.GONE);
            } else {
                isLookInsurance = true;
                mInsuranceInforLayout.setVisibility(View.VISIBLE);
                mInsuranceView.setVisibility(View.VISIBLE);
                putInsuranceInfor(order.my_insurance_list);
                mInsuranceBuy.setText("查看保单");
                float sum = 0;
                for (OrderBean.MyInsurance my_insurance : order.my_insurance_list) {
                    // premium is a string that must parse as a float; "12.5" and "7.5" add up to
                    // 20. The total row shows only when the sum is positive.
                    sum += Float.valueOf(my_insurance.premium);
                }
                if (sum > 0) {
                    mInsurancePriceLayout.setVisibility(View.VISIBLE);
                    mInsurancePrice.setText(BaseUtil.formatATM(sum));
                } else {
                    mInsurancePriceLayout.setVisibility(View.GONE);
                }
            }
        }
        // Shipping fee row, hidden below 0.0001; its text is set either way.
        if (order.expressage < 0.0001)
            mLinearFapiao.setVisibility(View.GONE);
        else
            mLinearFapiao.setVisibility(View.VISIBLE);
        mTvFpPrice.setText(BaseUtil.formatATM(order.expressage));
        mTvCoursePrice.setText(BaseUtil.formatATM(order.cal_course_price));
        // The deadline line shows only when pay_end_time is at least 1. parseOrderDjInfo can hide
        // it again for statuses that have no deadline.
        if (order.pay_end_time < 1) {
            mTvOrderDjInfo.setVisibility(View.GONE);
        } else {
            mTvOrderDjInfo.setVisibility(View.VISIBLE);
        }
        mTvOrderDjInfo.setText((parseOrderDjInfo(order)));
        // The deposit discount and purchase allowance rows each show only for amounts above
        // 0.00001; their texts are always set.
        if (order.prepay_discount_amount - 0 > 0.00001) {//定金折扣
            mLinearDingjiZhekou.setVisibility(View.VISIBLE);
        } else {
            mLinearDingjiZhekou.setVisibility(View.GONE);
        }
        mTvDJZKPrice.setText("- " + BaseUtil.formatATM(order.prepay_discount_amount));
        if (order.allowance_discount_amount - 0 > 0.00001) {//购课津贴
            mLinearGouKeJintie.setVisibility(View.VISIBLE);
        } else {
            mLinearGouKeJintie.setVisibility(View.GONE);
        }
        mTvGKJTPrice.setText("- " + BaseUtil.formatATM(order.allowance_discount_amount));

        // Package and address UI first, then the status-based bottom bar through setBottomData.
        showDeletView(bean);

        initTextBooksView();
        //尾款抵扣
        initTailView(bean);
        // Coupons can change only while the balance is due, so the list is fetched only then.
        if (order.status == NOT_PAY_ELSE) {
            getCouponList();
        }
        // An open polling_info (status 0) swaps the bottom bar for a share button that opens the
        // polling share page. CourseType is true for orders that are not packages.
        if (order.polling_info != null && order.polling_info.status == 0) {
            orderinfoLlBottom.setVisibility(View.GONE);
            mBottomPollShare.setVisibility(View.VISIBLE);
            mBottomPollShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(OrderInfoActivity.this, MeiAddPublicActivity.class);
                    intent.putExtra("ModulePublicTag", "order_polling_share");
                    intent.putExtra("PollingID", order.polling_info.polling_id);
                    intent.putExtra("JoinType", order.polling_info.join_type);
                    intent.putExtra("CourseType", order.is_package == 0);
                    intent.putExtra("CourseTitle", order.title);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Seven background and title-colour pairs chosen by num mod 7. Example: position 9 uses the
     * third pair.
     */
    public void setBg(int num) {

        switch (num % 7) {
            case 0:
                mTvTitle.setTextColor(Color.parseColor("#C2A398"));
                mIvOrder.setImageResource(R.drawable.chapterbg1);
                break;
            case 1:
                mTvTitle.setTextColor(Color.parseColor("#8CB49E"));
                mIvOrder.setImageResource(R.drawable.chapterbg2);
                break;
            case 2:
                mTvTitle.setTextColor(Color.parseColor("#A9ADCD"));
                mIvOrder.setImageResource(R.drawable.chapterbg3);
                break;
            case 3:
                mTvTitle.setTextColor(Color.parseColor("#9ABAD1"));
                mIvOrder.setImageResource(R.drawable.chapterbg4);
                break;
            case 4:
                mTvTitle.setTextColor(Color.parseColor("#C1AF91"));
                mIvOrder.setImageResource(R.drawable.chapterbg5);
                break;
            case 5:
                mTvTitle.setTextColor(Color.parseColor("#CCA3BD"));
                mIvOrder.setImageResource(R.drawable.chapterbg6);
                break;
            case 6:
                mTvTitle.setTextColor(Color.parseColor("#94B9C2"));
                mIvOrder.setImageResource(R.drawable.chapterbg7);
                break;

            default:
                break;
        }
    }

    /**
     * Wraps a subject name for the cover. Lengths 10–13 break after 4 characters, 14–15 after 6,
     * and 16 or more after 4 and 13. Shorter names stay on one line. Null falls back to the app
     * name. Example: 16 characters become lines of 4, 9 and 3.
     */
    public String parseStr(String name) {
        if (name == null) {
            return BaseApplication.getInstance().getString(R.string.app_name);
        }
        String temp = name;

        if (name.length() >= 10 && name.length() <= 13) {
            temp = name.substring(0, 4) + "\n" + name.substring(4);
        } else if (name.length() >= 14 && name.length() <= 15) {
            temp = name.substring(0, 6) + "\n" + name.substring(6);

        } else if (name.length() >= 16) {
            temp = name.substring(0, 4) + "\n" + name.substring(4, 13) + "\n" + name.substring(13);
        }
        return temp;
    }

    /**
     * Maps gift package codes "5", "6" and "7" to the textbook-sync, frequent-topic and
     * frequent-mistake labels. Other codes get the generic 类型 label. switch on a String requires a
     * non-null type.
     */
    public static String getBookType(String type) {
        String tip = "类型";
        switch (type) {
            case "5":
                tip = "教材同步";
                break;
            case "6":
                tip = "高频考点";
                break;
            case "7":
                tip = "高频错题";
                break;
            default:
                break;
        }
        return tip;
    }

    /**
     * Gathers gifted course titles and gifted package labels (subject plus book type) from every
     * given_info entry, each followed by 、. A non-empty list loses its last separator and its row
     * is shown; an empty one hides its row.
     */
    private void putGiveInfor(OrderBean dataNetGsonBean) {
        String givenCourse = "";
        String givenQuest = "";
        for (GivenInfor gift : dataNetGsonBean.given_info) {
            if (!(gift.getGiven_courses().isEmpty())) {
                for (CoursesInfor course : gift.getGiven_courses()) {
                    givenCourse += course.getTitle() + "、";
                }
            }
            if (!(gift.getGiven_packages().isEmpty())) {
                for (PackagesInfor package_ : gift.getGiven_packages()) {
                    givenQuest += package_.getSubject_name() + "-" + getBookType(package_.getType()) + "、";
                }
            }
        }
        if (givenCourse != "") {
            mGiveInforClassLayout.setVisibility(View.VISIBLE);
            givenCourse = givenCourse.substring(0, givenCourse.length() - 1);
        } else {
            mGiveInforClassLayout.setVisibility(View.GONE);
        }
        if (givenQuest != "") {
            mGiveInforQuestionLayout.setVisibility(View.VISIBLE);
            givenQuest = givenQuest.substring(0, givenQuest.length() - 1);
        } else {
            mGiveInforQuestionLayout.setVisibility(View.GONE);
        }
        mGiveInforClassTxt.setText(givenCourse);
        mGiveInforQuestionTxt.setText(givenQuest);
    }

    /**
     * Lists the order's services, separated by ；. Protocol guarantee, teacher Q&A and head-teacher
     * WeChat appear when their flags are 1, and data service is always appended.
     */
    private void putGiveServiceInfor(OrderBean dataNetGsonBean) {
        StringBuilder builder = new StringBuilder();
        if (dataNetGsonBean.need_sign_protocol == 1) {
            builder.append("协议保障；");
        }
        if (dataNetGsonBean.is_teacher_answer == 1) {
            builder.append("老师答疑；");
        }
        if (dataNetGsonBean.is_teacher_service == 1) {
            builder.append("班主任微信；");
        }
        builder.append("数据服务");
        mGiveInforServiceTxt.setText(String.valueOf(builder));
        mTvWechatNoTag.setVisibility(View.VISIBLE);
        // An empty wechat_id shows a reminder and an add button that opens AddWeChatNoFragment.
        // Any other value, null included, is shown as the receiving account with the button
        // hidden.
        if (dataNetGsonBean.wechat_id != null && dataNetGsonBean.wechat_id.isEmpty()) {
            mTvWechatNoTag.setText("您还未填写微信号，可能无法享受后续服务");
            mTvWechatNoTag.setTextColor(Color.parseColor("#333333"));
            mBtnWeChatNoAdd.setVisibility(View.VISIBLE);
            mBtnWeChatNoAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addWeChatNoFragment = AddWeChatNoFragment.Companion.getInstance(dataNetGsonBean.id, dataNetGsonBean.last_order_wechat_id, true);
                    addWeChatNoFragment.show(getSupportFragmentManager(), "addWeChatNoFragment");
                }
            });
        } else {
            mTvWechatNoTag.setText("接收服务微信号：" + dataNetGsonBean.wechat_id);
            mTvWechatNoTag.setTextColor(Color.parseColor("#999999"));
            mBtnWeChatNoAdd.setVisibility(View.GONE);
        }

    }

    /**
     * After the WeChat id is saved, closes the dialog if it is still visible, with
     * dismissAllowingStateLoss so it works after state is saved. Then it reloads to show the new
     * id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventWeChatNoAddSuccess eventWeChatNoAddSuccess) {
        if (addWeChatNoFragment != null && addWeChatNoFragment.isVisible()) {
            addWeChatNoFragment.dismissAllowingStateLoss();
        }
        applyNetWork();
    }

    /**
     * Starts with all meiyuan rows hidden, and type 16 orders keep them that way. Unpaid orders
     * show the deposit or the full deduction and set the switch through showMeiyuanType1.
     * Balance-due orders show both rows and tie the switch to the balance row. Other statuses show
     * the amounts without a switch.
     */
    private void showMeiyuanStyle() {
        if (order.type == 16) {
            mRlMeiyuan1.setVisibility(View.GONE);
            mRlMeiyuan.setVisibility(View.GONE);
            mLinearMeiYuan.setVisibility(View.GONE);
            return;
        } else {
            mRlMeiyuan1.setVisibility(View.GONE);
            mRlMeiyuan.setVisibility(View.GONE);
            mLinearMeiYuan.setVisibility(View.GONE);
        }

        if (order.status == NOT_PAY) {
            if (order.prepay > 0) {
                if (order.meiyuan_by_prepay > 0) {
                    mRlMeiyuan.setVisibility(View.VISIBLE);
                    mTvMeiyuanPrice.setText("-" + BaseUtil.formatATM(order.meiyuan_by_prepay));
                    mTvDiKouType.setText("美币抵扣（定金）");
                    showMeiyuanType1(true, order.meiyuan_by_prepay);

                } else {
                    showMeiyuanType1(false, 0);
                }
            } else {
                if (order.meiyuan > 0) {
                    mRlMeiyuan1.setVisibility(View.VISIBLE);
                    mTvMeiyuanPrice1.setText("-" + BaseUtil.formatATM(order.meiyuan));
                    mTvDiKouType1.setText("美币抵扣");
                    showMeiyuanType1(true, order.meiyuan);

                } else {
                    showMeiyuanType1(false, 0);
                }

            }
        } else if (order.status == NOT_PAY_ELSE) {
            if (order.meiyuan_by_prepay > 0) {
                mRlMeiyuan.setVisibility(View.VISIBLE);
                mTvMeiyuanPrice.setText("-" + BaseUtil.formatATM(order.meiyuan_by_prepay));
                mTvDiKouType.setText("美币抵扣（定金）");
            }
            if (order.meiyuan > 0) {
                mRlMeiyuan1.setVisibility(View.VISIBLE);
                mTvMeiyuanPrice1.setText("-" + BaseUtil.formatATM(order.meiyuan));
                mTvDiKouType1.setText("美币抵扣（尾款）");
                showMeiyuanType1(true, order.meiyuan);
            } else {
                showMeiyuanType1(false, 0);
            }

        } else {
            if (order.prepay > 0) {
                if (order.meiyuan_by_prepay > 0) {
                    mRlMeiyuan.setVisibility(View.VISIBLE);
                    mTvMeiyuanPrice.setText("-" + BaseUtil.formatATM(order.meiyuan_by_prepay));
                    mTvDiKouType.setText("美币抵扣（定金）");
                }
                if (order.meiyuan > 0) {
                    mRlMeiyuan1.setVisibility(View.VISIBLE);
                    mTvMeiyuanPrice1.setText("-" + BaseUtil.formatATM(order.meiyuan));
                    mTvDiKouType1.setText("美币抵扣（尾款）");
                }
            } else {

                if (order.meiyuan > 0) {
                    mRlMeiyuan1.setVisibility(View.VISIBLE);
                    mTvMeiyuanPrice1.setText("-" + BaseUtil.formatATM(order.meiyuan));
                    mTvDiKouType1.setText("美币抵扣");
                }

            }
        }
    }

    /**
     * Same layout as showMeiyuanStyle for the offline-trade deduction, for types 5 and 6 only.
     * allCount is the balance from applyOfflineBalance and is shown in the switch text.
     */
    private void showFaceStyle(float allCount) {
        mRlFace1.setVisibility(View.GONE);
        mRlFace.setVisibility(View.GONE);
        mLinearFace.setVisibility(View.GONE);
        if (order.type != 5 && order.type != 6) return;
        if (order.status == NOT_PAY) {
            if (order.prepay > 0) {
                if (order.offline_trade_by_prepay > 0) {
                    mRlFace.setVisibility(View.VISIBLE);
                    mTvFacePrice.setText("-" + BaseUtil.formatATM(order.offline_trade_by_prepay));
                    mTvFaceDiKouType.setText("支付宝扫码余额抵扣（定金）");
                    showFaceType1(true, order.offline_trade_by_prepay, allCount);

                } else {
                    showFaceType1(false, 0, allCount);
                }
            } else {
                if (order.offline_trade > 0) {
                    mRlFace1.setVisibility(View.VISIBLE);
                    mTvFacePrice1.setText("-" + BaseUtil.formatATM(order.offline_trade));
                    mTvFaceDiKouType1.setText("支付宝扫码余额抵扣");
                    showFaceType1(true, order.offline_trade, allCount);

                } else {
                    showFaceType1(false, 0, allCount);
                }

            }
        } else if (order.status == NOT_PAY_ELSE) {
            if (order.offline_trade_by_prepay > 0) {
                mRlFace.setVisibility(View.VISIBLE);
                mTvFacePrice.setText("-" + BaseUtil.formatATM(order.offline_trade_by_prepay));
                mTvFaceDiKouType.setText("支付宝扫码余额抵扣（定金）");
            }
            if (order.offline_trade > 0) {
                mRlFace1.setVisibility(View.VISIBLE);
                mTvFacePrice1.setText("-" + BaseUtil.formatATM(order.offline_trade));
                mTvFaceDiKouType1.setText("支付宝扫码余额抵扣（尾款）");
                showFaceType1(true, order.offline_trade, allCount);
            } else {
                showFaceType1(false, 0, allCount);
            }

        } else {
            if (order.prepay > 0) {
                if (order.offline_trade_by_prepay > 0) {
                    mRlFace.setVisibility(View.VISIBLE);
                    mTvFacePrice.setText("-" + BaseUtil.formatATM(order.offline_trade_by_prepay));
                    mTvFaceDiKouType.setText("支付宝扫码余额抵扣（定金）");
                }
                if (order.offline_trade > 0) {
                    mRlFace1.setVisibility(View.VISIBLE);
                    mTvFacePrice1.setText("-" + BaseUtil.formatATM(order.offline_trade));
                    mTvFaceDiKouType1.setText("支付宝扫码余额抵扣（尾款）");
                }
            } else {

                if (order.offline_trade > 0) {
                    mRlFace1.setVisibility(View.VISIBLE);
                    mTvFacePrice1.setText("-" + BaseUtil.formatATM(order.offline_trade));
                    mTvFaceDiKouType1.setText("支付宝扫码余额抵扣");
                }

            }
        }
    }

    /**
     * Shows the switch as checked when a deduction is applied. With none applied, the unchecked
     * switch shows only if the cached meiyuan balance is above 0.0001; otherwise it stays hidden.
     * The balance string must parse as a float.
     */
    public void showMeiyuanType1(boolean isShow, float collectedPrice) {
        if (isShow) {
            mLinearMeiYuan.setVisibility(View.VISIBLE);
            bSelectMeiYuan = true;
            mIvMeiyuan.setImageResource(R.drawable.radio_select);
            float planPrice = Float.parseFloat(BaseApplication.getLoginInfo().meiyuan);
            BaseUtil.spanablleString(mTvMeiYuanInfo, planPrice, mTvMeiyuanInfo1, collectedPrice);
        } else {
            // 有美币可用
            if (Float.parseFloat(BaseApplication.getLoginInfo().meiyuan) > 0.0001) {
                mLinearMeiYuan.setVisibility(View.VISIBLE);
                bSelectMeiYuan = false;
                mIvMeiyuan.setImageResource(R.drawable.radio_normal);
                float planPrice = Float.parseFloat(BaseApplication.getLoginInfo().meiyuan);
                BaseUtil.spanablleString(mTvMeiYuanInfo, planPrice, mTvMeiyuanInfo1, collectedPrice);
            }
        }
    }

    /**
     * Same rule for the offline-trade balance, with a 0.001 threshold on allCount.
     */
    public void showFaceType1(boolean isShow, float collectedPrice, float allCount) {
        if (isShow) {
            mLinearFace.setVisibility(View.VISIBLE);
            bSelectFace = true;
            mIvFace.setImageResource(R.drawable.radio_select);
            BaseUtil.spanablleStringFace(mTvFaceInfo, allCount, mTvFaceInfo1, collectedPrice);
        } else {
            // 有扫码余额可用
            if (allCount > 0.001) {
                mLinearFace.setVisibility(View.VISIBLE);
                bSelectFace = false;
                mIvFace.setImageResource(R.drawable.radio_normal);
                BaseUtil.spanablleStringFace(mTvFaceInfo, allCount, mTvFaceInfo1, collectedPrice);
            }
        }
    }

    /**
     * Rebuilds one row per policy, clearing old rows first so reloads do not duplicate them. Names
     * wrap every 14 characters into at most three lines and are cut after 42. Example: 30
     * characters give lines of 14, 14 and 2.
     */
    private void putInsuranceInfor(List<OrderBean.MyInsurance> dataList) {
        mInsuranceInforLayout.removeAllViews();
        if (dataList == null) {
            return;
        }
        for (final OrderBean.MyInsurance data : dataList) {
            String name = "";
            if (data.insurance_name.length() < 14) {
                name = data.insurance_name;
            } else if (data.insurance_name.length() < 28) {
                name = data.insurance_name.substring(0, 14) + "\n" + data.insurance_name.substring(14);
            } else if (data.insurance_name.length() < 42) {
                name = data.insurance_name.substring(0, 14) + "\n"
                        + data.insurance_name.substring(14, 28) + "\n"
                        + data.insurance_name.substring(28);
            } else {
                name = data.insurance_name.substring(0, 14) + "\n"
                        + data.insurance_name.substring(14, 28) + "\n"
                        + data.insurance_name.substring(28, 42);
            }
            View inforView = getLayoutInflater().inflate(R.layout.dialog_text_insurance_item, null, false);
            TextView name_tv = (TextView) inforView.findViewById(R.id.insurance_item_name);
            name_tv.setText(name);
            TextView inforView_infor = (TextView) inforView.findViewById(R.id.insurance_item_infor);
            inforView_infor.setText(data.intro);
            TextView inforView_price = (TextView) inforView.findViewById(R.id.insurance_item_price);
            ImageView inforView_state = (ImageView) inforView.findViewById(R.id.insurance_item_state);
            // Status 0 shows the premium; 1 and -1 show the valid or invalid icon. Other values
            // keep the inflated defaults.
            switch (data.status) {
                case 0:
                    inforView_state.setVisibility(View.GONE);
                    inforView_price.setVisibility(View.VISIBLE);
                    inforView_price.setText(BaseUtil.formatATM(data.premium));
                    break;
                case 1:
                    inforView_state.setVisibility(View.VISIBLE);
                    inforView_price.setVisibility(View.GONE);
                    inforView_state.setImageResource(R.drawable.insurance_item_vaild_icon);
                    break;
                case -1:
                    inforView_state.setVisibility(View.VISIBLE);
                    inforView_price.setVisibility(View.GONE);
                    inforView_state.setImageResource(R.drawable.insurance_item_invaild_icon);
                    break;

                default:
                    break;
            }
            ImageView help = (ImageView) inforView.findViewById(R.id.insurance_item_help);
            // The help icon opens the policy's h5_url in a web view, with its insurance id.
            help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", data.h5_url);
                    bundle.putString("title", "课程险详情");
                    bundle.putString("InsuranceID", data.insurance_id);
                    Intent intent = new Intent(OrderInfoActivity.this, WebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            mInsuranceInforLayout.addView(inforView);
        }
    }


    //尾款抵扣
    private void initTailView(OrderBean bean) {
        // The deposit and tail rows each show only for positive amounts. The title is 定金 when
        // prepay_activity has price_show_type 1, and 首付 otherwise, including when there is no
        // activity.
        int PrepayATMVisible = bean.prepay > 0.0f ? View.VISIBLE : View.GONE;
        int TailATMVisible = bean.tail_money > 0.0f ? View.VISIBLE : View.GONE;

        String titleStr = "";

        int prepayActivity = 0;
        if (bean.prepay_activity != null) {
            // 预约金活动
            prepayActivity = bean.prepay_activity.price_show_type;
        }

        if (prepayActivity == 1) {
            titleStr = "定金";
        } else {
            titleStr = "首付";
        }

        float preTotalAmount = order.cal_total_price;
        float tailAtm = order.payed_sum;

        llPrepayAtm.setVisibility(PrepayATMVisible);
        llTailAtm.setVisibility(TailATMVisible);

        tvPrepayTitle.setText(titleStr);
        tvPrepayAtm.setText(BaseUtil.formatATM(bean.prepay));
        // The tail text is mCouponPrice, set in initData or getCouponList, not tail_money alone.
        tvTailAtm.setText(BaseUtil.formatATM(mCouponPrice));
    }

    /**
     * Shows the textbook block when the order has textbooks. The header click flips isOpen, which
     * is stored on the order.
     */
    private void initTextBooksView() {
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
            String num = "共" + order.textbooks.size() + "本";
            // With fewer than three textbooks the list is forced open; with more, isOpen stays as
            // stored.
            if (order.textbooks.size() < 3) {
                order.isOpen = true;
                llSubContent.setVisibility(View.VISIBLE);
            }
            // Colours the characters from index 1 up to length - 1, which is the count. Example:
            // 共12本 colours "12".
            BaseUtil.textViewColorSpan(this, textBookTvNum, num, 1, num.length() - 1, R.color.head_bg);
            llSubContent.setVisibility(order.isOpen ? View.VISIBLE : View.GONE);
            textBookIvIcon.setImageResource(order.isOpen ? R.drawable.my_coupon_icon_up : R.drawable.my_coupon_icon_down);
            initSubView(order.textbooks, llSubContent);
        } else {
            llItemTextbooks.setVisibility(View.GONE);
        }
    }

    /**
     * One row per textbook; existing rows are removed first so reloads do not duplicate them.
     */
    private void initSubView(List<TextBookBean> textBookBeans, LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        if (textBookBeans == null) {
            return;
        }
        for (TextBookBean textbook : textBookBeans) {
            View courseView = getLayoutInflater().inflate(R.layout.dialog_text_book_sub_item, null, false);
            TextView courseView_name_tv = (TextView) courseView.findViewById(R.id.tv_label);
            TextView courseView_course_time_textview = (TextView) courseView.findViewById(R.id.tv_name);
            initTextName(textbook.type_name, "  " + textbook.title, courseView_course_time_textview, courseView_name_tv);
            linearLayout.addView(courseView);
        }
    }

    /**
     * A non-empty label is padded with two spaces on each side. It is covered with a background
     * drawable span that is as wide as the label measured at 10dp and spans 2.5dp to 16dp
     * vertically, and the label view is shown. Without a label only the title is set.
     */
    private void initTextName(String leftString, String rightString, TextView tvNameTextview, TextView tvLabelTextview) {
        String leftString1 = "";
        if (!TextUtils.isEmpty(leftString)) {
            leftString1 = "  " + leftString + "  ";
        }
        SpannableString titleString = new SpannableString(leftString1 + rightString);
        tvLabelTextview.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(leftString1)) {
            tvLabelTextview.setVisibility(View.VISIBLE);
            tvLabelTextview.setText(leftString1);
            Paint pFont = new Paint();
            pFont.setTextSize(BaseUtil.dip2px(10));
            Drawable draCourse = this.getResources()
                    .getDrawable(R.drawable.system_book_icon_bg);
            draCourse.setBounds(0, BaseUtil.dip2px(2.5f), (int) pFont.measureText(leftString1),
                    BaseUtil.dip2px(16f));
            titleString.setSpan(new VerticalImageSpan(draCourse), 0,
                    leftString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvNameTextview.setText(titleString);
        tvNameTextview.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * With no invoice or no company name, the invoice block hides and the shared invoice/coupon
     * container follows the coupon row's visibility. Otherwise content_type 1 shows 服务费 (service
     * fee), any other value 培训费 (training fee), and an empty name shows 个人 (personal).
     */
    private void initInvoice() {
        String invoiceName = order.invoice == null ? null : order.invoice.company_name;

        if (order.invoice == null || order.invoice.company_name == null) {
            mLinearFpInfo.setVisibility(View.GONE);
            mRlOrderInfoFpCoupon.setVisibility(mLinearCoupon.getVisibility()==View.VISIBLE?View.VISIBLE:View.GONE);
        } else {
            mLinearFpInfo.setVisibility(View.VISIBLE);
            mRlOrderInfoFpCoupon.setVisibility(View.VISIBLE);
            mTvFpContent.setText("发票内容：" + (order.invoice.content_type == 1 ? "服务费" : "培训费"));
            mTvFpHead.setText("发票抬头：" + (TextUtils.isEmpty(invoiceName) ? "个人" : invoiceName));
        }
    }

    /**
     * Sets the bottom bar, coupon row and container for the status. Unpaid shows the amount due
     * with pay and cancel. Completed shows the amount paid without buttons. Balance-due shows
     * coupons, the balance due and both buttons. Installment review shows a status button.
     * Anything else hides the bar.
     */
    private void setBottomData() {
        switch (order.status) {
            case NOT_PAY:
                mTvOrderBottomPay2.setVisibility(View.VISIBLE);
                mLinearCoupon.setVisibility(View.GONE);
                mRlOrderInfoFpCoupon.setVisibility(mLinearFpInfo.getVisibility()==View.VISIBLE? View.VISIBLE : View.GONE);
                mInsuranceBuy.setVisibility(View.GONE);
                //预定金
                String type = order.prepay > 0 ? (order.prepay_activity.price_show_type == 1 ? "待付定金" : "待付首付") : "待付款";
                // The label reads deposit or down payment by price_show_type when prepay is
                // positive, so a positive prepay expects prepay_activity to be set.
                mTvOrderBottomPay2.setText(formatTvAtm(type, order.need_pay_amount));

                mBtnOrderBottomCancel.setVisibility(View.VISIBLE);
                mBtnOrderBottomPay.setVisibility(View.VISIBLE);
                mBtnOrderBottomPay.setText("去支付");
                mBtnOrderBottomCancel.setText("取消订单");
                break;
            case HAD_PAYED:
                mTvOrderBottomPay2.setVisibility(View.VISIBLE);
                mLinearCoupon.setVisibility(View.GONE);
                mRlOrderInfoFpCoupon.setVisibility(mLinearFpInfo.getVisibility()==View.VISIBLE?View.VISIBLE:View.GONE);
                mTvOrderBottomPay2.setText(formatTvAtm("实付款", order.pay_price));

                mBtnOrderBottomPay.setVisibility(View.GONE);
                mBtnOrderBottomCancel.setVisibility(View.GONE);
                break;
            case NOT_PAY_ELSE:
                mLinearCoupon.setVisibility(View.VISIBLE);
                mRlOrderInfoFpCoupon.setVisibility(View.VISIBLE);
                mRlOrderInfoFpCoupon.setVisibility(View.VISIBLE);
                mInsuranceBuy.setVisibility(View.GONE);
                mTvOrderBottomPay2.setText(formatTvAtm("待付尾款", order.need_pay_amount));
                mTvOrderBottomPay2.setVisibility(View.VISIBLE);
                mBtnOrderBottomCancel.setVisibility(View.VISIBLE);

                mBtnOrderBottomPay.setVisibility(View.VISIBLE);
                mBtnOrderBottomPay.setText("去支付");
                mBtnOrderBottomCancel.setText("取消订单");
                break;
            case BAIDU_FENQI:
                mTvOrderBottomPay2.setVisibility(View.VISIBLE);
                mLinearCoupon.setVisibility(View.GONE);
                mRlOrderInfoFpCoupon.setVisibility(mLinearFpInfo.getVisibility()==View.VISIBLE? View.VISIBLE : View.GONE);
                mInsuranceBuy.setVisibility(View.GONE);
                mTvOrderBottomPay2.setText(formatTvAtm("待付款", order.need_pay_amount));

                mBtnOrderBottomPay.setVisibility(View.VISIBLE);
                mBtnOrderBottomPay.setText("分期审核中");
                // Installment review also overrides the status label and colour. third_pay_type 8
                // changes the button text to 查看分期状态 (view installment status).
                mTvStatus.setText("分期审核中");
                mTvStatus.setTextColor(getResources().getColor(R.color.vip_btn_main));
                mBtnOrderBottomCancel.setVisibility(View.GONE);
                if (order.third_pay_type == 8) {
                    mBtnOrderBottomPay.setText("查看分期状态");
                }
                break;
            default:
                mTvOrderBottomPay2.setVisibility(View.GONE);
                mLinearCoupon.setVisibility(View.GONE);
                mRlOrderInfoFpCoupon.setVisibility(mLinearFpInfo.getVisibility()==View.VISIBLE? View.VISIBLE : View.GONE);
                mInsuranceBuy.setVisibility(View.GONE);
                mBtnOrderBottomPay.setVisibility(View.GONE);
                mBtnOrderBottomPay.setText("去支付");
                mBtnOrderBottomCancel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Renders the label and then the ¥ amount in orange through Html.fromHtml; the amount is
     * formatted by formatStringATM.
     */
    private CharSequence formatTvAtm(String type, final float target) {
        return Html.fromHtml(type + " <font color='#FF7E00'>¥" + BaseUtil.formatStringATM(target) + "</font>");
    }

    /**
     * Paid orders with a post plan hide the pay and coupon UI and show the package button. It
     * reads 去确认 (go confirm), with an address reminder, while addresses await confirmation, and
     * 包裹物流 (package logistics) otherwise. setBottomData runs for every order afterwards.
     */
    private void showDeletView(OrderBean bean) {
        if (bean.status == 1 && bean.has_postplan == 1) {
            mLinearCoupon.setVisibility(View.GONE);
            mRlOrderInfoFpCoupon.setVisibility(mLinearFpInfo.getVisibility()==View.VISIBLE? View.VISIBLE : View.GONE);
            mBtnOrderBottomPay.setVisibility(View.GONE);
            orderinfoBtnPackage.setVisibility(View.VISIBLE);
            if (bean.confirm_address_list.size() > 0) {
                buySuccessTvAddressAlert.setVisibility(View.VISIBLE);
                setAddressText(bean.confirm_address_list);
                orderinfoBtnPackage.setText("去确认");
            }else{
                buySuccessTvAddressAlert.setVisibility(View.GONE);
                orderinfoBtnPackage.setText("包裹物流");
                mBtnOrderBottomCancel.setVisibility(View.GONE);
            }

        } else {
            buySuccessTvAddressAlert.setVisibility(View.GONE);
            orderinfoBtnPackage.setVisibility(View.GONE);
        }
        setBottomData();
    }

    /**
     * Posts action 1 to apply or -1 to remove the meiyuan deduction. The guard stays set after
     * success until the reload finishes, so taps during the whole round trip are ignored.
     */
    public void editMeiyuan(boolean isSelect) {
        if (bEditMeiyuan) {
            return;
        }
        bEditMeiyuan = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("action", isSelect ? "1" : "-1");
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_editmeiyuan, map, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String netGsonBean) {
                applyNetWork();
            }

            @Override
            public void onError(int code, @Nullable String msg) {
                super.onError(code, msg);
                bEditMeiyuan = false;
            }

            @Override
            public void onFail() {
                super.onFail();
                bEditMeiyuan = false;
            }
        });

    }

    /**
     * Same pattern as editMeiyuan, but using separate endpoints to use and to cancel the
     * offline-trade deduction.
     */
    public void editFace(boolean isSelect) {
        if (bEditFace) {
            return;
        }
        bEditFace = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        int resId = R.string.url_offlineTrade_used;
        if (!isSelect) {
            resId = R.string.url_offlineTrade_cancel;
        }

        BetterHttpService.Companion.getInstance().postGetData(resId, map, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String netGsonBean) {
                applyNetWork();
            }

            @Override
            public void onError(int code, @Nullable String msg) {
                super.onError(code, msg);
                bEditFace = false;
            }

            @Override
            public void onFail() {
                super.onFail();
                bEditFace = false;
            }
        });
    }

    /**
     * Unregisters from EventBus, matching onCreate, and clears the alive flag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        BaseApplication.orderinfoalive = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        if (order.type == 5 || order.type == 6) {
            String url = event.medalUrl;
        }

        // Makes onRestart reload the order when the user returns from the payment screens.
        isStartNet = true;
    }

    /**
     * 解析 定金 逻辑处理
     */
    private String parseOrderDjInfo(OrderBean order) {
        // Any non-zero third_pay_type returns the order-locked notice, whatever the status.
        // Otherwise the text depends on the status: a deadline for unpaid and balance-due orders,
        // a review notice for installments, and nothing for the rest.
        if (order.third_pay_type != 0) {
            return "订单已锁定，如需退出美币、优惠券，请在惠学习公众号中取消。";
        }
        switch (order.status) {
            case NOT_PAY:
                if (order.prepay_activity != null && order.prepay > 0.0001 &&
                        order.prepay_activity.end_remain_second > 0) {
                    return "活动将于" + parseTime1(order.prepay_activity.end_remain_second
                            + System.currentTimeMillis() / 1000) + (order.prepay_activity.price_show_type == 1 ?
                            "结束,请及时支付定金" : "结束,请及时支付首付");
                }
                return "订单将于" + parseTime1(order.pay_end_time) + "过期，请尽快支付";
            case NOT_PAY_ELSE:
                // Balance-due orders need prepay_activity to choose between the deposit and
                // down-payment wording.
                return (order.prepay_activity.price_show_type == 1 ? "定金不支持现金退款，请于" :
                        "首付不支持现金退款，请于") + parseTime1(order.pay_end_time) + "前支付尾款";
            case BAIDU_FENQI:
                return "分期申请由百度有钱花审核，预计30分钟内审核完成审核。";
            default:
                // Statuses without a deadline hide the line, overriding the visibility initData
                // set.
                mTvOrderDjInfo.setVisibility(View.GONE);
                mTvOrderDjInfo.setVisibility(View.GONE);
                return "";
        }
    }


    /**
     * Times are Unix seconds, multiplied by 1000 for Date and formatted in the device time zone as
     * yyyy-MM-dd HH:mm:ss. This version adds the order-time prefix; parseTime1 returns the bare
     * time.
     */
    private String parseTime(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        @SuppressWarnings("deprecation")
        String res = sf.format(new Date((time * 1000)));
        return "下单时间：" + res;
    }

    private String parseTime1(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        @SuppressWarnings("deprecation")
        String res = sf.format(new Date((time * 1000)));
        return res;
    }

    /**
     * Maps order type codes to labels: 16 meiyuan, 14/15/17 paper, 12 textbook, 11 diamond, 3
     * chapter course, 4 premium lecture, 5 VIP course. Any other code, 6 and 13 included, shows 课程
     * (course).
     */
    private String getOrderType(int type) {
        String res = "课程";
        switch (type) {
            case 16:
                res = "美币";
                break;
            case 14:
            case 15:
            case 17:
                res = "试卷";
                break;
            case 12:
                res = "教材";
                break;
            case 11:
                res = "钻石";
                break;
            case 3:
                res = "章节课程";
                break;
            case 4:
                res = "精品讲堂";
                break;
            case 5:
                res = "VIP课程";
                break;
            default:
                res = "课程";
                break;
        }
        return res;
    }


    /*
        0 待支付
        1 交易成功
        2 待付尾款
        -4 订单已取消
        3 分期审核中
    */
    private String getOrderStatus(int status,int thirdpaytype,boolean issell) {
        // A non-zero third-party pay type forces the installment-review label. Unpaid orders with
        // a prepay read deposit or down payment by price_show_type, and statuses outside the five
        // listed read 交易失败 (transaction failed).
        if (thirdpaytype != 0) {
            status = BAIDU_FENQI;
        }
        String res = "交易失败";
        switch (status) {
            case NOT_PAY:
                if (issell) {
                    if (order.prepay_activity != null && order.prepay_activity.price_show_type == 1) {
                        res="待付定金";
                    }else{
                        res="待付首付";
                    }
                } else {
                    res = "待付款";
                }
                break;
            case HAD_PAYED:
                res = "交易成功";
                break;
            case NOT_PAY_ELSE:
                res = "待付尾款";
                break;
            case USER_CANCEL:
                res = "订单已取消";
                break;
            case BAIDU_FENQI:
                res = "分期审核中";
                break;
        }
        return res;
    }

    /**
     * A coupon list posted from another screen replaces the stored one and refreshes the coupon
     * row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponVipListBean couponVipListBean) {
        this.couponVipListBean = couponVipListBean;
        changeCouponNum();
    }


    /**
     * Type "1" entries set the textbook flag and type "2" the post flag. The reminder names
     * textbooks, invoices or both to match, and is left unchanged when neither appears.
     */
    private void setAddressText(List<OrderBean.PostData> data) {
        boolean hasPost = false;
        boolean hasBook = false;
        for (OrderBean.PostData postData : data) {
            switch (postData.type) {
                case "1":
                    hasBook = true;
                    break;
                case "2":
                    hasPost = true;
                    break;
            }
        }
        if (hasPost && hasBook) {
            buySuccessTvAddressAlert.setText("您还未确认收货地址，将影响教材与发票发货");
        } else if (hasPost) {
            buySuccessTvAddressAlert.setText("您还未确认收货地址，将影响发票发货");
        } else if (hasBook) {
            buySuccessTvAddressAlert.setText("您还未确认收货地址，将影响教材发货");
        }

    }

}
