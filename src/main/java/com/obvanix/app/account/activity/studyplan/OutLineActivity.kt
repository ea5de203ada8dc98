/*
 * Shows the teaching schedule for a subject's VIP classes in an expandable list. It fetches the
 * classes for the subject_id passed in the intent, keeps those that have a course plan, then loads
 * and fully expands the outline of one class at a time. listClassBeans and currentIndex are the
 * shared state. applyNetWork fills the list, and initData runs only once the list is non-empty.
 * initData loads the class at currentIndex and wires the title to a picker that changes
 * currentIndex and reloads. A hint about switching classes is shown once, the first time more than
 * one class exists.
 */
package com.obvanix.app.account.activity.studyplan

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.bean.ClassBean
import com.obvanix.app.account.bean.MyVipClass
import com.obvanix.app.account.bean.VipOutLineInfo
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.MySharedPreferences
import com.obvanix.app.account.util.find
import com.obvanix.app.account.view.LoadingEmptyView
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_out_line.*

import java.lang.reflect.Type

class OutLineActivity:AppBaseActivity(){

    private lateinit var  outLineAdapter:OutLineAdapter
    /**
     * Null until applyNetWork runs; afterwards it holds the flattened classes that have a plan,
     * which getOutLineData indexes with currentIndex.
     */
    var listClassBeans : ArrayList<ClassBean>?=null

    var currentIndex = 0
    /**
     * Created on the first title tap and reused afterwards.
     */
    var popwindow : OutLinePop?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_out_line)
        setTitle("授课安排")

        // The loading view stays up until an outline request succeeds or an empty or error page
        // replaces it.
        mEmptyLoading.showLoading()
        outLineAdapter= OutLineAdapter(this)
        expandableListView.setAdapter(outLineAdapter)

        applyNetWork()
    }

    fun  applyNetWork(){
        // Each call starts from an empty list, so results never accumulate across calls.
        listClassBeans  = ArrayList()
        val map = HashMap<String,String>()
        val id= intent.getStringExtra("subject_id")
        map.put("subject_id",id)
        mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_get_myviplist, map, object : NetListener<List<MyVipClass>>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<List<MyVipClass>>>() {

                }.type
            }

            override fun onSuccess(data: List<MyVipClass>) {
                super.onSuccess(data)
                data.forEach { info ->

                    info.vip_list.forEach { info_2 ->

                        if(info_2.course_plan_id.isNotEmpty() &&  info_2.course_plan_id != "0") {
                            listClassBeans?.add(info_2)
                        }
                    }

                }


                if(listClassBeans!!.isEmpty()){
                    mEmptyLoading.showEmptyPage("暂无授课计划安排",R.drawable.empty_vip_icon)
                }else{
                    initData()
                }
            }

            override fun onFail() {
             mEmptyLoading.showNetErrorPage("重新加载",object :LoadingEmptyView.CornerBtnClick{
                    override fun onClick() {
                        // Retrying reruns the whole request, which also resets listClassBeans.
                        applyNetWork()
                    }

                })
            }

        })

    }


  internal  fun initData(){

        getOutLineData()

      tv_subjectname.setOnClickListener {

          // With one class there is nothing to switch to, so the tap does nothing.
          if (listClassBeans != null && listClassBeans!!.size > 1) {

              if (popwindow == null) {

                  popwindow = OutLinePop(this, object : ItemListener() {
                      override fun onSelectItems(position: Int) {
                          super.onSelectItems(position)

                          currentIndex = position
                          getOutLineData()
                      }
                  })
              }
              // The dismiss listener is reattached on every tap. It turns the arrow back down,
              // mirroring the up arrow set just before the popup opens.
              popwindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                  override fun onDismiss() {

                      tv_subjectname.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.arrow_down_solid), null)

                  }
              })

              tv_subjectname.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.arrow_up_solid), null)

              popwindow!!.showPopWindow(tv_subjectname, listClassBeans!!, currentIndex)

          }
      }

      // The preference defaults to true and is cleared only when the hint is actually shown. A
      // user who has a single class therefore still gets the hint on a later visit that has
      // several.
      val isFirstChange = MySharedPreferences.getInstance().getBoolean("changeoutlinefirst",true)
      if(isFirstChange){
          if(listClassBeans!!.size > 1){
              // "点击切换VIP课，查看不同VIP课的授课安排"
              MySharedPreferences.getInstance().putBoolean("changeoutlinefirst",false)
              openPopView()
          }
      }

  }


    private fun openPopView(){

        val  mPaySureView = LayoutInflater.from(this).inflate(R.layout.view_exchange_popcenter, null)
        val mPayPop = PopupWindow(mPaySureView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true)
        val tv_content = mPaySureView.find<TextView>(R.id.tv_content)
        tv_content.setText("点击切换VIP课，查看不同VIP课的授课安排")

        // Any touch on the hint dismisses it; returning false leaves the event unconsumed.
        mPaySureView.setOnTouchListener { v, event ->  mPayPop.dismiss()
            false}
        mPayPop.isTouchable =true
        mPayPop.setBackgroundDrawable(BitmapDrawable())
        mPayPop.showAtLocation(tv_subjectname, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, BaseUtil.dip2px(90f)+ BaseUtil.getStatusBarHeight())
    }

    internal fun getOutLineData(){

       val listDetailBean = listClassBeans!!
       // short_title is preferred. A null or empty short_title falls back to title, since
       // TextUtils.isEmpty treats both as empty.
       val subtitle = if(TextUtils.isEmpty(listDetailBean[currentIndex].short_title)) listDetailBean[currentIndex].title else listDetailBean[currentIndex].short_title
       tv_subjectname.text = subtitle
       // With a single class the arrow drawable is removed, because the picker will not open.
       if(listDetailBean.size <= 1) tv_subjectname.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)

       mEmptyLoading.showLoading()
       val map = HashMap<String,String>()

       map.put("course_id",listClassBeans!![currentIndex].course_id)
       mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_get_vip_outline, map, object : NetListener<VipOutLineInfo>() {
           override fun needType(): Type {
               return object : TypeToken<NetGsonBean<VipOutLineInfo>>() {

               }.type
           }

           override fun onSuccess(data: VipOutLineInfo) {

               // The adapter takes the new course_plan, then every group is expanded so the whole
               // outline shows without taps.
               outLineAdapter.notifyDataSetChanged(data.course_plan)
               // 展开
               for(i in 0 until outLineAdapter.groupCount){
                   expandableListView.expandGroup(i)
               }
               // Hiding the loading view reveals the list underneath.
               mEmptyLoading.visibility=View.GONE
           }


       })
   }


}
