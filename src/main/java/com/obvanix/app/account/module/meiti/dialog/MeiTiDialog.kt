/*
 * Shows a non-cancelable exam prompt dialog whose icon, title, body text and up to two button
 * labels are chosen by a type code. The caller must call setType with a type and listener before
 * the dialog is shown. setType picks a MeiTiDlgBean from a day or night table keyed by the
 * BG_THEME preference, and onCreateView inflates the matching layout by the same preference.
 * onViewCreated then wires the buttons and calls setData to fill the views and hide empty ones. A
 * tap dismisses the dialog, then reports 0 for the left button or 1 for the right to the listener.
 */
package com.obvanix.app.account.module.meiti.dialog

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

class MeiTiDialog : BetterDialogFragment() {
    /**
     * Content picked by setType; it stays null until a known type is passed, and onViewCreated
     * closes the dialog in that case.
     */
    private var meitiBean: MeiTiDlgBean?=null
    /**
     * Type codes 0 to 7 that callers pass to setType; each is compared against this instance's
     * value.
     */
    var ANSWER_QUESTION=0
    var BEGIN_EXAM=1
    var EXIT_EXAM=2
    var CONFRIM_UPLOAD=3
    var UPLOAD_SUCCESS=4
    var EXAM_END=5
    var SURPLUS_TIME=6
    var MOCK_REPORT=7
    /**
     * Receives 0 or 1 from the button taps; it is set by setType and must be non-null by the time
     * the view is created.
     */
    var listener:ItemListener?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog)
        // Back press and outside taps do not close the dialog, so only the buttons or the guard in
        // onViewCreated dismiss it.
        this.isCancelable = false
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guards against being shown without a prior setType call, or after one with an unknown
        // type.
        if (meitiBean == null || listener == null) {
            dismissAllowingStateLoss()
            return
        }
        requireView().findViewById<TextView>(R.id.tvRight).setOnClickListener {
            // The dialog is dismissed before the listener runs, so the callback may open another
            // dialog.
            dismissAllowingStateLoss()
            listener!!.onSelectItems(1)
        }
        requireView().findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            dismissAllowingStateLoss()
            listener!!.onSelectItems(0)
        }
        setData()
    }
    /**
     * 设置dialog宽度为屏幕3/4
     */
    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            // The width is three quarters of the screen width, e.g. 1080 px becomes 1080*3/4 = 810
            // px; the height wraps the content.
            dialog!!.window!!.setLayout(BaseUtil.getScreenWidth(mActivity) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * An empty string in intro, left or right makes setData hide the matching view.
     */
    class MeiTiDlgBean(var res:Int, var title:String, var intro:String,var left:String,var right:String){
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var view: View
        // A stored value of 1 selects the night layout; any other value, including the default 0,
        // selects the day layout.
        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0)!=1){
           view= inflater.inflate(R.layout.dialog_meiti, container, true)
        }else{
            view= inflater.inflate(R.layout.dialog_meiti_night, container, true)
        }
        return view
    }

    /**
     * intro defaults to empty and is only used by BEGIN_EXAM, CONFRIM_UPLOAD and SURPLUS_TIME; an
     * unmatched type leaves meitiBean as it was.
     */
    fun setType(type:Int,itemListener: ItemListener,intro:String="") {
        listener=itemListener
        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0)!=1){
            if (type==ANSWER_QUESTION){
                meitiBean= MeiTiDlgBean(R.drawable.dialog_meiti_answerquestion,"开考时间到，请开始答题","","首题开始做答","继续本题做答")
            }else if (type==BEGIN_EXAM){
                meitiBean= MeiTiDlgBean(R.drawable.dialog_meiti_begintime,"考试即将开始",intro,"稍后再进","进入考场")
            }else if (type==EXIT_EXAM){
                meitiBean= MeiTiDlgBean(R.drawable.dialog_meiti_liveexam,"确认要离开吗?","若考试结束之前未返回考场，系统将为您自动交卷","离开考场","继续答题")
            }else if (type==CONFRIM_UPLOAD){
                meitiBean= MeiTiDlgBean(R.drawable.dialog_meiti_confirm,"确认交卷",intro,"确认交卷","继续答题")
            }else if (type==UPLOAD_SUCCESS){
                meitiBean= MeiTiDlgBean(R.drawable.dialog_meiti_uploadsuccess,"交卷成功","考试结束5分钟内将给出成绩报告，请耐心等待~","知道了","")
            }else if (type==EXAM_END){
                meitiBean= MeiTiDlgBean(R.drawable.dialog_meiti_answerquestion,"考试时间到","系统已为您自动交卷，5分钟内将给出成绩报告，请耐心等待","知道了","")
            }else if (type==SURPLUS_TIME){
                // Here intro becomes the title and every other text is empty, so setData shows
                // only the icon and title.
                meitiBean= MeiTiDlgBean(R.drawable.dialog_meiti_surplush,intro,"","","")
            }else if (type==MOCK_REPORT){
                meitiBean= MeiTiDlgBean(R.drawable.dialog_meiti_report,"成绩报告已出","快来看看你击败多少考生！","查看","")
            }
        }else{
            // The night branch mirrors the day branch text for text; only the drawables differ.
            if (type==ANSWER_QUESTION){
                meitiBean= MeiTiDlgBean(R.drawable.dialog_meiti_answerquestionnight,"开考时间到，请开始答题","","首题开始做答","继续本题做答")
            }else if (type==BEGIN_EXAM){
                meitiBean= MeiTiDlgBean(R.drawable.dialog_meiti_begintimenight,"考试即将开始",intro,"稍后再进","进入考场")
            }else if (type==EXIT_EXAM){
                meitiBean= MeiTiDlgBean(R.drawable.dialog_meiti_liveexamnight,"确认要离开吗?","若考试结束之前未返回考场，系统将为您自动交卷","离开考场","继续答题")
            }else if (type==CONFRIM_UPLOAD){
                meitiBean= MeiTiDlgBean(R.drawable.dialog_meiti_confirmnight,"确认交卷",intro,"确认交卷","继续答题")
            }else if (type==UPLOAD_SUCCESS){
                meitiBean= MeiTiDlgBean(R.drawable.dialog_meiti_uploadsuccessnight,"交卷成功","考试结束5分钟内将给出成绩报告，请耐心等待~","知道了","")
            }else if (type==EXAM_END){
                meitiBean= MeiTiDlgBean(R.drawable.dialog_meiti_answerquestionnight,"考试时间到","系统已为您自动交卷，5分钟内将给出成绩报告，请耐心等待","知道了","")
            }else if (type==SURPLUS_TIME){
                meitiBean= MeiTiDlgBean(R.drawable.dialog_meiti_surplushnight,intro,"","","")
            }else if (type==MOCK_REPORT){
                meitiBean= MeiTiDlgBean(R.drawable.dialog_meiti_reportnight,"成绩报告已出","快来看看你击败多少考生！","查看","")
            }
        }
    }

    fun setData() {
        requireView().findViewById<ImageView>(R.id.ivIcon).setImageResource(meitiBean!!.res)
        requireView().findViewById<TextView>(R.id.tvTitle).text = meitiBean!!.title
        requireView().findViewById<TextView>(R.id.tvIntro).text = meitiBean!!.intro
        requireView().findViewById<TextView>(R.id.tvLeft).text = meitiBean!!.left
        requireView().findViewById<TextView>(R.id.tvRight).text = meitiBean!!.right
        // For UPLOAD_SUCCESS, only right is empty, so the right button and its divider go and the
        // left button alone remains, reporting 0.
        if (meitiBean!!.intro==""){
            requireView().findViewById<TextView>(R.id.tvIntro).visibility=View.GONE
        }
        if (meitiBean!!.right==""){
            requireView().findViewById<TextView>(R.id.tvRight).visibility=View.GONE
            requireView().findViewById<View>(R.id.lineview).visibility=View.GONE
        }
        // With both labels empty, as in SURPLUS_TIME, the whole button bar and its top separator
        // are hidden.
        if (meitiBean!!.left==""){
            if (meitiBean!!.right==""){
                requireView().findViewById<LinearLayout>(R.id.bottom_view).visibility=View.GONE
                requireView().findViewById<View>(R.id.view_top).visibility=View.GONE
            }
        }
    }
}
