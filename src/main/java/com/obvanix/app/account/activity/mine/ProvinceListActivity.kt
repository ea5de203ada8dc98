/*
 * Lets the user pick a province for the subject given in the intent, preferring a cached copy of
 * the list. initData reads the extras and builds adapter1. applyAddress loads ProvincesInfo from
 * SharedPreferences or the server, and parseProvince either fills the adapter or shows a toast and
 * closes the screen.
 */
package com.obvanix.app.account.activity.mine

import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.ProvinceAdapter
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ktlin.ProvinceItem
import com.obvanix.app.account.bean.ktlin.ProvincesInfo
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.ToastBetter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ProvinceListActivity : AppBaseActivity() {
    private var list: List<ProvinceItem>? = null
    private lateinit var adapter1: ProvinceAdapter
    /**
     * Set from the "pbZiKao" extra. It selects both the adapter mode and which of the two province
     * URLs is requested.
     */
    private var pbZiKao = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_province_list)
        title = "切换地区"
        initData()
    }

    private fun initData() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        if (intent.hasExtra("pbZiKao"))
            pbZiKao = intent.getBooleanExtra("pbZiKao", false)
        adapter1 = ProvinceAdapter(this,pbZiKao)
        recyclerView.adapter = adapter1
        val pSubjectId = intent.getStringExtra("subject_id")
        // Falls back to "-1" when there is no "current" extra; the value is forwarded to the
        // adapter together with the list.
        var currentSubject = "-1"
        if (intent.hasExtra("current"))
            currentSubject = intent.getStringExtra("current")
        applyAddress(pSubjectId, currentSubject,pbZiKao)
    }

    private fun applyAddress(pSubjectId: String, currentSubject: String, pbZiKao: Boolean) {
        // Each subject has its own cache entry, keyed "provincelist" plus its id, and a missing
        // entry returns "".
        val cache = BaseApplication.getInstance().getSharedPreferences("CACHE", 0).getString("provincelist$pSubjectId", "")
        var province: ProvincesInfo? = null
        if (cache != null && cache.isNotEmpty()) {
            province = BaseApplication.gson.fromJson<ProvincesInfo>(cache, ProvincesInfo::class.java)
        }
        if (province == null) {
            val request = if (pbZiKao) R.string.url_getzkexamprovince else R.string.url_getexamprovince
            BetterHttpService.getInstance().postGetData(
                request,HashMap<String, String>().apply {
                    put("subject_id", pSubjectId)
                }, object : NetListener<ProvincesInfo>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<ProvincesInfo>>() {}.type
                }
                override fun onSuccess(data: ProvincesInfo) {
                    // The response is saved as JSON under that same key, so later openings for
                    // this subject parse the cache and send no request.
                    BaseApplication.getInstance().getSharedPreferences("CACHE", 0).edit()
                        .putString("provincelist$pSubjectId", BaseApplication.gson.toJson(data)).commit()
                    parseProvince(data, currentSubject)
                }
            })
        } else {
            parseProvince(province, currentSubject)
        }
    }

    private fun parseProvince(provinceInfo: ProvincesInfo?, currentSubject: String) {
        if (provinceInfo == null) {
            ToastBetter.show("没有省份列表", Toast.LENGTH_SHORT)
            onBackPressed()
            return
        }
        val list1 = provinceInfo.province_list
        // Only status 2 with a non-empty list fills the adapter. A non-empty list with any other
        // status passes all three checks, and the screen stays open with nothing listed.
        if (list1 != null && list1.isNotEmpty() && provinceInfo.province_status == 2) {
            list = list1
            adapter1.notifyDataSetChanged(list1, currentSubject)
        }
        if (list1 == null && provinceInfo.province_status == 1) {
            ToastBetter.show("全国统一，不分省份", Toast.LENGTH_SHORT)
            onBackPressed()
            return
        }
        // Any other null or empty list shows the no-list toast and closes the screen. The earlier
        // return keeps the status-1 case from showing a second toast.
        if (list1 == null || list1.isEmpty()) {
            ToastBetter.show("没有省份列表", Toast.LENGTH_SHORT)
            onBackPressed()
        }
    }
}
