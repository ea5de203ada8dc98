/*
 * Decides what a tap on the study plan entry does, based on login state and the fragment's
 * currentPlanStatus. A logged-out user is sent to the login screen. Status -2 shows a VIP offer
 * whose right button calls into MainActivity. Status 1 or -4 opens StudyPlanActivity at once.
 * Status -3 shows a disclaimer: accepting it posts a request, and only a successful reply opens
 * StudyPlanActivity and calls fragment.applyStudyPlan. Any other status does nothing.
 */
package com.obvanix.app.account.fragment

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.activity.home.MainActivity
import com.obvanix.app.account.activity.studyplan.StudyPlanActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.UmengStatistic
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class StudyPlanClickListener(internal  val fragment: SyFragment): View.OnClickListener{

    override fun onClick(v: View?) {
        // Login is checked first, and the early return keeps every status branch from running for
        // a logged-out user.
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(fragment.context)
            return
        }
        if (fragment.currentPlanStatus == -2) {
            //非vip
            DialogCenter(fragment.mActivity, 2, "现在成为VIP用户，即可使用“PMAR智慧学习规划”功能！", arrayOf("我再想想", "了解VIP课程"), true, object : OnDialogListener() {
                override fun onRightButton() {
                    super.onRightButton()
                    (fragment.mActivity as MainActivity).trunPublicVip()
                }
            })
        } else if (fragment.currentPlanStatus == 1 || fragment.currentPlanStatus==-4) {
            fragment.startActivity(Intent(fragment.context, StudyPlanActivity::class.java))
            UmengStatistic.subjectOnEvent("home_plan_start_btn")
        } else if(fragment.currentPlanStatus==-3){
            UmengStatistic.subjectOnEvent("home_plan_open_btn")
            // The message uses <br> breaks for its three paragraphs, and setMessageGravity on the
            // returned dialog left-aligns that long text.
            DialogCenter(fragment.context,2,"感谢您使用示例教育学习规划服务！<br>本学习规划仅供参考，请不要将此作为您备考学习的唯一依据。实际学习请按照个人情况、老师嘱咐酌情安排。<br>您应当理解本产品无法对您的学习及考试结果做出任何确定性承诺。您因违反上述忠告发生的一切损失，本产品不承担任何责任。","免责声明",arrayOf("拒绝","接受"),true,object : OnDialogListener(){
                override fun onRightButton() {
                    UmengStatistic.subjectOnEvent("home_plan_approve_btn")
                    // Tells the server the user accepted the disclaimer for the current subject,
                    // sending BaseApplication's subjectId as subject_id.
                    BetterHttpService.getInstance().postGetData<String>(R.string.url_studyplan_disclaimer, hashMapOf<String, String>("subject_id" to BaseApplication.getInstance().subjectId), object : NetListener<String>() {
                        override  fun needType(): Type {
                            // An anonymous subclass keeps the NetGsonBean<String> type argument,
                            // which erasure would otherwise drop, so Gson can parse the reply.
                            return object : TypeToken<NetGsonBean<String>>() {

                            }.getType()
                        }
                        // Binds the request to the fragment's activity and marks it as needing
                        // login, so NetListener can use both for its own handling.
                        override fun needBindActivity(): Activity? {
                            return fragment.mActivity
                        }
                        override fun needLogin(): Boolean {
                            return true
                        }

                        // Navigation waits for the server to confirm. The fragment then opens the
                        // plan screen and calls applyStudyPlan.
                        override fun onSuccess(data: String) {
                            super.onSuccess(data)
                            fragment.startActivity(Intent(fragment.context, StudyPlanActivity::class.java))
                            fragment.applyStudyPlan()
                        }

                    })
                }

                // Refusing only records the event: no request is sent and no screen opens.
                override fun onLeftButton() {
                    super.onLeftButton()
                    UmengStatistic.subjectOnEvent("home_plan_refuse_btn")
                }
            }).setMessageGravity(Gravity.LEFT)

        }

    }

}
