/*
 * Drives the order-confirmation screen for a course (scope 1) or a textbook bundle (scope 3), from
 * reading the purchase details to creating the order and opening the payment screen. onCreate
 * reads the intent and then starts two requests: the coupon list and the offline balance. The
 * coupon-list reply goes to updateCouponText, which may pick coupons automatically and then either
 * loads insurance (non-textbook) or the discount config (textbook within its time window). Every
 * path ends in controlPrice, which recomputes all totals from the shared fields for amount,
 * invoice, insurance, coupon, discount config and the two balances. The confirm button collects
 * insurance ids and calls startBuy, which posts the order and opens SecurePayActivity. Coupon
 * choices come back as EventBus events, so registration in onCreate must be paired with
 * unregistration in onDestroy.
 */
package com.obvanix.app.account.activity.vip

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.coupon.CheckCouponActivity
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.BuySuccessBean
import com.obvanix.app.account.bean.CheckCouponBean
import com.obvanix.app.account.bean.CouponInfoBean
import com.obvanix.app.account.bean.CouponVipListBean
import com.obvanix.app.account.bean.CourseBuyBean
import com.obvanix.app.account.bean.InsuranceItemBean
import com.obvanix.app.account.bean.InvoiceBean
import com.obvanix.app.account.bean.OrderIdBean
import com.obvanix.app.account.bean.ktlin.AmountConfig
import com.obvanix.app.account.bean.ktlin.GivenInfor
import com.obvanix.app.account.bean.ktlin.VipDetailGiverInforBean
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.event.EventUseCoupon
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.module.adapter.CommonAdapter
import com.obvanix.app.account.module.adapter.ViewHolder
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.pay.activity.OrderInfoActivity
import com.obvanix.app.account.pay.activity.SecurePayActivity
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.SpanUtils
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.view.LabelsView
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述  VIP课程下单界面
 *
 */
open class CourseBuyActivity : AppBaseActivity() {
    // 优惠券id
    var couponId: String? = null

    // 附加优惠券
    var addCouponId: String? = null
    /**
     * Assigned in initData from the "courseBuyBean" intent extra; initData runs before any request
     * is sent, so every callback and click handler finds it initialised.
     */
    protected lateinit var courseBuyBean: CourseBuyBean
    /**
     * Set from the invoice screen's result; it affects the order only while
     * BaseApplication.isInvoice is also true.
     */
    protected var invoiceBean: InvoiceBean? = null

    // 优惠券列表
    var couponVipListBean: CouponVipListBean? =null
    /**
     * True until the first coupon-list reply that has usable coupons while none is chosen; that
     * reply auto-selects coupons once, and later replies only show how many are available.
     */
    private var isRecommend = true //是否直接为用户推荐优惠券

    //优惠券抵扣金额
    var couponAtm = 0
    /**
     * Delivery charge of the chosen paper invoice (expressage); added to totalAmount in
     * controlPrice and to the amount sent with the coupon-list request, and reset to 0 when the
     * invoice screen is cancelled.
     */
    var invoicePrice = 0f
    /**
     * Created in startBuy and handed to the order request, so getOrderId and its overrides depend
     * on startBuy having run first.
     */
    protected lateinit var betterDialog: BetterDialog

    /**
     * Whether the meiyuan balance is deducted; initData pre-selects it when the balance is above
     * 0.0001, and the mLinearMeiYuan row toggles it.
     */
    var bSelectMeiYuan =false;
    /**
     * Starts false and becomes true by default only when the offline-balance reply reports a
     * positive balance.
     */
    var bSelectFace =false;

    /**
     * Meiyuan balance read from the login info; caps needMeiYuan.
     */
    private var currentMeiYuan: Float = 0f
    /**
     * Meiyuan amount actually deducted, recomputed by controlPrice; 0 when not selected and never
     * more than the balance or the price left after needFace.
     */
    var needMeiYuan:Float = 0f
    /**
     * Offline balance from the server reply; stays 0 when that reply reports no balance.
     */
    private var currentFace: Float = 0f
    /**
     * Offline amount deducted, recomputed by controlPrice; it is taken before meiyuan and is
     * capped by currentFace and the payable price.
     */
    var needFace:Float = 0f
    /**
     * Total after coupon and discount config but before balance deductions; startBuy sends it as
     * "amount".
     */
    var needPayMoney:Float = 0f

    /**
     * Controls whether the instalment hint row is shown in controlPrice.
     */
    private var canCredit = false//能否使用分期
    /**
     * Deposit mode: the amount payable now becomes courseBuyBean.prepay and prepay-related
     * discounts apply.
     */
    var isPrepare: Boolean = false//是否为定金模式
    /**
     * Null until applyDoubleWork succeeds; controlPrice reads both of its amounts as 0 while null.
     */
    private var mPrepayBean: AmountConfig?=null//定金减免和老高中减免

    //保险相关
    private var sInsuranceIDs = "" //选中的险种ID
    /**
     * Sum of the premiums of the selected insurance items, set by the nested updateInsurancePrice.
     */
    internal var sInsurancePrice = 0f //保险费
    /**
     * Same list object the insurance adapter edits, so the selection toggles are visible to
     * getInsuranceIds.
     */
    internal var mInsuranceList : List<InsuranceItemBean.ListBean>? = null

    /**
     * From the "scope" extra, default 1; startBuy builds an order for 1 and 3, and 3 switches
     * labels and skips insurance and given info.
     */
    private var mScope = 0

