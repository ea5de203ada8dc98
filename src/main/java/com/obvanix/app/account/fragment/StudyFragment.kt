/*
 * Shows a signed-in user's study report: on every resume it checks login, then requests the
 * report, cancelling any request still pending, and fills today's figures, a seven-day listening
 * chart, a seven-day question chart, lifetime totals and a per-subject list from that one
 * response. Until data arrives the screen shows zero placeholders and a loading page, and a
 * failure turns that page into a retry page that repeats the same request. Each chart's setup
 * method must run before its data method, because the data step fills the formatter the setup step
 * creates, and the selection listeners read the entry lists the data step builds. Durations are
 * seconds, shown as hours and minutes. The share button captures the report layout as a bitmap off
 * the main thread.
 */
package com.obvanix.app.account.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.DashPathEffect
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.PercentBean
import com.obvanix.app.account.bean.StudyDataBean
import com.obvanix.app.account.bean.SubjectStatBean
import com.obvanix.app.account.bean.TodayBean
import com.obvanix.app.account.bean.TotalBean
import com.obvanix.app.account.count.MyDayLineFormatter
import com.obvanix.app.account.count.MyLineYFormatter
import com.obvanix.app.account.count.XYNewMarkerView
import com.obvanix.app.account.count.XYNewMarkerView1
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.queryscore.StudyWeekReportActivity
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ScreenUtils
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.find
import com.obvanix.app.account.util.getDateString
import com.obvanix.app.account.view.LoadingEmptyView
import com.obvanix.app.account.view.MyScrollView
import com.obvanix.app.account.view.ShareCommonView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * 学习数据页
 */
class StudyFragment : AppBaseFragment() {
    /**
     * Axis label formatter for the listening chart; initLineChart creates it and initLineData
     * hands it the entry list, so the !! in initLineData depends on that order.
     */
    var LineFormatter: MyDayLineFormatter? = null
    /**
     * Same role for the question chart; initLineChart1 creates it and initLineData1 fills it.
     */
    var LineFormatter1: MyDayLineFormatter? = null
    /**
     * Points of the listening chart, rebuilt on every load; the selection listener walks this list
     * to reset each point's icon, so it must be set before any point can be picked.
     */
    var lineEntrys: ArrayList<Entry>? = null
    /**
     * Points of the question chart, used the same way by the listener set in initLineChart1.
     */
    var lineEntrys1: ArrayList<Entry>? = null

    /**
     * Last report received; it is stored before the lifecycle check in onSuccess, so it holds data
     * even when the view could not be updated.
     */
    var studyData: StudyDataBean? = null

    /** Told the learn days and the listening seconds of each report, for a host's share card. */
    interface StudyShareListener {
        fun studyShareData(learnDays: Long, learnTotal: Long)
    }

    /**
     * Optional host callback, invoked with lifetime learn days and total listening seconds after
     * each successful load; when null it is skipped.
     */
    var listener: StudyShareListener? = null

    /**
     * Looks up a child of the fragment's root view; view!! throws once the view is gone, which is
     * why the network callbacks check view == null before touching any widget.
     */
    private fun <T : View> find(id: Int): T = view!!.findViewById<T>(id)

