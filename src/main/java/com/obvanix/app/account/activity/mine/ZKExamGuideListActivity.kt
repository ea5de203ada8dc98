/*
 * Shows a list of exam guides for one subject and province, with a control for switching the
 * province. initData reads the subject and province from the launching intent and makes the
 * right-hand title text open ProvinceListActivity. The chosen province comes back as an
 * EventProvince over EventBus. onEventMainThread saves it per subject, passes it to the adapter
 * and calls loading(). getRecyclerBuilder supplies the URL, the request parameters, the adapter
 * and the Gson response type, and Success passes the returned list to onResponseSuccess.
 */
package com.obvanix.app.account.activity.mine

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.ZkGuideAdapter
import com.obvanix.app.account.base.BaseRecyclerActivity
import com.obvanix.app.account.bean.ktlin.ExamZkGuideDetail
import com.obvanix.app.account.event.EventProvince
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.MySharedPreferences
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.RecyclerAdapter
import com.scwang.smartrefresh.RecyclerBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.Type

class ZKExamGuideListActivity:BaseRecyclerActivity<ExamZkGuideDetail>() {
    private var myadapter: ZkGuideAdapter?=null
    private var subjectId:String?=null
    private var provinceId:String?=null
    private var provinceName:String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The province picker answers with an EventBus post, so this subscription must exist
        // before that post or the choice is lost.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        subjectId = intent.getStringExtra("subject_id")
        provinceId = intent.getStringExtra("province_id")
        provinceName = intent.getStringExtra("province_name")
        setTitle("报考指南")
        mTvRight.text = provinceName
        mTvRight.visibility = View.VISIBLE
        mTvRight.setTextColor(Color.parseColor("#00b861"))
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.arrow_down_green), null)
        mTvRight.compoundDrawablePadding = BaseUtil.dip2px(2f)
        // The current province id and the subject go to the picker along with the pbZiKao flag;
        // the choice comes back through onEventMainThread, not an activity result.
        mTvRight.setOnClickListener {
            val intent = Intent(this@ZKExamGuideListActivity, ProvinceListActivity::class.java)
            intent.putExtra("current",provinceId)
            intent.putExtra("subject_id",subjectId)
            intent.putExtra("pbZiKao",true)
            startActivity(intent)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(/**事件处理逻辑方法**/provinceItem: EventProvince) {
        mTvRight.text = provinceItem.name
        provinceId = provinceItem.id//将返回的省份更新
        provinceName = provinceItem.name
        // Keys end with subjectId, so each subject keeps its own province; for example, subject
        // "5" writes "province_id5" and "province_name5".
        MySharedPreferences.getInstance().putString("province_id"+subjectId,provinceId)
        MySharedPreferences.getInstance().putString("province_name"+subjectId,provinceName)
        // The adapter gets the new province before loading() is called.
        myadapter?.changeProvinceInfo(provinceItem)
        loading()
    }
    override fun getRecyclerBuilder(): RecyclerBuilder {
        return object :RecyclerBuilder(){
            override fun setUrl(): Int {
                return R.string.url_getZkExamGuideList
            }
            override fun setDividerHeight(): Int {
                return BaseUtil.dip2px(12f)
            }
            override fun setAdapter(): RecyclerAdapter {
                // The !! operators mean the subject id, province id and province name extras must
                // all be present; if any is null, a NullPointerException is thrown here.
                myadapter = ZkGuideAdapter(this@ZKExamGuideListActivity,subjectId!!,provinceId!!,provinceName!!)
                return myadapter as ZkGuideAdapter
            }
            override fun setMap(): HashMap<String, String> {
                return hashMapOf("subject_id" to subjectId!!,"province_id" to provinceId!!)
            }
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<ExamZkGuideDetail>>() {}.type
            }
            override fun setFixedSize(): Boolean {
                return true
            }
            override fun setFirstSpace(): Boolean {
                return true
            }
            override fun setNullBg(): Int {
                return  R.drawable.empty_books_icon
            }
        }.builder()
    }
    override fun Success(data: ExamZkGuideDetail?, currentScrollState: Int) {
        // Expects a non-null response; "暂无数据" is the message passed along for an empty result.
        onResponseSuccess(data!!.list,"暂无数据")
    }
}
