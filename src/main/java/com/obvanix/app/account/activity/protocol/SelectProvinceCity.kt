/*
 * Lets the user pick a province from a list supplied by the server and returns it to the calling
 * activity. onCreate builds the adapter before starting the request, so the list shows zero rows
 * until applyNetWork's onSuccess stores the data and calls notifyDataSetChanged. Tapping a row's
 * name puts the chosen ProviceInfo into the activity's own intent under "province", sets RESULT_OK
 * and finishes.
 */
package com.obvanix.app.account.activity.protocol

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import butterknife.ButterKnife

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.bean.ProviceInfo
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService

import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_select_kao_qu.*

import java.lang.reflect.Type

class SelectProvinceCity : AppBaseActivity() {
    /**
     * Null until the request succeeds; getCount treats null as an empty list.
     */
    var list: List<ProviceInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_kao_qu)
        ButterKnife.bind(this)
        title = "请选择考区"

        init()
        applyNetWork()
    }

    private fun init() {

        listview.adapter = object : BaseAdapter() {
            override fun getCount(): Int {
                return list?.size ?: 0
            }

            // Returns the position, not the ProviceInfo, so any caller must index list itself.
            override fun getItem(i: Int): Any {
                return i
            }

            override fun getItemId(i: Int): Long {
                return i.toLong()
            }

            override fun getView(i: Int, contentView: View?, viewGroup: ViewGroup): View {
                var view = contentView
                val holder: MyViewHolder
                // A recycled row reuses the holder stored in its tag, which avoids another inflate
                // and findViewById.
                if (view == null) {
                    view = LayoutInflater.from(applicationContext).inflate(R.layout.adapter_kaoqu_item, null)
                    holder = MyViewHolder(view)
                    view.tag = holder
                } else {
                    holder = view?.tag as MyViewHolder
                }
                holder!!.mTvName!!.text = list!![i].province
                // The listener is set again on every bind, so a recycled row returns the province
                // for its current position.
                holder!!.mTvName!!.setOnClickListener {
                    // Return the picked province to the caller
                    val intent = getIntent()
                    intent.putExtra("province", list!![i])
                    this@SelectProvinceCity.setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                return view!!
            }

        }
    }

    private fun applyNetWork() {
        // No request parameters are sent; the response is a plain province list inside
        // NetGsonBean.
        BetterHttpService.getInstance().postGetData(R.string.get_area, null, object : NetListener<List<ProviceInfo>>() {

            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<List<ProviceInfo>>>() {}.type
            }

            override fun onSuccess(data: List<ProviceInfo>) {
                // Replaces the whole list, so the rows reflect only the latest response.
                list = data
                (listview.adapter as BaseAdapter).notifyDataSetChanged()
            }

        })
    }

    inner class MyViewHolder(view: View) {
        var mTvName: TextView? = view.findViewById<TextView>(R.id.tv_name)
    }
}