    /**
     * Cancels the pending report request when the fragment leaves its activity, so a late response
     * does not run against a detached fragment; a call already cancelled is left alone.
     */
    override fun onDetach() {
        super.onDetach()
        if (mFragmentCall != null) {
            if (!mFragmentCall!!.isCanceled) {
                mFragmentCall!!.cancel()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Inflates the report layout without attaching it; widgets are wired later in
     * onActivityCreated, once view is set and find works.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_study, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs here rather than in onCreateView because find goes through view, which is only
        // assigned after onCreateView returns.
        initView()
    }

    private fun initView() {

        // Logs the tap event, then opens the weekly report screen.
        find<TextView>(R.id.tv_lastweek_study).setOnClickListener {
            UmengStatistic.onEventMap("wholedata_weeklyreport_btn")
            startActivity(Intent(mActivity, StudyWeekReportActivity::class.java))
        }

        find<Button>(R.id.btn_share).setOnClickListener {
            UmengStatistic.onEventMap("wholedata_sharetofriend_btn")
            shareImage()
        }

        // Zero placeholders shown until initTodayStudy replaces them with the server's figures.
        find<TextView>(R.id.tv_today_learn).text = Html.fromHtml("<big><big><big><b>0</big></big></big></b>分")
        find<TextView>(R.id.tv_today_question).text = Html.fromHtml("<big><big><big><b>0</big></big></big></b>道")

        // The loading page stays up until onSuccess hides it or onFail turns it into a retry page.
        find<LoadingEmptyView>(R.id.loading).showLoading()

        // Shows the floating share button on scrollDown and hides it on scrollUp, as reported by
        // MyScrollView.
        find<MyScrollView>(R.id.studyscrollview).setOnScrollUpDownListener(object : MyScrollView.UPDownScrollListener {
            override fun scrollDown() {
                find<Button>(R.id.btn_share).visibility = View.VISIBLE
            }

            override fun scrollUp() {
                find<Button>(R.id.btn_share).visibility = View.GONE
            }

        })
    }

    /**
     * Captures the report layout into a compressed bitmap on a worker thread while a wait dialog
     * shows. Then, on the UI thread, it dismisses the dialog, saves the picture and opens the
     * share view with both the saved picture and the bitmap.
     */
    fun share() {
        val dialog = BetterDialog(mActivity)
        dialog.setTextTip("请稍后")
        dialog.show()
        Thread(Runnable {
            val bitmap =  ScreenUtils.compressImage(ScreenUtils.getOnlyBitmapByView(find<LinearLayout>(R.id.ll_studyfragment),R.drawable.zx_blank_bottom))
            mActivity.runOnUiThread(Runnable {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                    ShareCommonView(activity).showOnlyImage(ScreenUtils.savePic(mActivity, bitmap), bitmap, false)
            })
        }).start()
    }

    /**
     * Variant used by the share button: the same capture, but the bitmap goes straight to
     * showOnlyImageWithWx from the worker thread, and only the dialog dismissal is posted to the
     * UI thread.
     */
    fun shareImage() {
        val dialog = BetterDialog(mActivity)
        dialog.setTextTip("请稍后")
        dialog.show()
        Thread(Runnable {
            var bitmap =  ScreenUtils.compressImage(ScreenUtils.getOnlyBitmapByView(find<LinearLayout>(R.id.ll_studyfragment),R.drawable.zx_blank_bottom))
            ShareCommonView(activity).showOnlyImageWithWx(bitmap)
            mActivity.runOnUiThread(Runnable {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            })
        }).start()
    }

    /**
     * Cancels any request still in flight before starting a new one, so only the latest response
     * can update the screen; each resume and each retry tap comes through here.
     */
    fun getStudyData_2(){
        if (mFragmentCall != null) {
            if (!mFragmentCall!!.isCanceled) {
                mFragmentCall!!.cancel()
            }
        }
        // Sent with an empty parameter map; the url_get_learnReport string resource selects the
        // endpoint.
        var map = HashMap<String, String>()

        mFragmentCall = BetterHttpService.getInstance().postGetData(R.string.url_get_learnReport, map,
                object : NetListener<StudyDataBean>() {
                    // Tells the network layer to parse the body as NetGsonBean wrapping
                    // StudyDataBean; the anonymous TypeToken subclass keeps the generic argument
                    // at run time.
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<StudyDataBean>>() {}.type
                    }

                    override fun onSuccess(data: StudyDataBean, cur: Long) {//update ui
                        studyData = data
                        // The response can land after the activity or this fragment's view is
                        // gone; find() would then fail, so nothing is touched.
                        if (BaseUtil.isDestroyed(mActivity) || view == null || studyData == null)
                            return

                        // The loading page is hidden only on success; until then it covers the
                        // report.
                        find<LoadingEmptyView>(R.id.loading).visibility = View.GONE

                        // Fill order: today, the seven-day charts, totals, the host callback, the
                        // subject list, and last the generated-time line stamped from cur.
                        initTodayStudy(studyData!!.today)
                        initSevenStudy(studyData!!.days_learn_stat, studyData!!.days_submit_stat)
                        initTotalStudy(studyData!!.total)
                        listener?.studyShareData(studyData!!.total.learn_days, studyData!!.total.duration_sum)
                        initSubjectList(studyData!!.subject_stat_list)

                        find<TextView>(R.id.study_tv_time).text = "报告生成时间：" + "${cur.getDateString("y年M月d日 HH:mm")}"
                    }

                    override fun onFail() {
                        // Same lifecycle guard as onSuccess, since find would throw without a
                        // view.
                        if (BaseUtil.isDestroyed(activity) || view == null) {
                            return
                        }
                        // The retry button shows loading again and repeats the whole request
                        // through getStudyData_2, which cancels any call still pending.
                        find<LoadingEmptyView>(R.id.loading).showNetErrorPage("重新加载", object : LoadingEmptyView.CornerBtnClick {
                            override fun onClick() {
                                find<LoadingEmptyView>(R.id.loading).showLoading()
                                getStudyData_2()
                            }
                        })
                    }
                })
    }

    /**
     * Rebuilds the subject table from scratch. Clearing first keeps rows from piling up, since
     * every resume reloads the report.
     */
    internal fun initSubjectList(subjectStatList: List<SubjectStatBean>) {
        find<LinearLayout>(R.id.ll_subjectlist).removeAllViews()
        for (subject_bean in subjectStatList) {
            // Inflated with no parent, then appended below; each row shows the subject name,
            // listening time, submitted count and right_rate followed by a percent sign.
            val view_item = LayoutInflater.from(mActivity).inflate(R.layout.item_study_subjectlist, null)
            (view_item.find(R.id.item_subject) as TextView).text = subject_bean.subject_name

            // Listening time is in seconds: 5000 gives 5000/3600 = 1 hour and 5000%3600/60 = 23
            // minutes, while 3599 stays below an hour and shows 59 minutes. Leftover seconds are
            // dropped.
            if (subject_bean.duration_sum >= 3600) {
                (view_item.find(R.id.item_listen) as TextView).text = (subject_bean.duration_sum / 3600).toString() + "时" + subject_bean.duration_sum % (3600) / 60 + "分"
            } else {
                (view_item.find(R.id.item_listen) as TextView).text = (subject_bean.duration_sum / 60).toString() + "分"
            }

            (view_item.find(R.id.item_count) as TextView).text = subject_bean.submit_count.toString() + "道"

            (view_item.find(R.id.item_percent) as TextView).text = subject_bean.right_rate.toString() + "%"

            find<LinearLayout>(R.id.ll_subjectlist).addView(view_item)

        }

    }

    /**
     * Writes lifetime listening time, learn days and submitted count as HTML with enlarged bold
     * numbers.
     */
    internal fun initTotalStudy(total: TotalBean) {


        // Integer division picks the form: 7300 seconds gives 2 hours and 100/60 = 1 minute, while
        // 3500 gives 0 hours and takes the minutes-only branch, showing 58.
        if (total.duration_sum / 3600 > 0) {
            find<TextView>(R.id.tv_total_listen).text = Html.fromHtml("<big><big><b>" + total.duration_sum / 3600 + "</big></big></b>时<big><big><b>" + total.duration_sum % (3600) / 60 + "</big></big></b>分")
        } else {
            find<TextView>(R.id.tv_total_listen).text = Html.fromHtml("<big><big><b>" + total.duration_sum / 60 + "</big></big></b>分")
        }
        find<TextView>(R.id.tv_total_listendays).text = Html.fromHtml("<big><big><b>" + total.learn_days + "</big></big></b>天")
        find<TextView>(R.id.tv_total_questioncount).text = Html.fromHtml("<big><big><b>" + total.submit_count + "</big></big></b>道")

    }

    /**
     * Sums each seven-day map for its headline text and draws each map on its own chart. Each
     * chart's setup runs before its data, so the formatter and listener it creates exist when the
     * data step uses them.
     */
    internal fun initSevenStudy(daysLearnStat: LinkedHashMap<String, Long>, daysSubmitStat: LinkedHashMap<String, PercentBean>) {

        var totaltime = 0L
        var totalcount = 0L

        // Adds up every day's listening seconds; an empty map gives 0, and the headline shows 0
        // minutes.
        for ((_, value) in daysLearnStat) {
            totaltime += value
        }
        if (totaltime >= 3600) {
            find<TextView>(R.id.tv_seven_leans).text = Html.fromHtml("共听课<big><b><font color='#00b861'>" + (totaltime / 3600) + "</font></b></big>时<big><b><font color='#00b861'>" + (totaltime % (3600) / 60) + "</font></b></big>分")
        } else {
            find<TextView>(R.id.tv_seven_leans).text = Html.fromHtml("共听课<big><b><font color='#00b861'>" + (totaltime / 60) + "</font></b></big>分")
        }

        initLineChart()
        initLineData(daysLearnStat)

        // Counts submitted questions over all days from each PercentBean's count.
        for ((_, value) in daysSubmitStat) {
            totalcount += value.count
        }
        find<TextView>(R.id.tv_seven_question).text = Html.fromHtml("共做题<big><b><font color='#00b861'>" + totalcount + "</font></b></big>道")
        initLineChart1()
        initLineData1(daysSubmitStat)

    }

    /**
     * Shows today's listening time and question count, then picks an advice line by comparing both
     * against the site averages carried in TodayBean.
     */
    fun initTodayStudy(today: TodayBean) {
        if (today.duration_sum / 3600 > 0) {
            find<TextView>(R.id.tv_today_learn).text = Html.fromHtml("<big><big><big><b>" + today.duration_sum / 3600 + "</big></big></big></b>时<big><big><big><b>" + today.duration_sum % (3600) / 60 + "</big></big></big></b>分")
        } else {
            find<TextView>(R.id.tv_today_learn).text = Html.fromHtml("<big><big><big><b>" + today.duration_sum / 60 + "</big></big></big></b>分")
        }
        find<TextView>(R.id.tv_today_question).text = Html.fromHtml("<big><big><big><b>" + today.submit_count + "</big></big></big></b>道")

        // The four branches cover every combination, so the advice is always rewritten: both at or
        // above average, both below, only questions below, or only listening below. A value equal
        // to its average counts as not below.
        if (today.duration_sum >= today.duration_sum_avg && today.submit_count >= today.submit_count_avg) {
            find<TextView>(R.id.tv_today_suggest).text = Html.fromHtml("学习建议：您今日听课时长与做题数量<font color='#00b861'>均高于全站平均数</font>，请<font color='#00b861'>持之以恒，坚持就是胜利</font>！")
        } else if (today.duration_sum < today.duration_sum_avg && today.submit_count < today.submit_count_avg) {
            find<TextView>(R.id.tv_today_suggest).text = Html.fromHtml("学习建议：您今日听课时长与做题数量<font color='#FF7E00'>均低于全站平均数</font>，请<font color='#FF7E00'>抓紧时间去听课做题</font>！")
        } else if (today.submit_count < today.submit_count_avg) {
            find<TextView>(R.id.tv_today_suggest).text = Html.fromHtml("学习建议：您今日做题数量<font color='#FF7E00'>低于全站平均做题数量</font>，请<font color='#FF7E00'>抓紧时间去做题</font>！")
        } else if (today.duration_sum < today.duration_sum_avg) {
            find<TextView>(R.id.tv_today_suggest).text = Html.fromHtml("学习建议：您今日听课时长<font color='#FF7E00'>低于全站平均听课时长</font>，请<font color='#FF7E00'>抓紧时间去听课</font>！")
        }
    }

    /**
     * Configures the listening chart on each load: no grid background, description, dragging,
     * scaling or pinch zoom. Taps still select points, and the right axis and legend are hidden.
     */
    private fun initLineChart() {
        find<LineChart>(R.id.study_line_chart).setDrawGridBackground(false)
        find<LineChart>(R.id.study_line_chart).description.isEnabled = false
        find<LineChart>(R.id.study_line_chart).setTouchEnabled(true)
        find<LineChart>(R.id.study_line_chart).isDragEnabled = false
        find<LineChart>(R.id.study_line_chart).setScaleEnabled(false)

        // On selection, every point gets the normal dot icon and the picked one gets the pressed
        // icon, then the chart is redrawn; this relies on lineEntrys from initLineData.
        find<LineChart>(R.id.study_line_chart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                for (key in lineEntrys!!) {
                    key.icon = resources.getDrawable(R.drawable.study_line_dian)
                }
                if (e != null)
                    e.icon = resources.getDrawable(R.drawable.study_line_dian_pessed)
                find<LineChart>(R.id.study_line_chart).invalidate()
            }

            // Clearing the selection restores the normal icon on each point; unlike
            // onValueSelected, it does not call invalidate.
            override fun onNothingSelected(e: Entry?) {
                for (key in lineEntrys!!) {
                    key.icon = resources.getDrawable(R.drawable.study_line_dian)
                }
            }

        })

