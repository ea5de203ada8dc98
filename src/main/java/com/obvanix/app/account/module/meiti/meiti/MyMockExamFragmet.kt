/*
 * Shows one subject's mock exam history as a day-by-day score line chart above a paged list of
 * records. After the activity is created, init wires the list adapter and the pull-to-refresh and
 * load-more handlers. Then getData fetches up to seven records, groups them into one score per day
 * for the chart, and only then calls getList(0) to fill the list. getList loads pages of 20, and
 * it shares currentPage and currentScrollState with the refresh callbacks to decide whether to
 * replace or append rows and which spinner to stop. The chart selection callbacks swap point icons
 * so that only the tapped point shows the pressed dot.
 */
package com.obvanix.app.account.module.meiti.meiti

import android.graphics.DashPathEffect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.GsonObject
import com.obvanix.app.account.bean.ktlin.MockGrade
import com.obvanix.app.account.count.MyDayLineFormatter
import com.obvanix.app.account.count.MyLineYFormatter
import com.obvanix.app.account.count.XYMarkerView
import com.obvanix.app.account.module.adapter.HistroyListAdapter
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.view.LoadingEmptyView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.fragment_mymockexam.*

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TreeMap

class MyMockExamFragmet : AppBaseFragment(), OnChartValueSelectedListener {
    /**
     * Read from the "id" argument in onCreate and sent as subject_id in every request, so it must
     * be set before getData or getList runs.
     */
    var subjectId=""

    /**
     * Compares by plain natural string order. The keys are fixed-width yyyyMMdd digit strings, so
     * this order is also calendar order.
     */
    inner class MapKeyComparator : Comparator<String> {
        override fun compare(str1: String, str2: String): Int {
            return str1.compareTo(str2)
        }
    }

    companion object {


        /**
         * Puts the id into the arguments bundle, where onCreate reads it back, so the fragment can
         * be recreated from its arguments.
         */
        fun newInstance(id:String):MyMockExamFragmet{
            val fragment=MyMockExamFragmet()
            val bundle=Bundle()
            bundle.putString("id",id)
            fragment.arguments=bundle
            return fragment
        }
    }

