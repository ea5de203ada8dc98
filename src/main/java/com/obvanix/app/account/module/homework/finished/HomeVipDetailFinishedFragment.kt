/*
 * Lists a course's finished homework one page at a time. Each row shows the title, teacher, finish
 * time, diamond amount and a circular right-rate gauge, with a button that opens the answer report
 * for that submission. Every load posts the course id, offset and limit. The response then appends
 * or replaces rows in the shared mList, hides the spinner and stops both refresh indicators.
 * Refresh resets paging and clears the list, load-more advances the offset, and onResume reloads
 * at the current offset. The course id is set through init and kept across recreation in the saved
 * state.
 */
package com.obvanix.app.account.module.homework.finished

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.AnswerReportActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.ktlin.HomeWorkFinishedBean
import com.obvanix.app.account.module.adapter.CommonAdapter
import com.obvanix.app.account.module.adapter.ViewHolder
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.getDateString
import com.obvanix.app.account.view.CircleProgressBar
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_home_vip_detail_finisher.*
import java.lang.reflect.Type

class HomeVipDetailFinishedFragment : AppBaseFragment() {
    class MyAdapter(
        mContext: Context,
        mList: List<HomeWorkFinishedBean>
    ) : CommonAdapter<HomeWorkFinishedBean>(mContext, mList, R.layout.home_work_vip_detail_finished_item) {
        /**
         * When teacher_name is empty, the teacher part and its trailing spaces are left out, so
         * only the finish time appears, formatted as year.month.day hour:minute.
         */
        override fun convert(holder: ViewHolder, data: HomeWorkFinishedBean, position: Int) {
            holder
                .setText(R.id.home_work_vip_detail_finished_item_title, data.source_title)
                .setText(
                    R.id.home_work_vip_detail_finished_item_teacher,
                    (if (data.teacher_name.isEmpty()) "" else BaseUtil.addTecName(data.teacher_name) + "    ") +  "完成时间 ${getDateString(data.finish_time, "yyyy.MM.dd HH:mm")}"
                )
                .setText(R.id.home_work_vip_detail_finished_item_money, " ${data.diamond_amount}钻石")
                .setOnClick(R.id.linear_lookreport, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(mContext, AnswerReportActivity::class.java)
                        // The click listener is set again on every convert call and captures this
                        // row's data, so each button opens the report for its own submit_id.
                        intent.putExtra("submitId", data.submit_id)
                        mContext.startActivity(intent)
                    }

                })
            val circleProgress : CircleProgressBar =  holder.getView<CircleProgressBar>(R.id.home_work_vip_detail_finished_item_circle_progress)
            circleProgress.setDrawble(R.drawable.que_progress_point)
            // right_rate drives both the arc, as a float, and the centre label, which is the
            // result of BaseUtil.subZeroAndDot followed by a percent sign.
            circleProgress.setProgress(data.right_rate.toFloat())
            circleProgress.topText = "${BaseUtil.subZeroAndDot(data.right_rate)}%"
            circleProgress.isShowPoint(true)
        }
    }

    /**
     * Course id sent with every request. init sets it, and onActivityCreated restores it after
     * recreation.
     */
    private var mCourseID = "7955"
    /**
     * Paging window: mStarPosition is the offset sent to the server and mLimit is the limit.
     * Refresh sets them back to 0 and 10.
     */
    private var mStarPosition = 0
    private var mLimit = 10
    /**
     * Holds every row loaded so far and is the same list the adapter displays, so it is changed in
     * place and never reassigned.
     */
    private var mList = arrayListOf<HomeWorkFinishedBean>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_vip_detail_finisher, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A fragment recreated by the system is built without init, so the id comes back from the
        // saved state instead.
        savedInstanceState?.getString("course_id")?.let { mCourseID = it }

        // The spinner is shown once here and hidden by the first response.
        home_work_vip_detail_finished_loading.showLoading("正在加载数据")
        initListener()
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the first page is loaded here rather than
        // in onActivityCreated.
        initData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("course_id", mCourseID)
    }

    public fun init(course_id : String){
        mCourseID = course_id
    }

    private fun initListener(){
        home_work_vip_detail_finished_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Turns load-more back on, since an earlier short or empty page may have turned it
                // off.
                home_work_vip_detail_finished_refresh.setLoadmoreFinished(false)
                mStarPosition = 0
                mLimit = 10
                mList.clear()
                // The adapter shows mList itself, so it is told at once that the rows are gone.
                (home_work_vip_detail_finished_listview.adapter as? BaseAdapter)?.notifyDataSetChanged()
                initData()
            }
        })
        home_work_vip_detail_finished_refresh.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // next page starts where the previous limit ended
                mStarPosition = mLimit
                // Example: after the first page (offset 0, limit 10), a load-more sends offset 10
                // and limit 20.
                mLimit += 10
                initData()
            }

        })
    }
    
    private fun initData(){

        val map = hashMapOf(
            "course_id"  to mCourseID,
            "offset" to mStarPosition.toString(),
            "limit" to mLimit.toString()
        )


        BetterHttpService.getInstance().postGetData(
            R.string.url_homework_vip_detial_finished_list,
            map,
            object : NetListener<List<HomeWorkFinishedBean>>() {
                override fun onSuccess(data: List<HomeWorkFinishedBean>) {
                    // The response can arrive after the activity or the fragment's view is gone.
                    // The null check on the loading view covers a view that has already been
                    // destroyed.
                    if (BaseUtil.isDestroyed(activity) || home_work_vip_detail_finished_loading == null)
                        return
                    home_work_vip_detail_finished_loading.visibility = View.GONE
                    home_work_vip_detail_finished_refresh.finishLoadmore()
                    home_work_vip_detail_finished_refresh.finishRefresh()
                    // An empty response shows the empty page only when nothing was loaded before.
                    // Otherwise it marks the end of the data, so load-more is turned off.
                    if(data.isEmpty()){

                        if(mList.isEmpty()) {
                            home_work_vip_detail_finished_loading.showEmptyPage(
                                "您还没有已完成的作业",
                                R.drawable.meiti_nodata_ok_history_img
                            )
                        }else{
                            home_work_vip_detail_finished_refresh.setLoadmoreFinished(true)
                        }
                    }else{
                        // A page with fewer than 10 rows is taken as the last one.
                        if(data.size < 10)
                            home_work_vip_detail_finished_refresh.setLoadmoreFinished(true)

                        // onResume reloads the page at the current offset: its rows replace those
                        // already held from that offset on instead of being added a second time.
                        if (mList.size > mStarPosition)
                            // Example: with 15 rows held and offset 10, rows 10 to 14 are removed,
                            // and then the new page is added.
                            mList.subList(mStarPosition, mList.size).clear()
                        mList.addAll(data)

                        // The adapter is built once over mList, which holds every page, and is
                        // notified after later pages, so the list keeps its scroll position.
                        val adapter = home_work_vip_detail_finished_listview.adapter as? BaseAdapter
                        if (adapter == null)
                            home_work_vip_detail_finished_listview.adapter = MyAdapter(activity!!, mList)
                        else
                            adapter.notifyDataSetChanged()
                    }
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    showLoadFailure(errorMsg)
                }

                override fun onFail() {
                    showLoadFailure(null)
                }

                // Gives the parser the envelope type, NetGsonBean wrapping the row list, to read
                // the response as.
                override fun needType(): Type  = object : TypeToken<NetGsonBean<List<HomeWorkFinishedBean>>>() {}.type
            }
        )
    }

    /** A server error or a network failure stops the spinner and both indicators. */
    private fun showLoadFailure(errorMsg: String?) {
        if (BaseUtil.isDestroyed(activity) || home_work_vip_detail_finished_loading == null)
            return
        home_work_vip_detail_finished_loading.visibility = View.GONE
        home_work_vip_detail_finished_refresh.finishLoadmore()
        home_work_vip_detail_finished_refresh.finishRefresh()
        // If rows are already on screen, a failure keeps them and shows no message. Only an empty
        // list gets the error page, using errorMsg or the default text when errorMsg is null.
        if (mList.isEmpty())
            home_work_vip_detail_finished_loading.showEmptyPage(
                errorMsg ?: "加载失败",
                R.drawable.meiti_nodata_ok_history_img
            )
    }
}
