/*
 * Shows the outcome of a scholarship application for the id passed in the launching Intent.
 * onCreate sets the layout and calls applyNetWork, which posts that id to the apply-info endpoint.
 * On success it shows either an add-ticket prompt (ticket_info.id is null) or a result panel with
 * masked ticket details, plus either a change-ticket prompt (empty score_list) or the score rows.
 * Buttons open QueryScoreActivity2 with request code 0x111, and onActivityResult calls
 * applyNetWork again on RESULT_OK. The row builders clear their containers first, so a reload
 * redraws the page instead of appending to it.
 */
package com.obvanix.app.account.activity.scholarship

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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.TicketBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.queryscore.QueryScoreActivity2
import com.obvanix.app.account.queryscore.ScoreAdapter
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.find
import com.obvanix.app.account.util.getDateString

import com.google.gson.reflect.TypeToken

import java.io.Serializable
import java.lang.reflect.Type

/**
 * Reads the extras id, year, month and showrank from its launching Intent; id keys both the
 * request and the rank screen.
 */
class ScholarShipApplyActivity : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scholar_ship_apply)
        setTitle("申请奖学金")
        applyNetWork()
        UmengStatistic.onEventMap("bonusapply_pvuv")
    }

    private fun applyNetWork() {
        // The id extra may be absent, which is why the map's values are typed String?.
        val map: HashMap<String, String?> = hashMapOf("id" to intent.getStringExtra("id"))
        BetterHttpService.getInstance().postGetData(R.string.url_getapplyinfo, map, object : NetListener<ScholarApplyInfo>() {
            override fun needType(): Type {
                // Tells the listener to parse the response as a NetGsonBean envelope around
                // ScholarApplyInfo before onSuccess receives the inner data.
                return object : TypeToken<NetGsonBean<ScholarApplyInfo>>() {}.type
            }

            override fun onSuccess(data: ScholarApplyInfo) {
                super.onSuccess(data)
                // Stops when the layout is gone or the activity is destroyed, so a late response
                // does not touch views of a finished screen.
                if (findViewById<LinearLayout>(R.id.noTicketInfo) == null || BaseUtil.isDestroyed(mActivity)) {
                    return
                }
                // A null ticket id means no admission ticket is on file for this exam period, so
                // the result views are hidden and the add prompt is shown.
                if (data.ticket_info.id == null) {
                    findViewById<LinearLayout>(R.id.noTicketInfo).visibility = View.VISIBLE
                    findViewById<ScrollView>(R.id.scrollView).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rlTop).visibility = View.GONE
                    // Year and month come from the launching Intent, not the response; a missing
                    // extra is concatenated as the text "null".
                    val tips = "您还未添加" + intent.getStringExtra("year") + "年" + intent.getStringExtra("month") + "月考期电子准考证，无法为您查询到成绩信息，添加准考证后可立即查分,请尽快添加准考证。"
                    val keyStr = "请尽快添加准考证"
                    // keyStr is part of the fixed tail of tips, so start is found and the green
                    // span covers exactly its eight characters.
                    val start = tips.indexOf(keyStr, 0, false)
                    val spanStr = SpannableString(tips)
                    spanStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@ScholarShipApplyActivity, R.color.rank_green)), start, start + keyStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.tvYearTips).text = spanStr
                    // The whole tip TextView is clickable, not just the green phrase; both
                    // listeners differ only in the origin tag they record.
                    findViewById<TextView>(R.id.tvYearTips).setOnClickListener {
                        openQueryScoreActivity("37#&&#奖学金详情-奖学金申请页-请尽快添加准考证-按钮")
                    }
                    findViewById<Button>(R.id.btnAddTicket).setOnClickListener {
                        openQueryScoreActivity("36#&&#奖学金详情-奖学金申请页-添加准考证-按钮")
                    }
                } else {
                    findViewById<LinearLayout>(R.id.noTicketInfo).visibility = View.GONE
                    findViewById<ScrollView>(R.id.scrollView).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rlTop).visibility = View.VISIBLE

                    // Ticket details are listed whether or not scores came back.
                    addCardNo(data)
                    // A ticket with no scores is presented as wrong ticket information, with a
                    // button to correct it.
                    if (data.score_list.isEmpty()) {
                        findViewById<LinearLayout>(R.id.llMyScore).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rlTop).setBackgroundColor(Color.parseColor("#FFF6E9"))
                        findViewById<TextView>(R.id.ivTopIcon)
                                .setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.scholar_apply_fail), null, null, null)
                        findViewById<TextView>(R.id.tvTopTitle).text = "准考证信息有误"
                        findViewById<TextView>(R.id.tvTopMessage).text = "请修改准考证信息"
                        findViewById<Button>(R.id.btnTopChange).visibility = View.VISIBLE
                        // Unlike openQueryScoreActivity, this passes the stored ticket's own year
                        // and month plus a TicketBean filled from ticket_info with is_self = 1, so
                        // the next screen starts from the existing ticket.
                        findViewById<Button>(R.id.btnTopChange).setOnClickListener {
                            val intent = Intent(this@ScholarShipApplyActivity, QueryScoreActivity2::class.java)
                            intent.putExtra("type", 1)
                            intent.putExtra("year", data.ticket_info.year_num)
                            intent.putExtra("month", data.ticket_info.month_num)

                            val ticketItem = TicketBean()
                            ticketItem.id = data.ticket_info.id
                            ticketItem.year_num = data.ticket_info.year_num
                            ticketItem.is_self = 1
                            ticketItem.month_num = data.ticket_info.month_num
                            ticketItem.id_card = data.ticket_info.id_card
                            ticketItem.subject_id = data.ticket_info.top_subject_id
                            ticketItem.subject_name = data.ticket_info.top_subject_name
                            ticketItem.admission_number = data.ticket_info.admission_number
                            ticketItem.province_id = data.ticket_info.province_id
                            ticketItem.province_name = data.ticket_info.province_name
                            ticketItem.name = data.ticket_info.name
                            ticketItem.passwd = data.ticket_info.passwd
                            // The cast selects the putExtra overload that takes a Serializable.
                            intent.putExtra("ticketBean", ticketItem as Serializable)
                            startActivityForResult(intent, 0x111)
                        }
                    } else {
                        findViewById<RelativeLayout>(R.id.rlTop).setBackgroundColor(Color.parseColor("#E7FCEF"))
                        findViewById<TextView>(R.id.ivTopIcon)
                                .setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.scholar_apply_success), null, null, null)
                        findViewById<TextView>(R.id.tvTopTitle).text = "申请成功，您的奖学金申请已提交"
                        val spanStr = SpannableString("我们将根据您的成绩排名派发奖学金")
                        // With showrank, indices 7 to 11 of the message cover the four characters
                        // 成绩排名, which are colored and made tappable; LinkMovementMethod is what
                        // lets the TextView pass taps to the ClickableSpan.
                        if (intent.getBooleanExtra("showrank", false)) {
                            spanStr.setSpan(ForegroundColorSpan(Color.parseColor("#00B861")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            spanStr.setSpan(MyClickableSpan(), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            findViewById<TextView>(R.id.tvTopMessage).movementMethod = LinkMovementMethod.getInstance()
                        }
                        findViewById<TextView>(R.id.tvTopMessage).text = spanStr
                        findViewById<Button>(R.id.btnTopChange).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llMyScore).visibility = View.VISIBLE
                        addScore(data)
                    }

                }
            }
        })
    }


    /**
     * Stores the origin tag in BaseApplication.fromOrgin only when it is non-empty; otherwise the
     * earlier value stays. No TicketBean is sent, so the next screen starts a new ticket for this
     * screen's year and month.
     */
    fun openQueryScoreActivity(orginString: String?) {
        if (!orginString.isNullOrEmpty()) {
            BaseApplication.fromOrgin = orginString
        }
        val intent = Intent(this@ScholarShipApplyActivity, QueryScoreActivity2::class.java)
        intent.putExtra("type", 1)
        // getIntent() is written out because the local val intent shadows the activity's intent
        // property.
        intent.putExtra("year", getIntent().getStringExtra("year"))
        intent.putExtra("month", getIntent().getStringExtra("month"))
        startActivityForResult(intent, 0x111)
    }


    fun addCardNo(data: ScholarApplyInfo) {
        // Clearing first keeps a reload after onActivityResult from doubling the rows.
        findViewById<LinearLayout>(R.id.mLinearLayout).removeAllViews()

        val itemList = mutableListOf<ScoreAdapter.ItemBean>()
        //1.考试名称
        itemList.add(ScoreAdapter.ItemBean("考试名称", data.ticket_info.top_subject_name))
        //如果获取到有效时间，显示查分时间
        if (data.ticket_info.score_time > 10) {
            val timeStr = getDateString(data.ticket_info.score_time, "yyyy/MM/dd HH:mm")
            itemList.add(timeStr?.let { ScoreAdapter.ItemBean("查分时间", it) }!!)
        }
        //2.姓名
        itemList.add(ScoreAdapter.ItemBean("考生姓名", parseName(data.ticket_info.name)))
        //3.身份证号
        itemList.add(ScoreAdapter.ItemBean("身份证号", parseCardNo(data.ticket_info.id_card)))
        //4.考试地区
        itemList.add(ScoreAdapter.ItemBean("考试地区", data.ticket_info.province_name))
        //5.考试年月
        itemList.add(ScoreAdapter.ItemBean("考试年月", data.ticket_info.year_num + "年" + data.ticket_info.month_num + "月"))
        itemList.forEach {
            // Inflated without a parent, so the layout params are set by hand: full width and 44dp
            // high, the same as the score rows.
            val itemView = LayoutInflater.from(this).inflate(R.layout.item_rankscore_view, null)
            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseUtil.dip2px(44f))
            itemView.layoutParams = lp
            itemView.find<TextView>(R.id.mTvKey).text = it.key
            itemView.find<TextView>(R.id.mTvValue).text = it.value
            findViewById<LinearLayout>(R.id.mLinearLayout).addView(itemView)
        }
    }

    /**
     * Builds one key/value row per score_list entry, subject_name against score; only reached when
     * the list is non-empty.
     */
    fun addScore(data: ScholarApplyInfo) {
        findViewById<LinearLayout>(R.id.mLinearScoreLayout).removeAllViews()

        val itemList = mutableListOf<ScoreAdapter.ItemBean>()
        //7.成绩信息
        data.score_list.forEach {
            itemList.add(ScoreAdapter.ItemBean(it.subject_name, it.score))
        }
        itemList.forEach {
            val itemView = LayoutInflater.from(this).inflate(R.layout.item_rankscore_view, null)
            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseUtil.dip2px(44f))
            itemView.layoutParams = lp
            itemView.find<TextView>(R.id.mTvKey).text = it.key
            itemView.find<TextView>(R.id.mTvValue).text = it.value
            findViewById<LinearLayout>(R.id.mLinearScoreLayout).addView(itemView)
        }
    }

    //解析姓名中的*号
    private fun parseName(name: String): String {
        var starName = ""
        if (name.length <= 1) {
            return "*"
        }
        while (starName.length < name.length - 1) {
            starName += "*"
        }
        return starName + name.substring(name.length - 1)
    }

    //解析考号中的*号
    private fun parseCardNo(name: String): String {
        var starName = ""
        if (name.length <= 5) {
            return "****"
        }
        while (starName.length < name.length - 2) {
            starName += "*"
        }
        return name.replaceRange(1, name.length - 1, starName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both launch paths use 0x111, so returning with RESULT_OK from either one refetches and
        // redraws the page.
        if (requestCode == 0x111 && resultCode == Activity.RESULT_OK) {
            applyNetWork()
        }
    }

    var bHasShowTips = false

    /**
     * Click target for the rank phrase in the success message.
     */
    inner class MyClickableSpan : ClickableSpan() {

        /**
         * Not calling super leaves out the default link color, so the green from the
         * ForegroundColorSpan shows, with an underline added.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
        }

        /**
         * Records the click event, then opens the rank screen with the same id this page was
         * opened with.
         */
        override fun onClick(widget: View) {
            UmengStatistic.onEventMap("bonusapply_rank_btn")
            val intent = Intent(this@ScholarShipApplyActivity, ScholarShipRankActivity::class.java)
            intent.putExtra("id", this@ScholarShipApplyActivity.intent.getStringExtra("id"))
            startActivity(intent)
        }
    }
}