    /**
     * Rows gathered across all loaded pages. It is first assigned by a successful getList, and
     * later pages append to it.
     */
    lateinit var allList:ArrayList<MockGrade>
    lateinit var adapter:HistroyListAdapter
    private lateinit var lineFrrmatter: MyDayLineFormatter
    /**
     * The scroll state only decides whether onResponseOver stops the refresh spinner or the
     * load-more spinner.
     */
    val SCROLL_REFRESH = 0//下拉刷新
    val SCROLL_LOADMORE = 1//上拉加载更多
    private lateinit var lineMarker: XYMarkerView
    /**
     * Rebuilt by each initLineData call. The selection callbacks iterate it to reset icons, so
     * they depend on the chart data having been built first.
     */
    private lateinit var lineEntrys:ArrayList<Entry>
    private var currentScrollState = SCROLL_REFRESH
    /**
     * Zero-based page index; each request sends page * 20 as its offset.
     */
    var currentPage=0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mymockexam, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            subjectId=it.getString("id").toString()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // init must run before getData, because getData's success callback uses adapter.
        init()
        getData()
    }

    fun init() {
        adapter= HistroyListAdapter(context!!)
        listview.adapter=adapter
        refreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                currentScrollState = SCROLL_LOADMORE
                // The pre-increment makes currentPage point at the page being requested. If that
                // request fails, the failure handlers step it back.
                getList(++currentPage)
            }
            override fun onRefresh(refreshlayout: RefreshLayout) {
                currentScrollState = SCROLL_REFRESH
                // Setting the page to 0 makes the success handler replace allList instead of
                // appending to it.
                currentPage=0
                getList(currentPage)
            }
        })

    }

    /**
     * Loads the chart data in one request of seven records from offset 0. It fills the adapter
     * with those rows and then starts the paged list load.
     */
    fun getData(){
        val map= hashMapOf(
            "subject_id" to subjectId,
            "limit" to "7",
            "offset" to "0"
        )
        mFragmentCall=BetterHttpService.getInstance().postGetData(R.string.url_getMyMockList,map,
            object :NetListener<GsonObject<MockGrade>>(){
                override fun needType(): Type {
                    return object :TypeToken<NetGsonBean<GsonObject<MockGrade>>>(){}.type
                }

                override fun onSuccess(data: GsonObject<MockGrade>) {
                    if (BaseUtil.isDestroyed(activity))
                        return
                    adapter.setlist(data.list)
                    adapter.notifyDataSetChanged()
                    // one score per day, keyed by yyyyMMdd
                    var studyData=TreeMap<String,Float>()
                    data.list.forEach {
                        var date= Date()
                        // submit_time is taken as seconds and multiplied by 1000 for the
                        // millisecond Date.
                        date.time = it.submit_time.toLong()*1000
                        var formatter= SimpleDateFormat("yyyyMMdd")
                        studyData.put(formatter.format(date),it.right_score.toFloat())
                    }
                    // The copy uses MapKeyComparator, which gives the same ascending order as the
                    // first TreeMap, so the chart reads the days oldest to newest.
                    var treemap= TreeMap<String,Float>(MapKeyComparator())
                    treemap.putAll(studyData)
                    // initLineChart must run first, because it creates lineFrrmatter, which
                    // initLineData fills with the entries.
                    initLineChart(treemap.size)
                    initLineData(treemap)
                    // The list load starts only here. If getData fails or errors, the list stays
                    // unloaded until the retry button calls getData again.
                    getList(0)
                }

                override fun onFail() {
                    if (BaseUtil.isDestroyed(activity))
                        return
                    loading.showNetErrorPage("重新加载", object : LoadingEmptyView.CornerBtnClick {
                        override fun onClick() {
                            getData()
                        }
                    })
                }

                override fun onError(code: Int, msg: String?) {
                    if (BaseUtil.isDestroyed(activity)) return
                    loading.showEmptyPage(
                        "数据解析异常",
                        "重新加载",
                        R.drawable.empty_my_exam,
                        object : LoadingEmptyView.CornerBtnClick {
                            override fun onClick() {
                                getData()
                            }
                        })
                }
            })
    }

    fun getList(page: Int) {
        // Assigning currentPage here means getList(0), whether from getData, refresh or retry,
        // resets paging.
        currentPage=page
        val map = hashMapOf(
            "subject_id" to subjectId,
            "limit" to 20.toString(),
            "offset" to (page * 20).toString()
        )
        mFragmentCall = BetterHttpService.getInstance().postGetData(
            R.string.url_getMyMockList,
            map, object : NetListener<GsonObject<MockGrade>>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<GsonObject<MockGrade>>>() {}.type
                }

                override fun onSuccess(data: GsonObject<MockGrade>) {
                    if (BaseUtil.isDestroyed(activity))
                        return
                    // A short page marks the end and disables further load-more. If the last page
                    // holds exactly 20 rows, one more request returns an empty page before
                    // load-more turns off.
                    refreshLayout.isLoadmoreFinished = data.list.size < 20
                    // Page 0, or the first page to arrive, replaces the list; later pages append to it.
                    if (currentPage == 0 || !this@MyMockExamFragmet::allList.isInitialized)
                        allList = data.list as ArrayList<MockGrade>
                    else
                        allList.addAll(data.list)
                    adapter.setlist(allList)
                    adapter.notifyDataSetChanged()
                    onResponseOver()

                }

                override fun onFail() {
                    if (BaseUtil.isDestroyed(activity))
                        return
                    // Only a failed first page shows the error view with a retry button. A failed
                    // load-more stops the spinner and steps the page number back.
                    if (currentPage == 0)
                        loading.showNetErrorPage("重新加载", object : LoadingEmptyView.CornerBtnClick {
                            override fun onClick() {
                                getList(0)
                            }

                        })
                    // Stepping back lets the next load-more ask for the same page again. For
                    // example, if page 2 fails, currentPage returns to 1 and the next onLoadmore
                    // requests 2.
                    if (currentPage > 0) currentPage--
                    onResponseOver()
                }

                override fun onError(code: Int, msg: String?) {
                    if (BaseUtil.isDestroyed(activity)) return
                    if (currentPage == 0) {
                        loading.showEmptyPage(
                            "数据解析异常",
                            "重新加载",
                            R.drawable.empty_my_exam,
                            object : LoadingEmptyView.CornerBtnClick {
                                override fun onClick() {
                                    getList(0)
                                }
                            })
                    }
                    if (currentPage > 0) currentPage--
                    onResponseOver()
                }
            }
        )
    }
    /**
     * The first getList(0) from getData runs while the state is still SCROLL_REFRESH, so
     * finishRefresh is called even when no pull gesture started it.
     */
    fun onResponseOver(){
        if (currentScrollState == SCROLL_REFRESH)
            refreshLayout.finishRefresh()
        else
            refreshLayout.finishLoadmore()
    }

    /**
     * size is the number of distinct days on the chart, and it drives the label counts on both
     * axes.
     */
    fun initLineChart(size:Int){
        mLineChart.setDrawGridBackground(false)
        mLineChart.description.isEnabled = false
        mLineChart.isTouchEnabled = true
        mLineChart.isDragEnabled = true
        mLineChart.setScaleEnabled(false)
        mLineChart.setOnChartValueSelectedListener(this@MyMockExamFragmet)
        mLineChart.setPinchZoom(false)
        /*
         * 自定义的markerView，主要用来点击时显示提示框
         */
        lineMarker = XYMarkerView(activity, 1)
        lineMarker.setChartView(mLineChart)
        mLineChart.marker = lineMarker

        lineFrrmatter = MyDayLineFormatter()
        val xAxis = mLineChart.xAxis
        xAxis.valueFormatter = lineFrrmatter
        xAxis.enableGridDashedLine(10f, 10f, 0f)
        xAxis.position = XAxis.XAxisPosition.BOTTOM//把x轴位置移动至底部
        xAxis.gridColor = ContextCompat.getColor(activity!!, R.color.line_color)
        xAxis.gridLineWidth = 1f//设置竖线大小
        xAxis.axisLineColor = ContextCompat.getColor(activity!!, R.color.line_color)
        xAxis.axisLineWidth = 1f
        xAxis.textColor = ContextCompat.getColor(activity!!, R.color.center_gray_color)//x轴字体颜色
        // X labels: more than 6 days gives 6, exactly 1 day gives 1, and otherwise size - 1 (4
        // days gives 3 labels).
        if (size > 6) {
            xAxis.labelCount = 6
        } else if (size == 1) {
            xAxis.labelCount = 1
        } else {
            xAxis.labelCount = size-1
        }//x轴集合数

        val lineYFrrmatter = MyLineYFormatter("分")
        val yaxis = mLineChart.axisLeft
        yaxis.removeAllLimitLines()
        yaxis.valueFormatter = lineYFrrmatter
        yaxis.enableGridDashedLine(10f, 10f, 0f)
        yaxis.setDrawZeroLine(false)
        // limit lines are drawn behind data (and not on top)
        yaxis.setDrawLimitLinesBehindData(true)
        yaxis.gridColor = ContextCompat.getColor(activity!!, R.color.line_color)
        yaxis.gridLineWidth = 1f
        yaxis.axisLineColor = ContextCompat.getColor(activity!!, R.color.line_color)
        yaxis.axisLineWidth = 1f
        // Y labels are the smaller of size and 6.
        if (size>6)
            yaxis.labelCount = 6
        else
            yaxis.labelCount = size
        yaxis.textColor = ContextCompat.getColor(activity!!, R.color.center_gray_color)//y轴字体颜色
        val yRight = mLineChart.axisRight
        yRight.isEnabled = false
        mLineChart.animateY(1600)
        val l = mLineChart.legend
        l.isEnabled = false
        l.form = Legend.LegendForm.LINE
    }
    /**
     * X values are positions 0 to n-1, not timestamps. Each day key rides along as the entry's
     * data so the formatter can label positions with it.
     */
    private fun initLineData(studyData: TreeMap<String, Float>) {
        lineEntrys = ArrayList()
        // -1 marks min and max as not yet set, so the first score sets both.
        var max = -1f
        var min = -1f
        var index = 0
        for (item in studyData.entries) {
            val key = item.key
            val value = item.value.toFloat()
            if (max == -1f || value > max) {
                max = value
            }
            if (min == -1f || value < min) {
                min = value
            }
            // Each point gets the default blue dot icon, and the icon is swapped when the point is
            // selected.
            lineEntrys.add(Entry(java.lang.Float.valueOf(index++.toFloat()), value, resources.getDrawable(R.drawable.study_line_dianblue), key))
        }
        // Rounds the axis top up to 10, 50, 100 or 150. For example, a max of 72 gives 100 and a
        // max of 40 gives 50, while anything above 150 is kept as it is.
        max= when {
            max <= 0 -> 10f
            max <= 10 -> 10f
            max <= 50 -> 50f
            max <= 100 -> 100f
            max <= 150 -> 150f
            else -> max
        }
        // With a single day the floor is 0, so one score of 72 shows on a 0–100 axis. With more
        // days the floor is the lowest score, so the lowest point sits on the bottom edge.
        min = if (studyData.size==1)
            0f
        else
            min
        mLineChart.axisLeft.axisMaximum=max
        mLineChart.axisLeft.axisMinimum=min
        // The formatter keeps the entries so it can turn an x position back into its day label.
        lineFrrmatter.setLineEntrys(lineEntrys)
        val set1: LineDataSet?
        if (mLineChart.data != null && mLineChart.data.dataSetCount > 0) {
            set1 = mLineChart.data.getDataSetByIndex(0) as LineDataSet
            set1.values = lineEntrys
            mLineChart.data.notifyDataChanged()
            mLineChart.notifyDataSetChanged()
        } else {
            set1 = LineDataSet(lineEntrys, "")
            set1.setDrawIcons(true)
            // A dash length of 10 with a gap of 0 draws the line solid.
            set1.enableDashedLine(10f, 0f, 0f)
            set1.enableDashedHighlightLine(10f, 0f, 0f)
            set1.color = ContextCompat.getColor(activity!!, R.color.blue)
            set1.setCircleColor(ContextCompat.getColor(activity!!, R.color.blue))
            set1.lineWidth = 1f
            set1.circleRadius = 3f
            set1.setDrawCircleHole(false)
            set1.valueTextSize = 9f
            set1.setDrawFilled(false)
            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            set1.formSize = 15f
            set1.setDrawValues(false)
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1) // add the datasets
            val data = LineData(dataSets)
            mLineChart.data = data
        }
    }

    /**
     * Every point is reset to the default dot before the selected entry gets the pressed icon, so
     * at most one point looks pressed. invalidate then redraws the chart with the new icons.
     */
    override fun onValueSelected(e: Entry, h: Highlight) {
        // Pie entries are skipped, so only line chart points are handled.
        if (e !is PieEntry) {
            for (element in lineEntrys) {
                element.icon = resources.getDrawable(R.drawable.study_line_dianblue)
            }
            e.icon = resources.getDrawable(R.drawable.study_line_dian_pessedblue)
            mLineChart.invalidate()
        }
    }

    /**
     * Resets every point to the default dot, which clears the pressed look when the selection goes
     * away.
     */
    override fun onNothingSelected(e: Entry?) {
        if (e !is PieEntry) {
            for (element in lineEntrys) {
                element.icon = resources.getDrawable(R.drawable.study_line_dianblue)
            }
        }
    }
}