        find<LineChart>(R.id.study_line_chart).setPinchZoom(false)

        // Marker shown over a highlighted point, bound to this chart.
        val mv = XYNewMarkerView(activity)
        mv.chartView = find<LineChart>(R.id.study_line_chart)
        find<LineChart>(R.id.study_line_chart).marker = mv

        // A fresh formatter on each call; initLineData then gives it the entries it formats
        // against.
        LineFormatter = MyDayLineFormatter()
        val xAxis = find<LineChart>(R.id.study_line_chart).xAxis
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(false)
        xAxis.valueFormatter = LineFormatter
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Asks the chart library for six x-axis labels.
        xAxis.labelCount=6
        xAxis.textColor=ContextCompat.getColor(activity!!, R.color.center_gray_color)


        var formatter = MyLineYFormatter("")
        val leftAxis = find<LineChart>(R.id.study_line_chart).axisLeft
        leftAxis.removeAllLimitLines() // reset all limit lines to avoid overlapping lines
        leftAxis.valueFormatter = formatter
        leftAxis.enableGridDashedLine(0f, 0f, 0f)
        leftAxis.setDrawZeroLine(false)
        leftAxis.zeroLineColor = ContextCompat.getColor(activity!!, R.color.btn_graye_color)
        leftAxis.zeroLineWidth = 1f
        leftAxis.gridColor = ContextCompat.getColor(activity!!, R.color.btn_graye_color)
        leftAxis.gridLineWidth = 1f
        leftAxis.setAxisLineColor(ContextCompat.getColor(activity!!, R.color.white))
        leftAxis.axisLineWidth = 1f
        // Forces exactly five evenly spaced labels between the axis bounds that initLineData sets.
        leftAxis.setLabelCount(5, true)
        leftAxis.textColor=ContextCompat.getColor(activity!!, R.color.center_gray_color)

