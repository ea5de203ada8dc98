/*
 * Builds one row of the study-plan timeline as a custom RelativeLayout by inflating a row layout,
 * binding its child views and styling them from a NodeBean. initData stores the list type, sends
 * the node to one parse method chosen by its source_type, then sets the connector line, the status
 * icon and the click handlers. The parse methods share the lateinit view fields and the stored
 * type, so they only work after initData has bound the views. The settings icon opens a
 * PopupWindow that dims the host window until it is dismissed, and the more button opens
 * PlanStudyControlFragment with a per-kind code.
 */
package com.obvanix.app.account.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.studyplan.ChangePlanActivity
import com.obvanix.app.account.bean.ktlin.NodeBean
import com.obvanix.app.account.bean.ktlin.TipBean
import com.obvanix.app.account.fragment.PlanStudyControlFragment
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.PlanStudyUtils
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.find

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.HashMap

/**
 * The row has no content until initData runs, and the host context must be an Activity (a
 * FragmentActivity for the more button), because the popup and fragment code cast context to it.
 */
class PlanBeanView : RelativeLayout {

    /**
     * These lateinit view fields are assigned only inside initData, so reading any of them before
     * that call throws UninitializedPropertyAccessException.
     */
    private lateinit var tv_title: TextView
    private lateinit var tv_subject: TextView
    private lateinit var tv_cardname: TextView
    private lateinit var tv_cardinfo: TextView
    private lateinit var tv_cardrecommend: TextView
    private lateinit var btnGo: Button
    private lateinit var btnMore: ImageButton
    private lateinit var viewlineTag: View
    private lateinit var view_line: View
    private lateinit var ll_right_bottom: LinearLayout

    private lateinit var rl_contain: LinearLayout
    private lateinit var rl_card: RelativeLayout
    private lateinit var ivStatus: ImageView
    private lateinit var ivSetting: ImageView
    /**
     * This is the list type passed to initData, and the parse methods match it as a string against
     * each tip's scope.
     */
    private var type: Int = 0

    /**
     * The constructors only forward to RelativeLayout, and the whole setup happens later in
     * initData.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Each call inflates a new row layout and appends it with addView, so calling it twice on the
     * same view stacks two rows. The recommend argument hides the status icon and connector. The
     * learn_mode argument and containView are only captured for the settings popup.
     */
    fun initData(node: NodeBean, type: Int, isLastItem: Boolean, bWillDo: Boolean,
                 recommend: Boolean = false, learn_mode: Int, containView: View) {

        // The layout is inflated with a null parent and attached by addView at the end, so its
        // root layout params are not resolved against this view.
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_plan_adapter, null)

        ivStatus = (inflate.find(R.id.iv_status))
        tv_title = inflate.find(R.id.tv_title)
        tv_subject = inflate.find(R.id.tv_subject)
        rl_card = inflate.find(R.id.rl_card)
        tv_cardname = inflate.find(R.id.tv_cardname)
        tv_cardinfo = inflate.find(R.id.tv_cardinfo)
        tv_cardrecommend = inflate.find(R.id.tv_cardrecommend)
        ll_right_bottom = inflate.find(R.id.ll_right_bottom)
        btnGo = inflate.find(R.id.btnGo)
        btnMore = inflate.find(R.id.btnMore)
        viewlineTag = inflate.find(R.id.viewlineTag)
        rl_contain = inflate.find(R.id.rl_contain)
        view_line = inflate.find(R.id.view_line)
        ivSetting = inflate.find(R.id.ivSetting)

        // The type must be stored before the parse calls, because their tip lookup reads the
        // field.
        this.type = type

        // The settings icon starts hidden, and only the source_type 20 and 30 branches show it, so
        // the other kinds never offer the popup.
        ivSetting.visibility = View.GONE

