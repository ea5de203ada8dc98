/*
 * Handles the insurance list response for CourseBuyActivity and writes its results into the
 * activity's shared mInsuranceList and sInsurancePrice fields. An empty or missing list hides
 * every insurance view and zeroes the total. Otherwise the list is bound to an adapter, a row
 * click toggles that item's is_select flag, and the total is rebuilt from the items that arrive
 * preselected. Every path, including each row click, ends by calling the activity's controlPrice
 * after sInsurancePrice is settled.
 */
package com.obvanix.app.account.activity.vip

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.obvanix.app.account.R
import com.obvanix.app.account.bean.InsuranceItemBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.view.MyListView
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class InsuranceWorkListener(private val activity: CourseBuyActivity) : NetListener<InsuranceItemBean>() {

    override fun needType(): Type {
        // The anonymous subclass lets the returned Type keep the InsuranceItemBean argument
        // despite generic erasure.
        return object : TypeToken<NetGsonBean<InsuranceItemBean>>() {}.type
    }

    override fun onSuccess(data: InsuranceItemBean, cur: Long) {
        super.onSuccess(data)
        // The list is stored on the activity first, because the row click handler below looks
        // items up in mInsuranceList by position.
        activity.mInsuranceList = data.list
        val list = activity.mInsuranceList
        if (list == null || list.isEmpty()) {
            activity.findViewById<View>(R.id.mViewInsuranceLine).visibility = View.GONE
            activity.findViewById<View>(R.id.mLinearInsurace).visibility = View.GONE
            activity.findViewById<View>(R.id.mRlInsurance).visibility = View.GONE
            // Zeroing here keeps a total left over from an earlier response from feeding into
            // controlPrice.
            activity.sInsurancePrice = 0.0f
            activity.controlPrice()
        } else {
            activity.findViewById<View>(R.id.mLinearInsurace).visibility = View.VISIBLE
            activity.findViewById<MyListView>(R.id.mListViewInsurance).adapter = activity.MyInsuranceAdapter(list)
            activity.findViewById<MyListView>(R.id.mListViewInsurance).onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>, v: View, pos: Int, l: Long) {
                    val selectImageView = v.findViewById(R.id.order_infor_insurance_select) as ImageView
                    // pos indexes mInsuranceList, which is the same list given to the adapter, so
                    // the clicked row and the bean match.
                    val bean = activity.mInsuranceList!![pos]
                    // Toggle the insurance selection; forced insurance cannot be deselected
                    if (bean.is_select == "1") {
                        if (bean.is_force_select == "1") {
                            ToastBetter.show("本课程含保险服务，无法取消", Toast.LENGTH_SHORT)
                        } else {
                            bean.is_select = "0"
                            selectImageView.setImageResource(R.drawable.course_check_duo)
                            // premium is a string that is parsed on every toggle; deselecting a
                            // "5" item from a total of 8.5 leaves 3.5.
                            activity.sInsurancePrice = activity.sInsurancePrice - java.lang.Float.valueOf(bean.premium)
                            UmengStatistic.onEventMap("confirmorder_cancelinsurrance__btn")
                        }
                    } else {
                        bean.is_select = "1"
                        selectImageView.setImageResource(R.drawable.course_check_duo_select)
                        activity.sInsurancePrice = activity.sInsurancePrice + java.lang.Float.valueOf(bean.premium)
                        UmengStatistic.onEventMap("confirmorder_needinsurrance_card")
                    }
                    val rlInsurance = activity.findViewById<View>(R.id.mRlInsurance) as RelativeLayout
                    // The price row shows only while the total is positive, so deselecting every
                    // optional item hides it.
                    rlInsurance.visibility = if (activity.sInsurancePrice > 0) View.VISIBLE else View.GONE
                    activity.findViewById<TextView>(R.id.mTvInsurancePrice).text = " ¥ " + activity.sInsurancePrice
                    activity.controlPrice()
                }
            }
            // The total is reset before summing so that a repeated response does not stack onto an
            // earlier total. For example, selected premiums "5" and "3.5" give 8.5 and the text "
            // ¥ 8.5".
            activity.sInsurancePrice = 0.0f
            for (data in list) {
                if (data.is_select == "1") {
                    activity.sInsurancePrice = activity.sInsurancePrice + java.lang.Float.valueOf(data.premium)
                }
            }
            val rlInsurance = activity.findViewById<View>(R.id.mRlInsurance) as RelativeLayout
            rlInsurance.visibility = if (activity.sInsurancePrice > 0) View.VISIBLE else View.GONE
            activity.findViewById<TextView>(R.id.mTvInsurancePrice).text = " ¥ " + activity.sInsurancePrice
            activity.controlPrice()
        }
    }
}
