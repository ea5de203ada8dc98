/*
 * Shows an order screen for a test-center package. init starts a price request, and putPriceData
 * then fills four duration options, their discount labels and a title that depends on the type.
 * The user picks a duration, can toggle a bundled extra purchase and can toggle spending the
 * account's meiyuan balance; each choice funnels into setPrice, which splits the current endPrice
 * between meiyuan and cash. State is shared through mSelectMonth, isBuyOthers, bSelectMeiYuan and
 * endPrice. Duration taps, bundle taps and the meiyuan toggle return early until price data has
 * arrived, and submitting posts the current selections and hands the returned order to
 * SecurePayActivity.
 */
package com.obvanix.app.account.module.meiti.meiti.testcenter

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.OrderIdBean
import com.obvanix.app.account.bean.testcenter.TestCenterPackageOrderBean
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.pay.activity.SecurePayActivity
import com.obvanix.app.account.util.BaseUtil

import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.test_center_submit_order_layout.*

import java.lang.reflect.Type
import java.text.DecimalFormat

class SubmitOrderFragment : AppBaseFragment(), View.OnClickListener {
    /**
     * Month counts for the four duration slots, indexed 0 to 3 by mSelectMonth. putPriceData
     * replaces these defaults with server values, which then serve as keys into the price maps and
     * as the posted month.
     */
    private var mMonth = mutableListOf("1", "3", "6", "12")
    /**
     * Index of the selected duration slot; it starts at 0, so the first slot is preselected.
     */
    private var mSelectMonth: Int = 0
    private var sPackageID = "0"
    private var sPageID = "0"
    /**
     * Type set by init: "5" adds paper_id to both requests and shows the paper name, and "5", "6"
     * and "7" each choose their own title and bundle text in putPriceData.
     */
    private var sType = "0"
    /**
     * When true, prices come from the all and all_origin maps instead of part and part_origin, and
     * is_buy_all is sent as 1.
     */
    private var isBuyOthers = false
    private var sPageName: String? = null
    /**
     * Price string for the current duration and bundle choice, read from the price maps; it stays
     * null until price data arrives.
     */
    private var endPrice: String? = null

    // 是否使用美元
    private var bSelectMeiYuan = false
    // 需要使用的金额
    private var needPayMoney = 0f
    // 使用美元
    private var needMeiYuan = 0f
    // 当前账户的美元值
    private var currentMeiYuan = 0f