        val rightAxis = find<LineChart>(R.id.study_line_chart).axisRight
        rightAxis.isEnabled = false

        // A zero-length animation, so the y values appear at once.
        find<LineChart>(R.id.study_line_chart).animateY(0)

        val l = find<LineChart>(R.id.study_line_chart).legend
        l.isEnabled = false
        l.form = Legend.LegendForm.LINE
    }

    /**
     * Mirror of initLineChart for the question chart, with its own marker view, formatter and
     * entry list lineEntrys1.
     */
    fun initLineChart1() {
        find<LineChart>(R.id.studyquestion_line_chart).setDrawGridBackground(false)
        find<LineChart>(R.id.studyquestion_line_chart).description.isEnabled = false
        find<LineChart>(R.id.studyquestion_line_chart).setTouchEnabled(true)
        find<LineChart>(R.id.studyquestion_line_chart).setDragEnabled(false)
        find<LineChart>(R.id.studyquestion_line_chart).setScaleEnabled(false)

        find<LineChart>(R.id.studyquestion_line_chart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                for (key in lineEntrys1!!) {
                    key.icon = resources.getDrawable(R.drawable.study_line_dian)
                }
                if (e != null)
                    e.icon = resources.getDrawable(R.drawable.study_line_dian_pessed)
                find<LineChart>(R.id.studyquestion_line_chart).invalidate()
            }

            override fun onNothingSelected(e: Entry?) {
                for (key in lineEntrys1!!) {
                    key.icon = resources.getDrawable(R.drawable.study_line_dian)
                }
            }

        })

        find<LineChart>(R.id.studyquestion_line_chart).setPinchZoom(false)


        val mv = XYNewMarkerView1(activity)
        mv.chartView = find<LineChart>(R.id.studyquestion_line_chart)
        find<LineChart>(R.id.studyquestion_line_chart).marker = mv

        LineFormatter1 = MyDayLineFormatter()
        val xAxis = find<LineChart>(R.id.studyquestion_line_chart).xAxis
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(false)
        xAxis.valueFormatter = LineFormatter1
        xAxis.labelCount=6
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor=ContextCompat.getColor(activity!!, R.color.center_gray_color)

        var formatter = MyLineYFormatter("")
        val leftAxis = find<LineChart>(R.id.studyquestion_line_chart).axisLeft
        leftAxis.removeAllLimitLines() // reset all limit lines to avoid overlapping lines
        leftAxis.valueFormatter = formatter
        leftAxis.enableGridDashedLine(0f, 0f, 0f)
        leftAxis.setDrawZeroLine(false)
        leftAxis.zeroLineColor = ContextCompat.getColor(activity!!, R.color.btn_graye_color)
        leftAxis.zeroLineWidth = 1f
        leftAxis.gridColor = ContextCompat.getColor(activity!!, R.color.btn_graye_color)
        leftAxis.gridLineWidth = 1f
        leftAxis.setAxisLineColor(ContextCompat.getColor(activity!!, R.color.white))
        leftAxis.axisLineWidth = 1f
        leftAxis.setLabelCount(5, true)
        leftAxis.textColor=ContextCompat.getColor(activity!!, R.color.center_gray_color)

        val rightAxis = find<LineChart>(R.id.studyquestion_line_chart).axisRight
        rightAxis.isEnabled = false

        find<LineChart>(R.id.studyquestion_line_chart).animateY(0)

        val l = find<LineChart>(R.id.studyquestion_line_chart).legend
        l.isEnabled = false
        l.form = Legend.LegendForm.LINE
    }

    /**
     * Turns the ordered day map into chart points and sets the y range. The map arrives as a
     * LinkedHashMap, so points follow the server's order with x = 0, 1, 2 and so on, and each key
     * rides along as the entry's data.
     */
    private fun initLineData(studyData: HashMap<String, Long>) {
        lineEntrys = ArrayList()

        var index = 0
        var mostHightValue = 0L
        for ((key, value) in studyData) {
            // Seconds rounded to whole minutes: 150 gives 2.5 + 0.5 = 3, and 89 gives 1.48 + 0.5 =
            // 1.98, which truncates to 1.
            var h = (value / 60f + 0.5f).toLong()
            // Tracks the largest minute value; the zero check only seeds it with the first value,
            // so the result is the plain maximum for non-negative inputs.
            if (mostHightValue == 0L) {
                mostHightValue = h
            } else {
                if (h > mostHightValue) {
                    mostHightValue = h
                }
            }
            val ll = Entry(index.toFloat(), h.toFloat(), resources.getDrawable(R.drawable.study_line_dian), key)
            lineEntrys!!.add(ll)
            index++
        }

        // Small data gets a fixed range up to 8 with a little room under zero; an empty map lands
        // here too.
        if (mostHightValue < 8) {
            find<LineChart>(R.id.study_line_chart).axisLeft.let { chart -> chart.axisMaximum = 8.toFloat() }
            find<LineChart>(R.id.study_line_chart).axisLeft.let { chart -> chart.axisMinimum = -0.1f }
        } else {
            // Otherwise the top is 9/8 of the peak and the bottom sits 9/640 of it below zero: a
            // peak of 20 becomes 180, giving axisMaximum 22.5 and axisMinimum -0.28125.
            mostHightValue = mostHightValue * 9

            find<LineChart>(R.id.study_line_chart).axisLeft.let { chart -> chart.axisMaximum = mostHightValue / 8f }
            find<LineChart>(R.id.study_line_chart).axisLeft.let { chart -> chart.axisMinimum = -mostHightValue / 640f }
        }
        // The formatter gets the same list the dataset uses.
        LineFormatter!!.lineEntrys = lineEntrys


        // If the chart already holds a dataset, its values are replaced in place and the chart is
        // notified; otherwise a styled dataset is built below.
        if (find<LineChart>(R.id.study_line_chart).data != null && find<LineChart>(R.id.study_line_chart).data.dataSetCount > 0) {
            (find<LineChart>(R.id.study_line_chart).data.getDataSetByIndex(0) as LineDataSet).setValues(lineEntrys)
            (find<LineChart>(R.id.study_line_chart).data.getDataSetByIndex(0) as LineDataSet).mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            (find<LineChart>(R.id.study_line_chart).data.getDataSetByIndex(0) as LineDataSet).isHighlightEnabled = true
            (find<LineChart>(R.id.study_line_chart).data.getDataSetByIndex(0) as LineDataSet).highLightColor = Color.TRANSPARENT
            // Both notifications are needed: the data object recomputes its bounds, and the chart
            // recomputes its axes and layout.
            find<LineChart>(R.id.study_line_chart).data.notifyDataChanged()
            find<LineChart>(R.id.study_line_chart).notifyDataSetChanged()
        } else {
            // create a dataset and give it a type
            val set1 = LineDataSet(lineEntrys, "")
            // Icon drawing must be on for the dot icon set on each entry to appear.
            set1.setDrawIcons(true)
            set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set1.enableDashedLine(10f, 0f, 0f)
            set1.enableDashedHighlightLine(10f, 0f, 0f)
            set1.color = ContextCompat.getColor(activity!!, R.color.head_bg)
            set1.setCircleColor(ContextCompat.getColor(activity!!, R.color.head_bg))

            set1.isHighlightEnabled = true
            // Highlighting stays enabled for the marker and the icon swap, but the highlight lines
            // are drawn transparent.
            set1.highLightColor = Color.TRANSPARENT

            set1.lineWidth = 3f
            set1.circleRadius = 3f
            set1.setDrawCircleHole(false)
            set1.valueTextSize = 9f
            set1.setDrawFilled(false)
            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            set1.formSize = 15f
            set1.setDrawValues(false)

            val dataSets = java.util.ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet>()
            dataSets.add(set1) // add the datasets

            // create a data object with the datasets
            val data = LineData(dataSets)
            find<LineChart>(R.id.study_line_chart).setData(data)
            // Picks the point nearest the chart's right edge at a touch y of 300 pixels and
            // highlights it with the listener called, so the pressed icon lands on that point on
            // first display.
            val h = find<LineChart>(R.id.study_line_chart).getHighlightByTouchPoint(find<LineChart>(R.id.study_line_chart).width.toFloat(), 300f)
            find<LineChart>(R.id.study_line_chart).highlightValue(h, true)

        }
    }



    /**
     * Same as initLineData but for question counts, which are used as-is from PercentBean.count
     * with no rounding. The axis rule is identical, so a peak of 16 gives a range of -0.225 to 18.
     */
    private fun initLineData1(studyData: HashMap<String, PercentBean>) {
        lineEntrys1 = ArrayList()

        var index = 0
        var mostHightValue = 0L
        for ((key, value) in studyData) {
            var h = value.count.toLong()
            if (mostHightValue == 0L) {
                mostHightValue = h
            } else {
                if (h > mostHightValue) {
                    mostHightValue = h
                }
            }
            val ll = Entry(index.toFloat(), h.toFloat(), resources.getDrawable(R.drawable.study_line_dian), key)
            lineEntrys1!!.add(ll)
            index++
        }

        if (mostHightValue < 8) {
            find<LineChart>(R.id.studyquestion_line_chart).axisLeft.let { chart -> chart.axisMaximum = 8.toFloat() }
            find<LineChart>(R.id.studyquestion_line_chart).axisLeft.let { chart -> chart.axisMinimum = -0.1f }
        } else {
            mostHightValue = mostHightValue * 9

            find<LineChart>(R.id.studyquestion_line_chart).axisLeft.let { chart -> chart.axisMaximum = mostHightValue / 8f }
            find<LineChart>(R.id.studyquestion_line_chart).axisLeft.let { chart -> chart.axisMinimum = -mostHightValue / 640f }
        }
        LineFormatter1!!.lineEntrys = lineEntrys1

        if (find<LineChart>(R.id.studyquestion_line_chart).data != null && find<LineChart>(R.id.studyquestion_line_chart).data.dataSetCount > 0) {
            (find<LineChart>(R.id.studyquestion_line_chart).data.getDataSetByIndex(0) as LineDataSet).setValues(lineEntrys1)
            (find<LineChart>(R.id.studyquestion_line_chart).data.getDataSetByIndex(0) as LineDataSet).mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            (find<LineChart>(R.id.studyquestion_line_chart).data.getDataSetByIndex(0) as LineDataSet).isHighlightEnabled = true
            (find<LineChart>(R.id.studyquestion_line_chart).data.getDataSetByIndex(0) as LineDataSet).highLightColor = Color.TRANSPARENT
            find<LineChart>(R.id.studyquestion_line_chart).data.notifyDataChanged()
            find<LineChart>(R.id.studyquestion_line_chart).notifyDataSetChanged()
        } else {
            // create a dataset and give it a type
            val set1 = LineDataSet(lineEntrys1, "")
            set1.setDrawIcons(true)
            set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set1.enableDashedLine(10f, 0f, 0f)
            set1.enableDashedHighlightLine(10f, 0f, 0f)
            set1.color = ContextCompat.getColor(activity!!, R.color.head_bg)
            set1.setCircleColor(ContextCompat.getColor(activity!!, R.color.head_bg))

            set1.lineWidth = 3f
            set1.circleRadius = 3f
            set1.isHighlightEnabled = true
            set1.highLightColor = Color.TRANSPARENT

            set1.setDrawCircleHole(false)
            set1.valueTextSize = 9f
            set1.setDrawFilled(false)
            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            set1.formSize = 15f
            set1.setDrawValues(false)

            val dataSets = java.util.ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet>()
            dataSets.add(set1) // add the datasets

            // create a data object with the datasets
            val data = LineData(dataSets)
            find<LineChart>(R.id.studyquestion_line_chart).setData(data)
            val h = find<LineChart>(R.id.studyquestion_line_chart).getHighlightByTouchPoint(find<LineChart>(R.id.study_line_chart).width.toFloat(), 300f)
            find<LineChart>(R.id.studyquestion_line_chart).highlightValue(h, true)

        }
    }

    /**
     * Parses a hex string with or without a leading '#' and keeps only the low 24 bits as red,
     * green and blue: '#FF8000' gives 255, 128, 0. An alpha byte in an eight-digit string is
     * dropped, and a non-hex string makes parseLong throw NumberFormatException.
     */
    fun rgb(hex: String): Int {
        val color = java.lang.Long.parseLong(hex.replace("#", ""), 16).toInt()
        val r = color shr 16 and 0xFF
        val g = color shr 8 and 0xFF
        val b = color shr 0 and 0xFF
        return Color.rgb(r, g, b)
    }

    /**
     * Clears both charts' data as the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (find<LineChart>(R.id.study_line_chart) != null)
            find<LineChart>(R.id.study_line_chart).clear()
        if (find<LineChart>(R.id.studyquestion_line_chart) != null)
            find<LineChart>(R.id.studyquestion_line_chart).clear()
    }

    /**
     * Reloads on every resume, so the report refreshes whenever the host comes back to the
     * foreground, for example after the login or weekly report screen closes.
     */
    override fun onResume() {
        super.onResume()
        startNet()
        UmengStatistic.onEventMap("wholedata_page")
    }

    private fun startNet(){
        // Signed-out users get an empty page whose button opens login; nothing is requested, and
        // the next resume checks the login status again.
        if (BaseApplication.getLoginStatus()) {
            getStudyData_2()
        } else {
            find<LoadingEmptyView>(R.id.loading).showEmptyPage("登录后才可以统计您的学习数据哦！",
                    "去登录",R.drawable.empty_studyrecord_icon ,object : LoadingEmptyView.CornerBtnClick {
                override fun onClick() {
                    LoginPageActivity.startLoginActivity(activity)
                }
            })
        }
    }

}
