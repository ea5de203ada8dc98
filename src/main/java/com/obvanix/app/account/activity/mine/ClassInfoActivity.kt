/*
 * Shows one class's details. onCreate reads the "id" extra and passes it to applyNetWork, which
 * posts it to the class-detail URL. On success, that callback fills in the dates, the days
 * remaining, the head teacher's card and one inflated row per answer teacher. Every add button
 * calls showPopUpWindow, which copies a WeChat number and opens a dialog. onDestroy sends a
 * separate request whose result updates BaseApplication.msgUnReadTotal.
 */
package com.obvanix.app.account.activity.mine

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.dialog.WxClassTeacherDialog
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.find
import com.obvanix.app.account.util.getDateString
import com.obvanix.app.account.view.LoadingEmptyView
import com.obvanix.app.account.vip.activity.MyVipCourseActivity
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.android.synthetic.main.activity_class_info.*
import com.obvanix.app.account.bean.ktlin.ClassDetail
import com.obvanix.app.account.bean.ktlin.ClassUnReadBean

/**
 * 班级详情
 */
class ClassInfoActivity : AppBaseActivity() {

    /**
     * Assigned only in showPopUpWindow, and each click replaces it with a new dialog, so reading
     * it before the first click throws UninitializedPropertyAccessException.
     */
    private lateinit var dialogWx: WxClassTeacherDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UmengStatistic.onEventMap("class_page")

        setContentView(R.layout.activity_class_info)

        // If the activity starts without extras, `!!` throws here. A missing "id" passes null on,
        // and applyNetWork throws at its own `!!`.
        val bundle = intent.extras!!
        val classInfoId = bundle.getString("id")

