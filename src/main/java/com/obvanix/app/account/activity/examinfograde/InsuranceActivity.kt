/*
 * Shows the details of one insurance record. The record id comes from the launching Intent's "id"
 * extra and is posted as my_insurance_id through BetterHttpService. The parsed InsuranceInfo is
 * kept in a field and passed to setData, which fills labelled text views and wires three rows to
 * other screens using that record's id. Nothing is shown and no row responds until the request
 * succeeds. isExprise adds a marker to the end-date text by comparing the current time with
 * expire_time, read as seconds.
 */
package com.obvanix.app.account.activity.examinfograde

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.activity.protocol.ProtocolListActivity
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.bean.ktlin.InsuranceInfo
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.getDateString
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class InsuranceActivity : AppBaseActivity() {
    /**
     * Null until onSuccess assigns it, so setData never sees a null record.
     */
    private var insuranceInfo:InsuranceInfo?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance)
        initData()
    }

    fun initData() {
        title = "投保信息"
        // The server expects the record id under the key my_insurance_id.
        val params= HashMap<String,String>().apply { this["my_insurance_id"]=intent.getStringExtra("id") }
        BetterHttpService.getInstance().postGetData(R.string.url_getMyInsurance_info,params,object :NetListener<InsuranceInfo>(){
            // Returns the full envelope type NetGsonBean<InsuranceInfo> so the listener can parse
            // the response, while onSuccess receives only the InsuranceInfo.
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<InsuranceInfo>>() {}.type
            }

            override fun onSuccess(data: InsuranceInfo) {
                super.onSuccess(data)
                insuranceInfo=data
                // setData runs only from this callback, so its click listeners are attached only
                // after the data arrives.
                setData(insuranceInfo!!)
            }
        })
    }
    private fun setData(insuranceInfo: InsuranceInfo){
        findViewById<TextView>(R.id.tv_insurance).text="保险名称：${insuranceInfo.insurance_name}"
        findViewById<TextView>(R.id.tv_insurance_name).text="被保险人：${insuranceInfo.insured_name}"
        findViewById<TextView>(R.id.tv_insurance_card).text="身份证号：${insuranceInfo.id_card_no}"
        findViewById<TextView>(R.id.tv_insurance_phone).text="手机号：${insuranceInfo.mobile}"
        // An empty package title hides the whole row instead of showing a bare label.
        if (insuranceInfo.course_suit_title.length>0){
            findViewById<TextView>(R.id.tv_insurance_taocan).text="投保套餐：${insuranceInfo.course_suit_title}"
        }else{
            findViewById<TextView>(R.id.tv_insurance_taocan).visibility= View.GONE
        }
        findViewById<TextView>(R.id.tv_insurance_course).text="投保课程：${insuranceInfo.course_title}"
        findViewById<TextView>(R.id.tv_insurance_subject).text="投保科目：${insuranceInfo.subject_names}"
        findViewById<TextView>(R.id.tv_insurance_subjectnum).text="科目数量：${insuranceInfo.subject_cnt}"
        findViewById<TextView>(R.id.tv_insurance_orderno).text="课程订单号：${insuranceInfo.order_num}"
        // Amounts are shown exactly as received, with a currency sign in front and no formatting.
        findViewById<TextView>(R.id.tv_insurance_priceall).text="保额：¥${insuranceInfo.insured_amount} （理赔时以此金额为准）"
        findViewById<TextView>(R.id.tv_insurance_price).text="保费：¥${insuranceInfo.premium}"
        findViewById<TextView>(R.id.tv_insurance_percent).text="绝对免赔率：${insuranceInfo.deductible_rate}%"
        findViewById<TextView>(R.id.tv_insurance_beginTime).text="保险期起始日期：${getDateString(insuranceInfo.sign_time)}"
        // The end date is followed by isExprise's result, which is either an expired marker or an
        // empty string.
        findViewById<TextView>(R.id.tv_insurance_endTime).text="保险期结束日期：${getDateString(insuranceInfo.expire_time)}${isExprise(insuranceInfo.expire_time)}"

        findViewById<RelativeLayout>(R.id.mine_rl_telnogy).setOnClickListener {
            val intent= Intent(this,WebViewActivity::class.java)
            intent.putExtra("url", "http://www.epicc.com.cn/wap/views/policyClaim/index.jsp")
            intent.putExtra("type", "insurance")
            intent.putExtra("title", "PICC承保查询官网")
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.mine_rl_studydata).setOnClickListener {
            val intent= Intent(this,SearchStudyActivity::class.java)
            // The lambda captures the record passed to setData, so the next screen gets this
            // record's id.
            intent.putExtra("id",insuranceInfo.id)
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.mine_rl_protocol).setOnClickListener {
            val intent= Intent(this,ProtocolListActivity::class.java)
            intent.putExtra("id",insuranceInfo.id)
            intent.putExtra("title",insuranceInfo.insurance_name)
            intent.putExtra("type",0)
            startActivity(intent)
        }
    }

    /**
     * expire_time must be a decimal count of seconds, because toLong throws on anything else.
     * Example: "100" becomes 100000 ms, so any current time after that returns the marker.
     */
    private fun isExprise(expire_time: String): String {
        return if (System.currentTimeMillis()>expire_time.toLong()*1000){
            "(已过期)"
        }else{
            ""
        }
    }


}
