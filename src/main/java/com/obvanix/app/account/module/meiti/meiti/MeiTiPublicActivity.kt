/*
 * Hosts one of several screens in a single fragment container, chosen by the "MeitiPublicTag"
 * string extra of the launching intent. onCreate sets the layout and then calls initData, which
 * sets the title and hands the chosen fragment to switchFragment. For the order screen, no
 * fragment is shown until a request for the user's info succeeds, and that info is stored on
 * BaseApplication first. A tag that matches no branch leaves the container empty and the title
 * unchanged.
 */
package com.obvanix.app.account.module.meiti.meiti

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.LoginInfo
import com.obvanix.app.account.module.meiti.meiti.testcenter.SubmitOrderFragment
import com.obvanix.app.account.module.retention.RetentionLiveAndVideoFragment
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class MeiTiPublicActivity : AppBaseActivity(){
    var mTitle="未命名"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meiti_public_activity)
        initData()
    }

    fun initData(){
        val MeitiPublicTag=intent.getStringExtra("MeitiPublicTag")
        when(MeitiPublicTag){
            "Teacher_Allow_Video"->{
                setTitle("我的订阅")
                switchFragment(RetentionLiveAndVideoFragment())
            }
            "text_content_submit_order"->{
                setTitle("确认订单")
                // The fetched info is stored in BaseApplication before SubmitOrderFragment is
                // built, and nothing is placed in the container until onSuccess runs.
                mActivityCall = BetterHttpService.instance.postGetData(R.string.url_getmyinfo, null,
                        object : NetListener<LoginInfo>() {
                            override fun needBindActivity(): Activity? {
                                return mActivity
                            }

                            override fun needType(): Type {
                                return object : TypeToken<NetGsonBean<LoginInfo>>() {}.type
                            }

                            override fun onSuccess(data: LoginInfo) {
                                BaseApplication.setLoginInfo(data)
                                val fragment=SubmitOrderFragment()
                                // A missing Page_id extra becomes an empty string, while the other
                                // three extras are passed as read and may be null.
                                fragment.init(intent.getStringExtra("Package_id"), intent.getStringExtra("Page_id")?:"",intent.getStringExtra("Package_type"),intent.getStringExtra("Page_name"))
                                switchFragment(fragment)
                            }

                            override fun needLogin(): Boolean {
                                return true
                            }
                        })

            }
            "Moko_History_List"->{
                setTitle("往期考试")
                // MockListFragment launches this branch with Subject_id to show the finished exams
                // for that subject.
                val fragment= MockHistoryListFragment()
                val subjectId=intent.getStringExtra("Subject_id")
                fragment.init(subjectId)
                switchFragment(fragment)
            }
        }
    }


    /**
     * Replaces whatever is in the container, and a null fragment returns before any transaction
     * starts. commit() schedules the change rather than applying it at once.
     */
    private fun switchFragment(fragment: Fragment?) {
        fragment ?: return
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.meiti_public_activity_fragment, fragment)
        transaction.commit()
    }
}
