/*
 * Shows a full-screen confirmation dialog whose text and behaviour depend on sSour. Value 1
 * highlights part of a fixed message, and value 2 reveals a title and cancel button and swaps
 * every text. Constructing the object builds the views and shows the dialog at once, so callers
 * only need to create it. The jump button dismisses the dialog and then calls the listener.
 * Tapping the checkbox row toggles a flag and saves it under a preference key chosen by sSour.
 */
package com.obvanix.app.account.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.listener.CancelDialogListener
import com.obvanix.app.account.util.MySharedPreferences

/**
 * sSour picks the variant. Values other than 1 or 2 keep the layout's own texts and visibility but
 * still get all click handlers.
 */
class DialogDoWeChat(context: Context, val sSour: Int, val listener: CancelDialogListener) : Dialog(context, R.style.upgrade_dialog),
    View.OnClickListener {
    private var isAlert: Boolean = false

    /**
     * Android requires the no-title feature to be requested before setContentView adds content, so
     * these calls must stay in this order.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(R.layout.dialog_do_wechat)
        setCanceledOnTouchOutside(true)
        initData()
        initAlertView()
        // Showing from the initializer means every instance appears as soon as it is constructed.
        show()
    }

    fun initData() {

        when(sSour){
            1->{
                var s = "该服务由万题库微信小程序提供，相关操作需要跳转至微信APP"
                val span = SpannableString(s)
                // The span runs from index 4 to index 12, and the end is exclusive, so characters
                // 4 through 11 are coloured. That is 8 characters.
                span.setSpan(ForegroundColorSpan(Color.parseColor("#00B861")), 4, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                val tv_content: TextView = findViewById(R.id.do_wechat_content)
                tv_content.text = span
            }
            2->{
                val tv_title: TextView = findViewById(R.id.do_wechat_title)
                tv_title.visibility = View.VISIBLE

                val tv_cancel: TextView = findViewById(R.id.do_wechat_cancle)
                tv_cancel.visibility = View.VISIBLE
                val tv_title1: TextView = findViewById(R.id.do_wechat_title)
                tv_title1.text = "切换考试提示"

                val tv_content: TextView = findViewById(R.id.do_wechat_content)
                tv_content.text = "您可以随时点击【首页顶部】以快捷切换考试"

                val do_wechat_alert_msg: TextView = findViewById(R.id.do_wechat_alert_msg)
                do_wechat_alert_msg.text = "不要再用小红点提醒我"

                val do_wechat_jump: TextView = findViewById(R.id.do_wechat_jump)
                do_wechat_jump. text = "切换考试"

            }

        }



        // The cancel handler is attached in every variant. In variant 1 it is only reachable if
        // the layout itself makes the view visible.
        val  tv_cannel: TextView = findViewById(R.id.do_wechat_cancle)
        tv_cannel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }


        })

        val tv_jump: TextView = findViewById(R.id.do_wechat_jump)
        tv_jump.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog is dismissed before the callback runs, so the listener acts after it
                // has closed.
                dismiss()
                listener.onRightButton()
            }


        })

    }


    /**
     * isAlert always starts false here, so the checkbox image starts unselected even if a saved
     * preference is true.
     */
    private fun initAlertView() {
        val iv_img: ImageView = findViewById(R.id.do_wechat_alert_img)
        iv_img.setImageResource(if (isAlert) R.drawable.course_check_duo_select else R.drawable.course_check_duo)
        val layoutTitle:LinearLayout = findViewById(R.id.do_wechat_title_alert_layout)
        layoutTitle.setOnClickListener { view: View? ->
            isAlert = !isAlert
            iv_img.setImageResource(if (isAlert) R.drawable.course_check_duo_select else R.drawable.course_check_duo)
            // 保存“不再提醒”选项到本地
            when(sSour){
                1->{
                    MySharedPreferences.getInstance().putBoolean("jump_wechat_hide",isAlert)
                }
                2->{
                    MySharedPreferences.getInstance().putBoolean("isShowHomeChangeRed",isAlert)
                }

            }
        }
    }

    override fun onClick(v: View?) {
    }


}
