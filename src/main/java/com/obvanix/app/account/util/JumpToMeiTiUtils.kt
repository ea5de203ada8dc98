/*
 * Routes a type code from "1" to "7" to one of four activities, starting each one with a fresh
 * Intent that carries the subject id. Before starting, every branch stores a non-empty orginString
 * in BaseApplication.fromOrgin. All branches except "2" and "3" pass an event key to
 * UmengStatistic.onEventMap. Any other code falls through the when and starts nothing.
 */
package com.obvanix.app.account.util

import android.content.Context
import android.content.Intent

import com.obvanix.app.account.activity.PaperTabActivity
import com.obvanix.app.account.activity.PaperVipTabActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.module.meiti.MockExamActivity
import com.obvanix.app.account.module.meiti.meiti.MeiTiTypeActivity

class JumpToMeiTiUtils {

    companion object {
        /**
         * subjectId may be null and is put into the extra as is; no branch reads name.
         */
        @JvmStatic
        fun jumpToMeitiPage(context: Context, type: String, subjectId: String?, name: String, orginString: String) {
            val intent = Intent()
            when (type) {
                "1" -> {//vip 卷
                    // An empty orginString leaves the earlier fromOrgin value in place rather than
                    // clearing it.
                    if (!orginString.isEmpty()) {
                        BaseApplication.fromOrgin = orginString
                    }
                    UmengStatistic.onEventMap("home_meiti_vipexam_btn")
                    // Code "1" opens the VIP paper screen with the id under "subject_id".
                    intent.setClass(context, PaperVipTabActivity::class.java)
                    intent.putExtra("subject_id", subjectId)
                    context.startActivity(intent)
                }
                "2" -> {
                    if (!orginString.isEmpty()) {
                        BaseApplication.fromOrgin = orginString
                    }
                    intent.setClass(context, PaperTabActivity::class.java)
                    // Codes "2" and "3" open the same PaperTabActivity and differ only in this Int
                    // "type" extra, 2 or 3.
                    intent.putExtra("type", 2)
                    intent.putExtra("subject_id", subjectId)
                    context.startActivity(intent)
                }
                "3" -> {
                    if (!orginString.isEmpty()) {
                        BaseApplication.fromOrgin = orginString
                    }
                    intent.setClass(context, PaperTabActivity::class.java)
                    intent.putExtra("type", 3)
                    intent.putExtra("subject_id", subjectId)
                    context.startActivity(intent)
                }
                "4" -> {
                    if (!orginString.isEmpty()) {
                        BaseApplication.fromOrgin = orginString
                    }
                    UmengStatistic.onEventMap("home_meiti_exam_btn")
                    //模拟卷
                    intent.setClass(context, MockExamActivity::class.java)
                    // Code "4" opens the mock exam screen with the id under "subject_id".
                    intent.putExtra("subject_id", subjectId)
                    context.startActivity(intent)
                }
                "5" -> {
                    if (!orginString.isEmpty()) {
                        BaseApplication.fromOrgin = orginString
                    }
                    UmengStatistic.onEventMap("home_meiti_textbook_btn")
                    //进入教材梳理页面
                    intent.setClass(context, MeiTiTypeActivity::class.java)
                    // Codes "5" to "7" share MeiTiTypeActivity and are told apart by a String
                    // "Center_Type" equal to the code. They carry the id under "Subject_id" with a
                    // capital S, unlike the "subject_id" key used by codes "1" to "4".
                    intent.putExtra("Center_Type", "5")
                    intent.putExtra("Subject_id", subjectId)
                    context.startActivity(intent)
                }
                "6" -> {
                    //进入考点梳理页面
                    if (!orginString.isEmpty()) {
                        BaseApplication.fromOrgin = orginString
                    }
                    UmengStatistic.onEventMap("home_meiti_testingpoint_btn")
                    // Code "6" opens the exam-point review and differs from "5" only in its event
                    // key and Center_Type.
                    intent.setClass(context, MeiTiTypeActivity::class.java)
                    intent.putExtra("Center_Type", "6")
                    intent.putExtra("Subject_id", subjectId)
                    context.startActivity(intent)
                }
                "7" -> {
                    //进入易错易混页面
                    if (!orginString.isEmpty()) {
                        BaseApplication.fromOrgin = orginString
                    }
                    UmengStatistic.onEventMap("home_meiti_errorprone_btn")
                    // Code "7" opens the error-prone items review and differs from "6" only in its
                    // event key and Center_Type.
                    intent.setClass(context, MeiTiTypeActivity::class.java)
                    intent.putExtra("Center_Type", "7")
                    intent.putExtra("Subject_id", subjectId)
                    context.startActivity(intent)
                }
            }
        }
    }

}
