/*
 * Collects the buyer's details and chosen course insurance for an existing order, shows the amount
 * to pay, and posts the order to a WeChat or Alipay endpoint whose response starts the matching
 * payment through PayUtils. The host calls init once the view exists: it loads the insurance items
 * and a config that picks between a plain form (type 1) and a self-study form (type 2) with
 * profession, area, school and subject pickers. Those pickers open MeiAddPublicActivity, and
 * onResume reads whatever picks are left in the shared InputInsuranceData object. Form state lives
 * in the s-prefixed fields, which text watchers, clicks and onResume keep in step, while
 * checkUserInfor recolors the submit button after each change. Payment results arrive through the
 * PayInterface callbacks or an EventBus EventPayStatus.
 */
package com.obvanix.app.account.module.meiadd.insurance

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.activity.protocol.DialogInfoConfirm
import com.obvanix.app.account.activity.protocol.ProtocolListActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.constants.PayChannelType
import com.obvanix.app.account.bean.InputInsuranceAreaBean
import com.obvanix.app.account.bean.InsuranceItemBean
import com.obvanix.app.account.bean.OrderIdBean
import com.obvanix.app.account.bean.ktlin.PersonInfo
import com.obvanix.app.account.bean.testcenter.InsuranceSignExtConfig
import com.obvanix.app.account.event.EventPayStatus
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.listener.PayInterface
import com.obvanix.app.account.module.adapter.CommonAdapter
import com.obvanix.app.account.module.adapter.ViewHolder
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.pay.utils.PayUtils
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.view.MyListView

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lifecycle order the code relies on: onAttach registers for EventBus, onActivityCreated runs
 * initData, which creates payUtils, and then init must run, because its callbacks look up views
 * through view!!.
 */
class InputInsuranceInforFragment : AppBaseFragment() {

    /**
     * Sum of the premiums of the selected insurance items. init sets it from the items the server
     * marks is_select "1", and row clicks add or subtract. Premiums are parsed with toFloat, so
     * selected items of "10.5" and "20" give 30.5.
     */
    var sInsurancePrice = 0.0
    /**
     * Comma-joined ids of the selected items, such as "3,7". getInputData rebuilds it just before
     * submit, because row clicks don't update it.
     */
    var sInsuranceIDs: String = ""
    /**
     * Order the insurance is added to. init sets it, and it is sent as order_id and as the value
     * of the config lookup.
     */
    private var sOrderID: String = ""
    /**
     * These strings mirror the form. An empty string means not filled, which is what
     * checkInputData and checkUserInfor test for.
     */
    var sName: String = ""
    var sIdCard: String = ""
    var sPhone: String = ""
    var sSpecialty: String = ""
    var sArea: String = ""
    var sSchool: String = ""
    /**
     * Set in onResume from InputInsuranceData.mClassName and used only as a filled or empty flag.
     * The subject ids that are sent come from InputInsuranceData.mClassID.
     */
    private var sClass: String = ""
    /**
     * Chooses the endpoint in submit. It defaults to Alipay and changes only through the two
     * payment rows.
     */
    private var sPayType: String = PayChannelType.PAY_ZFB

    //防止重复调取
    private var isInputArea: Boolean = true
    /**
     * The same guard for the school pick. Both flags start true, are set true again when their
     * picker is opened, and go false once onResume has taken the pick.
     */
    private var isInputSchool: Boolean = true

    private var sOrderType: Int = 1 //用户报考类型，1普通，2自考

    //是否同意协议信息
    private var isAgreeMsg: Boolean = false

    /**
     * Created at the end of initData. submit and the WeChat row dereference it with !!, so they
     * need initData to have run.
     */
    private var payUtils: PayUtils? = null

    /**
     * Whether setPrice deducts the balance. The linear_meiyuan row toggles it.
     */
    private var bSelectMeiYuan: Boolean = true
    /**
     * Balance available for deduction, in the same unit as the premiums. It starts at 0, and
     * setPrice is the only code that reads it.
     */
    private var currentMeiYuan: Float = 0f
    /**
     * Payable amount computed by setPrice and shown on screen. The request built in submit carries
     * sInsurancePrice instead.
     */
    private var needPayPrice: Double = 0.00