    /**
     * initData must run before applyCouponList because that request reads courseBuyBean and
     * mScope; registering with EventBus first makes sure coupon events posted later reach this
     * screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_buy)
        EventBus.getDefault().register(this)
        setTitle("确认订单")
        initData()
        initClick()
        applyCouponList()

        applyOfflineBalance()

    }

    //获取线下渠道余额
    private fun applyOfflineBalance() {
        // Sends no parameters; the reply is parsed into the nested OffLineBalance class.
        BetterHttpService.getInstance().postGetData(R.string.url_getUserOffline_Balance, null,object : NetListener<OffLineBalance>(){

            // Gives Gson the full generic type NetGsonBean<OffLineBalance>, which erasure would
            // otherwise lose.
            override fun needType(): Type = object : TypeToken<NetGsonBean<OffLineBalance>>() {}.type

            override fun onSuccess(data: OffLineBalance) {
                super.onSuccess(data)
                // Balances below 0.001 count as zero: the row and the bottom deduction are hidden
                // and bSelectFace keeps its current value.
                if(data.offline_trade_balance < 0.001){
                    findViewById<LinearLayout>(R.id.mLinearFace).visibility = View.GONE
                    //隐藏底部线下余额扣除
                    findViewById<RelativeLayout>(R.id.mRl_Bottom_Face).visibility = View.GONE
                    //初始化为默认不选择
                    findViewById<ImageView>(R.id.mIvFaceSelect).setImageResource(R.drawable.radio_normal)
                }else{
                    // A positive balance is selected by default; the controlPrice call below then
                    // works out needFace from it.
                    bSelectFace = true
                    //显示线下余额扣除
                    findViewById<RelativeLayout>(R.id.mRl_Bottom_Face).visibility = View.VISIBLE
                    //初始化为默认选择
                    findViewById<ImageView>(R.id.mIvFaceSelect).setImageResource(R.drawable.radio_select)
                    //显示线下余额
                    findViewById<LinearLayout>(R.id.mLinearFace).visibility = View.VISIBLE

                    currentFace = data.offline_trade_balance
                    // Drawn here with the old needFace; controlPrice redraws the same label
                    // straight after with the recomputed value.
                    BaseUtil.spanablleStringFace(findViewById<View>(R.id.mTvFaceTotalAmount) as TextView?, currentFace, findViewById<View>(R.id.mTvFaceInfo) as TextView?, needFace)
                    controlPrice()
                }

            }

        })


    }

    //老高请求
    private fun initGiveInfor(course_id: String) {
        // Called only from initData, for scope 1 and a non-null course_id.
        BetterHttpService.getInstance().postGetData(R.string.url_vip_detail_give_infor, HashMap<String, String>().apply {
            put("course_id",course_id)
        }, object : NetListener<VipDetailGiverInforBean>(){

            override fun needType(): Type = object : TypeToken<NetGsonBean<VipDetailGiverInforBean>>() {}.type

            override fun onSuccess(data: VipDetailGiverInforBean) {
                super.onSuccess(data)
                // Hides the section when the list is empty or its first entry has neither courses
                // nor packages; when the first entry has content, controlGivenInfo walks all
                // entries.
                if(data.given_info.isEmpty() || (data.given_info[0].given_courses.isNullOrEmpty() && data.given_info[0].given_packages.isNullOrEmpty())){
                    findViewById<LinearLayout>(R.id.mLinearGiven).visibility = View.GONE
                }else{
                    controlGivenInfo(data.given_info)
                }

            }
        })
    }

    /**
     * Joins given course names and package labels into two strings separated by "、" and shows or
     * hides each row and the whole section to match.
     */
    private fun controlGivenInfo(infor: List<GivenInfor>) {
        var lessonInfo = ""
        var workInfo = ""
        infor.forEach {
            // Positional destructuring takes the third to fifth components of GivenInfor, so it
            // depends on that class's property order.
            val (_,_,subjectId,given_courses,given_packages) = it
            // With a course list, an entry contributes only if its subjectId equals one of the
            // selected course strings; without a list, every entry contributes.
            if(courseBuyBean.courseList != null){
                courseBuyBean.courseList.forEach { str->
                    if(str == subjectId){
                        if(given_courses.isNotEmpty()){
                            // E.g. courseList ["A","B"] and an entry with subjectId "B" and
                            // courses X and Y gives lessonInfo "X、Y、".
                            given_courses.forEach { course->
                                val (_,name) = course
                                lessonInfo = lessonInfo.plus("${name}、")
                            }
                        }
                        if(given_packages.isNotEmpty()){
                            given_packages.forEach { infor->
                                val (_,book_type,_,_,name) = infor
                                // Each package is shown as name, a dash and the label from
                                // OrderInfoActivity.getBookType for its book_type.
                                workInfo = workInfo.plus("$name-${OrderInfoActivity.getBookType(book_type)}、")
                            }
                        }
                    }
                }
            }else{
                if(given_courses.isNotEmpty()){
                    given_courses.forEach { course->
                        val (_,name) = course
                        lessonInfo = lessonInfo.plus("${name}、")
                    }
                }
                if(given_packages.isNotEmpty()){
                    given_packages.forEach { infor->
                        val (_,book_type,_,_,name) = infor
                        workInfo = workInfo.plus("$name-${OrderInfoActivity.getBookType(book_type)}、")
                    }
                }
            }

        }
        // Strips the trailing separator, e.g. "X、Y、" becomes "X、Y"; an empty string stays empty
        // and hides its row.
        lessonInfo = if(lessonInfo.isNotEmpty()) lessonInfo.substring(0, lessonInfo.length - 1) else lessonInfo
        findViewById<LinearLayout>(R.id.mLinearGivenClass).visibility = if(lessonInfo.isNotEmpty()) View.VISIBLE else View.GONE
        workInfo = if(workInfo.isNotEmpty()) workInfo.substring(0, workInfo.length - 1) else workInfo
        findViewById<LinearLayout>(R.id.mLinearGivenQuestions).visibility = if(workInfo.isNotEmpty()) View.VISIBLE else View.GONE

        //老高中两项都为空
        findViewById<LinearLayout>(R.id.mLinearGiven).visibility = if(lessonInfo.isEmpty() && workInfo.isEmpty()) View.GONE else View.VISIBLE

        findViewById<TextView>(R.id.mTvGiveClass).text = lessonInfo
        findViewById<TextView>(R.id.mTvGiveQuestions).text = workInfo
    }

