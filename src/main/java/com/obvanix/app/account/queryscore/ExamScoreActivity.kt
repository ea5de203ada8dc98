/*
 * Shows the user's exam scores, split by year. onCreate prepares the adapter and the banner texts,
 * then applyNetWork posts one request for the score list. Entries from the current or previous
 * calendar year go into this screen's list. Older entries are passed to HistroyScoreActivity
 * through the "list" extra. showLoading, the success callback and the failure callback all switch
 * views in one shared empty-page group, so each path sets the visibility of the views it needs.
 */
package com.obvanix.app.account.queryscore

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.bean.GsonObject
import com.obvanix.app.account.bean.ktlin.ScoreBean
import com.obvanix.app.account.mine.TicketActivity
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.VerticalImageSpan
import com.obvanix.app.account.view.CornerButton

import com.google.gson.reflect.TypeToken

import java.io.Serializable
import java.lang.reflect.Type
import java.util.Calendar

class ExamScoreActivity : AppBaseActivity() {
    var scoreAdapter: ScoreAdapter?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_score)
        // initData must run before applyNetWork because onSuccess dereferences scoreAdapter with
        // !!.
        initData()
        applyNetWork()
    }

    /**
     * Puts the page into its loading state and posts the request with no parameters. The callback
     * then picks the list, the "no scores" page or the network-error page. The retry button calls
     * this again.
     */
    internal fun applyNetWork(){
        showLoading()
        BetterHttpService.getInstance().postGetData(R.string.url_getscorellist, null, object : NetListener<GsonObject<ScoreBean>>() {
            // Generics are erased at runtime, so the anonymous TypeToken subclass captures the
            // full wrapper type the listener needs to parse the response.
            override fun needType(): Type {
                val type = object : TypeToken<NetGsonBean<GsonObject<ScoreBean>>>() {

                }.type
                return type
            }

            override fun onSuccess(data: GsonObject<ScoreBean>) {
                super.onSuccess(data)
                // If the current year is 2024, an entry with year_num 2024 or 2023 fills the list
                // here. A 2022 entry only makes the history button appear.
                if(hasTodayYearScore(data.list)){
                    findViewById<LinearLayout>(R.id.emptypage).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recylerview).visibility = View.VISIBLE
                    scoreAdapter!!.notifyDataSetChanged(getTodayList(data.list))
                }else{
                    findViewById<LinearLayout>(R.id.emptypage).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recylerview).visibility = View.GONE
                    // Hides the spinner left by showLoading and shows the no-score image, text,
                    // reasons and a button that opens QueryScoreActivity2.
                    findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
                    findViewById<ImageView>(R.id.empty_img).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.empty_img).setImageResource(R.drawable.empty_score_icon)
                    findViewById<TextView>(R.id.empty_text).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.empty_text).text="未查询到您的成绩信息，可能原因如下："
                    findViewById<LinearLayout>(R.id.ll_emptyreason).visibility = View.VISIBLE
                    findViewById<CornerButton>(R.id.empty_btn).text="添加最新准考证"
                    findViewById<CornerButton>(R.id.empty_btn).visibility = View.VISIBLE
                    findViewById<CornerButton>(R.id.empty_btn).setOnClickListener {
                        startActivity(Intent(this@ExamScoreActivity, QueryScoreActivity2::class.java))
                    }
                }
                // Runs in both branches, so the history button depends only on older entries, not
                // on whether recent ones exist.
                findViewById<Button>(R.id.btnHistroyScore).visibility = if(hasHistroyYearScore(data.list)) View.VISIBLE else View.GONE
                findViewById<Button>(R.id.btnHistroyScore).setOnClickListener {
                    val intent = Intent(this@ExamScoreActivity, HistroyScoreActivity::class.java)
                    // The cast holds because mutableListOf returns a java.util.ArrayList.
                    intent.putExtra("list",getHistoryList(data.list) as Serializable)
                    startActivity(intent)
                }
            }
            override fun onFail() {
                super.onFail()
                findViewById<LinearLayout>(R.id.emptypage).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recylerview).visibility = View.GONE
                findViewById<ImageView>(R.id.empty_img).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.empty_img).setImageResource(R.drawable.new_netcrashicon)
                findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
                findViewById<TextView>(R.id.empty_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.empty_text).text="网络出错了，请检查网络连接..."
                // The reason list describes missing scores, not network errors, so it is hidden
                // here.
                findViewById<LinearLayout>(R.id.ll_emptyreason).visibility = View.GONE
                findViewById<CornerButton>(R.id.empty_btn).text="重新获取"
                findViewById<CornerButton>(R.id.empty_btn).visibility = View.VISIBLE

                findViewById<CornerButton>(R.id.empty_btn).setOnClickListener {
                    applyNetWork()
                }
            }
        })
    }
    //查询当年和前一年有没有成绩
    fun hasTodayYearScore(list:List<ScoreBean>):Boolean{
        if(list.isEmpty()) return false
        val nowyear = Calendar.getInstance().get(Calendar.YEAR)
        val nowyearLast = Calendar.getInstance().get(Calendar.YEAR)-1
        list.forEach {
            if((nowyear==it.year_num || nowyearLast == it.year_num )){
                return true
            }
        }
        return false
    }
    //获取当年和前一年成绩的列表
    fun getTodayList(list:List<ScoreBean>): MutableList<ScoreBean> {
        val list2 = mutableListOf<ScoreBean>()
        val nowyear = Calendar.getInstance().get(Calendar.YEAR)
        val nowyearLast =Calendar.getInstance().get(Calendar.YEAR)-1
        list.forEach {
            if((nowyear==it.year_num || nowyearLast == it.year_num )){
                list2.add(it)
            }
        }
        return list2
    }

    //获取历年成绩
    fun getHistoryList(list:List<ScoreBean>): MutableList<ScoreBean> {
        val list2 = mutableListOf<ScoreBean>()
        val nowyear = Calendar.getInstance().get(Calendar.YEAR)
        val nowyearLast = Calendar.getInstance().get(Calendar.YEAR)-1
        list.forEach {
            if(nowyearLast >it.year_num){
                list2.add(it)
            }
        }
        return list2
    }
    //查询历史年有没有成绩
    fun hasHistroyYearScore(list:List<ScoreBean>):Boolean{
        if(list.isEmpty()) return false
        val nowyear = Calendar.getInstance().get(Calendar.YEAR)
        val nowyearLast = Calendar.getInstance().get(Calendar.YEAR)-1
        list.forEach {
            if(nowyearLast>it.year_num ){
                return true
            }
        }
        return false
    }

    /**
     * Shows only the spinner inside the empty page and hides the image, text, reasons and button
     * left over from an earlier failure, so a retry starts from a blank state.
     */
    private fun showLoading(){
        findViewById<LinearLayout>(R.id.emptypage).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.empty_img).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
        findViewById<TextView>(R.id.empty_text).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_emptyreason).visibility = View.GONE
        findViewById<CornerButton>(R.id.empty_btn).visibility = View.GONE
    }

    private fun initData() {
        setTitle("考试成绩")
        findViewById<RecyclerView>(R.id.recylerview).layoutManager = LinearLayoutManager(this)
        scoreAdapter = ScoreAdapter(this)
        findViewById<RecyclerView>(R.id.recylerview).adapter = scoreAdapter
        // The leading "notice" placeholder is replaced by an icon through the span below.
        val style = SpannableString("notice 考试官网公布成绩后，系统会第一时间为您查询成绩，并将成绩信息推送给您。请勿卸载APP！")
        val drawable = resources.getDrawable(R.drawable.ticket_notice)
        // The image span draws with the drawable's bounds, so they must be set: here a 12dp
        // square.
        drawable.setBounds(0,0, BaseUtil.dip2px(12f), BaseUtil.dip2px(12f))
        // Indices 0–6 cover the six letters of "notice". The following space stays as a gap before
        // the text.
        style.setSpan(VerticalImageSpan(drawable), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.mTvTag).text = style
        // Hides the banner only for this activity instance.
        findViewById<ImageView>(R.id.mIvDelTag).setOnClickListener {
            findViewById<RelativeLayout>(R.id.mRlTag).visibility = View.GONE
        }
        val style2 = SpannableString("原因1：您可能未填写最新准考证信息，您可以点击这里 查看您的电子准考证")
        // Offsets 26–35 cover "查看您的电子准考证" up to the end of the string. They must be recounted
        // whenever the sentence changes.
        style2.setSpan(ForegroundColorSpan(Color.parseColor("#00B861")),26,35,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        style2.setSpan(MyClickableSpan(this),26,35,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        findViewById<TextView>(R.id.mTvReason).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.mTvReason).text = style2
    }
    /**
     * Opens TicketActivity when the highlighted text is tapped. updateDrawState skips super, so
     * the default link colour and underline are not applied, and the green ForegroundColorSpan
     * stays visible.
     */
    private class MyClickableSpan(activity: Activity) : ClickableSpan() {
        private var mActivity: Activity = activity

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            mActivity.startActivity(Intent(mActivity, TicketActivity::class.java))
        }
    }
}