    /**
     * This only inflates the layout. All the wiring happens in initData, which needs this view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_input_insurance_infor, container, false)
    }

    /**
     * initData runs here because it finds every control through view!!, and the fragment's view is
     * set only after onCreateView has returned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    /**
     * Builds the order request from the fields and InputInsuranceData, then posts it to the
     * endpoint for the chosen channel. The returned parameters go straight to payUtils to open the
     * payment app. In this class it runs from the confirm dialog after checkInputData has passed,
     * so getInputData has just refreshed sInsuranceIDs.
     */
    fun submit() {
        val params = hashMapOf(
                "order_id" to sOrderID,
                "insurance_ids" to sInsuranceIDs,
                "insurance_price" to sInsurancePrice.toString(),
                "username" to sName,
                "id_card_no" to sIdCard,
                "mobile" to sPhone)

        // Self-study orders also carry the profession, the picked subject ids, the province and
        // the school. Plain orders leave these keys out.
        if (sOrderType == 2) {
            params["professional_id"] = InputInsuranceData.mSubjectID
            params["select_subject_ids"] = InputInsuranceData.mClassID
            params["province_id"] = InputInsuranceData.mCityID
            params["college"] = sSchool
        }

        params["source_type"] = "2"
        params["pay_channel"] = sPayType

        // If sPayType held neither constant, no request would be sent.
        when {
            sPayType == PayChannelType.PAY_WX -> {
                // The WeChat response's wx_pay_params go to payUtils.weixinPay. The result comes
                // back through the PayInterface callbacks or an EventPayStatus.
                BetterHttpService.getInstance().postGetData(R.string.url_add_insurance_to_order_wechart, params, object : NetListener<OrderIdBean>() {
                    override fun needType(): Type = object : TypeToken<NetGsonBean<OrderIdBean>>() {}.type
                    override fun onSuccess(data: OrderIdBean) {
                        super.onSuccess(data)
                        data.let {
                            payUtils!!.weixinPay(it.wx_pay_params)
                        }
                    }
                })
            }
            sPayType == PayChannelType.PAY_ZFB -> {
                // The same flow for Alipay, using ali_pay_params and zfbPay.
                BetterHttpService.getInstance().postGetData(R.string.url_add_insurance_to_order_ant, params, object : NetListener<OrderIdBean>() {

                    override fun needType(): Type = object : TypeToken<NetGsonBean<OrderIdBean>>() {}.type
                    override fun onSuccess(data: OrderIdBean) {
                        super.onSuccess(data)
                        data.let {
                            payUtils!!.zfbPay(it.ali_pay_params)
                        }
                    }

                })
            }
        }
    }

