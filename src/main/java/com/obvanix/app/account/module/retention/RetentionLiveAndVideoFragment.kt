/*
 * Shows the live rooms and replay videos of followed teachers, with a row of those teachers above
 * them. Loading starts in getNetData, which fetches the followed-teacher list. putTeacherData then
 * either shows an empty page or calls getTeacherLiveAndVideoData, which pages through rooms and
 * videos using the offsets sLiveNowNum and sVideoNowNum. After each page, pudLiveData and
 * pudVideoData rebuild the list adapters from mLiveList and mVideoList. Pull-to-refresh and a
 * RetentionChanged event both reset the offsets to zero before reloading, so the next page
 * replaces the lists instead of extending them.
 */
package com.obvanix.app.account.module.retention

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ScrollView
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.UserInfoActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.bean.RetentionChanged
import com.obvanix.app.account.bean.RetentionLiveAndVideoBean
import com.obvanix.app.account.bean.TeacherBean
import com.obvanix.app.account.bean.ktlin.EventBusData
import com.obvanix.app.account.bean.ktlin.RetentionTeacherBean
import com.obvanix.app.account.module.adapter.CommonAdapter
import com.obvanix.app.account.module.adapter.ViewHolder
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.LookTimeManager
import com.obvanix.app.account.util.TurnUtil
import com.obvanix.app.account.view.LoadingEmptyView
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.android.synthetic.main.fragment_retention_live_and_video.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @dec 用户滞留，展示关注的老师的直播和回看
 * */
class RetentionLiveAndVideoFragment : AppBaseFragment() {


