/*
 * Shows protocol lists in two sections: an insurance section backed by recyclerview1, adapter1 and
 * list1, and a course section backed by recyclerview, adapter and list. initData, called once from
 * onCreate, makes one request, chosen by the first of the intent extras "ids", "id" or "sign_seq"
 * that is present. If none of them is present, no request is made. Each NetListener's needType
 * gives Gson the full NetGsonBean-wrapped type, and its onSuccess fills the lists and hands them
 * to the adapters through notifyDataSetChanged(list). Insurance results are flattened, so a
 * heading ProtocolBean with the insurance name comes before that insurance's protocols.
 */
package com.obvanix.app.account.activity.protocol

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.bean.GsonObject
import com.obvanix.app.account.bean.ktlin.ProtocolBean
import com.obvanix.app.account.bean.ktlin.ProtocolInsurance
import com.obvanix.app.account.bean.ktlin.SignSeqBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService

import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_protocol_list.*

import java.lang.reflect.Type

class ProtocolListActivity : AppBaseActivity() {
    /**
     * Insurance-section adapter; it receives list1 after a successful "ids", "id" or non-empty
     * "sign_seq" response.
     */
    private lateinit var adapter1: ProtocolAdapter
    private lateinit var adapter: ProtocolAdapter
    /**
     * Course-section rows; only the sign_seq request sets this, replacing the reference with the
     * server's list rather than appending to it.
     */
    private var list: ArrayList<ProtocolBean>? = null
    /**
     * Flattened insurance rows: each heading bean is followed by its protocol beans, in server
     * order.
     */
    private var list1: ArrayList<ProtocolBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "协议列表"
        setContentView(R.layout.activity_protocol_list)
        initData()
    }

    fun initData() {
        list1 = ArrayList()
        list = ArrayList()
        // A "type" of 0 shows only the insurance section (an absent extra reads as -1); the
        // branches below may still change visibility.
        if (intent.getIntExtra("type", -1) == 0) {
            ll_course_protocol.visibility = View.GONE
            ll_insurance_protocol.visibility = View.VISIBLE
        }
        adapter1 = ProtocolAdapter(this)
        adapter = ProtocolAdapter(this)

        recyclerview1.layoutManager = LinearLayoutManager(this)
        recyclerview1.adapter = adapter1
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = adapter
        // Only one branch runs: "ids" takes precedence over "id", and "id" over "sign_seq".
        if (intent.hasExtra("ids")) {
            ll_course_protocol.visibility = View.GONE
            ll_insurance_protocol.visibility = View.VISIBLE
            val map1 = HashMap<String, String>()
            map1.put("insurance_ids", intent.getStringExtra("ids"))
            // The response is a list of insurances, each carrying its own protocol_list.
            BetterHttpService.getInstance().postGetData(R.string.url_getProtocolListByInsuranceIds, map1, object : NetListener<List<ProtocolInsurance>>() {
                override fun needType(): Type {
                    // Gson needs the full generic type at runtime because type arguments are
                    // erased; the anonymous TypeToken subclass captures it.
                    val type = object : TypeToken<NetGsonBean<List<ProtocolInsurance>>>() {
                    }.type
                    return type
                }

                override fun onSuccess(data: List<ProtocolInsurance>) {
                    for (entity in data) {
                        // Heading row for this insurance, with fixed "0" strings and 1 in the
                        // third slot. For example, two insurances with 2 and 3 protocols produce 7
                        // rows.
                        list1!!.add(ProtocolBean("0", entity.insurance_name, 1, "0", "0", "0"))
                        list1!!.addAll(entity.protocol_list)
                    }
                    adapter1.notifyDataSetChanged(list1)
                }

            })
        } else if (intent.hasExtra("id")) {
            // This branch changes no visibility, so the sections stay as set by the type check or
            // the layout.
            val map1 = HashMap<String, String>()
            map1.put("my_insurance_id", intent.getStringExtra("id"))
            BetterHttpService.getInstance().postGetData(R.string.url_getMyInsuranceProtocols, map1, object : NetListener<GsonObject<ProtocolBean>>() {
                override fun needType(): Type {
                    val type = object : TypeToken<NetGsonBean<GsonObject<ProtocolBean>>>() {
                    }.type
                    return type
                }

                override fun onSuccess(data: GsonObject<ProtocolBean>) {
                    // The single heading row uses the caller's "title" extra instead of a name
                    // from the server.
                    list1!!.add(ProtocolBean("0", intent.getStringExtra("title"), 1, "0", "0", "0"))
                    list1!!.addAll(data.list)
                    adapter1.notifyDataSetChanged(list1)
                }

            })
        } else if (intent.hasExtra("sign_seq")) {
            val map1 = HashMap<String, String>()
            map1.put("sign_seq", intent.getStringExtra("sign_seq"))
            BetterHttpService.getInstance().postGetData(R.string.url_getNoSignListBySignSeq, map1, object : NetListener<SignSeqBean>() {
                override fun needType(): Type {
                    val type = object : TypeToken<NetGsonBean<SignSeqBean>>() {
                    }.type
                    return type
                }

                override fun onSuccess(data: SignSeqBean) {
                    // Each section is hidden when its server list is empty and filled otherwise,
                    // so either section can disappear on its own.
                    if (data.insurance_protocols.isEmpty()) {
                        ll_insurance_protocol.visibility = View.GONE
                    } else {
                        for (entity in data.insurance_protocols) {
                            list1!!.add(ProtocolBean("0", entity.insurance_name, 1, "0", "0", "0"))
                            list1!!.addAll(entity.protocol_list)
                        }
                        adapter1.notifyDataSetChanged(list1)
                    }
                    if (data.course_protocols.isEmpty()) {
                        ll_course_protocol.visibility = View.GONE
                    } else {
                        // The course list is used as returned, cast to ArrayList rather than
                        // copied into the existing list.
                        list = data.course_protocols as ArrayList<ProtocolBean>
                        adapter.notifyDataSetChanged(list)

                    }

                }

            })
        }
    }
}