        // The order of these checks does not matter because the source_type values do not overlap.
        // A source_type outside these values runs no parse method and leaves the layout's default
        // content.
        if (node.source_type == 1) { //模考
            parseMock(node, bWillDo)
        } else if (node.source_type == 10) { //直播
            parseLiving(node, bWillDo)
        } else if (node.source_type == 20) {
            parseRetry(node, bWillDo)
            ivSetting.visibility = View.VISIBLE
        } else if (node.source_type == 30) {  //录播
            parseRecroding(node, bWillDo)
            ivSetting.visibility = View.VISIBLE
        } else if (node.source_type == 40 || node.source_type == 45) {  //作业
            parseHomeWork(node, bWillDo)
        } else if (node.source_type == 50) {
            // For source_type 50 the id picks a marker row. An id other than "-1", "-2" or "-3"
            // styles nothing.
            if (node.id == "-1") { //开始
                parseBegin(node)
            } else if (node.id == "-2") { //结束
                parseEnd(node)
            } else if (node.id == "-3") {
                parseFinish(node)
            }
        }

        // The recommend branch below hides viewlineTag for recommended rows, so that result is
        // the one that stays for them.
        viewlineTag.visibility = if (isLastItem) View.INVISIBLE else View.VISIBLE

        // Recommended rows drop the status icon and the connector line completely (GONE), while
        // other rows keep the connector unless they are last.
        if (recommend) {
            ivStatus.visibility = View.GONE
            viewlineTag.visibility=View.GONE
        } else {
            ivStatus.visibility = View.VISIBLE
            viewlineTag.visibility = if (isLastItem) View.INVISIBLE else View.VISIBLE
        }

        // The play or view button always hands the whole node to PlanStudyUtils.jumpToPage,
        // whatever label the parse method gave it.
        btnGo.setOnClickListener {
            PlanStudyUtils.jumpToPage(context, node, "12#&&#学习规划页-播放按钮")
        }