    /**
     * Wires the fixed controls and prefills contact data from the login info. The self-study
     * controls and the text watchers are wired later in putInforData, once the config has loaded.
     */
    fun initData() {

        view!!.findViewById<ImageView>(R.id.ivback).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                mActivity.onBackPressed()
            }
        })

        // The phone number comes from the login info and is written into its EditText a few lines
        // down.
        sPhone = BaseApplication.getLoginInfo().mobile

        // Toggling the balance row flips bSelectMeiYuan and recomputes the payable amount. When
        // the balance is turned off, the check icon is hidden, not just swapped to the normal
        // image.
        view!!.findViewById<LinearLayout>(R.id.linear_meiyuan).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                if (bSelectMeiYuan) {
                    bSelectMeiYuan = false
                    view!!.findViewById<ImageView>(R.id.iv_meiyuan_select).visibility = View.GONE
                    view!!.findViewById<ImageView>(R.id.iv_meiyuan_select).setImageResource(R.drawable.radio_normal)

                } else {
                    bSelectMeiYuan = true
                    view!!.findViewById<ImageView>(R.id.iv_meiyuan_select).visibility = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.iv_meiyuan_select).setImageResource(R.drawable.radio_select)
                }
                setPrice()
            }
        })

        view!!.findViewById<EditText>(R.id.input_insurance_infor_phone).text = Editable.Factory.getInstance().newEditable(sPhone)

        // Name and ID number are prefilled only when the login info has an ID number. Their clear
        // icons are shown because the fields are then non-empty.
        if (BaseApplication.getLoginInfo().id_card_no.isNotEmpty()) {
            view!!.findViewById<EditText>(R.id.input_insurance_infor_name).text = Editable.Factory.getInstance().newEditable(BaseApplication.getLoginInfo().realname)

            view!!.findViewById<EditText>(R.id.input_insurance_infor_idcard).text = Editable.Factory.getInstance().newEditable(BaseApplication.getLoginInfo().id_card_no)
            view!!.findViewById<ImageView>(R.id.input_insurance_infor_idcard_delete).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.input_insurance_infor_name_delete).visibility = View.VISIBLE

        }

        // Each clear icon empties its field and hides itself. Once putInforData has added the
        // watchers, the empty text also clears the matching s-field and recolors the button.
        view!!.findViewById<ImageView>(R.id.input_insurance_infor_name_delete).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                view!!.findViewById<EditText>(R.id.input_insurance_infor_name).setText("")
                view!!.findViewById<ImageView>(R.id.input_insurance_infor_name_delete).visibility = View.GONE
            }
        })

        view!!.findViewById<ImageView>(R.id.input_insurance_infor_idcard_delete).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                view!!.findViewById<EditText>(R.id.input_insurance_infor_idcard).setText("")
                view!!.findViewById<ImageView>(R.id.input_insurance_infor_idcard_delete).visibility = View.GONE
            }
        })

        view!!.findViewById<ImageView>(R.id.input_insurance_infor_phone_delete).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                view!!.findViewById<EditText>(R.id.input_insurance_infor_phone).setText("")
                view!!.findViewById<ImageView>(R.id.input_insurance_infor_phone_delete).visibility = View.GONE
            }
        })

        // The submit button only validates. If checkInputData passes, a confirm dialog shows the
        // collected details, and its item callback runs submit.
        view!!.findViewById<TextView>(R.id.input_insurance_infor_submit).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                if (checkInputData()) {
                    val protocolSetPersonInfo = DialogInfoConfirm()
                    protocolSetPersonInfo.setType(object : ItemListener() {
                        override fun onSelectItems(which: Int) {
                            super.onSelectItems(which)
                            submit()
                        }
                    }, PersonInfo(sName, sIdCard, sPhone, "", sSpecialty, sArea, sSchool, InputInsuranceData.mClassName))
                    protocolSetPersonInfo.show(activity?.supportFragmentManager!!, "protocolSetPersonInfo")
                }

            }
        })

        // Opens the agreement list for the selected items. For example, selected ids "3" and "7"
        // give "3,7" once the trailing comma is cut. With nothing selected, nothing opens.
        view!!.findViewById<TextView>(R.id.input_insurance_infor_agree_look_all).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                var InsuranceIds = ""
                for ((i, items) in InputInsuranceData.mInsuranceList.withIndex()) {
                    if (items.is_select == "1") {
                        InsuranceIds = InsuranceIds + items.id + ","
                    }
                }
                if (InsuranceIds.isNotEmpty()) {
                    InsuranceIds = InsuranceIds.substring(0, InsuranceIds.length - 1)
                    val intent = Intent(activity, ProtocolListActivity::class.java)
                    intent.putExtra("ids", InsuranceIds)
                    startActivity(intent)
                }
            }
        })

        // Toggles agreement and swaps the check image. getInputData first pulls the EditText
        // contents, so checkUserInfor judges the current values.
        view!!.findViewById<ImageView>(R.id.input_insurance_infor_agree_select).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                isAgreeMsg = !isAgreeMsg
                if (isAgreeMsg) {
                    view!!.findViewById<ImageView>(R.id.input_insurance_infor_agree_select).setImageResource(R.drawable.course_check_duo_select)
                } else {
                    view!!.findViewById<ImageView>(R.id.input_insurance_infor_agree_select).setImageResource(R.drawable.course_check_duo)
                }
                getInputData()
                checkUserInfor()
            }
        })

        // WeChat can be chosen only when payUtils reports that the app is installed and supported.
        // Otherwise a toast is shown and sPayType keeps its value.
        view!!.findViewById<RelativeLayout>(R.id.input_insurance_infor_pay_wechart).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                if (payUtils!!.isWXAppInstalledAndSupported) {
                    sPayType = PayChannelType.PAY_WX
                    view!!.findViewById<ImageView>(R.id.input_insurance_infor_pay_wechart_select).setImageResource(R.drawable.radio_select)
                    view!!.findViewById<ImageView>(R.id.input_insurance_infor_pay_ant_select).setImageResource(R.drawable.radio_normal)

                } else {
                    ToastBetter.show("未安装微信客户端，请先安装", Toast.LENGTH_SHORT)
                }
            }
        })

        // Alipay has no such check and is selected directly.
        view!!.findViewById<RelativeLayout>(R.id.input_insurance_infor_pay_ant).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                sPayType = PayChannelType.PAY_ZFB
                view!!.findViewById<ImageView>(R.id.input_insurance_infor_pay_wechart_select).setImageResource(R.drawable.radio_normal)
                view!!.findViewById<ImageView>(R.id.input_insurance_infor_pay_ant_select).setImageResource(R.drawable.radio_select)
            }
        })

        // On success, a toast is shown and the host activity finishes. On failure, only a toast is
        // shown, so the form stays open for another try.
        payUtils = PayUtils(activity, object : PayInterface {
            override fun paySuccess() {
                ToastBetter.show("支付成功", Toast.LENGTH_SHORT)
                activity?.finish()

            }

            override fun payFail() {
                ToastBetter.show("支付失败", Toast.LENGTH_SHORT)
            }
        })
    }

    /**
     * 支付相关监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(payStatus: EventPayStatus) {
        // Handles results delivered as an EventPayStatus on the main thread, the same way the
        // PayInterface callbacks do.
        if (payStatus.isSuccess) {
            ToastBetter.show("支付成功", Toast.LENGTH_SHORT)
            activity?.finish()
        } else {
            ToastBetter.show("支付失败", Toast.LENGTH_SHORT)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The subscription lasts from attach to detach, matching the unregister in onDetach.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
        // payUtils is still null if the fragment detaches before initData has run.
        if (payUtils != null) {
            payUtils!!.unregisterReceiver()
        }
    }

    /**
     * For self-study orders, picks left in InputInsuranceData are copied into the fields and
     * labels on every resume, for example after returning from a picker. checkUserInfor then
     * recolors the button for both order types.
     */
    override fun onResume() {
        super.onResume()

        if (sOrderType == 2) {
            // mSubjectName is cleared after use so the same pick is not applied twice. The
            // province list for the chosen profession is fetched into mCityList, which the area
            // click requires to be non-empty.
            if (InputInsuranceData.mSubjectName != "") {
                sSpecialty = InputInsuranceData.mSubjectName!!
                view!!.findViewById<TextView>(R.id.input_insurance_infor_test_profession).text = InputInsuranceData.mSubjectName

                InputInsuranceData.mSubjectName = ""
                BetterHttpService.getInstance().postGetData(R.string.url_insurance_get_city_list, hashMapOf("professional_id" to InputInsuranceData.mSubjectID), object : NetListener<InputInsuranceAreaBean>() {

                    override fun needType(): Type = object : TypeToken<NetGsonBean<InputInsuranceAreaBean>>() {}.type
                    override fun onSuccess(data: InputInsuranceAreaBean) {
                        super.onSuccess(data)
                        InputInsuranceData.mCityList = data.province_list
                    }

                })
            }
            // mClassName is not cleared here, so sClass is set from it again on each resume. The
            // label shows mClassSelectNum, so a count of 3 reads 已选择3门课程.
            if (InputInsuranceData.mClassName != "") {
                sClass = InputInsuranceData.mClassName!!
                view!!.findViewById<TextView>(R.id.input_insurance_infor_test_class).text = "已选择" + InputInsuranceData.mClassSelectNum + "门课程"
            }

            // An area pick is applied only while isInputArea is true, and the flag then goes false
            // so later resumes ignore the same name.
            if (InputInsuranceData.mCityName != "" && isInputArea) {
                sArea = InputInsuranceData.mCityName!!
                view!!.findViewById<TextView>(R.id.input_insurance_infor_test_area).text = InputInsuranceData.mCityName
                InputInsuranceData.mCityName = ""
                isInputArea = false
                // A newly picked area blanks the shown school text and the kept school name. The
                // school, area and subject clicks test that text, so the chain has to be walked again.
                view!!.findViewById<TextView>(R.id.input_insurance_infor_test_school).text = ""
                sSchool = ""
            }

            // School picks follow the same one-shot rule through isInputSchool.
            if (InputInsuranceData.mSchoolName != "" && isInputSchool) {
                sSchool = InputInsuranceData.mSchoolName!!
                view!!.findViewById<TextView>(R.id.input_insurance_infor_test_school).text = sSchool
                InputInsuranceData.mSchoolName = ""
                isInputSchool = false

            }
        }

        checkUserInfor()
    }

    /**
     * 验证输入信息
     */
    private fun checkInputData(): Boolean {
        // Checks stop at the first failure and show its toast. The price test runs before
        // getInputData and uses a small threshold instead of zero, so a leftover far below any
        // premium, after premiums are added and removed, still counts as nothing selected.
        if (sInsurancePrice < 0.001) {
            ToastBetter.show("最少选择一个保险", Toast.LENGTH_SHORT)
            return false
        }

        // Name, ID and phone are read from the EditTexts here, so validation does not depend on
        // the text watchers having been added.
        getInputData()

        if (sName == "") {
            ToastBetter.show("请输入姓名", Toast.LENGTH_SHORT)
            return false
        }
        if (sIdCard == "") {
            ToastBetter.show("请输入身份证号", Toast.LENGTH_SHORT)
            return false
        }
        if (sPhone == "") {
            ToastBetter.show("请输入手机号", Toast.LENGTH_SHORT)
            return false
        }

        // Self-study orders also need the four picker values, checked in the order profession,
        // area, school, subjects.
        if (sOrderType == 2) {

            if (sSpecialty == "") {
                ToastBetter.show("请选择专业", Toast.LENGTH_SHORT)
                return false
            }
            if (sArea == "") {
                ToastBetter.show("请选择考试地区", Toast.LENGTH_SHORT)
                return false
            }
            if (sSchool == "") {
                ToastBetter.show("请选择学校", Toast.LENGTH_SHORT)
                return false
            }
            if (sClass == "") {
                ToastBetter.show("请选择考试科目", Toast.LENGTH_SHORT)
                return false
            }

        }

        // The agreement is checked last, after all the data fields.
        if (!isAgreeMsg) {
            ToastBetter.show("请查看并同意协议", Toast.LENGTH_SHORT)
            return false
        }
        return true
    }

    /**
     * Refreshes name, phone and ID from the EditTexts and rebuilds sInsuranceIDs from the shared
     * list's is_select flags. It does not touch sInsurancePrice.
     */
    private fun getInputData() {
        sName = view!!.findViewById<EditText>(R.id.input_insurance_infor_name).text.toString()
        sPhone = view!!.findViewById<EditText>(R.id.input_insurance_infor_phone).text.toString()
        sIdCard = view!!.findViewById<EditText>(R.id.input_insurance_infor_idcard).text.toString()

        sInsuranceIDs = ""

        for ((index, item) in InputInsuranceData.mInsuranceList.withIndex()) {
            if (item.is_select == "1") {
                sInsuranceIDs = sInsuranceIDs + item.id + ","
            }
        }

        // Drops the trailing comma. With nothing selected, the ids stay empty.
        if (sInsuranceIDs.isNotEmpty()) {
            sInsuranceIDs = sInsuranceIDs.substring(0, sInsuranceIDs.length - 1)  //判断去掉
        }

    }

    /**
     * Entry point for the host after the view exists. It stores the order id and fires two
     * separate requests: one for the insurance items and one for the config that sets the form
     * type. Their callbacks can finish in either order.
     */
    fun init(sOrderID: String, mCourseID: String, mPrice: String) {
        this.sOrderID = sOrderID
        BetterHttpService.getInstance().postGetData(R.string.url_insurance_class_list, hashMapOf("course_id" to mCourseID, "price" to mPrice), object : NetListener<InsuranceItemBean>() {

            override fun needType(): Type = object : TypeToken<NetGsonBean<InsuranceItemBean>>() {}.type
            override fun onSuccess(data: InsuranceItemBean) {
                super.onSuccess(data)
                // The list is kept in InputInsuranceData, so MyAdapter, the row click handler and
                // getInputData all work on the same item objects and see each change to is_select.
                InputInsuranceData.mInsuranceList = data.list
                view!!.findViewById<MyListView>(R.id.input_insurance_infor_listview).adapter = MyAdapter(activity!!)
                // Price and ids start again from zero and count only the items the server
                // preselected. For example, preselected premiums "10" and "5.5" with ids 4 and 9
                // give 15.5 and "4,9".
                sInsurancePrice = 0.0
                sInsuranceIDs = ""
                for ((index, item) in data.list.withIndex()) {
                    if (item.is_select == "1") {
                        sInsurancePrice += item.premium.toFloat()
                        sInsuranceIDs = sInsuranceIDs + item.id + ","
                    }
                }
                if (sInsuranceIDs.isNotEmpty()) {
                    sInsuranceIDs = sInsuranceIDs.substring(0, sInsuranceIDs.length - 1)  //判断去掉
                }
                setPrice() //设置支付金额

                // A row click toggles its item. Items with is_force_select "1" cannot be
                // unselected. Otherwise is_select flips, the premium is added or subtracted, and
                // only that row's check image is swapped, without rebinding the adapter. Inside
                // this lambda, view is the row, not the fragment view.
                view!!.findViewById<MyListView>(R.id.input_insurance_infor_listview).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    val imageView = view.findViewById<ImageView>(R.id.order_infor_insurance_select)
                    val item = InputInsuranceData.mInsuranceList[position]

                    if (item.is_select == "1") {
                        if (item.is_force_select == "1") {
                            ToastBetter.show("本课程含保险服务，无法取消", Toast.LENGTH_SHORT)
                        } else {
                            item.is_select = "0"
                            sInsurancePrice -= item.premium.toFloat()
                            imageView.setImageResource(R.drawable.course_check_duo)
                            UmengStatistic.onEventMap("confirmorder_cancelinsurrance__btn")
                        }
                    } else {
                        item.is_select = "1"
                        sInsurancePrice += item.premium.toFloat()
                        imageView.setImageResource(R.drawable.course_check_duo_select)
                        UmengStatistic.onEventMap("confirmorder_needinsurrance_card")
                    }

                    // The button color and the payable amount are refreshed after each toggle.
                    checkUserInfor()
                    setPrice() //设置支付金额
                }
            }
        })

        // The config lookup uses type "1" with the order id as its value. putInforData turns the
        // response into the form type.
        BetterHttpService.getInstance().postGetData(R.string.url_insurance_sign_ext_config, hashMapOf("type" to "1", "value" to sOrderID), object : NetListener<InsuranceSignExtConfig>() {

            override fun needType(): Type = object : TypeToken<NetGsonBean<InsuranceSignExtConfig>>() {}.type
            override fun onSuccess(data: InsuranceSignExtConfig) {
                super.onSuccess(data)
                putInforData(data)
            }

        })
    }

    /**
     * Computes needPayPrice from sInsurancePrice and, when enabled, the balance, then shows it.
     * The balance label is written only while the balance is on.
     */
    @SuppressLint("SetTextI18n")
    fun setPrice() {

        if (bSelectMeiYuan) {
            // Balance smaller than the premium: all of it is used. A balance of 10 against 30.5
            // leaves 20.5 to pay, and the label starts with 10.0.
            if (currentMeiYuan < sInsurancePrice) {
                needPayPrice = (sInsurancePrice - currentMeiYuan).toDouble()
                view!!.findViewById<TextView>(R.id.tv_meiyuan_info).text = "$currentMeiYuan 圆(余额：$currentMeiYuan)"
            } else {
                // Balance covers the premium: nothing is left to pay, and the label shows the
                // premium as the amount used. A balance of 50 against 30.5 shows 30.5.
                needPayPrice = 0.00
                view!!.findViewById<TextView>(R.id.tv_meiyuan_info).text = "$sInsurancePrice 圆(余额：$currentMeiYuan)"

            }

        } else {
            // Balance off: the full premium is payable, and tv_meiyuan_info keeps its last text.
            needPayPrice = sInsurancePrice

        }
        view!!.findViewById<TextView>(R.id.input_insurance_infor_pay_money).text = needPayPrice.toString()
    }

    /**
     * Applies the config. need_config_zikao 1 shows the self-study section, stores its option
     * lists and limits in InputInsuranceData, and wires the four pickers. Any other value sets the
     * plain type and hides the section. In both cases the text watchers on name, ID and phone are
     * added at the end.
     */
    private fun putInforData(data: InsuranceSignExtConfig) {

        if (data.need_config_zikao == 1) {
            sOrderType = 2
            // The subject count starts again at 0, and the hint shows the allowed range from
            // zk_select_floor to zk_select_ceil.
            InputInsuranceData.mClassSelectNum = 0
            view!!.findViewById<LinearLayout>(R.id.input_insurance_infor_test_layout).visibility = View.VISIBLE
            InputInsuranceData.mSubjectList = data.zikao_professional
            InputInsuranceData.mClassList = data.course_subjects
            InputInsuranceData.mClassMinNum = data.zk_select_floor
            InputInsuranceData.mClassMaxNum = data.zk_select_ceil
            view!!.findViewById<TextView>(R.id.input_insurance_infor_test_class).hint = "请选择" + data.zk_select_floor + "-" + data.zk_select_ceil + "个考试科目"

            // When there are no more subjects than the minimum, all of them are chosen up front.
            // Subjects 11 "A" and 12 "B" with a floor of 2 give mClassID "11,12" and mClassName
            // "A,B", and the label is hidden. onResume later copies mClassName into sClass.
            if (data.course_subjects.size <= data.zk_select_floor) {   //当前考试科目不多于必选最少科目，默认选中
                var interID = ""
                var interName = ""
                for ((index, item) in data.course_subjects.withIndex()) {
                    interID = interID + item.subject_id + ","
                    interName = interName + item.subject_name + ","
                }
                InputInsuranceData.mClassID = interID.substring(0, interID.length - 1)
                InputInsuranceData.mClassName = interName.substring(0, interName.length - 1)
                view!!.findViewById<TextView>(R.id.input_insurance_infor_test_class).text = interName
                view!!.findViewById<TextView>(R.id.input_insurance_infor_test_class).visibility = View.GONE
            }
            // The profession picker opens with SelectType 1, but only when the config lists at
            // least one profession.
            view!!.findViewById<TextView>(R.id.input_insurance_infor_test_profession).setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    if (data.zikao_professional.size > 0) {
                        val intent = Intent(activity, MeiAddPublicActivity::class.java)
                        intent.putExtra("MeiAddPublicTag", "Insurance_input_select_subject")
                        intent.putExtra("SelectType", 1)
                        startActivity(intent)
                    }

                }
            })
            // The pickers must be used in order: the area needs a profession label, the school
            // needs profession and area, and subjects need all three. The area picker (SelectType
            // 3) also needs the province list fetched in onResume.
            view!!.findViewById<TextView>(R.id.input_insurance_infor_test_area).setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    if (view!!.findViewById<TextView>(R.id.input_insurance_infor_test_profession).text.isEmpty()) {
                        ToastBetter.show("请先选择专业", Toast.LENGTH_SHORT)
                    } else {
                        if (InputInsuranceData.mCityList.size > 0) {
                            isInputArea = true
                            val intent = Intent(activity, MeiAddPublicActivity::class.java)
                            intent.putExtra("MeiAddPublicTag", "Insurance_input_select_subject")
                            intent.putExtra("SelectType", 3)
                            startActivity(intent)
                        } else {
                            ToastBetter.show("暂无地区可选", Toast.LENGTH_SHORT)
                        }
                    }
                }
            })
            // The school picker (SelectType 4) needs mSchoolList to be non-empty. isInputSchool is
            // set just before it opens.
            view!!.findViewById<TextView>(R.id.input_insurance_infor_test_school).setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    if (view!!.findViewById<TextView>(R.id.input_insurance_infor_test_profession).text.isEmpty()) {
                        ToastBetter.show("请先选择专业", Toast.LENGTH_SHORT)
                    } else if (view!!.findViewById<TextView>(R.id.input_insurance_infor_test_area).text.isEmpty()) {
                        ToastBetter.show("请先选择考试地区", Toast.LENGTH_SHORT)
                    } else {
                        if (InputInsuranceData.mSchoolList.size > 0) {
                            isInputSchool = true
                            val intent = Intent(activity, MeiAddPublicActivity::class.java)
                            intent.putExtra("MeiAddPublicTag", "Insurance_input_select_subject")
                            intent.putExtra("SelectType", 4)
                            startActivity(intent)
                        } else {
                            ToastBetter.show("暂无学校可选", Toast.LENGTH_SHORT)
                        }
                    }
                }
            })
            // The subject picker (SelectType 2) opens only when there are more subjects than the
            // floor. Otherwise they were all chosen up front.
            view!!.findViewById<TextView>(R.id.input_insurance_infor_test_class).setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    if (view!!.findViewById<TextView>(R.id.input_insurance_infor_test_profession).text.isEmpty()) {
                        ToastBetter.show("请先选择专业", Toast.LENGTH_SHORT)
                    } else if (view!!.findViewById<TextView>(R.id.input_insurance_infor_test_area).text.isEmpty()) {
                        ToastBetter.show("请先选择考试地区", Toast.LENGTH_SHORT)
                    } else if (view!!.findViewById<TextView>(R.id.input_insurance_infor_test_school).text.isEmpty()) {
                        ToastBetter.show("请先选择考试院校", Toast.LENGTH_SHORT)
                    } else {
                        if (data.course_subjects.size > data.zk_select_floor) {
                            val intent = Intent(activity, MeiAddPublicActivity::class.java)
                            intent.putExtra("MeiAddPublicTag", "Insurance_input_select_subject")
                            intent.putExtra("SelectType", 2)
                            startActivity(intent)
                        } else {
                            ToastBetter.show("暂无专业可选", Toast.LENGTH_SHORT)
                        }
                    }
                }
            })

        } else {
            // Plain orders hide the section, and checkUserInfor and checkInputData then skip the
            // picker fields.
            sOrderType = 1
            view!!.findViewById<LinearLayout>(R.id.input_insurance_infor_test_layout).visibility = View.GONE
        }

        // Each watcher copies the new text into its field as it changes. It then shows the clear
        // icon only for non-empty text and recolors the submit button. The watchers are attached
        // only once the config arrives, so earlier edits reach the fields through getInputData.
        view!!.findViewById<EditText>(R.id.input_insurance_infor_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {
                sName = s.toString()
            }

            override fun afterTextChanged(s: Editable) {
                if (view!!.findViewById<EditText>(R.id.input_insurance_infor_name).text.isEmpty()) {
                    view!!.findViewById<ImageView>(R.id.input_insurance_infor_name_delete).visibility = View.GONE
                } else {
                    view!!.findViewById<ImageView>(R.id.input_insurance_infor_name_delete).visibility = View.VISIBLE
                }
                checkUserInfor()

            }
        })

        // The same pattern for the ID number.
        view!!.findViewById<EditText>(R.id.input_insurance_infor_idcard).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {
                sIdCard = s.toString()

            }

            override fun afterTextChanged(s: Editable) {
                if (view!!.findViewById<EditText>(R.id.input_insurance_infor_idcard).text.isEmpty()) {
                    view!!.findViewById<ImageView>(R.id.input_insurance_infor_idcard_delete).visibility = View.GONE
                } else {
                    view!!.findViewById<ImageView>(R.id.input_insurance_infor_idcard_delete).visibility = View.VISIBLE
                }
                checkUserInfor()
            }
        })

        // The same pattern for the phone number.
        view!!.findViewById<EditText>(R.id.input_insurance_infor_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {
                sPhone = s.toString()
            }

            override fun afterTextChanged(s: Editable) {
                if (view!!.findViewById<EditText>(R.id.input_insurance_infor_phone).text.isEmpty()) {
                    view!!.findViewById<ImageView>(R.id.input_insurance_infor_phone_delete).visibility = View.GONE
                } else {
                    view!!.findViewById<ImageView>(R.id.input_insurance_infor_phone_delete).visibility = View.VISIBLE
                }
                checkUserInfor()
            }
        })
    }

    /**
     * 检测输入信息，设置提交按钮颜色
     */
    fun checkUserInfor() {
        // Only sets the submit button's color: grey (#CCCCCC) when anything required is missing,
        // otherwise #00b861. The click still goes through checkInputData. Self-study orders also
        // need the four picker values. Plain orders test price, name, ID, phone and agreement.
        // Here a zero price is tested exactly, unlike the threshold in checkInputData.
        if (sOrderType != 1) {
            if (sInsurancePrice == 0.0
                    || sName.isEmpty()
                    || sIdCard.isEmpty()
                    || sPhone.isEmpty()
                    || sSpecialty.isEmpty()
                    || sSchool.isEmpty()
                    || sArea.isEmpty()
                    || sClass.isEmpty() || !isAgreeMsg) {
                view!!.findViewById<TextView>(R.id.input_insurance_infor_submit).setBackgroundColor(Color.parseColor("#CCCCCC"))
            } else {
                view!!.findViewById<TextView>(R.id.input_insurance_infor_submit).setBackgroundColor(Color.parseColor("#00b861"))
            }

        } else {
            if (sInsurancePrice == 0.0 || sName.isEmpty() || sIdCard.isEmpty() || sPhone.isEmpty() || !isAgreeMsg) {
                view!!.findViewById<TextView>(R.id.input_insurance_infor_submit).setBackgroundColor(Color.parseColor("#CCCCCC"))
            } else {
                view!!.findViewById<TextView>(R.id.input_insurance_infor_submit).setBackgroundColor(Color.parseColor("#00b861"))
            }

        }


    }

    /**
     * MyListView适配器
     */
    class MyAdapter(mContext: Context) : CommonAdapter<InsuranceItemBean.ListBean>(mContext, InputInsuranceData.mInsuranceList, R.layout.order_infor_insurance_item) {

        /**
         * Binds one insurance row from the shared list. Names are split into 15-character lines,
         * up to 45 characters. A 20-character name becomes 15 characters, a newline, then 5. A
         * 50-character name keeps its first 45 as three lines. A name of exactly 15 falls into the
         * second branch and ends with a newline.
         */
        override fun convert(holder: ViewHolder, data: InsuranceItemBean.ListBean, position: Int) {
            //保险标题每15字换行显示，最多显示45字
            var mName: String
            if (data.name.length < 15) {
                mName = data.name
            } else if (data.name.length < 30) {
                mName = data.name.substring(0, 15) + "\n" + data.name.substring(15, data.name.length)
            } else if (data.name.length < 45) {
                mName = data.name.substring(0, 15) + "\n" + data.name.substring(15, 30) + "\n" + data.name.substring(30, data.name.length)
            } else {
                mName = data.name.substring(0, 15) + "\n" + data.name.substring(15, 30) + "\n" + data.name.substring(30, 45)
            }
            // The help icon opens WebViewActivity with the item's h5_url, a fixed title and the
            // item id, started from the context the fragment passed in.
            holder.setText(R.id.order_infor_insurance_name, mName)
                    .setText(R.id.order_infor_insurance_intor, data.intro)
                    .setText(R.id.order_infor_insurance_money, BaseUtil.formatATM(data.premium))
                    .setOnClick(R.id.order_infor_insurance_help, object : View.OnClickListener {

                        override fun onClick(v: View) {
                            val bundle = Bundle()
                            bundle.putString("url", data.h5_url)
                            bundle.putString("title", "课程险详情")
                            bundle.putString("InsuranceID", data.id)
                            val intent = Intent(mContext, WebViewActivity::class.java)
                            intent.putExtras(bundle)
                            mContext.startActivity(intent)
                        }
                    })

            // The check image follows is_select, so a rebound row shows the state set by row
            // clicks.
            if (data.is_select == "1") {
                holder.setImage(R.id.order_infor_insurance_select, R.drawable.course_check_duo_select)
            } else {
                holder.setImage(R.id.order_infor_insurance_select, R.drawable.course_check_duo)
            }

        }

    }

}
