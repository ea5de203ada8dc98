/*
 * Shows an exam-countdown card whose look depends on whether the server returns any reminders for
 * the current subject. onCreateView looks up the views and keeps them in nullable fields.
 * onActivityCreated then calls refresh, which posts subject_id to the reminder endpoint through
 * BetterHttpService. The success callback uses those fields, so it needs onCreateView to have run,
 * and it first checks that the bound activity is still alive. With reminders, the notice row is
 * hidden and the highlighted image is shown; with none, the row appears and its button opens
 * AddExamScheduleActivity.
 */
package com.obvanix.app.account.queryscore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.GetReminder
import com.obvanix.app.account.bean.GsonObject
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.activity.exam.AddExamScheduleActivity
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.find

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.HashMap

class MaunCourceFragment : AppBaseFragment() {
    /**
     * Filled in onCreate from the "RESID" and "TITLE" entries that newInstance writes into the
     * arguments bundle.
     */
    private var resId : Int=0
    private var strTitle: String= ""

    /**
     * These stay null until onCreateView runs, and the refresh callback dereferences them with !!.
     */
    var mIvImage:ImageView?=null
    var mTvTitle:TextView?=null
    var mBtnNotice:Button?=null
    var  mLinearNotice:LinearLayout?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            resId = it.getInt("RESID")
            // If TITLE is absent, getString returns null and Kotlin's toString on a nullable turns
            // it into the text "null" rather than throwing.
            strTitle = it.getString("TITLE").toString()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.fragment_maun_course, container, false)
        mIvImage=view.find<ImageView>(R.id.mIvImage)
        mTvTitle=view.find<TextView>(R.id.mTvName)
        mBtnNotice=view.find<Button>(R.id.mBtnNotice)
        mLinearNotice=view.find<LinearLayout>(R.id.ll_notice)
        mBtnNotice=view.find<Button>(R.id.mBtnNotice)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        refresh()
    }
    /**
     * Each call sends a fresh request, so it can be called again to re-query after a schedule is
     * added.
     */
    fun refresh(){
        var hashMap=HashMap<String,String>()
        // The request depends on whichever subject the application singleton currently holds.
        hashMap.put("subject_id", BaseApplication.getInstance().subjectId)
        BetterHttpService.getInstance().postGetData(R.string.url_get_reminder,hashMap,object : NetListener<GsonObject<GetReminder>>(){
            // Describes the whole response envelope, NetGsonBean wrapping GsonObject<GetReminder>,
            // so Gson can rebuild the generic payload that onSuccess receives.
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<GsonObject<GetReminder>>>() {}.type
            }

            override fun needBindActivity(): Activity? {
                return mActivity
            }

            override fun onSuccess(data: GsonObject<GetReminder>) {
                super.onSuccess(data)
                // The response can arrive after the activity is destroyed; one null check on
                // mLinearNotice stands in for all four views because onCreateView assigns them
                // together.
                if (mActivity == null || BaseUtil.isDestroyed(mActivity)||mLinearNotice==null){
                    return
                }
                // A null list and an empty list both take the no-reminder branch.
                if (data.list!=null&&data.list.isNotEmpty()){
                    mLinearNotice!!.visibility=View.GONE
                    mTvTitle!!.text="考试倒计时提醒，提升您的学习紧迫感"
                    mIvImage!!.setImageResource(R.drawable.manu4_1bg)
                }else{
                    mLinearNotice!!.visibility=View.VISIBLE
                    mTvTitle!!.text="考试倒计时"
                    mIvImage!!.setImageResource(R.drawable.manu4_1norbg)
                    // The button gets its listener only in this branch; when reminders exist, the
                    // whole notice row is hidden.
                    mBtnNotice!!.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View) {
                            // Records an analytics event before opening the schedule screen.
                            UmengStatistic.subjectOnEvent("manual_create_btn")
                            var intent= Intent(activity,AddExamScheduleActivity::class.java)
                            startActivity(intent)
                        }
                    })
                }
            }
        })
    }
    companion object {
        @JvmStatic
        fun newInstance(param1: Int, param2: String) =
            MaunCourceFragment().apply {
                arguments = Bundle().apply {
                    putInt("RESID", param1)
                    putString("TITLE", param2)
                }
            }
    }
}