        // The icon's on-screen position decides whether the popup opens below or above it.
        ivSetting.setOnClickListener {
            val arr = IntArray(2)
            ivSetting.getLocationOnScreen(arr)

            // For example, with a container 2000 px tall the threshold is 1200. An icon at y=800
            // gets the downward layout with a +5dp offset, and one at y=1500 gets the upward
            // layout shifted up by 220dp.
            if (containView.height * 0.6f >= arr[1]) {
                openPopView(node, learn_mode, R.layout.view_studyplan_pop, BaseUtil.dip2px(5f))
            } else {
                openPopView(node, learn_mode, R.layout.view_studyplan_pop_top, -BaseUtil.dip2px(220f))
            }
        }
        addView(inflate)
    }

    /**
     * The showAsDropDown parameter is the vertical offset in pixels from ivSetting. The popup's
     * options depend on source_type and learnMode, and every option dismisses it first.
     */
    private fun openPopView(node: NodeBean, learnMode: Int, layoutId: Int, showAsDropDown: Int) {
        var popView = LayoutInflater.from(context).inflate(layoutId, null)
        // The true argument makes the window focusable, so it takes key and touch focus while
        // shown.
        var popWin = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        //点击弹窗空白处关闭
        popView.setOnTouchListener { _, _ ->
            popWin.dismiss()
            // Touches that reach the popup root, rather than a clickable child, dismiss it and are
            // consumed.
            true
        }

        // The whole host window is dimmed to 60% alpha while the popup is open. The dismiss
        // listener below restores it to full.
        val lp = (context as Activity).window.attributes
        lp.alpha = 0.6f
        (context as Activity).window.attributes = lp
        popWin.isTouchable = true
        // An empty BitmapDrawable background lets outside touches and back presses close the popup
        // through the dismiss listener.
        popWin.setBackgroundDrawable(BitmapDrawable())
        // The Gravity.CENTER argument aligns the popup horizontally against the anchor, and the y
        // offset comes from the caller.
        popWin.showAsDropDown(ivSetting, 0, showAsDropDown, Gravity.CENTER)
        // Every dismiss path runs this listener, including outside taps, the close button and
        // option clicks, so the dim is always undone.
        popWin.setOnDismissListener {
            val lp = (context as Activity).window.attributes
            lp.alpha = 1.0f
            (context as Activity).window.attributes = lp
        }
        popView.findViewById<TextView>(R.id.tv_pop_close).setOnClickListener {
            popWin.dismiss()
        }

        popView.findViewById<TextView>(R.id.tv_pop_question).setOnClickListener {
            popWin.dismiss()
        }
        // learn_mode 1 swaps the question option's label and left icon. Any other value uses the
        // alternate wording and icon.
        if (learnMode == 1) {
            popView.findViewById<TextView>(R.id.tv_pop_question).setText("推荐课程进度太慢")
            popView.findViewById<TextView>(R.id.tv_pop_question).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.planstudy_pop_norecommend),
                    null, null, null)
        } else {
            popView.findViewById<TextView>(R.id.tv_pop_question).setText("没学到这，跟不上进度")
            popView.findViewById<TextView>(R.id.tv_pop_question).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.planstudy_pop_question),
                    null, null, null)
        }

        // The back option shows only for source_type 20 and the retry option only for 30, matching
        // the two kinds that make ivSetting visible.
        popView.findViewById<TextView>(R.id.tv_pop_back).visibility = if (node.source_type == 20) View.VISIBLE else View.GONE
        popView.findViewById<TextView>(R.id.tv_pop_retry).visibility = if (node.source_type == 30) View.VISIBLE else View.GONE
        popView.findViewById<TextView>(R.id.tv_pop_back).setOnClickListener {
            popWin.dismiss()
        }
        popView.findViewById<TextView>(R.id.tv_pop_retry).setOnClickListener {
            popWin.dismiss()
        }

        // This option logs the event and then opens ChangePlanActivity with the boolean extra
        // "vipclass" set to true.
        popView.findViewById<TextView>(R.id.tv_pop_class).setOnClickListener {
            popWin.dismiss()
            UmengStatistic.onEventMap("plan_feedback_nothisvip")

            val intent = Intent(context, ChangePlanActivity::class.java)
            intent.putExtra("vipclass", true)
            context.startActivity(intent)
        }
    }

    /**
     * Posts the map to the editConfig URL, and when the listener's success callback fires it shows
     * msg as a short toast.
     */
    fun applyNetWork(map: HashMap<String, String>, msg: String) {
        BetterHttpService.getInstance().postGetData(R.string.url_studyplan_editConfig, map, object : NetListener<String>() {
            // The response is parsed as NetGsonBean wrapping a String, which gives the String
            // received by onSuccess.
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<String>>() {}.type
            }

            override fun onSuccess(data: String) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Mock exams label the button "查看", hide the info line and the more button, and show only the
     * card name and tip.
     */
    private fun parseMock(node: NodeBean, willDo: Boolean) {
        btnGo.text = "查看"
        // willDo is checked before is_finished, so a node that is both current and finished gets
        // the in-progress look. That look is an animated icon, a highlighted card and a different
        // title color.
        if (willDo) { //进行中
            viewlineTag.setBackgroundColor(Color.parseColor("#FF808F"))
            ivStatus.setBackgroundResource(R.drawable.mocking_loading)
            // The cast requires the loading drawable to be an animation-list, and starting it
            // makes the status icon animate.
            val animationDrawable = ivStatus.background as AnimationDrawable
            animationDrawable.start()
            rl_card.setBackgroundResource(R.drawable.item_studycard_sybg)
            tv_title.setTextColor(Color.parseColor("#00b861"))
            view_line.setBackgroundColor(Color.parseColor("#DCEAE4"))
        } else if (node.is_finished == 1) { //做完了
            ivStatus.setBackgroundResource(R.drawable.mocking_over)
            rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
            tv_title.setTextColor(Color.parseColor("#333333"))
            viewlineTag.setBackgroundResource(R.drawable.plan_shape_line_mock)
            view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
        } else {
            ivStatus.setBackgroundResource(R.drawable.mocking_none)
            rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
            tv_title.setTextColor(Color.parseColor("#333333"))
            viewlineTag.setBackgroundColor(Color.parseColor("#FF808F"))
            view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
        }
        tv_title.text = node.node_title
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val tp = tv_title.paint
        tp.isFakeBoldText = true


        tv_subject.visibility = View.VISIBLE
        tv_subject.text = node.subject_short_name

        rl_card.visibility = View.VISIBLE
        // The card name wraps extra_data.name in the exam wording inside book-title brackets.
        tv_cardname.text = "参加《${node.extra_data.name}》并交卷"
        tv_cardinfo.visibility = View.GONE
        view_line.visibility = View.VISIBLE
        ll_right_bottom.visibility = View.VISIBLE


        // Only the first tip whose scope contains the stored type (for example "3" for type 3) is
        // shown. With no match, tv_cardrecommend keeps its layout text.
        for (bean: TipBean in node.tips) {
            if (bean.scope.contains(type.toString())) {
                tv_cardrecommend.text = "建议：" + bean.content
                break
            }
        }

        btnGo.visibility = View.VISIBLE
        btnMore.visibility = View.GONE
    }

    /**
     * Live lessons build the same three-state styling as mocks, but they also show teacher, hours
     * and progress, and their button depends on the start time.
     */
    private fun parseLiving(node: NodeBean, willDo: Boolean) {
        //直播
        if (willDo) { //进行中
            ivStatus.setBackgroundResource(R.drawable.living_loading)
            val animationDrawable = ivStatus.background as AnimationDrawable
            animationDrawable.start()
            rl_card.setBackgroundResource(R.drawable.item_studycard_sybg)
            tv_title.setTextColor(Color.parseColor("#00b861"))
            viewlineTag.setBackgroundColor(Color.parseColor("#9696FA"))
            view_line.setBackgroundColor(Color.parseColor("#DCEAE4"))
        } else if (node.is_finished == 1) { //做完了
            ivStatus.setBackgroundResource(R.drawable.living_over)
            rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
            tv_title.setTextColor(Color.parseColor("#333333"))
            viewlineTag.setBackgroundResource(R.drawable.plan_shape_line_livingy)
            view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
        } else {
            ivStatus.setBackgroundResource(R.drawable.living_none)
            rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
            tv_title.setTextColor(Color.parseColor("#333333"))
            viewlineTag.setBackgroundColor(Color.parseColor("#9696FA"))
            view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
        }

        tv_title.text = node.node_title
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val tp = tv_title.paint
        tp.isFakeBoldText = true

        tv_subject.visibility = View.VISIBLE
        tv_subject.text = node.subject_short_name

        rl_card.visibility = View.VISIBLE
        tv_cardname.text = "学习《${node.extra_data.room_name}》"
        tv_cardinfo.visibility = View.VISIBLE
        var teacher = node.extra_data.anchor_name
        // The duration in seconds is shown as hours with one decimal. For example, 5400 / 3600f =
        // 1.5 gives "1.5".
        var time = String.format("%.1f", node.extra_data.video_duration.toFloat() / 3600f)
        // finish_ratio is a fraction. For example, 0.25 * 100 gives "25.0", shown as 已学25.0%.
        var percent = String.format("%.1f", node.finish_ratio * 100)
        tv_cardinfo.text = "$teacher    含${time}课时    已学${percent}%"
        view_line.visibility = View.VISIBLE
        ll_right_bottom.visibility = View.VISIBLE
        for (bean: TipBean in node.tips) {
            if (bean.scope.contains(type.toString())) {
                tv_cardrecommend.text = "建议：" + bean.content
                break
            }
        }

        btnGo.visibility = View.VISIBLE
        // begin_time is in seconds and is scaled to milliseconds before the comparison. For
        // example, a begin_time of 1000 becomes 1,000,000 ms, so any current clock is later and
        // the label is "播放".
        if (node.extra_data.begin_time * 1000L > System.currentTimeMillis()) {
            btnGo.text = "未开始"
        } else {
            btnGo.text = "播放"
        }

        btnMore.visibility = View.VISIBLE
        // Code 100 tells PlanStudyControlFragment the node is a live lesson. The other kinds pass
        // 101, 102 and 103.
        btnMore.setOnClickListener {
            showFragment(node, 100)
        }
    }

    /**
     * source_type 20 rows reuse the live-lesson card fields (room_name, anchor_name). The button
     * always reads "播放", with no start-time check.
     */
    private fun parseRetry(node: NodeBean, willDo: Boolean) {
        if (willDo) { //进行中
            ivStatus.setBackgroundResource(R.drawable.retry_loading)
            val animationDrawable = ivStatus.background as AnimationDrawable
            animationDrawable.start()
            rl_card.setBackgroundResource(R.drawable.item_studycard_sybg)
            tv_title.setTextColor(Color.parseColor("#00b861"))
            viewlineTag.setBackgroundColor(Color.parseColor("#54BFFA"))
            view_line.setBackgroundColor(Color.parseColor("#DCEAE4"))
        } else if (node.is_finished == 1) { //做完了
            ivStatus.setBackgroundResource(R.drawable.retrying_over)
            rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
            tv_title.setTextColor(Color.parseColor("#333333"))
            viewlineTag.setBackgroundResource(R.drawable.plan_shape_line_retry)
            view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
        } else {
            ivStatus.setBackgroundResource(R.drawable.retrying_none)
            rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
            tv_title.setTextColor(Color.parseColor("#333333"))
            viewlineTag.setBackgroundColor(Color.parseColor("#54BFFA"))
            view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
        }

        tv_title.text = node.node_title
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val tp = tv_title.paint
        tp.isFakeBoldText = true

        tv_subject.visibility = View.VISIBLE
        tv_subject.text = node.subject_short_name

        rl_card.visibility = View.VISIBLE
        tv_cardname.text = "学习《${node.extra_data.room_name}》"
        tv_cardinfo.visibility = View.VISIBLE
        var teacher = node.extra_data.anchor_name
        var time = String.format("%.1f", node.extra_data.video_duration.toFloat() / 3600f)
        var percent = String.format("%.1f", node.finish_ratio * 100)
        tv_cardinfo.text = "$teacher    含${time}课时    已学${percent}%"
        view_line.visibility = View.VISIBLE
        ll_right_bottom.visibility = View.VISIBLE
        for (bean: TipBean in node.tips) {
            if (bean.scope.contains(type.toString())) {
                tv_cardrecommend.text = "建议：" + bean.content
                break
            }
        }

        // Unlike parseLiving, the label does not depend on extra_data.begin_time.
        btnGo.visibility = View.VISIBLE
        btnGo.text = "播放"
        btnMore.visibility = View.VISIBLE
        btnMore.setOnClickListener {
            showFragment(node, 101)
        }
    }

    /**
     * Recorded lessons take the card name from extra_data.name and the teacher from
     * teacher_user_nickname instead of the live-lesson fields.
     */
    private fun parseRecroding(node: NodeBean, willDo: Boolean) {
        //录播
        if (willDo) { //进行中
            ivStatus.setBackgroundResource(R.drawable.recording_loading)
            val animationDrawable = ivStatus.background as AnimationDrawable
            animationDrawable.start()
            rl_card.setBackgroundResource(R.drawable.item_studycard_sybg)
            tv_title.setTextColor(Color.parseColor("#00b861"))
            viewlineTag.setBackgroundColor(Color.parseColor("#70DD7F"))
            view_line.setBackgroundColor(Color.parseColor("#DCEAE4"))
        } else if (node.is_finished == 1) { //做完了
            ivStatus.setBackgroundResource(R.drawable.recording_over)
            rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
            tv_title.setTextColor(Color.parseColor("#333333"))
            viewlineTag.setBackgroundResource(R.drawable.plan_shape_line_recording)
            view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
        } else {
            ivStatus.setBackgroundResource(R.drawable.recording_none)
            rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
            tv_title.setTextColor(Color.parseColor("#333333"))
            viewlineTag.setBackgroundColor(Color.parseColor("#70DD7F"))
            view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
        }

        tv_title.text = node.node_title
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val tp = tv_title.paint
        tp.isFakeBoldText = true

        tv_subject.visibility = View.VISIBLE
        tv_subject.text = node.subject_short_name

        rl_card.visibility = View.VISIBLE
        tv_cardname.text = "学习《${node.extra_data.name}》"
        tv_cardinfo.visibility = View.VISIBLE
        // The info line uses the same hours and percent formulas as parseLiving, for example 7200
        // seconds and a ratio of 1.0 give 含2.0课时 and 已学100.0%.
        var teacher = node.extra_data.teacher_user_nickname
        var time = String.format("%.1f", node.extra_data.video_duration.toFloat() / 3600f)
        var percent = String.format("%.1f", node.finish_ratio * 100)
        tv_cardinfo.text = "$teacher    含${time}课时    已学${percent}%"
        view_line.visibility = View.VISIBLE
        ll_right_bottom.visibility = View.VISIBLE
        for (bean: TipBean in node.tips) {
            if (bean.scope.contains(type.toString())) {
                tv_cardrecommend.text = "建议：" + bean.content
                break
            }
        }

        btnGo.visibility = View.VISIBLE
        btnGo.text = "播放"
        btnMore.visibility = View.VISIBLE
        btnMore.setOnClickListener {
            showFragment(node, 102)
        }
    }

    /**
     * Homework rows put knowledge-point and question counts in the info line. source_type 40 and
     * 45 both come here.
     */
    private fun parseHomeWork(node: NodeBean, willDo: Boolean) {
        //作业
        var tips: String? = null
        // The knowledge-point count is the list size, so an empty list shows 含0知识点.
        val size = node.extra_data.knowledge_list.size
        // The in-progress branch sets no info text, so tv_cardinfo is made visible later with
        // whatever text it already holds.
        if (willDo) { //进行中
            viewlineTag.setBackgroundColor(Color.parseColor("#FFA54C"))
            ivStatus.setBackgroundResource(R.drawable.homework_loading)
            val animationDrawable = ivStatus.background as AnimationDrawable
            animationDrawable.start()
            rl_card.setBackgroundResource(R.drawable.item_studycard_sybg)
            tv_title.setTextColor(Color.parseColor("#00b861"))
            view_line.setBackgroundColor(Color.parseColor("#DCEAE4"))
        } else if (node.is_finished == 1) { //做完了
            ivStatus.setBackgroundResource(R.drawable.homework_over)
            rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
            tv_title.setTextColor(Color.parseColor("#333333"))
            viewlineTag.setBackgroundResource(R.drawable.plan_shape_line_homework)

            // An empty last_submit_id shows the done count. For example, 3 points, 20 questions
            // and done_cnt 2 give "含3知识点    共20题    已做过2次". A non-empty id shows the unfinished
            // marker instead.
            if (node.extra_data.last_submit_id.isEmpty()) {
                tips = "含${size}知识点    共${node.extra_data.small_cnt}题    已做过${node.extra_data.done_cnt}次"
                tv_cardinfo.text = tips
            } else {
                tips = "含${size}知识点    共${node.extra_data.small_cnt}题    上次未做完"
                tv_cardinfo.text = tips
            }

            view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
        } else {
            ivStatus.setBackgroundResource(R.drawable.homework_none)
            rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
            tv_title.setTextColor(Color.parseColor("#333333"))
            viewlineTag.setBackgroundColor(Color.parseColor("#FFA54C"))

            // Unfinished nodes omit the done count and add the unfinished marker only when
            // last_submit_id is non-empty.
            if (node.extra_data.last_submit_id.isEmpty()) {
                tips = "含${size}知识点    共${node.extra_data.small_cnt}题"
                tv_cardinfo.text = tips
            } else {
                tips = "含${size}知识点    共${node.extra_data.small_cnt}题    上次未做完"
                tv_cardinfo.text = tips
            }

            view_line.setBackgroundColor(Color.parseColor("#E9E9E9"))
        }

        tv_title.text = node.node_title
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val tp = tv_title.paint
        tp.isFakeBoldText = true

        tv_subject.visibility = View.VISIBLE
        tv_subject.text = node.subject_short_name

        rl_card.visibility = View.VISIBLE
        tv_cardname.text = "完成《${node.extra_data.name}》"

        // The info line is shown here for all three states, after the branches above have set its
        // text.
        tv_cardinfo.visibility = View.VISIBLE
        view_line.visibility = View.VISIBLE
        ll_right_bottom.visibility = View.VISIBLE
        for (bean: TipBean in node.tips) {
            if (bean.scope.contains(type.toString())) {
                tv_cardrecommend.text = "建议：" + bean.content
                break
            }
        }

        btnGo.visibility = View.VISIBLE
        btnGo.text = "做作业"
        btnMore.visibility = View.VISIBLE
        btnMore.setOnClickListener {
            showFragment(node, 103)
        }
    }

    /**
     * The start marker (id "-1") titles the row with node.name and puts node.content in the card.
     * It hides the subject, info, divider, bottom bar and both buttons.
     */
    private fun parseBegin(node: NodeBean) {
        ivStatus.setBackgroundResource(R.drawable.all_begin)

        tv_title.text = node.name
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tv_title.setTextColor(Color.parseColor("#333333"))
        val tp = tv_title.paint
        tp.isFakeBoldText = true
        tv_subject.visibility = View.GONE
        rl_card.visibility = View.VISIBLE
        rl_card.setBackgroundResource(R.drawable.corner_f8_solid_6dp)
        tv_cardname.text = node.content
        tv_cardinfo.visibility = View.GONE
        view_line.visibility = View.GONE
        ll_right_bottom.visibility = View.GONE

        btnGo.visibility = View.GONE
        btnMore.visibility = View.GONE

        // The begin connector drawable is set last. initData may still hide the connector for the
        // last or a recommended row.
        viewlineTag.setBackgroundResource(R.drawable.plan_shape_line_begin)
    }

    /**
     * The end marker (id "-2") shows node.content as a 15sp title and hides the card, so the
     * buttons inside it are not visible.
     */
    private fun parseEnd(node: NodeBean) {
        ivStatus.setBackgroundResource(R.drawable.all_over)
        tv_title.text = node.content
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        tv_title.setTextColor(Color.parseColor("#333333"))
        val tp = tv_title.paint
        tp.isFakeBoldText = true
        tv_subject.visibility = View.GONE
        rl_card.visibility = View.GONE
    }

    /**
     * Styles the id "-3" row exactly as parseEnd does, with the same icon, 15sp title from
     * node.content and hidden card.
     */
    private fun parseFinish(node: NodeBean) {
        ivStatus.setBackgroundResource(R.drawable.all_over)
        tv_title.text = node.content
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        tv_title.setTextColor(Color.parseColor("#333333"))
        val tp = tv_title.paint
        tp.isFakeBoldText = true
        tv_subject.visibility = View.GONE
        rl_card.visibility = View.GONE
    }

    /**
     * The type parameter shadows the field and carries the per-kind code from the more button, not
     * the list type.
     */
    private fun showFragment(node: NodeBean, type: Int) {
        val controlFragment = PlanStudyControlFragment.newInstance(node, type)
        // The dialog is shown through the activity's supportFragmentManager under a fixed tag,
        // which requires context to be a FragmentActivity.
        controlFragment.show((context as FragmentActivity).supportFragmentManager, "PlanStudyControlFragment")
    }
}