    /**
     * Number of live rooms already held, sent as returned_room_cnt; zero makes the next successful
     * page replace mLiveList instead of appending to it.
     */
    internal var sLiveNowNum: Int = 0
    /**
     * Number of replay videos already held, sent as returned_video_cnt, with the same zero rule
     * for mVideoList.
     */
    internal var sVideoNowNum: Int = 0
    /**
     * Accumulated live rooms; each successful page assigns a newly built list here rather than
     * adding to the old one in place.
     */
    var mLiveList: MutableList<LiveInfo> = ArrayList()
    var mVideoList: MutableList<LiveInfo> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_retention_live_and_video, container, false)
    }

    /**
     * initData uses the synthetic view references, which resolve only after onCreateView has
     * inflated the layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    /**
     * Wires pull-to-refresh and load-more, then starts the first load with the loading view shown.
     */
    private fun initData() {
        // Refresh zeroes both offsets so the page request that follows starts from the beginning.
        // It also reopens load-more in case an earlier empty page had closed it.
        retention_refresh.setOnRefreshListener {
            sLiveNowNum = 0
            sVideoNowNum = 0
            retention_refresh.isLoadmoreFinished = false
            retention_loading.showLoading("正在获取数据")
            getNetData()
        }
        // Load-more asks for the next page from the current offsets; it does not refetch the
        // teacher list.
        retention_refresh.setOnLoadmoreListener {
            getTeacherLiveAndVideoData()
        }
        retention_loading.showLoading("正在获取数据")
        getNetData()
    }

    /**
     * Fetches the followed-teacher list; on success putTeacherData decides whether rooms and
     * videos are requested at all.
     */
    internal fun getNetData() {
        BetterHttpService.getInstance().postGetData(R.string.url_get_follow_teacher_list, null, object : NetListener<RetentionTeacherBean>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<RetentionTeacherBean>>() {}.type
            }

            override fun onSuccess(data: RetentionTeacherBean) {
                // Skips every view update when BaseUtil reports the host activity destroyed, since
                // the response can arrive after the screen is gone.
                if (BaseUtil.isDestroyed(activity)) {
                    return
                }
                // The refresh indicator is not stopped here. putTeacherData stops it when the list
                // is empty; otherwise the page request it starts stops it.
                retention_loading.visibility = View.GONE
                putTeacherData(data.list)
                retention_teacher_scroll.fullScroll(ScrollView.FOCUS_UP)
            }

            override fun onError(code: Int, message: String?) {
                super.onError(code, message)
                if (BaseUtil.isDestroyed(activity)) {
                    return
                }
                // No page request follows a failed teacher fetch, so the refresh has to be
                // finished here; the empty page's button retries getNetData.
                retention_refresh.finishRefresh()
                retention_loading.showEmptyPage("数据解析异常", "重新加载", R.drawable.empty_course_icon, object : LoadingEmptyView.CornerBtnClick {
                    override fun onClick() {
                        getNetData()
                    }

                })
            }

            // A network failure (no onError) must stop the pull-to-refresh as well.
            override fun onFail() {
                if (BaseUtil.isDestroyed(activity)) {
                    return
                }
                retention_refresh.finishRefresh()
                retention_loading.showNetErrorPage("重新加载", object : LoadingEmptyView.CornerBtnClick {
                    override fun onClick() {
                        getNetData()
                    }
                })
            }

        })
    }


    /**
     * Requests up to 20 more rooms and videos, offset by how many of each are already held.
     * Example: after a first page of 20 rooms and 5 videos, the next call sends
     * returned_room_cnt=20 and returned_video_cnt=5.
     */
    private fun getTeacherLiveAndVideoData() {
        var params: HashMap<String, String> = HashMap()
        params["returned_room_cnt"] = sLiveNowNum.toString()
        params["returned_video_cnt"] = sVideoNowNum.toString()
        params["limit"] = "20"
        BetterHttpService.getInstance().postGetData(R.string.url_get_followed_lived_and_video_list, params, object : NetListener<RetentionLiveAndVideoBean>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<RetentionLiveAndVideoBean>>() {}.type
            }

            override fun onSuccess(data: RetentionLiveAndVideoBean) {
                if (BaseUtil.isDestroyed(activity)) {
                    return
                }
                retention_refresh.finishRefresh()
                retention_refresh.finishLoadmore()
                //分页：偏移量为0时重新填充，否则追加
                val liveList = if (sLiveNowNum == 0) ArrayList<LiveInfo>() else ArrayList(mLiveList)
                liveList.addAll(data.room_list)
                val videoList = if (sVideoNowNum == 0) ArrayList<LiveInfo>() else ArrayList(mVideoList)
                videoList.addAll(data.video_list)
                // Load-more closes only when both lists come back empty. If one kind runs out
                // while the other continues, load-more stays open and the empty kind simply adds
                // nothing.
                if (data.room_list.isEmpty() && data.video_list.isEmpty()) {
                    retention_refresh.isLoadmoreFinished = true
                }
                mLiveList = liveList
                mVideoList = videoList
                // Offsets follow the list sizes, so each later request asks past everything
                // already shown.
                sLiveNowNum = mLiveList.size
                sVideoNowNum = mVideoList.size
                // Both lists get new adapters on every page instead of being updated in place.
                pudLiveData()
                pudVideoData()
            }

            // An error leaves the lists and offsets untouched, so load-more requests the same page
            // again.
            override fun onError(code: Int, message: String?) {
                super.onError(code, message)
                if (BaseUtil.isDestroyed(activity)) {
                    return
                }
                retention_refresh.finishRefresh()
                retention_refresh.finishLoadmore()
            }

            // A network failure reaches onFail, not onError, and must stop both indicators too.
            override fun onFail() {
                if (BaseUtil.isDestroyed(activity)) {
                    return
                }
                retention_refresh.finishRefresh()
                retention_refresh.finishLoadmore()
            }

        })
    }

    /**
     * Branches on whether any teacher is followed and posts an EventBusData whose boolean tells
     * listeners if the list is empty.
     */
    private fun putTeacherData(mTeacherList: List<TeacherBean>) {
        val size = mTeacherList.size
        if (size == 0) {//没关注老师
            EventBus.getDefault().post(EventBusData(1675266, true, ""))
            retention_teacher_layout.visibility = View.GONE
            // The empty branch starts no page request, so it stops the refresh itself.
            retention_refresh.finishRefresh()

            retention_loading.showEmptyPage("您还没有订阅老师哦～", R.drawable.retention_live_and_video_empty)
        } else {
            EventBus.getDefault().post(EventBusData(1675266, false, ""))
            getTeacherLiveAndVideoData()
            retention_teacher_layout.visibility = View.VISIBLE
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            val density = dm.density
            // Each teacher gets 79 dp of width converted to pixels through density. For example, 4
            // teachers at density 3.0 give a 948 px wide grid. numColumns equal to size keeps all
            // cells in one row, each column 75 dp wide.
            val params = LinearLayout.LayoutParams((79 * size * density).toInt(), LinearLayout.LayoutParams.MATCH_PARENT)
            retention_teacher_grideview.layoutParams = params
            retention_teacher_grideview.columnWidth = (75 * density).toInt()
            retention_teacher_grideview.horizontalSpacing = 5
            retention_teacher_grideview.transcriptMode = AbsListView.TRANSCRIPT_MODE_DISABLED
            retention_teacher_grideview.numColumns = size
            // The force-unwraps of activity and context rely on the isDestroyed check made before
            // putTeacherData is called.
            retention_teacher_grideview.adapter = MyTeacherAdapter(context!!, mTeacherList)
        }
    }

    /**
     * Shows the live list when any room is held; otherwise it hides the list and shows the no-live
     * image.
     */
    internal fun pudLiveData() {
        if (sLiveNowNum > 0) {
            retention_live_listview.visibility = View.VISIBLE
            retention_refresh_nolive_img.visibility = View.GONE
            retention_live_listview.adapter = MyAdapter(context!!, mLiveList, true)
        } else {
            retention_refresh_nolive_img.visibility = View.VISIBLE
            retention_live_listview.visibility = View.GONE
            retention_refresh_nolive_img.visibility = View.VISIBLE
        }

    }

    /**
     * The video title and the video list are shown or hidden together, depending on whether any
     * video is held.
     */
    internal fun pudVideoData() {
        if (sVideoNowNum > 0) {
            retention_video_listview.visibility = View.VISIBLE
            retention_video_title.visibility = View.VISIBLE
            retention_video_listview.adapter = MyAdapter(context!!, mVideoList, false)
        } else {
            retention_video_title.visibility = View.GONE
            retention_video_listview.visibility = View.GONE
        }
    }

    /**
     * Binds one LiveInfo into the shared item layout; isLive chooses between the live-room
     * presentation and the replay presentation.
     */
    class MyAdapter(mContext: Context, mList: List<LiveInfo>, private val isLive: Boolean) : CommonAdapter<LiveInfo>(mContext, mList, R.layout.adapter_home_live_item) {

        override fun convert(holder: ViewHolder, bean: LiveInfo, position: Int) {
            // Uses subject_name when room_name is empty. The avatar URL gets an image-resize query
            // asking for a 200 by 200 picture.
            holder.setText(R.id.tv_room_name, if (bean.room_name == "") bean.subject_name else bean.room_name)
                    .setImage(R.id.iv_tec_headimg, bean.anchor_avatar + "?x-oss-process=image/resize,m_mfit,h_200,w_200", mContext)
                    .setOnClick(R.id.iv_tec_headimg, View.OnClickListener {
                        val intent = Intent(mContext, UserInfoActivity::class.java)
                        // Opens the anchor's profile, passing the id as a string and a flag naming
                        // this fragment as the origin.
                        intent.putExtra("id", bean.anchor_id.toString())
                        intent.putExtra("RetentionLiveAndVideoFragment", true)
                        mContext.startActivity(intent)
                    })
            if (isLive) {
                holder.setText(R.id.tv_room_intro, BaseUtil.addTecName(bean.anchor_name))
                        .setHideView(R.id.ll_Btn, false)
                // When is_start is 0, the row shows a start-time line instead of the in-progress
                // markers. begin_time is in seconds and is multiplied by 1000 to compare with
                // currentTimeMillis.
                if (bean.is_start == 0) {
                    holder.setHideView(R.id.tv_room_focus_progress, false)
                            .setHideView(R.id.tv_room_focus_num_layout, false)
                            .setHideView(R.id.tv_room_star_time_txt, true)
                            .setHideView(R.id.tv_room_focus_num, false)

                    //距开播大于一个小时
                    if (bean.begin_time * 1000L - System.currentTimeMillis() > 60 * 60 * 1000) {
                        holder.setText(R.id.tv_room_star_time_txt, Html.fromHtml("开播时间  <font color='#ff7e00'>" + BaseUtil.getRelativeToTime(bean.begin_time * 1000L) + "</font>"))
                    } else {
                        holder.setText(R.id.tv_room_star_time_txt, Html.fromHtml("距离开播  <font color='#ff7e00'>" + BaseUtil.getTimeElse(bean.begin_time * 1000L) + "</font>"))
                    }

                } else {
                    // A started room shows the in-progress label and markers, and its button opens
                    // the room through TurnUtil.turnLive.
                    holder.setHideView(R.id.tv_room_focus_num, true)
                            .setText(R.id.tv_room_focus_num, "直播中")
                            .setHideView(R.id.tv_room_focus_progress, true)
                            .setHideView(R.id.tv_room_focus_num_layout, true)
                            .setHideView(R.id.tv_room_focus_name, false)
                            .setHideView(R.id.tv_room_star_time_txt, false)
                            .setOnClick(R.id.ll_Btn, View.OnClickListener { TurnUtil.turnLive(mContext, bean) })
                }
            } else {
                // Replay rows append the getRetryTime text to the anchor name. Its first argument
                // is true only when is_finish is 0 and is_vod is 1. The button opens the replay
                // through trunRetry.
                holder.setText(R.id.tv_room_intro, BaseUtil.addTecName(bean.anchor_name) + "    " + BaseUtil.getRetryTime(bean.is_finish == 0 && bean.is_vod == 1, bean.begin_time, bean.end_time))
                        .setText(R.id.tv_status, "回看", "#FE6700")
                        .setHideView(R.id.ll_Btn, true)
                        .setHideView(R.id.tv_room_focus_num_layout, false)
                        .setHideView(R.id.tv_room_star_time_txt, false)
                        .setHideView(R.id.live_progress, false)
                        .setImage(R.id.live_icon, R.drawable.hfrag_back_icon)
                        .setOnClick(R.id.ll_Btn, View.OnClickListener { trunRetry(bean) })
                        .getView<LinearLayout>(R.id.ll_Btn)
                        .setBackgroundResource(R.drawable.btn_dd_stroke_corner)
            }
        }

        /**
         * Empties the current list in place and redraws the rows.
         */
        fun clear() {
            mList.clear()
            notifyDataSetChanged()
        }

        /**
         * Swaps in a different backing list, then redraws.
         */
        fun notifyDataSetChanged(list: List<LiveInfo>) {
            this.mList = list
            notifyDataSetChanged()
        }

        /**
         * Logged-in users go straight to the replay. For others, LookTimeManager.isNoLookLive is
         * checked first, and a true result returns without opening it.
         */
        private fun trunRetry(liveInfo: LiveInfo) {
            if (BaseApplication.getLoginStatus()) {

            } else {
                val lookTimeManager = LookTimeManager()
                val isToUrl = lookTimeManager.isNoLookLive(1, "")
                if (isToUrl) {
                    return
                }
            }
            TurnUtil.turnRetry(mContext, liveInfo)
        }

    }

    /**
     * Teacher cell showing the name, a resized avatar and a tap target that opens the teacher's
     * profile, with the same origin flag as the live rows.
     */
    class MyTeacherAdapter(mContext: Context, mList: List<TeacherBean>) : CommonAdapter<TeacherBean>(mContext, mList, R.layout.retention_teacher_item) {
        override fun convert(holder: ViewHolder, data: TeacherBean, position: Int) {
            holder.setText(R.id.retention_teacher_item_name, BaseUtil.addTecName(data.nickname))
                    .setImage(R.id.retention_teacher_item_header, data.avatar_url + "?x-oss-process=image/resize,m_mfit,h_200,w_200", mContext)
                    .setOnClick(R.id.retention_teacher_item, object : View.OnClickListener {//点击头像
                        override fun onClick(v: View?) {
                            val intent = Intent(mContext, UserInfoActivity::class.java)
                            intent.putExtra("id", data.id)
                            intent.putExtra("RetentionLiveAndVideoFragment", true)
                            mContext.startActivity(intent)
                        }
                    })
        }

    }

    /**
     * Registering here pairs with unregistering in onDetach, so events arrive only while the
     * fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any RetentionChanged event reloads everything starting from the teacher list, delivered on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(res: RetentionChanged) {//更新页面
        // The reload is skipped when the fragment is not added or its activity is reported
        // destroyed.
        if (isAdded && !BaseUtil.isDestroyed(activity)) {
            // Zeroing the offsets makes the reloaded pages replace the current lists.
            sLiveNowNum = 0
            sVideoNowNum = 0
            initData()
        }
    }

}