    /**
     * Server price response; it stays null until getPriceData succeeds.
     */
    internal var mData: TestCenterPackageOrderBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.test_center_submit_order_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initListener()
    }

    private fun initData() {
        // A positive meiyuan balance on the logged-in account turns spending it on by default and
        // shows its rows; otherwise both rows are hidden and it stays off.
        if (BaseApplication.getLoginInfo().meiyuan.toFloat() > 0) {
            bSelectMeiYuan = true
            rl_meiyuan_price.visibility = View.VISIBLE
            linear_meiyuan.visibility = View.VISIBLE
            currentMeiYuan = BaseApplication.getLoginInfo().meiyuan.toFloat()
        } else {
            rl_meiyuan_price.visibility = View.GONE
            linear_meiyuan.visibility = View.GONE
            bSelectMeiYuan = false
        }

        linear_meiyuan.setOnClickListener {
            // Ignores taps before prices load, since setPrice parses endPrice.
            if (endPrice == null) return@setOnClickListener
            if (bSelectMeiYuan) {
                // 原始状态，已选择，变为未选择
                bSelectMeiYuan = false
                rl_meiyuan_price.visibility = View.GONE
                iv_meiyuan_select.setImageResource(R.drawable.radio_normal)
            } else {
                // 原始状态，未选择，现在变为选择
                bSelectMeiYuan = true
                rl_meiyuan_price.visibility = View.VISIBLE
                iv_meiyuan_select.setImageResource(R.drawable.radio_select)
            }
            // 设置价格
            setPrice()
        }
    }

    /**
     * Stores the purchase identifiers and starts the price request; for type "5" a null page name
     * falls back to a fixed unnamed label.
     */
    fun init(packageID: String, pageID: String, type: String, pageName: String?) {
        sType = type
        sPackageID = packageID
        sPageID = pageID
        if (sType == "5")
            sPageName = pageName ?: "未命名"
        getPriceData()
    }

    private fun getPriceData() {
        // Type "5" requests send the paper id alongside the package id.
        val postParam: MutableMap<String, String> = if (sType == "5")
            hashMapOf("paper_id" to sPageID, "package_id" to sPackageID)
        else
            hashMapOf("package_id" to sPackageID)
        BetterHttpService.instance.postGetData(R.string.url_tk_package_price,
                postParam, object : NetListener<TestCenterPackageOrderBean>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<TestCenterPackageOrderBean>>() {
                }.type
            }

            override fun onSuccess(data: TestCenterPackageOrderBean) {
                mData = data
                putPriceData()
            }

            // Shows a one-button dialog with the server message, and confirming it closes the host
            // activity, since the screen has no prices to show.
            override fun onError(code: Int, data: String?) {
                DialogCenter(activity, 1,
                        data, arrayOf("确定"), true, object : OnDialogListener() {
                    override fun onRightButton() {
                        super.onRightButton()
                        activity?.finish()
                    }
                })
            }
        })
    }

    /**
     * Fills the four duration slots from the first four expire_discount_config entries and labels
     * their discounts. It sets the original price from part_origin for the first slot, then takes
     * endPrice from the part map for the selected slot and calls setPrice; for example, with month
     * "3" selected, endPrice = part["3"].
     */
    internal fun putPriceData() {
        val pricedata = mData?.expire_discount_config
        mMonth[0] = pricedata?.get(0)?.month.toString()
        mMonth[1] = pricedata?.get(1)?.month.toString()
        mMonth[2] = pricedata?.get(2)?.month.toString()
        mMonth[3] = pricedata?.get(3)?.month.toString()

        submit_order_month_a.text = mMonth[0] + "个月"
        // Only the first slot turns a discount of "10" into a no-discount label; the other slots
        // always show the value with the discount suffix.
        submit_order_month_a_bottom.text = if (pricedata?.get(0)?.discount == "10") "无折扣"
        else "${pricedata?.get(0)?.discount}折"

        submit_order_month_b.text = mMonth[1] + "个月"
        submit_order_month_b_bottom.text = "${pricedata?.get(1)?.discount}折"

        submit_order_month_c.text = mMonth[2] + "个月"
        submit_order_month_c_bottom.text = "${pricedata?.get(2)?.discount}折"

        submit_order_month_d.text = mMonth[3] + "个月"
        submit_order_month_d_bottom.text = "${pricedata?.get(3)?.discount}折"

        // The original price here always uses the first slot's month; updatePrice later switches
        // it to the selected slot.
        submit_order_original_price.text = "¥ ${mData?.price_config?.part_origin?.get(mMonth[0])}"

        endPrice = mData?.price_config?.part?.get(mMonth[mSelectMonth])
        setPrice()

        when (sType) {
            "5" -> {
                submit_order_name.text = "${mData?.package_info?.subject_name}·教材强化"
                // The offer to bundle the remaining papers appears only when more than one paper
                // is unbought; otherwise the bundle row is hidden.
                if ((mData?.unbuy_paper_count ?: 0) > 1) {
                    val stringBuilder = SpannableString("打包购买剩余全部试卷，立享折上${mData?.package_discount}折优惠")
                    // The highlight starts at index 15, just after the 15-character fixed prefix,
                    // and stops before the last two characters, so the package_discount value and
                    // the suffix character after it are colored.
                    stringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#0099EE")), 15, stringBuilder.length - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    submit_order_month_buy_other_name.text = stringBuilder
                } else {
                    submit_order_month_buy_other_layout.visibility = View.GONE
                }
                submit_order_page_name.visibility = View.VISIBLE
                submit_order_page_name.text = "购买试卷：$sPageName"
            }
            "6" -> {
                submit_order_name.text = "${mData?.package_info?.subject_name}·高频常考"
                // Types "6" and "7" offer the sibling package when at least one sibling is
                // unbought, and hide the bundle row otherwise.
                if ((mData?.unbuy_sibling_package_count ?: 0) > 0)
                    submit_order_month_buy_other_name.text = "同步购买${mData?.package_info?.subject_name} ·高频易错"
                else
                    submit_order_month_buy_other_layout.visibility = View.GONE
            }
            "7" -> {
                submit_order_name.text = "${mData?.package_info?.subject_name}·高频易错"
                if ((mData?.unbuy_sibling_package_count ?: 0) > 0)
                    submit_order_month_buy_other_name.text = "同步购买${mData?.package_info?.subject_name}·高频常考"
                else
                    submit_order_month_buy_other_layout.visibility = View.GONE
            }
        }
    }

    /**
     * Splits endPrice into a meiyuan deduction and a cash remainder. If meiyuan is on and the
     * balance covers the price, the whole price comes from the balance; otherwise the whole
     * balance is used. Example: price 30 and balance 12 give needMeiYuan 12 and needPayMoney 18,
     * while balance 50 gives needMeiYuan 30 and needPayMoney 0.
     */
    private fun setPrice() {
        needPayMoney = endPrice!!.toFloat()
        if (bSelectMeiYuan) {
            if (currentMeiYuan >= needPayMoney) {
                needMeiYuan = needPayMoney
                needPayMoney = 0f
                tv_meiyuan_price.text = "-" + BaseUtil.formatATM(needMeiYuan)
                // When nothing is left to pay, the button reads as a payment confirmation rather
                // than an order submission.
                submit_order_submit.text = "确认支付"
                // A zero price deducts nothing, so the meiyuan rows are hidden; the small
                // threshold absorbs float rounding.
                if (needMeiYuan < 0.0001) {
                    linear_meiyuan.visibility = View.GONE
                    rl_meiyuan_price.visibility = View.GONE
                } else {
                    linear_meiyuan.visibility = View.VISIBLE
                    rl_meiyuan_price.visibility = View.VISIBLE
                }
            } else {
                needPayMoney -= currentMeiYuan
                needMeiYuan = currentMeiYuan
                linear_meiyuan.visibility = View.VISIBLE
                rl_meiyuan_price.visibility = View.VISIBLE
                tv_meiyuan_price.text = "-" + BaseUtil.formatATM(needMeiYuan)
                submit_order_submit.text = "提交订单"
            }
        } else {
            submit_order_submit.text = "提交订单"
            // With meiyuan off nothing is deducted, and needPayMoney keeps the full price.
            needMeiYuan = 0f
        }

        // Refreshes the balance and deduction texts on every call, including when meiyuan is off.
        BaseUtil.spanablleString(tv_meiyuan_info, currentMeiYuan, tv_meiyuan_info1, needMeiYuan)
        submit_order_price.text = "¥" + BaseUtil.formatOrderFloat(needPayMoney)
    }

    private fun initListener() {
        submit_order_month_a_layout.setOnClickListener(this)
        submit_order_month_b_layout.setOnClickListener(this)
        submit_order_month_c_layout.setOnClickListener(this)
        submit_order_month_d_layout.setOnClickListener(this)
        submit_order_month_buy_other_layout.setOnClickListener(this)
        submit_order_submit.setOnClickListener(this)
    }

    /**
     * Routes each click to a duration slot, the bundle toggle or order submission.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.submit_order_month_a_layout -> selectMoneh(0)
            R.id.submit_order_month_b_layout -> selectMoneh(1)
            R.id.submit_order_month_c_layout -> selectMoneh(2)
            R.id.submit_order_month_d_layout -> selectMoneh(3)
            R.id.submit_order_month_buy_other_layout -> buyOhter()
            R.id.submit_order_submit -> generateOrders()
        }
    }

    /**
     * Builds the order from the current selections: not_pay as 1, the package id (plus the paper
     * id for type "5"), the bundle flag, the selected month, endPrice or "0" if it is unset, and
     * the meiyuan deduction when that is on.
     */
    private fun generateOrders() {
        BaseUtil.logTrack("4")
        val postParam: MutableMap<String, String> = hashMapOf(
                "not_pay" to "1"
        )
        if (sType == "5")
            postParam["paper_id"] = sPageID
        postParam["package_id"] = sPackageID
        postParam["is_buy_all"] = if (isBuyOthers) "1" else "0"
        postParam["month"] = mMonth[mSelectMonth]
        postParam["price"] = endPrice ?: "0"
        postParam["source_type"] = "2"
        if (bSelectMeiYuan) {
            // Float.toString formatting is used here, so a deduction of 12 is sent as "12.0".
            postParam["meiyuan"] = needMeiYuan.toString()
        }

        BetterHttpService.instance.postGetData(R.string.url_tk_submit_order,
                postParam, object : NetListener<OrderIdBean>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<OrderIdBean>>() {
                }.type
            }

            // Opens the pay screen with the server's amount due and order id. When cur_payed is 1
            // it also flags success and passes the medal image if there is one; this screen's
            // activity is finished in every case.
            override fun onSuccess(data: OrderIdBean) {
                val payIntent = Intent(activity, SecurePayActivity::class.java)
                        .putExtra("pay_price", BaseUtil.formatATM(data.need_pay_amount))
                        .putExtra("isTestCenter", true)
                        .putExtra("order_id", data.order_id)
                if (data.cur_payed == 1) {
                    if (data.medal_img_url != null)
                        payIntent.putExtra("medalurl", data.medal_img_url)
                    payIntent.putExtra("pay_success", true)
                }
                activity?.startActivity(payIntent)
                activity?.finish()
            }
        })
    }

    /**
     * Flips the bundle choice, shows or clears the check icon, and reprices through updatePrice.
     */
    private fun buyOhter() {
        if (mData == null) return
        isBuyOthers = !isBuyOthers
        if (isBuyOthers) {
            submit_order_month_buy_other_icon.setImageResource(R.drawable.meiti_order_select_icon)
        } else {
            submit_order_month_buy_other_icon.setImageResource(0)
        }
        updatePrice()
    }

    /**
     * Returns the previously selected slot to grey text with its plain border, highlights the new
     * slot in blue, then reprices; it does nothing before data loads.
     */
    private fun selectMoneh(position: Int) {
        if (mData == null) return
        when (mSelectMonth) {
            0 -> {
                submit_order_month_a.setTextColor(Color.parseColor("#666666"))
                submit_order_month_a_layout.setBackgroundResource(R.drawable.corner_99_stroke_6dp)
            }
            1 -> {
                submit_order_month_b.setTextColor(Color.parseColor("#666666"))
                submit_order_month_b_layout.setBackgroundResource(R.drawable.corner_99_stroke_6dp)
            }
            2 -> {
                submit_order_month_c.setTextColor(Color.parseColor("#666666"))
                submit_order_month_c_layout.setBackgroundResource(R.drawable.corner_99_stroke_6dp)
            }
            3 -> {
                submit_order_month_d.setTextColor(Color.parseColor("#666666"))
                submit_order_month_d_layout.setBackgroundResource(R.drawable.corner_99_stroke_6dp)
            }
        }
        mSelectMonth = position
        when (mSelectMonth) {
            0 -> {
                submit_order_month_a.setTextColor(resources.getColor(R.color.meiti_main_blue_color))
                submit_order_month_a_layout.setBackgroundResource(R.drawable.corner_blue_stroke_6dp)
            }
            1 -> {
                submit_order_month_b.setTextColor(resources.getColor(R.color.meiti_main_blue_color))
                submit_order_month_b_layout.setBackgroundResource(R.drawable.corner_blue_stroke_6dp)
            }
            2 -> {
                submit_order_month_c.setTextColor(resources.getColor(R.color.meiti_main_blue_color))
                submit_order_month_c_layout.setBackgroundResource(R.drawable.corner_blue_stroke_6dp)
            }
            3 -> {
                submit_order_month_d.setTextColor(resources.getColor(R.color.meiti_main_blue_color))
                submit_order_month_d_layout.setBackgroundResource(R.drawable.corner_blue_stroke_6dp)
            }
        }
        updatePrice()
    }

    /**
     * Picks the bundle or single maps by isBuyOthers, keyed by the selected month, and sets
     * endPrice from them. It then shows the original price and the discount, and hands off to
     * setPrice. Example: original 100 and real 79.5 give a discount of 20.5.
     */
    private fun updatePrice() {
        val original: Double
        val real: Double
        if (isBuyOthers) {
            // getValue requires the month key to exist in the original-price map.
            original = mData?.price_config?.all_origin!!.getValue(mMonth[mSelectMonth]).toDouble()
            endPrice = mData?.price_config?.all?.get(mMonth[mSelectMonth])
            real = endPrice!!.toDouble()
            if (sType == "5") {
                // When bundling type "5", the paper label shows the unbought paper count if it is
                // above one, and is hidden otherwise.
                if ((mData?.unbuy_paper_count ?: 0) > 1)
                    submit_order_page_name.text = "购买试卷：剩余全部试卷-${mData?.unbuy_paper_count} 份"
                else
                    submit_order_page_name.visibility = View.GONE
            }
        } else {
            original = mData?.price_config?.part_origin!!.getValue(mMonth[mSelectMonth]).toDouble()
            endPrice = mData?.price_config?.part?.get(mMonth[mSelectMonth])
            real = endPrice!!.toDouble()
            if (sType == "5") {
                // Without the bundle, type "5" shows the single paper name again.
                submit_order_page_name.text = "购买试卷：$sPageName"
            }
        }
        // 刷新价格
        submit_order_original_price.text = "¥ $original"
        val discount = original - real
        // The threshold ignores floating-point residue. The "####.##" pattern drops trailing
        // zeros, so 20.50 shows as 20.5 and 20.0 as 20.
        if (discount > 0.001) {
            submit_order_discounts_price_layout.visibility = View.VISIBLE
            submit_order_discounts_price.text = "-¥ " + DecimalFormat("####.##").format(discount)
        } else {
            submit_order_discounts_price_layout.visibility = View.GONE
        }

        // setPrice then spreads meiyuan over the new endPrice.
        setPrice()
    }
}
