/*
 * Lists the mock exams already finished for one subject through BaseRecyclerFragment. An anonymous
 * RecyclerBuilder supplies the request url, query map, adapter, empty-state image and response
 * type. The caller sets the subject through init before the fragment is shown, as
 * MeiTiPublicActivity does for the "Moko_History_List" tag. Each parsed response reaches Success,
 * which passes its list on to the base class.
 */
package com.obvanix.app.account.module.meiti.meiti

import android.graphics.Color

import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseRecyclerFragment
import com.obvanix.app.account.bean.GsonObject
import com.obvanix.app.account.bean.ktlin.MockItem
import com.obvanix.app.account.module.adapter.MockListAdapter
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.util.BaseUtil
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.RecyclerAdapter
import com.scwang.smartrefresh.RecyclerBuilder

import java.lang.reflect.Type
import java.util.HashMap

class MockHistoryListFragment : BaseRecyclerFragment<GsonObject<MockItem>>() {
    /**
     * Stays "0" unless init is called.
     */
    var subjectId = "0"
    override fun initData() {

    }
    fun init(id:String){
        this.subjectId=id
    }
    override fun onResume() {
        super.onResume()
        // The background is set again on every resume, not only the first.
        rlMainLayout.setBackgroundColor(Color.WHITE)
    }

    override fun getRecyclerBuilder(): RecyclerBuilder {
        return object : RecyclerBuilder() {
            override fun setUrl(): Int {
                return R.string.url_getTkMockList
            }

            override fun setFirstSpace(): Boolean {
                return false
            }
            override fun setAdapter(): RecyclerAdapter {
                return MockListAdapter(activity!!)
            }

            override fun setMap(): HashMap<String, String> {
                val map = HashMap<String, String>()
                // The value is read when setMap runs, so init must come before that call to take
                // effect.
                map["subject_id"] = subjectId
                // MockListFragment sends "0" for this key to the same url.
                map["is_finished"] = "1"
                return map
            }

            override fun setNullBg(): Int {
                return R.drawable.empty_mockexam_icon
            }

            override fun setFixedSize(): Boolean {
                return true
            }

            override fun setDividerHeight(): Int {
                // The result is negative: 4 dp turned into pixels by BaseUtil.dip2px, then
                // negated.
                return -BaseUtil.dip2px(4F)
            }

            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<GsonObject<MockItem>>>() {}.type
            }
        }.builder()
    }

    override fun Success(data: GsonObject<MockItem>?, currentScrollState: Int) {
        // The text is what onResponseSuccess receives to show for an empty list.
        onResponseSuccess(data!!.list, "当前没有考试哦")
    }

}
