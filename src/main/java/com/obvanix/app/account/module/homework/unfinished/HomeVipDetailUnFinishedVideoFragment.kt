/*
 * Shows a list of unfinished homework videos. Each row has a homework button that opens
 * QuestionActivity and a listen button that opens ChapterPlayActivity. The host hands over the
 * list and the expired flag through initViewPager, and onActivityCreated builds the adapter from
 * those fields. onRefershData later swaps in a new list by attaching a fresh adapter. While the
 * flag is set, both buttons show only an expiry toast and start nothing.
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
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ktlin.HomeWorkVideoBean
import com.obvanix.app.account.module.adapter.CommonAdapter
import com.obvanix.app.account.module.adapter.ViewHolder
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic

class HomeVipDetailUnFinishedVideoFragment : AppBaseFragment() {
    private var mList: List<HomeWorkVideoBean> = ArrayList()
    private var isOutTime: Boolean = false
    /**
     * isOutTime is fixed when the adapter is built, so a later change to the fragment's flag only
     * takes effect once a new adapter is attached.
     */
    class MyAdapter(mContext: Context, mList: List<HomeWorkVideoBean>, private val isOutTime: Boolean) : CommonAdapter<HomeWorkVideoBean>(mContext, mList, R.layout.home_work_recommend_item) {
        override fun convert(holder: ViewHolder, data: HomeWorkVideoBean, position: Int) {
            holder.setText(R.id.home_work_recommend_item_title, data.source_title)
                    .setText(R.id.home_work_recommend_item_teacher, "${if (data.teacher_name.isEmpty()) "" else "${BaseUtil.addTecName(data.teacher_name)}    "}课程时长 ${data.video_duration / 60}:${data.video_duration % 60}")
                    .setOnClick(R.id.home_work_recommend_item_do_work, View.OnClickListener {
                        UmengStatistic.onEventMap("homework_go_btn")
                        if (isOutTime) {
                            ToastBetter.show("您的VIP课程已过期", Toast.LENGTH_SHORT)
                        } else {
                            val intent = Intent(mContext, QuestionActivity::class.java)
                            // A non-empty submit_id is sent with type 1; otherwise source_id is
                            // sent with type 24, so QuestionActivity receives a different id
                            // depending on which is present.
                            if (!TextUtils.isEmpty(data.submit_id)) {//上传了
                                intent.putExtra("paperId", data.submit_id)
                                intent.putExtra("type", 1)
                            } else {//没有上传
                                intent.putExtra("paperId", data.source_id)
                                intent.putExtra("type", 24)
                            }
                            mContext.startActivity(intent)
                        }
                    })
                    .setOnClick(R.id.home_work_recommend_item_do_listen, View.OnClickListener {
                        if (isOutTime) {
                            ToastBetter.show("您的VIP课程已过期", Toast.LENGTH_SHORT)
                        } else {
                            // Assigned before startActivity, so the new value is already in place
                            // when ChapterPlayActivity launches.
                            BaseApplication.fromOrgin = "21#&&#我的作业-未完成页-去听课"
                            val intent = Intent(mContext, ChapterPlayActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("coursename", "")
                            bundle.putBoolean("isRecording", true)
                            bundle.putString("chapter_id", data.source_id)
                            bundle.putString("teacher_name", data.teacher_name)
                            bundle.putString("teacher_id", data.teacher_id)
                            intent.putExtras(bundle)
                            intent.putExtra("BecomeHomeWork", true)
                            mContext.startActivity(intent)
                        }
                    })
        }

    }

    /**
     * Must run before onActivityCreated for the first adapter to see this data; otherwise it binds
     * the empty default list with the flag false.
     */
    fun initViewPager(list: List<HomeWorkVideoBean>, isOutTime: Boolean) {
        mList = list
        this.isOutTime = isOutTime
    }

    /**
     * Needs a created view and an attached activity, because both are force-unwrapped; the adapter
     * reuses the isOutTime last set by initViewPager.
     */
    fun onRefershData(list: List<HomeWorkVideoBean>) {
        mList = list
        view!!.findViewById<ListView>(R.id.home_vip_detail_un_finished_video_listview).adapter = MyAdapter(activity!!, mList, isOutTime)
    }

    /**
     * Looks the ListView up again on every access, and view!! throws when no view exists.
     */
    val listView: ListView? get() = view!!.findViewById<ListView>(R.id.home_vip_detail_un_finished_video_listview)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_vip_detail_un_finished_video, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Uses the activity as the adapter's context, and the buttons start activities from it.
        view!!.findViewById<ListView>(R.id.home_vip_detail_un_finished_video_listview).adapter = MyAdapter(activity!!, mList, isOutTime)
    }
}