        // Runs after setContentView because both callbacks use the synthetic views of
        // activity_class_info.
        applyNetWork(classInfoId)
        btnGoStudy.setOnClickListener {
            startActivity(Intent(mActivity, MyVipCourseActivity::class.java))
        }
    }

    private fun applyNetWork(classInfoId: String?) {
        // The loading view stays up until a response arrives: an error turns it into an empty
        // page, and success hides it.
        emptyLoading.showLoading()
        val params = hashMapOf("class_info_id" to classInfoId!!)
        mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_class_detail, params, object : NetListener<ClassDetail>() {
            // Gson loses generic arguments at runtime, so the anonymous TypeToken subclass keeps
            // the full NetGsonBean<ClassDetail> type for parsing.
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<ClassDetail>>() {}.type
            }

            override fun onError(code: Int, message: String?) {
                emptyLoading.showEmptyPage(message, R.drawable.empty_noinclass_icon)
            }

            override fun onSuccess(data: ClassDetail,cur:Long) {
                super.onSuccess(data)
                emptyLoading.visibility = View.GONE
                title = data.name
                tv_entertime.text = getDateString(data.join_date,"yyyy.MM.dd")
                tv_expiretime.text = getDateString(data.service_end_time,"yyyy.MM.dd")
                // cur must use the same unit as service_end_time, which is seconds judging by the
                // 24*3600 divisor. For example, timeLeft 90000 gives 90000/86400 = 1, plus 1 =
                // "2天", so any partial day counts as a whole day.
                val timeLeft = data.service_end_time - cur
                if(timeLeft>0){
                    tv_days.text = "${timeLeft/(24*3600)+1}天"
                }else{
                    tv_days.text = "已过期"
                }

                HttpBetter.applyShowImage(mActivity, data.class_teacher.avatar_url, R.drawable.default_icon, iv_head)
                tv_name.text = data.class_teacher.nickname
                tv_info.text = "${data.class_teacher.add_rate}%同班同学已添加老师"
                // Every branch below sets isEnabled again, so this line's value never survives.
                btn_add.isEnabled = data.class_teacher.me_is_add == 0
                // Precedence: already added beats expired, and expired beats addable. tv_class_tag
                // is visible only in the addable case.
                if (data.class_teacher.me_is_add == 1) {
                    btn_add.isEnabled = false
                    btn_add.text = "已添加"
                    btn_add.setBackgroundResource(R.drawable.btn_cc_solid_corner)
                    tv_class_tag.visibility = View.GONE
                } else if (timeLeft <=0) {
                    btn_add.isEnabled = false
                    btn_add.text = "已过期"
                    btn_add.setBackgroundResource(R.drawable.btn_cc_solid_corner)
                    tv_class_tag.visibility = View.GONE
                } else {
                    btn_add.isEnabled = true
                    btn_add.text = "加微信"
                    btn_add.setBackgroundResource(R.drawable.btn_green_solid_corner)
                    tv_class_tag.visibility = View.VISIBLE
                }
                // The listener is set in all three states, but a disabled button does not deliver
                // clicks.
                btn_add.setOnClickListener { showPopUpWindow(data.class_teacher.wechat_no) }
                if (data.teachers.isEmpty()) {
                    tv_answer.visibility = View.GONE
                    tv_answer_tag.visibility = View.GONE
                    llAnswerTeachers.visibility = View.GONE
                } else {
                    // Clears earlier rows so they are not duplicated if this callback runs again.
                    llAnswerTeachers.removeAllViews()
                    tv_answer.visibility = View.VISIBLE
                    llAnswerTeachers.visibility = View.VISIBLE
                    // Stays true unless some teacher has me_is_add == 0. Values other than 0 and 1
                    // leave it unchanged.
                    var hide = true
                    data.teachers.forEach { teacher ->
                        val subView = LayoutInflater.from(mActivity).inflate(R.layout.item_class_teacher, null)
                        subView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseUtil.dip2px(84f))
                        // This local shadows the activity's synthetic iv_head, so only the row's
                        // own image is loaded.
                        val iv_head = subView.find<ImageView>(R.id.iv_head)
                        HttpBetter.applyShowImage(mActivity, teacher.avatar_url, R.drawable.default_icon, iv_head)
                        subView.find<TextView>(R.id.tv_name).text = teacher.nickname
                        subView.find<TextView>(R.id.tv_info).text = "${teacher.add_rate}%同班同学已添加老师"
                        val button = subView.find<Button>(R.id.btn_add)
                        if (teacher.me_is_add == 1) {
                            button.isEnabled = false
                            button.text = "已添加"
                            button.setBackgroundResource(R.drawable.btn_cc_solid_corner)
                        } else if (timeLeft<=0) {
                            button.isEnabled = false
                            button.text = "已过期"
                            button.setBackgroundResource(R.drawable.btn_cc_solid_corner)
                        } else {
                            button.isEnabled = true
                            button.text = "加微信"
                            button.setBackgroundResource(R.drawable.btn_green_solid_corner)
                        }
                        button.setOnClickListener { showPopUpWindow(teacher.wechat_no) }
                        if (teacher.me_is_add == 0) {
                            hide = false
                        }
                        llAnswerTeachers.addView(subView)
                    }
                    // The answer tag shows only while at least one teacher is unadded and service
                    // time remains.
                    tv_answer_tag.visibility = if (hide || timeLeft<=0) View.GONE else View.VISIBLE
                }
            }
        })
    }

    /**
     * Kotlin's toString on a null String? returns "null", so a missing number copies the text
     * "null" to the clipboard.
     */
    internal fun showPopUpWindow(wechatNo:String?) {
        UmengStatistic.onEventMap("class_add_btn")
        val cmb = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.text = wechatNo.toString()
        dialogWx = WxClassTeacherDialog(mActivity,wechatNo)
        dialogWx.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The request is not stored, so it outlives the activity. Only onSuccess is overridden, so
        // only a successful response writes msgUnReadTotal here.
        BetterHttpService.getInstance().postGetData(R.string.class_unaddcount, null, object : NetListener<ClassUnReadBean>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<ClassUnReadBean>>() {}.type
            }

            override fun onSuccess(data: ClassUnReadBean) {
                super.onSuccess(data)
                BaseApplication.msgUnReadTotal = data.count
            }
        })
    }
}
