/*
 * Runs the screen for buying chapter content on a chosen validity period. It fetches the chapter
 * purchase info, then lets the user pick one of up to four period packages, toggle buying all
 * unpaid chapters, pick a coupon and spend a meiyuan balance, and finally requests an order id and
 * opens the secure pay screen. Every change of package or buy-all state clears the coupon,
 * recomputes the price in initTextPrice and refetches coupons for the new amount. Coupon choices
 * made elsewhere come back through EventBus events, which re-run the same price path. The fields
 * chapterBuyBean, couponId, couponAtm, endAtm and needMeiYuan are shared by these steps.
 */
package com.obvanix.app.account.activity.chapter;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.obvanix.app.account.bean.ChapterBuyBean;
import com.obvanix.app.account.bean.CheckCouponBean;
import com.obvanix.app.account.bean.CouponInfoBean;
import com.obvanix.app.account.bean.CouponVipListBean;
import com.obvanix.app.account.bean.DiscountConfig;
import com.obvanix.app.account.bean.OrderIdBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.event.EventUseCoupon;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.pay.activity.SecurePayActivity;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ChapterBuyInfoActivity extends AppBaseActivity
{
    @BindView(R.id.rl_select1)
    RelativeLayout rlSelect1;
    @BindView(R.id.rl_select2)
    RelativeLayout rlSelect2;
    @BindView(R.id.rl_select3)
    RelativeLayout rlSelect3;
    @BindView(R.id.rl_select4)
    RelativeLayout rlSelect4;
    @BindView(R.id.iv_select1)
    ImageView ivSelect1;
    @BindView(R.id.iv_select2)
    ImageView ivSelect2;
    @BindView(R.id.iv_select3)
    ImageView ivSelect3;
    @BindView(R.id.iv_select4)
    ImageView ivSelect4;
    @BindView(R.id.tv_length1)
    TextView tvLength1;
    @BindView(R.id.tv_length2)
    TextView tvLength2;
    @BindView(R.id.tv_length3)
    TextView tvLength3;
    @BindView(R.id.tv_length4)
    TextView tvLength4;
    @BindView(R.id.buy_all)
    ImageView buyAll;
    @BindView(R.id.tv_buy_all)
    TextView mTvBuyAll;
    @BindView(R.id.tv_bottom_coupon_price)
    TextView tvBcpPrice;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.rl_coupon)
    RelativeLayout rlCoupon;
    @BindView(R.id.mine_tv_coupon)
    TextView tvCouponNum;
    @BindView(R.id.rl_chapter_coupon_price)
    RelativeLayout rlCCPrize;
    @BindView(R.id.rl_coupon_price)
    RelativeLayout rlCPrize;
    @BindView(R.id.tv_chapter_coupon_price)
    TextView tvCCPrice;
    @BindView(R.id.tv_coupon_price)
    TextView tvCPPrice;
    @BindView(R.id.mine_rl_shop_coupon)
    RelativeLayout rlShopCoupon;
    @BindView(R.id.mine_tv_shop_coupon)
    TextView tvShopCoupon;
    @BindView(R.id.rl_buyall)
    RelativeLayout rlBuyAll;
    @BindView(R.id.tv_chapter_price)
    TextView tvCPrice;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price_title)
    TextView tvPriceTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.mine_iv_meiyuan)
    ImageView mIvMeiyuan;
    @BindView(R.id.mine_rl_meiyuan_info)
    RelativeLayout mRlMeiyuan;
    @BindView(R.id.charpter_lin_meiyuan)
    LinearLayout mLinearMeiYuan;

    @BindView(R.id.mine_meivyuan_price)
    TextView mTvMeiyuanPrice;

    @BindView(R.id.tv_my_meiyuan_info)
    TextView mTvMeiYuanInfo;

    @BindView(R.id.tv_my_meiyuan1_info)
    TextView mTvMeiYuanInfo1;

    /**
     * Server response for this chapter; stays null until applyNetWork succeeds, and the price,
     * coupon and confirm paths depend on it.
     */
    private ChapterBuyBean chapterBuyBean;

    @BindView(R.id.mine_tv_bitearticle_price)
     TextView tvBAPrice;

    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;

    /**
     * Meiyuan balance read from the login info in initData; it stays 0 when that balance is not
     * positive.
     */
    private float currentMeiYuan;
    /**
     * Whether the meiyuan balance is applied to the price; initData turns it on only when the
     * balance is above zero.
     */
    private boolean bSelectMeiYuan;
    /**
     * Part of the balance that initTextPrice applies to this order; it is sent as the meiyuan
     * parameter on confirm.
     */
    private float needMeiYuan;

    /**
     * Registers on the EventBus before any request so coupon events can arrive, and sets the
     * initial package and meiyuan state before the purchase info loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapterpay_info);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        mEmptyLoading.showLoading();
        applyNetWork();
    }

    /**
     * Loads purchase info for the id and type passed in the intent extras, always starting without
     * buy-all; on failure or error the screen closes.
     */
    private void applyNetWork()
    {
        HashMap<String, String> stringData = new HashMap<>();
        stringData.put("id", getIntent().getExtras().getString("id"));
        stringData.put("type", getIntent().getExtras().getString("type"));
        stringData.put("is_buy_all","0");
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getchapterbuyinfo, stringData, new NetListener<ChapterBuyBean>()
        {

            @NotNull
            @Override
            public Type needType()
            {
                return new TypeToken<NetGsonBean<ChapterBuyBean>>()
                {
                }.getType();
            }

            @Override
            public void onSuccess(ChapterBuyBean data)
            {
                mEmptyLoading.setVisibility(View.GONE);
                // The bean must be stored before setData, because every later price step reads
                // from it.
                chapterBuyBean = data;
                give_lecture = data.give_lecture;
                setData();
            }

            @Override
            public void onFail()
            {
                super.onFail();
                finish();
            }

            @Override
            public void onError(int ecode, String emsg)
            {
                finish();
            }
        });
    }

    /**
     * A value of 1 means the purchase includes video as well as handouts; any other value means
     * handouts only, which picks the title and label text.
     */
    int give_lecture;

    /**
     * Selecting package 0 here only highlights the first row, because initPackage returns early
     * while chapterBuyBean is still null; setData fills in the discount labels later.
     */
    private void initData()
    {
        currentSelectPackage(0);
        // The balance is parsed again for currentMeiYuan, so a login info value that is not
        // numeric would throw here.
        if(Float.parseFloat(BaseApplication.getLoginInfo().meiyuan) > 0)
        {
            bSelectMeiYuan = true;
            mRlMeiyuan.setVisibility(View.VISIBLE);
            mLinearMeiYuan.setVisibility(View.VISIBLE);
            currentMeiYuan = Float.parseFloat(BaseApplication.getLoginInfo().meiyuan);
        }else
        {
            mRlMeiyuan.setVisibility(View.GONE);
            bSelectMeiYuan = false;
            mLinearMeiYuan.setVisibility(View.GONE);
        }

    }



    /**
     * Runs once after the purchase info arrives: it fills the package labels, title line and
     * buy-all hint, then computes the first price and requests coupons.
     */
    public void setData()
    {
        setTitle(give_lecture == 1 ? "购买视频与讲义": "购买讲义");
        initPackage(currentSelectPackage);
        initTextName(getAlertStr(), "  " + chapterBuyBean.subject2_name+getNode(chapterBuyBean));
        // With no unpaid chapters left, buy-all is forced on and its toggle is hidden, so bBuyAll
        // cannot turn it off again.
        bBuyAll = chapterBuyBean.unpay_chapter_count == 0;
        buyAll.setVisibility(chapterBuyBean.unpay_chapter_count == 0?View.GONE:View.VISIBLE);
        if(chapterBuyBean.unpay_chapter_count == 0)
        {
            mTvBuyAll.setText("Tips：本章节再打" + chapterBuyBean.package_discount + "折（" + getAlertStr() + "）");
        }else
        {
            mTvBuyAll.setText("购买剩余全部章节再打" + chapterBuyBean.package_discount + "折（" + getAlertStr() + "）");
        }
        getCurrentPrice();
    }

    /**
     * Puts the alert text in front of the name as a span that draws a background drawable. The
     * drawable is as wide as the padded text measured at 11dp and 15dp high. For example, an empty
     * alert leaves only the name and hides tvLabel.
     */
    private void initTextName(String strAlert, String strName)
    {
        String str = "";
        if (!TextUtils.isEmpty(strAlert))
        {
            str = "  " + strAlert + "  ";
        }
        // The span below covers exactly the first str.length() characters, so the padded prefix
        // must come first in this string.
        SpannableString ss = new SpannableString(str.concat(strName));
        tvLabel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(str))
        {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(str);
            Paint p = new Paint();
            p.setTextSize(BaseUtil.dip2px(11));
            Drawable d = getResources().getDrawable(R.drawable.system_buy_bg);

            // The width comes from a separate Paint at 11dp, not from tvName's own paint, so the
            // drawable follows that text size.
            int strLen = (int) p.measureText(str);
            d.setBounds(0, 0, strLen, BaseUtil.dip2px(15));//根据字符串的长度动态创建背景图片
            ss.setSpan(new VerticalImageSpan(d), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvName.setText(ss);
        tvName.setGravity(Gravity.CENTER_VERTICAL);

    }

    /**
     * Alert text used in the badge and buy-all hint, chosen by give_lecture.
     */
    private String getAlertStr()
    {
        return give_lecture == 1 ? "视频+讲义" : "仅讲义";
    }

    /**
     * Writes each package row label as the month count plus, when discounted, a second line with
     * the discount. The selected row's discount is green and the others are orange.
     */
    private void initPackage(int current)
    {
        if (chapterBuyBean == null)
        {
            return;
        }
        // Only the first four configs have a row to write into; the switch ignores any later
        // index.
        for (int i = 0; i < chapterBuyBean.expire_discount_config.size(); i++)
        {
            DiscountConfig config = chapterBuyBean.expire_discount_config.get(i);
            String bind = "";
            // A discount of 10 is treated as no discount, so no second line is added; for example
            // 8.5 yields a line reading 8.5 followed by the discount word.
            if (config.discount != 10f)
            {
                if (i == current)
                {
                    bind = "<br><font color='#00b861'><small>" + config.discount + "折</small></font>";
                } else
                {
                    bind = "<br><font color='#ff7e00'><small>" + config.discount + "折</small></font>";
                }
            }
            switch (i)
            {
                case 0:
                    tvLength1.setText(Html.fromHtml(config.month + "个月" + bind));
                    break;
                case 1:
                    tvLength2.setText(Html.fromHtml(config.month + "个月" + bind));
                    break;
                case 2:
                    tvLength3.setText(Html.fromHtml(config.month + "个月" + bind));
                    break;
                case 3:
                    tvLength4.setText(Html.fromHtml(config.month + "个月" + bind));
                    break;
            }
        }
    }

    /**
     * Returns a space plus the first bought chapter's name, or an empty string when there are no
     * chapters, so the name line never gets a stray separator.
     */
    private String getNode(ChapterBuyBean buyBean)
    {
        if (buyBean.buy_chapters == null || buyBean.buy_chapters.size() == 0)
        {
            return "";
        } else
        {
            return " ".concat(buyBean.buy_chapters.get(0).name);
        }
    }

    /**
     * Starts at -1 so the first currentSelectPackage(0) call is not skipped by its same-position
     * check; it also indexes the price and config lists.
     */
    private int currentSelectPackage = -1;
    /**
     * Discount coming from the package itself, oldPrice minus the package price, kept apart from
     * the coupon amount couponAtm.
     */
    private float couponPrice;
    /**
     * When true the price comes from the discount_all lists and the order is sent with is_buy_all
     * set to 1.
     */
    private boolean bBuyAll = false;
    /**
     * Lets updateCouponText auto-select the first usable coupon only once; later refreshes keep
     * the user's choice or show the count.
     */
    private boolean isRecommend = true;

    @OnClick({R.id.rl_select1, R.id.rl_select2, R.id.rl_select3, R.id.rl_select4, R.id.btn_confirm, R.id.rl_buyall, R.id.mine_rl_coupon,R.id.charpter_lin_meiyuan})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_meiyuan:
                {
                    if(bSelectMeiYuan)
                    {
                        bSelectMeiYuan = false;
                        mRlMeiyuan.setVisibility(View.GONE);
                        mIvMeiyuan.setImageResource(R.drawable.radio_normal);
                    }else
                    {
                        bSelectMeiYuan = true;
                        mRlMeiyuan.setVisibility(View.VISIBLE);
                        mIvMeiyuan.setImageResource(R.drawable.radio_select);
                    }
                    getCurrentPrice();
                }
                break;
            // Opens coupon selection only after a coupon list has loaded, passing the list, the
            // current choice and the amount context.
            case R.id.mine_rl_coupon:
                {
                    if (couponVipListBean != null)
                    {
                        Intent intent = new Intent(this, CheckCouponActivity.class);
                        intent.putExtra("couponVipListBean", couponVipListBean);
                        if (couponId != null)
                        {
                            intent.putExtra("id", couponId);
                        }
                        intent.putExtra("checkCouponBean", initCheckCoupon());
                        startActivity(intent);
                    }
                }
                break;
            // Coupon choice is cleared before the price changes, because a coupon chosen for the
            // old amount may not apply to the new one; getCurrentPrice then refetches coupons for
            // the new amount.
            case R.id.rl_buyall:
                clean();
                bBuyAll();
                getCurrentPrice();
                break;
            // Same sequence as buy-all: clear the coupon, change the package, then recompute and
            // refetch.
            case R.id.rl_select1:
                clean();
                currentSelectPackage(0);
                getCurrentPrice();
                break;
            case R.id.rl_select2:
                clean();
                currentSelectPackage(1);
                getCurrentPrice();
                break;
            case R.id.rl_select3:
                clean();
                currentSelectPackage(2);
                getCurrentPrice();
                break;
            case R.id.rl_select4:
                clean();
                currentSelectPackage(3);
                getCurrentPrice();
                break;
            // Builds the order request from the current selection; nothing is sent until the
            // purchase info has loaded.
            case R.id.btn_confirm:
                {
                    if (chapterBuyBean == null)
                    {
                        return;
                    }
                    BaseUtil.logTrack("4");
                    betterDialog = new BetterDialog(this, R.style.upgrade_dialog);
                    betterDialog.setTextTip("正在支付");
                    HashMap<String, String> stringData = new HashMap<>();
                    stringData.put("id", getIntent().getExtras().getString("id"));
                    stringData.put("type", getIntent().getExtras().getString("type"));
                    // Buy-all and the month of the selected package decide what the server prices,
                    // so they must match what initTextPrice showed.
                    stringData.put("is_buy_all", bBuyAll ? "1" : "0");
                    stringData.put("top_nod_id", chapterBuyBean.top_node_info.id + "");
                    stringData.put("month", chapterBuyBean.expire_discount_config.get(currentSelectPackage).month + "");
                    if (couponId != null)
                    {
                        stringData.put("coupon_id", couponId);
                    } else
                    {
                        // With no coupon, coupon_id is still sent, as an empty string.
                        stringData.put("coupon_id", "");
                    }
                    stringData.put("source_type",2+"");
                    stringData.put("not_pay","1");//0 orderid可用于再次支付,   1 orderid不用于支付

                    // The meiyuan amount sent is the share computed in the last initTextPrice run,
                    // not the full balance.
                    if(bSelectMeiYuan)
                    {
                        stringData.put("meiyuan",needMeiYuan+"");
                    }
                    getOrderId(stringData);
                }
                break;
        }
    }

    /**
     * Describes the amount the coupon screen should judge coupons against: the pre-discount price
     * oldPrice and subject1_id as the project. It returns null before the purchase info loads.
     */
    private CheckCouponBean initCheckCoupon()
    {
        if (chapterBuyBean == null)
        {
            return null;
        }
        CheckCouponBean bean = new CheckCouponBean();
        bean.couponType = 2;
        bean.amount = String.valueOf(oldPrice);
        bean.projectID = chapterBuyBean.subject1_id;
        return bean;
    }

    private BetterDialog betterDialog;

    /**
     * Posts the order request and, on success, opens the pay screen with the final amount and
     * order id, then closes this screen.
     */
    private void getOrderId(HashMap<String, String> stringData)
    {
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_order_chapter, stringData, new NetListener<OrderIdBean>()
        {
            @Override
            public Type needType()
            {
                return new TypeToken<NetGsonBean<OrderIdBean>>()
                {
                }.getType();
            }

            @Override
            public void onSuccess(OrderIdBean data)
            {
                Intent intent = new Intent(ChapterBuyInfoActivity.this, SecurePayActivity.class);
                // endAtm already has the package discount, coupon and meiyuan taken off, so the
                // pay screen shows what is left to pay.
                intent.putExtra("pay_price", BaseUtil.formatATM(endAtm));
                intent.putExtra("order_id", data.order_id);
                // A cur_payed of 1 is passed on as pay_success, together with the medal image when
                // the server sends one.
                if (data.cur_payed == 1)
                {
                    if (data.medal_img_url != null)
                    {
                        intent.putExtra("medalurl",data.medal_img_url);
                    }
                    intent.putExtra("pay_success", true);
                }

                startActivity(intent);

                finish();
            }
        }, betterDialog);
    }

    /**
     * Highlights the package at pos and greys out the other three rows. Calling it again with the
     * current position does nothing.
     */
    private void currentSelectPackage(int pos)
    {
        if (pos == currentSelectPackage)
        {
            return;
        }
        currentSelectPackage = pos;
        ivSelect1.setImageResource(R.drawable.buy_btn_nor);
        ivSelect2.setImageResource(R.drawable.buy_btn_nor);
        ivSelect3.setImageResource(R.drawable.buy_btn_nor);
        ivSelect4.setImageResource(R.drawable.buy_btn_nor);
        tvLength1.setTextColor(ContextCompat.getColor(this, R.color.gray_color));
        tvLength2.setTextColor(ContextCompat.getColor(this, R.color.gray_color));
        tvLength3.setTextColor(ContextCompat.getColor(this, R.color.gray_color));
        tvLength4.setTextColor(ContextCompat.getColor(this, R.color.gray_color));

        // Labels are rebuilt so the discount colour follows the new selection; this does nothing
        // while chapterBuyBean is null.
        initPackage(pos);

        switch (pos)
        {
            case 0:
                tvLength1.setTextColor(ContextCompat.getColor(this, R.color.head_bg));
                ivSelect1.setImageResource(R.drawable.buy_btn_select);
                break;
            case 1:
                tvLength2.setTextColor(ContextCompat.getColor(this, R.color.head_bg));
                ivSelect2.setImageResource(R.drawable.buy_btn_select);
                break;
            case 2:
                tvLength3.setTextColor(ContextCompat.getColor(this, R.color.head_bg));
                ivSelect3.setImageResource(R.drawable.buy_btn_select);
                break;
            case 3:
                tvLength4.setTextColor(ContextCompat.getColor(this, R.color.head_bg));
                ivSelect4.setImageResource(R.drawable.buy_btn_select);
                break;
        }
    }

    /**
     * Toggles buy-all and swaps the name line between the subject1 and subject2 names and the
     * subject2 name with the first chapter.
     */
    private void bBuyAll()
    {
        // When no unpaid chapters remain, buy-all stays on as set in setData and cannot be
        // toggled.
        if(chapterBuyBean.unpay_chapter_count == 0)
        {
            return;
        }
        bBuyAll = !bBuyAll;
        if (bBuyAll)
        {
            buyAll.setImageResource(R.drawable.radio_select);
            initTextName(getAlertStr(), "  " + chapterBuyBean.subject1_name + " " + chapterBuyBean.subject2_name);
        } else
        {
            buyAll.setImageResource(R.drawable.radio_normal);
            initTextName(getAlertStr(), "  " + chapterBuyBean.subject2_name+getNode(chapterBuyBean));
        }
    }

    /**
     * Amount of the chosen coupon; 0 when no coupon is chosen. It is an int while the other prices
     * are floats.
     */
    int couponAtm;

    /**
     * Id of the chosen coupon, or null when none is chosen; clean and isCouponHave reset it
     * together with couponAtm.
     */
    String couponId;
    float endAtm;        //最终金额
    /**
     * Pre-discount price of the selected package, set by initTextPrice and read by getCouponList
     * and initCheckCoupon.
     */
    private float oldPrice;

    /**
     * The order matters: initTextPrice sets oldPrice and couponPrice before getCouponList sends
     * them as the amount.
     */
    public void getCurrentPrice()
    {
        initTextPrice();
        getCouponList();
    }

    CouponVipListBean couponVipListBean;

    protected void getCouponList()
    {
        tvCouponNum.setText("优惠券获取中");
        tvCouponNum.setTextColor(ContextCompat.getColor(this, R.color.hint_gray_color));
        HashMap<String, String> strMap = new HashMap<>();
        // The amount sent is the package price before coupons; for example oldPrice 100 and
        // package price 80 give couponPrice 20 and an amount of 80.0.
        strMap.put("amount", String.valueOf(oldPrice - couponPrice));
        strMap.put("subject_id", chapterBuyBean.subject1_id);
        strMap.put("scope",String.valueOf(2));
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_coupon_list, strMap, new NetListener<CouponVipListBean>()
        {

            @NotNull
            @Override
            public Type needType()
            {
                return new TypeToken<NetGsonBean<CouponVipListBean>>()
                {
                }.getType();
            }

            // Without a failure override, a failed request leaves the loading text on the coupon
            // row and keeps the previous list and choice.
            @Override
            public void onSuccess(CouponVipListBean data)
            {
                couponVipListBean = data;
                isCouponHave(couponVipListBean);
                updateCouponText();
            }
        });
    }

    /**
     * Drops the chosen coupon when the new list's usable coupons no longer contain its id, so
     * couponAtm cannot reduce a price it is not valid for.
     */
    private void isCouponHave(CouponVipListBean couponVipListBean1)
    {
        if(couponId == null)
        {
            return;
        }

        boolean bhave = false;
        for (CouponInfoBean couponInfoBean : couponVipListBean1.usable_list)
        {
            if (couponId.equals(couponInfoBean.id))
            {
                bhave = true;
            }
        }
        if (!bhave)
        {
            couponId = null;
            couponAtm = 0;
        }

    }

    /**
     * Clears the coupon choice without updating any text; callers recompute the price right after.
     */
    private void clean()
    {
        couponAtm = 0;
        couponId = null;
    }
    /**
     * Shows the coupon row state and re-runs initTextPrice, so any coupon choice made here or
     * through an event is reflected in the price.
     */
    private void updateCouponText()
    {
        int couponCount = (couponVipListBean == null ? 0 : couponVipListBean.usable_list.size());
        if (couponCount == 0)
        {
            tvCouponNum.setText("无可用优惠券");
            tvCouponNum.setTextColor(ContextCompat.getColor(this, R.color.hint_gray_color));
        } else
        {
            // On the first non-empty list the first usable coupon is taken automatically; the list
            // order decides which one is chosen.
            if (isRecommend)
            {
                isRecommend = false;
                couponId = couponVipListBean.usable_list.get(0).id;
                couponAtm = couponVipListBean.usable_list.get(0).sub_amount;
                tvCouponNum.setText("已为您选中最大优惠  - " + BaseUtil.formatOrderATM(couponAtm));
            } else if (couponId != null)
            {
                tvCouponNum.setText("- " + BaseUtil.formatATM(couponAtm));
                tvCouponNum.setTextColor(ContextCompat.getColor(this, R.color.course_red));
            } else
            {
                tvCouponNum.setText(couponCount + "张优惠券可用");
            }
            // Whatever the text branch, the row turns red whenever coupons are available.
            tvCouponNum.setTextColor(ContextCompat.getColor(this, R.color.course_red));
        }
        initTextPrice();
    }

    /**
     * Computes what is left to pay from the package price, coupon and meiyuan balance, and writes
     * every price view. It needs chapterBuyBean and a valid currentSelectPackage index.
     */
    private void initTextPrice()
    {
        float payAtm;
        if (bBuyAll)
        {
            payAtm = chapterBuyBean.discount_all.get(currentSelectPackage).price;
            oldPrice = chapterBuyBean.discount_all_origin.get(currentSelectPackage).price;
        } else
        {
            payAtm = chapterBuyBean.discount_part.get(currentSelectPackage).price;
            oldPrice = chapterBuyBean.discount_part_origin.get(currentSelectPackage).price;
        }
        // For example oldPrice 100 and package price 80 give couponPrice 20; with couponAtm 10,
        // totalAtm is 30 and endAtm is 70.
        couponPrice = subFloat(oldPrice,payAtm);
        float totalAtm = couponPrice + couponAtm;

        endAtm = subFloat(oldPrice,totalAtm);

        String strYouhui = totalAtm > 0 ? "  优惠-" + BaseUtil.formatATM(totalAtm) : "";
        tvPriceTitle.setText("总计" + BaseUtil.formatATM(oldPrice) + strYouhui);
        tvCPrice.setText(BaseUtil.formatATM(oldPrice));
        tvCCPrice.setText("-" + BaseUtil.formatATM(couponPrice));
        tvCPPrice.setText("-" + BaseUtil.formatATM(couponAtm));
        tvBcpPrice.setText(totalAtm < 0.0001 ? "" : "优惠" + BaseUtil.formatATM(totalAtm));

        // The balance covers either the whole remaining amount or only part of it, and the button
        // text changes with that.
        if(bSelectMeiYuan)
        {
            // With a balance of 80 and endAtm of 70, needMeiYuan becomes 70 and nothing is left to
            // pay.
            if(currentMeiYuan >= endAtm)
            {
                needMeiYuan = endAtm;
                endAtm = 0;
                mTvMeiyuanPrice.setText("-" + BaseUtil.formatATM(needMeiYuan));
                btnConfirm.setText("确认支付");
                // When the amount used is below 0.001 the meiyuan rows are hidden even though the
                // balance is selected.
                if(needMeiYuan < 0.001)
                {
                    mLinearMeiYuan.setVisibility(View.GONE);
                    mRlMeiyuan.setVisibility(View.GONE);
                }else
                {
                    mLinearMeiYuan.setVisibility(View.VISIBLE);
                    mRlMeiyuan.setVisibility(View.VISIBLE);
                }
            }else
            {
                // With a balance of 50 and endAtm of 70, the whole balance is used and 20 remains
                // to pay.
                needMeiYuan = currentMeiYuan;
                endAtm = endAtm - currentMeiYuan;
                mTvMeiyuanPrice.setText("-" + BaseUtil.formatATM(needMeiYuan));
                btnConfirm.setText("提交订单");
            }
        }else
        {
            needMeiYuan = 0;
            btnConfirm.setText("提交订单");
        }
        BaseUtil.spanablleString(mTvMeiYuanInfo ,currentMeiYuan ,mTvMeiYuanInfo1,needMeiYuan);
        tvBAPrice.setText(BaseUtil.formatOrderFloat(endAtm));
        tvPrice.setText(Html.fromHtml("待支付 ¥ <big>" + BaseUtil.formatOrderFloat(endAtm) + "</big>"));
        // Discount rows show only when their amount is not zero.
        rlCCPrize.setVisibility(couponPrice == 0 ? View.GONE : View.VISIBLE);
        rlCPrize.setVisibility(couponAtm == 0 ? View.GONE : View.VISIBLE);

    }

    /**
     * Subtracts through BigDecimal built from the floats' shortest decimal strings, so prices like
     * 100 and 80.5 give 19.5 without binary rounding noise, then converts back to float.
     */
    public  float subFloat(float minuend, float subtrahend) {
        BigDecimal minuendDecimal = new BigDecimal(Float.toString(minuend));
        BigDecimal subtrahendDecimal = new BigDecimal(Float.toString(subtrahend));
        return minuendDecimal.subtract(subtrahendDecimal).floatValue();
    }

    /**
     * A canceled result returns before the superclass sees it; any other result is passed on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (resultCode == RESULT_CANCELED)
        {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Applies a coupon chosen on the coupon screen; updateCouponText then recomputes the price
     * with the new amount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUseCoupon event)
    {
        couponId = event.getId();
        couponAtm = event.getCouponAtm();
        updateCouponText();
    }

    /**
     * Unregisters from the EventBus that onCreate registered with, so events stop reaching a
     * destroyed screen.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the coupon list with one posted on the bus and checks that the chosen coupon is
     * still in it before refreshing the price.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponVipListBean event)
    {
        couponVipListBean = event;
        isCouponHave(couponVipListBean);
        updateCouponText();
    }
}
