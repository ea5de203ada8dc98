/*
 * A dialog fragment that shows one of nine fixed exam and video prompts, each made of an icon, a
 * title, body text and up to two buttons. Callers call setType first: it picks the content by type
 * and by the BG_THEME preference and stores it in meitiBean. The fragment then inflates the day or
 * night layout, and setData fills the views from meitiBean and hides the empty parts. A tap on
 * either button dismisses the dialog and reports 0 for the left button or 1 for the right one to
 * the listener. onStart sets the width to three quarters of BaseUtil.getScreenMiniHeight().
 */
package com.obvanix.app.account.dialog

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.BetterDialogFragment

import com.obvanix.app.account.R
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.MySharedPreferences

class CommonDialog : BetterDialogFragment() {
    /**
     * Stays null until setType matches a known type; onViewCreated treats null as having nothing
     * to show.
     */
    private var meitiBean: MeiTiDlgBean? = null
    /**
     * The click handlers dereference this with !!, so it must be set before a button is tapped;
     * setType sets it.
     */
    var listener: ItemListener? = null

    /**  类型  */
    private var ANSWER_QUESTION = 0  //开考时间到
    private var BEGIN_EXAM = 1   //模考开始
    private var EXIT_EXAM = 2   //确认离开考场
    private var CONFRIM_UPLOAD = 3   //确认交卷
    private var UPLOAD_SUCCESS = 4   //提交成功
    private var EXAM_END = 5   //考试结束
    private var SURPLUS_TIME = 6   //剩余时间
    private var MOCK_REPORT = 7   //模考报告
    var NO_SEE_TIPS = 8   //未看片段提示

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog)
        setCancelable(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing here, before any view lookup, means setData's !! reads never see a null
        // meitiBean.
        if (meitiBean == null) {
            dismiss()
            return
        }
        // The handlers below ask the dialog to dismiss before they call the listener, so the
        // listener runs after the close has been requested.
        val dialog = dialog
        requireView().findViewById<TextView>(R.id.tvRight).apply {
            setOnClickListener {
                dialog?.dismiss()
                listener!!.onSelectItems(1)
            }
        }
        requireView().findViewById<TextView>(R.id.tvLeft).apply {
            setOnClickListener {
                dialog?.dismiss()
                listener!!.onSelectItems(0)
            }
        }
        setData()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // dialog is null when the fragment is not shown as a dialog; no sizing happens then.
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            //设置宽度
            dialog.window!!.setLayout(BaseUtil.getScreenMiniHeight() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var view: View
        // A BG_THEME value of 1 picks the night layout. Any other value, including the default 0
        // when nothing is stored, picks the day layout.
        if(MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 1){
            view = inflater.inflate(R.layout.dialog_common_night, container,true)
        }else{
            view = inflater.inflate(R.layout.dialog_common, container,true)
        }
        return view
    }

    /**
     * Must run before the view is created, because setData reads meitiBean. A type outside 0..8
     * leaves meitiBean unset; a dialog without it, such as one the system recreates, closes itself
     * once its view is created. Reads the same BG_THEME flag as onCreateView, so icons match the
     * day or night layout.
     */
    fun setType(type: Int, itemListener: ItemListener, intro: String = "") {
        listener = itemListener
        // This is the inverse of onCreateView's check, so the day icons go with the day layout.
        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) != 1) {
            // Each type code is distinct, so at most one branch of the chain sets meitiBean.
            if (type == NO_SEE_TIPS) {
                meitiBean = MeiTiDlgBean(R.drawable.nosee_tip_iconwhite, "精准定位未看片段", "本功能由示例学院倾情提供，帮您100%完成进度，在观看过程中，拖动进度条与快进快退都将影响视频观看的完整性。", "知道了", "")
            } else if (type == ANSWER_QUESTION) {
                meitiBean = MeiTiDlgBean(R.drawable.dialog_meiti_answerquestion, "开考时间到，请开始答题", "", "首题开始做答", "继续本题做答")
            } else if (type == BEGIN_EXAM) {
                meitiBean = MeiTiDlgBean(R.drawable.dialog_meiti_begintime, "考试即将开始", intro, "稍后再进", "进入考场")
            } else if (type == EXIT_EXAM) {
                meitiBean = MeiTiDlgBean(R.drawable.dialog_meiti_liveexam, "确认要离开吗?", "若考试结束之前未返回考场，系统将为您自动交卷", "离开考场", "继续答题")
            } else if (type == CONFRIM_UPLOAD) {
                meitiBean = MeiTiDlgBean(R.drawable.dialog_meiti_confirm, "确认交卷", intro, "确认交卷", "继续答题")
            } else if (type == UPLOAD_SUCCESS) {
                meitiBean = MeiTiDlgBean(R.drawable.dialog_meiti_uploadsuccess, "交卷成功", "考试结束5分钟内将给出成绩报告，请耐心等待~", "知道了", "")
            } else if (type == EXAM_END) {
                meitiBean = MeiTiDlgBean(R.drawable.dialog_meiti_answerquestion, "考试时间到", "系统已为您自动交卷，5分钟内将给出成绩报告，请耐心等待", "知道了", "")
            } else if (type == SURPLUS_TIME) {
                // intro becomes the title here, and the body and both buttons are empty. setData
                // therefore hides the body and the whole bottom bar, and with the default empty
                // intro the title is blank.
                meitiBean = MeiTiDlgBean(R.drawable.dialog_meiti_surplush, intro, "", "", "")
            } else if (type == MOCK_REPORT) {
                meitiBean = MeiTiDlgBean(R.drawable.dialog_meiti_report, "成绩报告已出", "快来看看你击败多少考生！", "查看", "")
            }
        }else {
            if (type == NO_SEE_TIPS) {
                meitiBean = MeiTiDlgBean(R.drawable.nosee_tip_icon, "精准定位未看片段\n100%完成视频观看进度", "温馨提示：在观看过程中，拖动进度条与快进快退都将影响视频观看的完整性。", "知道了", "")
            } else if (type == ANSWER_QUESTION) {
                meitiBean = MeiTiDlgBean(R.drawable.dialog_meiti_answerquestionnight, "开考时间到，请开始答题", "", "首题开始做答", "继续本题做答")
            } else if (type == BEGIN_EXAM) {
                meitiBean = MeiTiDlgBean(R.drawable.dialog_meiti_begintimenight, "考试即将开始", intro, "稍后再进", "进入考场")
            } else if (type == EXIT_EXAM) {
                meitiBean = MeiTiDlgBean(R.drawable.dialog_meiti_liveexamnight, "确认要离开吗?", "若考试结束之前未返回考场，系统将为您自动交卷", "离开考场", "继续答题")
            } else if (type == CONFRIM_UPLOAD) {
                meitiBean = MeiTiDlgBean(R.drawable.dialog_meiti_confirmnight, "确认交卷", intro, "确认交卷", "继续答题")
            } else if (type == UPLOAD_SUCCESS) {
                meitiBean = MeiTiDlgBean(R.drawable.dialog_meiti_uploadsuccessnight, "交卷成功", "考试结束5分钟内将给出成绩报告，请耐心等待~", "知道了", "")
            } else if (type == EXAM_END) {
                meitiBean = MeiTiDlgBean(R.drawable.dialog_meiti_answerquestionnight, "考试时间到", "系统已为您自动交卷，5分钟内将给出成绩报告，请耐心等待", "知道了", "")
            } else if (type == SURPLUS_TIME) {
                meitiBean = MeiTiDlgBean(R.drawable.dialog_meiti_surplushnight, intro, "", "", "")
            } else if (type == MOCK_REPORT) {
                meitiBean = MeiTiDlgBean(R.drawable.dialog_meiti_reportnight, "成绩报告已出", "快来看看你击败多少考生！", "查看", "")
            }
        }
    }

    /**
     * Needs a created view and a non-null meitiBean; onViewCreated calls it only after its null
     * check.
     */
    fun setData() {
        requireView().findViewById<ImageView>(R.id.ivIcon).setImageResource(meitiBean!!.res)
        requireView().findViewById<TextView>(R.id.tvTitle).text=meitiBean!!.title
        requireView().findViewById<TextView>(R.id.tvIntro).text=meitiBean!!.intro
        requireView().findViewById<TextView>(R.id.tvLeft).text=meitiBean!!.left
        requireView().findViewById<TextView>(R.id.tvRight).text=meitiBean!!.right
        // For example, ANSWER_QUESTION has an empty body, so its intro view is removed from the
        // layout.
        if (meitiBean!!.intro == "") {
            requireView().findViewById<TextView>(R.id.tvIntro).visibility = View.GONE
        }
        // An empty right label hides that button and its divider. UPLOAD_SUCCESS, for instance,
        // keeps only its left button, "知道了".
        if (meitiBean!!.right == "") {
            requireView().findViewById<TextView>(R.id.tvRight).visibility = View.GONE
            requireView().findViewById<View>(R.id.lineview).visibility = View.GONE
        }
        // Only when both labels are empty do the bottom bar and the view above it disappear, as
        // for SURPLUS_TIME.
        if (meitiBean!!.left == "") {
            if (meitiBean!!.right == "") {
                requireView().findViewById<LinearLayout>(R.id.bottom_view).visibility = View.GONE
                requireView().findViewById<View>(R.id.view_top).visibility  = View.GONE
            }
        }
    }

    /**
     * res is a drawable resource id; an empty string in any of the four text fields makes setData
     * hide the matching view where it handles that field.
     */
    class MeiTiDlgBean(var res: Int, var title: String, var intro: String, var left: String, var right: String)

}
