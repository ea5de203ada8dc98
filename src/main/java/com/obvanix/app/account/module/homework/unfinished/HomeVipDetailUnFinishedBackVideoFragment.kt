/*
 * Shows one page of homework video items in a ListView, and each row offers a do-work button and a
 * listen button. The host passes the list and the expiry flag through initViewPager.
 * onActivityCreated then builds a MyAdapter from those fields, and onRefershData later swaps in a
 * new list with a fresh adapter. While isOutTime is set, both row buttons show a toast instead of
 * navigating.
 */
package com.obvanix.app.account.module.homework.unfinished

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Toast

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.QuestionActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.ktlin.HomeWorkVodBean
import com.obvanix.app.account.module.adapter.CommonAdapter
import com.obvanix.app.account.module.adapter.ViewHolder
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.getDateString
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.TurnUtil
import com.obvanix.app.account.util.UmengStatistic

class HomeVipDetailUnFinishedBackVideoFragment : AppBaseFragment() {
    /**
     * Stays empty until initViewPager or onRefershData sets it, and each adapter is built from
     * whatever list is held at that moment.
     */
    private var mList: List<HomeWorkVodBean> = ArrayList<HomeWorkVodBean>()
    /**
     * Each adapter receives this value when it is built; only initViewPager changes it, so a
     * refresh keeps the earlier flag.
     */
    private var isOutTime = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_vip_detail_un_finished_back_video, container, false)
    }

    /**
     * Only stores the values without touching the view, so it must run before onActivityCreated
     * for the rows to appear.
     */
    fun initViewPager(list: List<HomeWorkVodBean>, isOutTime: Boolean) {
        mList = list
        this.isOutTime = isOutTime
    }

    /**
     * requireView throws if the view is not yet created or already destroyed, and the list is
     * rebound through a new adapter rather than an update of the old one.
     */
    fun onRefershData(list: List<HomeWorkVodBean>) {
        mList = list
        val listView = requireView().findViewById<ListView>(R.id.home_vip_detail_un_finished_back_video_listview)
        listView.adapter = MyAdapter(activity!!, mList, isOutTime)
    }

    /**
     * The lookup runs again on every read and goes through requireView, so reading it without a
     * view throws.
     */
    val listView: ListView?
        get() = requireView().findViewById<ListView>(R.id.home_vip_detail_un_finished_back_video_listview)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val listView = requireView().findViewById<ListView>(R.id.home_vip_detail_un_finished_back_video_listview)
        listView.adapter = MyAdapter(activity!!, mList, isOutTime)
    }

    class MyAdapter(mContext: Context, mList: List<HomeWorkVodBean>, private val isOutTime: Boolean) : CommonAdapter<HomeWorkVodBean>(mContext, mList, R.layout.home_work_recommend_item) {

        /**
         * The second text joins the teacher part and the class time, and with an empty
         * teacher_name only the time part remains. The start time shows the full date, while the
         * end time shows only hours and minutes.
         */
        override fun convert(holder: ViewHolder, data: HomeWorkVodBean, position: Int) {
            holder.setText(R.id.home_work_recommend_item_title, data.source_title)
                    .setText(R.id.home_work_recommend_item_teacher, (if (data.teacher_name.length == 0) "" else BaseUtil.addTecName(data.teacher_name) + "    ") + "上课时间 " + getDateString(data.begin_time, "yyyy.MM.dd HH:mm") + " - " + getDateString(data.end_time, "HH:mm"))
                    .setOnClick(R.id.home_work_recommend_item_do_work, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The event is logged on every tap, even when the course has expired.
                            UmengStatistic.onEventMap("homework_go_btn")
                            if (isOutTime) {
                                ToastBetter.show("您的VIP课程已过期", Toast.LENGTH_SHORT)
                            } else {
                                // A submitted paper opens by its submit id, otherwise by the source id
                                val intent = Intent(mContext, QuestionActivity::class.java)
                                if (!TextUtils.isEmpty(data.submit_id)) {
                                    intent.putExtra("paperId", data.submit_id)
                                    intent.putExtra("type", 1)
                                } else {
                                    intent.putExtra("paperId", data.source_id)
                                    intent.putExtra("type", 23)
                                }
                                mContext.startActivity(intent)
                            }
                        }
                    })
                    .setOnClick(R.id.home_work_recommend_item_do_listen, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (isOutTime) {
                                ToastBetter.show("您的VIP课程已过期", Toast.LENGTH_SHORT)
                            } else {
                                // This path always uses source_id, even for a row that has a
                                // submit_id, and it logs no event, unlike the do-work button.
                                TurnUtil.initRoomInfo(mContext, data.source_id, false, "21#&&#我的作业-未完成页-去听课")
                            }
                        }
                    })
        }
    }
}