    /**
     * Resets BaseApplication.isInvoice so the invoice flag is false until the invoice screen
     * returns a result here.
     */
    private fun initData() {
        BaseApplication.isInvoice = false
        // The caller must put a CourseBuyBean under this key; a missing extra makes the cast
        // throw.
        courseBuyBean = intent.getSerializableExtra("courseBuyBean") as CourseBuyBean
        isPrepare = intent.getBooleanExtra("isPrepare", false)

        //控制分期是否可用
        canCredit = intent.getBooleanExtra("can_credit",false)
        // Defaults to 1 (course) when the caller passes no scope.
        mScope = intent.getIntExtra("scope",1)

        findViewById<TextView>(R.id.mTvDjWaring).visibility = if(isPrepare) View.VISIBLE else View.GONE

        // The invoice entry is offered only when BaseApplication.show_invoice equals 1.
        findViewById<RelativeLayout>(R.id.mRlInvoice).visibility = if (BaseApplication.show_invoice == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.mTvCourseName).text = courseBuyBean.title

        findViewById<TextView>(R.id.mTvCourseType).text = if(mScope == 3) "教材资料" else "课程"
        findViewById<TextView>(R.id.mTvCoursePrice).text = BaseUtil.formatOrderATM(courseBuyBean.amount)

        // 显示老高中赠送内容（仅课程）
        val course_id = courseBuyBean.course_id
        // Given content is looked up only for courses (scope 1).
        if(course_id != null && mScope == 1)initGiveInfor(course_id)
        // The service labels appear only when sSour is 1; "数据服务" is always added in that branch,
        // the others depend on the bean's flags.
        if (courseBuyBean.sSour == 1) {
            findViewById<LinearLayout>(R.id.mLinearCourseServices).visibility = View.VISIBLE
            val services: MutableList<String> = ArrayList()
            if (courseBuyBean.isFreeBook)
                services.add("纸质教材")
            if (courseBuyBean.isHaveXy)
                services.add("协议保障")
            if(courseBuyBean.is_teacher_answer == 1)
                services.add("老师答疑")
            if (courseBuyBean.is_teacher_service == 1)
                services.add("班主任服务")
            services.add("数据服务")
            val mLablesServices = findViewById<LabelsView>(R.id.mLablesServices)
            mLablesServices.setLabels(services, true, R.drawable.icon_sevrice)
        } else {
            findViewById<LinearLayout>(R.id.mLinearCourseServices).visibility = View.GONE
        }
        //高铁币初始化
        currentMeiYuan = BaseApplication.getLoginInfo().meiyuan.toFloat()
        // Any balance above 0.0001 is pre-selected; otherwise both the option row and the bottom
        // deduction row are hidden.
        bSelectMeiYuan = currentMeiYuan > 0.0001f
        findViewById<RelativeLayout>(R.id.mRl_Bottom_Meiyuan).visibility = if (bSelectMeiYuan)  View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.mLinearMeiYuan).visibility = if (bSelectMeiYuan) View.VISIBLE else View.GONE
        //课程
        if(courseBuyBean.courseList != null){
            findViewById<TextView>(R.id.mTvSelectedCourses).visibility = View.VISIBLE
            // E.g. courseList ["A","B"] builds "已选课程：A、B、", and the substring below removes the
            // final "、".
            var courseInfo = "已选课程："
            courseBuyBean.courseList.forEach{
                courseInfo += "$it、"
            }
            courseInfo = courseInfo.substring(0,courseInfo.length - 1)
            findViewById<TextView>(R.id.mTvSelectedCourses).text = courseInfo
        }

    }

    //价格 展示界面
    fun controlPrice() {
        // Missing discount config counts as zero discount.
        val allowance_discount_amount = mPrepayBean?.allowance_discount_amount?:0f
        val prepay_discount_amount = mPrepayBean?.prepay_discount_amount ?:0f
        // E.g. amount 1000, invoice 10, insurance 20 gives totalAmount 1030; couponAtm is an Int
        // and is added as a Float below.
        val totalAmount = courseBuyBean.amount + invoicePrice+sInsurancePrice

        /**
         * 此处分两种情况：定金和不是定金
         */
        val needPayPrice: Float
        val totalPrice: Float
        val totalDiscount: Float
        // Deposit mode adds prepay_discount_amount to the discount and charges prepay now;
        // otherwise the whole discounted total is charged now.
        when(isPrepare){
            true -> {
                // E.g. coupon 50, allowance 30, prepay discount 100 on 1030: totalPrice and
                // needPayMoney are 850, while needPayPrice is prepay, say 200.
                needPayPrice = courseBuyBean.prepay
                totalDiscount = couponAtm.plus(allowance_discount_amount).plus(prepay_discount_amount)
                totalPrice = totalAmount.minus(totalDiscount)
                //需支付减去
                needPayMoney =  totalPrice
            } false -> {
                // Without deposit: 1030 - (50 + 30) = 950, which is both needPayMoney and
                // needPayPrice.
                totalDiscount = couponAtm.plus(allowance_discount_amount)
                totalPrice = totalAmount.minus(totalDiscount)
                //需支付减去
                needPayMoney =  totalPrice
                needPayPrice = totalPrice
            }
        }
        // Offline balance is used first, meiyuan covers what remains. E.g. price 950, offline 300,
        // meiyuan 1000: needFace 300, needMeiYuan 650, nothing left to pay.
        if(bSelectFace){
            needFace = if(currentFace >= needPayPrice) needPayPrice else currentFace

            if(bSelectMeiYuan){

                needMeiYuan = if(currentMeiYuan >= (needPayPrice - needFace)) (needPayPrice - needFace) else currentMeiYuan
            }else{

                needMeiYuan = 0f
            }
        }else {
            needFace = 0f

            if(bSelectMeiYuan){

                // Without offline balance, meiyuan is capped by the full price, e.g. price 950 and
                // balance 400 gives needMeiYuan 400.
                needMeiYuan = if(currentMeiYuan >= needPayPrice) needPayPrice else currentMeiYuan
            }else{

                needMeiYuan = 0f
            }
        }

        findViewById<TextView>(R.id.mTvMeiYuanPrice).text = "-" + BaseUtil.formatVipFloat(needMeiYuan)
        findViewById<TextView>(R.id.mTvFacePrice).text = "-" + BaseUtil.formatVipFloat(needFace)

        // "确认支付" when balances cover the price (remainder within 0.001), otherwise "提交订单"; the
        // tolerance absorbs float rounding.
        findViewById<Button>(R.id.mBtnConfirm).text =  if (needPayPrice - needMeiYuan - needFace > 0.001f) "提交订单" else "确认支付"
        //高铁币初始化
        BaseUtil.spanablleString(findViewById<View>(R.id.mTvMeiyuanTotalAmount) as TextView?, currentMeiYuan, findViewById<View>(R.id.mTvMeiyuanInfo) as TextView?, needMeiYuan)
        // 线下余额
        BaseUtil.spanablleStringFace(findViewById<View>(R.id.mTvFaceTotalAmount) as TextView?, currentFace, findViewById<View>(R.id.mTvFaceInfo) as TextView?, needFace)
        // Amount shown as payable now is needPayPrice minus both balance deductions.
        findViewById<TextView>(R.id.mTvNeedPayPrice).text = SpanUtils().append("本次需支付")
                .append(" ¥ " + BaseUtil.formatVipFloat(needPayPrice - needMeiYuan - needFace)).setForegroundColor(resources.getColor(R.color.course_red))
                .create()

        // The discount part is shown only when totalDiscount is above 0.001.
        if(totalDiscount > 0.001)
            findViewById<TextView>(R.id.mTvFinalPrice)!!.text = Html.fromHtml("总计 <small>¥</small> ${BaseUtil.formatVipFloat(totalAmount)},优惠 -<small>¥</small> ${BaseUtil.formatVipFloat(totalDiscount)}")
        else
            findViewById<TextView>(R.id.mTvFinalPrice)!!.text = Html.fromHtml("总计 <small>¥</small> ${BaseUtil.formatVipFloat(totalAmount)}")

        // In deposit mode the hint names the balance after prepay, e.g. 850 - 200 = 650; otherwise
        // a fixed hint is shown.
        if(canCredit){
            findViewById<LinearLayout>(R.id.mLinearFq).visibility = View.VISIBLE
            val formatOrderATM = BaseUtil.formatOrderATM(totalPrice - courseBuyBean.prepay)
            findViewById<TextView>(R.id.mTvFq).text = if(isPrepare) "剩余尾款${formatOrderATM}可选择分期支付" else "提交订单后可选择分期"
        }else{
            findViewById<LinearLayout>(R.id.mLinearFq).visibility = View.GONE
        }

    }
    /**
     * Called by updateCouponText for non-textbook scopes, so each coupon-list reply reloads
     * insurance; the price sent is amount minus couponAtm.
     */
    private fun applyInsuranceWork() {
        val hashMap = HashMap<String, String>()
        val course_data = courseBuyBean.course_id
        hashMap["course_id"] = course_data
        hashMap["price"] = ((courseBuyBean.amount)-couponAtm).toString()
        BetterHttpService.getInstance().postGetData(R.string.url_insurance_class_list, hashMap,
                object : NetListener<InsuranceItemBean>() {

                    override fun needType(): Type = object : TypeToken<NetGsonBean<InsuranceItemBean>>() {}.type

                    override fun onSuccess(data: InsuranceItemBean) {
                        super.onSuccess(data)
                        findViewById<View>(R.id.mRlInsurance).visibility = View.VISIBLE
                        //当前课程所有险种
                        mInsuranceList = data.list

                        // 汇总已选险种的保费
                        fun updateInsurancePrice() {
                            // Sums the premiums of items whose is_select is "1"; it closes over
                            // data.list, the same list stored in mInsuranceList.
                            var mPrice = 0f
                            data.list.forEach {
                                if (it.is_select == "1") mPrice += it.premium.toFloat()
                            }
                            //保险总信息
                            sInsurancePrice = mPrice
                            findViewById<TextView>(R.id.tvInsuranceMoneyNumber).text = BaseUtil.formatATM(mPrice)
                        }

                        //控制item
                        val lvInsurance = findViewById<ListView>(R.id.lvInsurance)
                        lvInsurance.adapter = MyInsuranceAdapter(data.list)
                        lvInsurance.setOnItemClickListener { _, _, position, _ ->
                            UmengStatistic.onEventMap("insurance_checkyu")
                            val tempBean = data.list[position]
                            // Flips the item between "1" and "0" in place, then recomputes
                            // premiums and totals.
                            tempBean.is_select = if (tempBean.is_select == "1") "0" else "1"
                            updateInsurancePrice()
                            controlPrice()
                            // A new adapter is set so the rows redraw with the updated check
                            // images.
                            lvInsurance.adapter = MyInsuranceAdapter(data.list)
                        }
                        // Initial premium sum and price refresh; for non-textbook scopes this is
                        // where controlPrice runs after a coupon update.
                        updateInsurancePrice()
                        controlPrice()
                    }
                })
    }

    /**
     * Wires the back, confirm, invoice, coupon and two balance toggles; each price-affecting
     * handler ends in controlPrice.
     */
    private fun initClick() {
        mIvBack.setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.mBtnConfirm).setOnClickListener {
            UmengStatistic.onEventMap("confirmorder_submit__btn")
            // Must come before startBuy, which sends sInsuranceIDs as "insurance_ids".
            getInsuranceIds()
            startBuy()

        }

        findViewById<RelativeLayout>(R.id.mRlInvoice).setOnClickListener {

            UmengStatistic.onEventMap("confirmorder_bill_btn")
            val intent = Intent(this@CourseBuyActivity, InvoiceInfoActivity::class.java)
            // The previous invoice is prefilled only while isInvoice is still set.
            if (invoiceBean != null && BaseApplication.isInvoice) {
                intent.putExtra("invoiceBean",invoiceBean)
            }
            // This request code is the one onActivityResult matches.
            startActivityForResult(intent, 161)
        }
        findViewById<RelativeLayout>(R.id.mRlCoupon).setOnClickListener {

            // Blocked while the coupon list has not loaded or support_coupon is not 1.
            if(couponVipListBean == null || couponVipListBean!!.support_coupon != 1){
                ToastBetter.show("当前商品不支持使用优惠券", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            UmengStatistic.onEventMap("confirmorder_ticket_btn")
            val intent = Intent(this@CourseBuyActivity, CheckCouponActivity::class.java)

            intent.putExtra("couponVipListBean",couponVipListBean)
            if (couponId != null) {
                intent.putExtra("id",  couponId)
            }
            if (addCouponId != null) {
                intent.putExtra("addid", addCouponId)
            }

            intent.putExtra("checkCouponBean", initCheckCoupon())
            // Not started for a result; the chosen coupons come back through the EventUseCoupon
            // subscriber.
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.mLinearMeiYuan).setOnClickListener {
            // Deselecting hides the bottom deduction row; controlPrice then sets needMeiYuan to 0,
            // and selecting again recomputes it.
            if(bSelectMeiYuan){
                UmengStatistic.onEventMap("confirmorder_usemeibi_btn")
                bSelectMeiYuan = false
                findViewById<RelativeLayout>(R.id.mRl_Bottom_Meiyuan).visibility = View.GONE
                findViewById<ImageView>(R.id.mIvMeiYuanSelect).setImageResource(R.drawable.radio_normal)
            }else{
                UmengStatistic.onEventMap("confirmorder_cancelmeibi_btn")
                bSelectMeiYuan = true
                findViewById<RelativeLayout>(R.id.mRl_Bottom_Meiyuan).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.mIvMeiYuanSelect).setImageResource(R.drawable.radio_select)
            }
            controlPrice()
        }
        // Same toggle for the offline balance; controlPrice recomputes needFace and, as a result,
        // needMeiYuan.
        findViewById<LinearLayout>(R.id.mLinearFace).setOnClickListener {
            if(bSelectFace){
                bSelectFace = false
                findViewById<RelativeLayout>(R.id.mRl_Bottom_Face).visibility = View.GONE
                findViewById<ImageView>(R.id.mIvFaceSelect).setImageResource(R.drawable.radio_normal)
            }else{
                bSelectFace = true
                findViewById<RelativeLayout>(R.id.mRl_Bottom_Face).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.mIvFaceSelect).setImageResource(R.drawable.radio_select)
            }
            controlPrice()

        }
    }
    /**
     * Builds a comma-separated list of selected ids, e.g. selected ids 3 and 7 give "3,7"; empty
     * when the list is null or nothing is selected.
     */
    private fun getInsuranceIds() {
        sInsuranceIDs = ""
        if(mInsuranceList == null)return
        mInsuranceList!!.forEach {
            if (it.is_select == "1") {
                sInsuranceIDs += it.id+","
            }
        }
        sInsuranceIDs = if(sInsuranceIDs.isEmpty()) sInsuranceIDs else sInsuranceIDs.substring(0,sInsuranceIDs.length - 1)
    }
    /**
     * Describes the order to the coupon screen; amount is amount minus prepay as a float string,
     * e.g. 1000 - 200 gives "800.0".
     */
    private fun initCheckCoupon(): CheckCouponBean {
        val couponBean = CheckCouponBean()
        couponBean.couponType = mScope
        couponBean.amount = (courseBuyBean.amount - courseBuyBean.prepay).toString()
        couponBean.projectID = courseBuyBean.subject_id
        couponBean.courseId = courseBuyBean.course_id
        return couponBean
    }

    //开始购买
    protected open fun startBuy() {
        // A new dialog is created on each submit and passed to the request.
        BaseUtil.logTrack("4")
        betterDialog = BetterDialog(this@CourseBuyActivity, R.style.upgrade_dialog)
        betterDialog.setTextTip("生成订单")
        val hashMap = HashMap<String, String>()
        // Scope 1 goes through getOrderId with the course fields; scope 3 posts to the book
        // endpoint inline.
        when(mScope){
            1 -> {
                val course_data = courseBuyBean.course_id
                hashMap["course_id"] = course_data
                val sub_course_ids = courseBuyBean.sub_course_ids
                hashMap["sub_course_ids"] = sub_course_ids
                hashMap["source_type"] = "2"

                // Delivery cost and invoice id are sent only when the charge is positive; isHaveFp
                // is recorded for initBuyBean's payFlow.
                if (invoiceBean != null && BaseApplication.isInvoice) {
                    if (invoicePrice > 0) {
                        hashMap["expressage"] = invoicePrice.toString() + ""
                        hashMap["invoice_id"] = invoiceBean!!.id
                    }
                    courseBuyBean.isHaveFp = true
                } else {
                    courseBuyBean.isHaveFp = false
                }

                //填写优惠券组装
                if (couponId == null && addCouponId == null) {
                    // Coupon ids are joined with a comma when both are set, the single id
                    // otherwise, or an empty string when none is set.
                    hashMap["coupon_id"] = ""
                } else if (couponId != null && addCouponId == null) {
                    hashMap["coupon_id"] = couponId!!
                } else if (couponId == null && addCouponId != null) {
                    hashMap["coupon_id"] = addCouponId!!
                } else {
                    hashMap["coupon_id"] = couponId!!+","+ addCouponId!!
                }
                //拼课处理
                if (courseBuyBean.sPollingType != null && courseBuyBean.sPollingType != "0") {
                    // A polling id is sent only when sPollingType is non-null and not "0".
                    hashMap["polling_id"] = courseBuyBean.sPollingType
                }
                hashMap["not_pay"] = "1"
                if(isPrepare) hashMap["prepay"] = "" + courseBuyBean.prepay
                // Amount after coupon and discount config; the balance deductions go separately as
                // "meiyuan" and "offline_trade_amount".
                hashMap["amount"] = "" + needPayMoney.toString()
                hashMap["insurance_ids"] = sInsuranceIDs
                if(bSelectMeiYuan) hashMap["meiyuan"] = needMeiYuan.toString()
                if(bSelectFace) hashMap["offline_trade_amount"] = needFace.toString()
                getOrderId(hashMap)
            } 3 -> {
                BaseUtil.logTrack("4")
                val course_data = courseBuyBean.course_id
                hashMap["course_id"] = course_data
                hashMap["amount"] =  needPayMoney.toString()
                hashMap["source_type"] = "2"
                hashMap["coupon_id"] = if(couponId.isNullOrEmpty()) "" else couponId!!
                hashMap["expressage"] = invoicePrice.toString() + ""
                hashMap["not_pay"] = "1"
                if(bSelectMeiYuan) hashMap["meiyuan"] = "" + needMeiYuan.toString()
                if(bSelectFace) hashMap["offline_trade_amount"] = needFace.toString()
                // The textbook order passes neither buy_info nor is_prepare to the payment screen.
                mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_buy_book, hashMap,
                    object : NetListener<OrderIdBean>() {

                        override fun needType(): Type = object : TypeToken<NetGsonBean<OrderIdBean>>() {}.type

                        override fun onSuccess(data: OrderIdBean) {
                            val intent = Intent(this@CourseBuyActivity, SecurePayActivity::class.java)
                            intent.putExtra("pay_price", BaseUtil.formatATM(data.need_pay_amount))
                            intent.putExtra("order_id", data.order_id)

                            // When cur_payed is 1 the payment screen gets pay_success, plus the
                            // medal url when one is returned.
                            if (data.cur_payed == 1) {
                                if(data.medal_img_url != null) intent.putExtra("medalurl",data.medal_img_url)
                                intent.putExtra("pay_success",true)
                            }
                            startActivity(intent)
                            finish()
                        }
                    }, betterDialog)
            }
        }
    }

    /**
     * Open so subclasses can send the order elsewhere; it relies on betterDialog, which startBuy
     * creates before calling it.
     */
    protected open fun getOrderId(hashMap: HashMap<String, String>) {
        mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_buy_vip, hashMap,
                object : NetListener<OrderIdBean>() {

                    override fun needType(): Type = object : TypeToken<NetGsonBean<OrderIdBean?>?>() {}.type

                    override fun onSuccess(data: OrderIdBean) {
                        val intent = Intent(this@CourseBuyActivity, SecurePayActivity::class.java)
                        intent.putExtra("pay_price", BaseUtil.formatATM(data.need_pay_amount))
                        intent.putExtra("order_id", data.order_id)
                        intent.putExtra("buy_info",initBuyBean(data))

                        intent.putExtra("is_prepare",isPrepare)

                        if (data.cur_payed == 1) {
                            if(data.medal_img_url != null) intent.putExtra("medalurl",data.medal_img_url)
                            intent.putExtra("pay_success",true)
                        }
                        startActivity(intent)
                        finish()
                    }
                }, betterDialog)
    }

    /**
     * Maps the order reply and course fields into the bean the payment screen gets as "buy_info";
     * type is always 5 here.
     */
    private fun initBuyBean(data: OrderIdBean): BuySuccessBean =
            BuySuccessBean().apply {
                amount = data.need_pay_amount.toFloat()
                orderId = data.order_id
                roomId = courseBuyBean.course_id
                name = courseBuyBean.title

                // Polling fields are copied only when both polling_info and its polling_id are
                // non-null.
                if (data.polling_info != null && data.polling_info.polling_id != null) {
                    sPollingID = data.polling_info.polling_id
                    sJoinPollingType = data.polling_info.join_type
                }
                type = 5
                // payFlow comes from whether an invoice was attached (isHaveFp, set in startBuy)
                // and whether an agreement is included.
                payFlow = BaseUtil.initPayFlow(if(courseBuyBean.isHaveFp) 1 else 0,if (courseBuyBean.isHaveXy) 1 else 0)
                if(courseBuyBean.isHaveFp)
                    post_types = 1

                is_package = courseBuyBean.is_package

                course_id = courseBuyBean.course_id
            }

    /**
     * Only request 161 from the invoice entry is handled; cancel clears invoicePrice but keeps
     * invoiceBean.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            161 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    // An OK result must carry an "invoiceBean" extra, or the non-null assertion
                    // throws.
                    invoiceBean = data!!.getSerializableExtra("invoiceBean") as InvoiceBean
                    invoicePrice = invoiceBean!!.expressage
                    updateTvInvoice(invoiceBean)
                }
                Activity.RESULT_CANCELED -> {
                    invoicePrice = 0f
                    updateTvInvoice(null)
                }
            }
        }
    }

    /**
     * Stores the coupon screen's choice, then reloads the coupon list so the text, insurance and
     * totals are recomputed with the new couponAtm.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(useCoupon: EventUseCoupon) {
        couponId = useCoupon.id
        addCouponId = useCoupon.addid
        couponAtm = useCoupon.couponAtm
        applyCouponList()
    }

    /**
     * Builds a label such as "纸质（培训费 - 个人）", with the company name cut by BaseUtil.subStr to 20,
     * or "不开发票" for null; it always ends in controlPrice.
     */
    private fun updateTvInvoice(invoiceBean: InvoiceBean?) {
        val stringBuilder = StringBuilder()
        if (invoiceBean != null) {
            stringBuilder.append("纸质（")
            if (invoiceBean.content_type == 2) {
                stringBuilder.append("培训费")
            } else {
                stringBuilder.append("服务费")
            }
            stringBuilder.append(" - ")
            if (TextUtils.isEmpty(invoiceBean.company_name)) {
                stringBuilder.append("个人")
            } else {
                stringBuilder.append(BaseUtil.subStr(invoiceBean.company_name, 20))
            }
            stringBuilder.append("）")
        }
        findViewById<TextView>(R.id.mTvInvoicePrice).text = BaseUtil.formatOrderATM(invoicePrice)
        // The charge row hides only when the price is exactly 0f, which is what cancel sets.
        findViewById<RelativeLayout>(R.id.mRlInvoiceLayout).visibility = if (invoicePrice == 0f) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.mTvInvoice).text = if (stringBuilder.isNotEmpty()) stringBuilder.toString() else "不开发票"

        controlPrice()
    }

    /**
     * Open for subclasses; the amount sent includes invoicePrice, and goods_id is sent only for
     * scope 1.
     */
    protected open fun applyCouponList() {
        val hashMap = HashMap<String, String>()
        hashMap["amount"] = (courseBuyBean.amount + invoicePrice).toString()
        hashMap["subject_id"] = courseBuyBean.subject_id
        hashMap["scope"] = mScope.toString()
        if(mScope == 1)hashMap["goods_id"] = courseBuyBean.course_id

        BetterHttpService.getInstance().postGetData(R.string.url_get_coupon_list, hashMap, object : NetListener<CouponVipListBean>() {
            override fun needType(): Type = object : TypeToken<NetGsonBean<CouponVipListBean>>() {}.type

            // This overload also receives a Long, which updateCouponText compares with the
            // discount-config time window.
            override fun onSuccess( data: CouponVipListBean, cur: Long) {
                couponVipListBean = data
                updateCouponText(cur)
            }
        })
    }

    //获取双十一减免数据
    private fun applyDoubleWork() {
        // Called only for scope 3 inside the configured window; the reply is stored in
        // mPrepayBean, which controlPrice reads.
        val hashMap = HashMap<String, String>()
        hashMap["course_amount"] = courseBuyBean.amount.toString()
        hashMap["coupon_amount"] = couponAtm.toString()
        hashMap["is_prepay"] = if(isPrepare) "1" else "0"

        BetterHttpService.getInstance().postGetData(R.string.url_getD11DiscountByAmount, hashMap, object : NetListener<AmountConfig>() {
            override fun needType(): Type = object : TypeToken<NetGsonBean<AmountConfig>>() {}.type

            override fun onSuccess(data: AmountConfig) {
                super.onSuccess(data)
                mPrepayBean = data
                findViewById<TextView>(R.id.mTvDjDkPrice).text = "-"+BaseUtil.formatATM(data.prepay_discount_amount)
                findViewById<TextView>(R.id.mTvGkJtPrice).text = "-"+BaseUtil.formatATM(data.allowance_discount_amount)

                // The section appears when either amount is positive; the deposit row also needs
                // deposit mode, and zero-amount rows are hidden.
                if(data.prepay_discount_amount - 0 > 0.00001 || data.allowance_discount_amount > 0.0001){
                    findViewById<LinearLayout>(R.id.mLinearDouble11).visibility = View.VISIBLE
                    if(data.prepay_discount_amount < 0.00001 || !isPrepare) findViewById<RelativeLayout>(R.id.mRlDjdk).visibility = View.GONE
                    if(data.allowance_discount_amount < 0.00001) findViewById<RelativeLayout>(R.id.mRlGkJt).visibility = View.GONE
                }

                controlPrice()
            }
        })
    }
    // 优惠券
    protected fun updateCouponText(cur: Long) {
        // Renders the coupon row from couponVipListBean, then continues to insurance or the
        // discount config so that totals are refreshed.
        if (couponVipListBean != null) {
            val support_coupon = couponVipListBean!!.support_coupon
            // An unsupported product drops any coupon deduction.
            if (support_coupon == 0){
                couponAtm = 0
                findViewById<TextView>(R.id.mTvCoupon).text = "当前商品不支持使用优惠券"
                findViewById<TextView>(R.id.mTvCoupon).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
                findViewById<TextView>(R.id.mTvCoupon).setTextColor(ContextCompat.getColor(this,R.color.hint_gray_color))
            }else{
                val  usable_list : List<CouponInfoBean>? = couponVipListBean!!.usable_list
                if (!usable_list.isNullOrEmpty()) {
                    if(couponId == null && addCouponId == null){
                        val mTvCoupon = findViewById<TextView>(R.id.mTvCoupon)
                        if (isRecommend) {
                            isRecommend = false
                            couponAtm = 0
                            var normalSelected = false
                            var addSelected = false
                            // Takes the first type "1" and the first type "3" coupon in list
                            // order. E.g. [type 1 sub 20, type 3 sub 5, type 1 sub 30] gives
                            // couponAtm 25.
                            couponVipListBean!!.usable_list.forEach {
                                if(it.type == "1" && !normalSelected){
                                    couponId = it.id
                                    couponAtm += it.sub_amount
                                    normalSelected = true
                                }
                                if(it.type == "3" && !addSelected){
                                    addCouponId = it.id
                                    couponAtm += it.sub_amount
                                    addSelected = true
                                }
                            }

                            mTvCoupon.text = "已为您选中最大优惠  - " + BaseUtil.formatOrderATM(couponAtm.toFloat())
                        } else
                            mTvCoupon.text = couponVipListBean!!.usable_list.size.toString() + "张优惠券可用"
                        findViewById<TextView>(R.id.mTvCoupon).setTextColor(ContextCompat.getColor(this,R.color.course_red))
                    }else{
                        // With coupons chosen, couponAtm as set by the event is shown as the
                        // deduction.
                        findViewById<TextView>(R.id.mTvCoupon).text = "- " + BaseUtil.formatOrderATM(couponAtm.toFloat())
                        findViewById<TextView>(R.id.mTvCoupon).setTextColor(ContextCompat.getColor(this,R.color.course_red))

                    }

                }else {
                    findViewById<TextView>(R.id.mTvCoupon).text = "无可用优惠券"
                    findViewById<TextView>(R.id.mTvCoupon).setTextColor(ContextCompat.getColor(this,R.color.hint_gray_color))
                }

            }

            // The coupon-deduction row in the price breakdown is hidden when couponAtm is 0.
            findViewById<RelativeLayout>(R.id.mRlCouponLayout).visibility = if (couponAtm == 0) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.mTvCouponPrice).text  = "-"+BaseUtil.formatOrderATM(couponAtm.toFloat())
            //不是教材包需要查找保险
            if(mScope != 3){
                applyInsuranceWork()
            }
            else{
                //是教材就要判断时间了
                //判断双十一时间
                if(BaseApplication.d11_config != null && cur >= BaseApplication.d11_config.vip_detail_show_allowance_start && cur < BaseApplication.d11_config.vip_detail_show_allowance_end){
                    // Runs only when BaseApplication.d11_config exists and cur falls in [start,
                    // end).
                    applyDoubleWork()
                }else{
                    controlPrice()
                }
            }
        }
    }

    /**
     * Unregistering pairs with the register call in onCreate, so events stop reaching a destroyed
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(updateEvent: CouponVipListBean?) {
        applyCouponList()
    }

    /**
     * With a non-empty sPollingName a confirmation dialog is shown and only its left button
     * finishes the screen; otherwise the screen finishes at once.
     */
    override fun onBackPressed() {
        when(courseBuyBean.sPollingName){
            null -> {}
            "" -> {}
            else -> {
                DialogCenter(this,2,"<b>${courseBuyBean.sPollingName}</b> 还在焦急地等待你加入，确定放弃Ta的拼课吗？",
                    arrayOf("退出","继续拼课"),false,object : OnDialogListener(){
                        override fun onLeftButton() {
                            super.onLeftButton()
                            finish()
                        }
                    }).show()
                // Returning here keeps the screen open while the dialog is up.
                return
            }
        }

        finish()
    }

    /**
     * Row adapter for insurance items; the rows are rebuilt whenever the click handler toggles an
     * item.
     */
    inner class MyInsuranceAdapter(mList: List<InsuranceItemBean.ListBean>) : CommonAdapter<InsuranceItemBean.ListBean>(this@CourseBuyActivity, mList, R.layout.order_infor_insurance_item) {
        override fun convert(holder: ViewHolder, data: InsuranceItemBean.ListBean, position: Int) {

            // Wraps the name every 15 characters, at most three lines; e.g. 20 characters become
            // 15 + "\n" + 5, and from 45 characters on, everything after the 45th is dropped.
            var str = data.name
            if (str.length < 15) {
                str = data.name
            } else if (str.length < 30) {
                str = str.substring(0, 15) + "\n" + str.substring(15)
            } else if (str.length < 45) {
                str = str.substring(0, 15) + "\n" + str.substring(15, 30) + "\n" + str.substring(30)
            } else {
                str = str.substring(0, 15) + "\n" + str.substring(15, 30) + "\n" + str.substring(30, 45)
            }

            holder.setText(R.id.order_infor_insurance_name, str)//险种名称
                    .setText(R.id.order_infor_insurance_intor, data.intro)//简介
                    .setText(R.id.order_infor_insurance_money, BaseUtil.formatATM(data.premium))//保费
                    .setOnClick(R.id.order_infor_insurance_help, View.OnClickListener {
                        // The help icon shows the item's intro as a toast.
                        ToastBetter.show(data.intro, Toast.LENGTH_SHORT)
                    })//查看保障

            // The check image follows is_select, which the list click handler flips.
            if (data.is_select == "1") {
                holder.setImage(R.id.order_infor_insurance_select, R.drawable.course_check_duo_select)
            } else {
                holder.setImage(R.id.order_infor_insurance_select, R.drawable.course_check_duo)
            }
        }
    }

    /**
     * Reply model for the offline-balance request, filled by Gson from the type given in needType;
     * the balance defaults to 0f.
     */
    class OffLineBalance{ var offline_trade_balance = 0f }

}
