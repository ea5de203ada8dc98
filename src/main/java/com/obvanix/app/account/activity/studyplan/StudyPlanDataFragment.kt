/*
 * Shows a user's study-plan statistics for one subject and builds a shareable image of them.
 * applyNetWork requests the statistics. On success, initData, getNumber and changeTag fill the
 * score, summary, radar chart, level labels and extra-metric rows. The user's avatar is then
 * loaded so createCard can render an off-screen card. The card and the ll_share view are drawn
 * into one bitmap, which a background thread compresses and saves; share uses that result or
 * builds it on demand. currentSubjectId records which subject pending results belong to, and each
 * late callback checks it so results for a subject the user has left are dropped.
 */
package com.obvanix.app.account.activity.studyplan

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.SubjectInfoAdapter
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ktlin.PlanStatBean
import com.obvanix.app.account.bean.ktlin.StateSubjectBean
import com.obvanix.app.account.dialog.DialogUp
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.module.calendar.VIPCalendarActivity
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ScreenUtils
import com.obvanix.app.account.util.VerticalImageSpan
import com.obvanix.app.account.util.find
import com.obvanix.app.account.view.LoadingEmptyView
import com.obvanix.app.account.view.RadarView
import com.obvanix.app.account.view.ShareCommonView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class StudyPlanDataFragment : AppBaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Subject of the most recent request. It is set before the request is sent so callbacks can
     * compare against it, and it is passed on to the calendar, the outline and the subject picker.
     */
    private var currentSubjectId: String? = null
    /**
     * Extra-metric rows, rebuilt by every getNumber call. It stays null until the first successful
     * load, which keeps the subject picker closed before then.
     */
    private var moreBeans: ArrayList<StudyPlanDataFragment.MoreBean>? = null
    /**
     * Subject list adapter, replaced with a new one on each successful load.
     */
    internal var mClassTypeAdapter: SubjectInfoAdapter? = null
    private var classSelectDialog: DialogUp? = null
    /**
     * Saved path and compressed bitmap of the share image. Both are set together on the main
     * thread and cleared together whenever a new subject is requested.
     */
    internal var shareUrl: String? = null
    internal var shareBitmap: Bitmap? = null
    /**
     * Card bitmap from createCard. share needs it when it has to build the image itself.
     */
    internal var topBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_study_plan_data, container, false)
    }

    /**
     * Sizes the radar chart as a square five sevenths of the screen width, inside a full-width box
     * of the same height. On a 1080 px wide screen that is 771 by 771 inside a 1080 by 771 box. It
     * then shows the loading state and requests data for the app's current subject.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val radarParams = requireView().findViewById<RadarView>(R.id.radarview).layoutParams
        radarParams.width = BaseUtil.getScreenWidth(mActivity) * 5 / 7
        radarParams.height = BaseUtil.getScreenWidth(mActivity) * 5 / 7
        requireView().findViewById<RadarView>(R.id.radarview).layoutParams = radarParams
        val radarLayoutParams = requireView().findViewById<RelativeLayout>(R.id.rl_radraview).layoutParams
        radarLayoutParams.width = BaseUtil.getScreenWidth(mActivity)
        radarLayoutParams.height = BaseUtil.getScreenWidth(mActivity) * 5 / 7
        requireView().findViewById<RelativeLayout>(R.id.rl_radraview).layoutParams = radarLayoutParams

        requireView().findViewById<LoadingEmptyView>(R.id.emptyLoading).showLoading()
        val subjectId = BaseApplication.getInstance().subjectId
        applyNetWork(subjectId)
        // Opens the calendar for the subject shown in this fragment, which may differ from the
        // app-wide one.
        requireView().findViewById<LinearLayout>(R.id.ll_showcalendar).setOnClickListener {
            val intent = Intent(context, VIPCalendarActivity::class.java)
            intent.putExtra("subject_id", currentSubjectId)
            intent.putExtra("index", 1)
            startActivity(intent)
        }
        // The picker only opens after a load has succeeded and filled moreBeans.
        requireView().findViewById<LinearLayout>(R.id.ll_select_subject).setOnClickListener {
            if (moreBeans != null) {
                selectSubject()
            }
        }
        // The outline is skipped while the subject id is null or empty.
        requireView().findViewById<TextView>(R.id.tv_show_planclass).setOnClickListener {
            if (!currentSubjectId.isNullOrEmpty()){
                var intent = Intent(activity,OutLineActivity::class.java)
                intent.putExtra("subject_id",currentSubjectId)
                startActivity(intent)
            }
        }
    }

    /**
     * Builds a new bottom dialog on each call and tells the adapter the current subject before
     * attaching it. Choosing the subject already shown only closes the dialog. Choosing another
     * shows the loading state and reloads.
     */
    private fun selectSubject() {
        if (mClassTypeAdapter == null) {
            return
        }
        classSelectDialog = DialogUp(activity)
        val view = activity!!.layoutInflater.inflate(R.layout.dialog_class_select_tran, null)
        view.findViewById<TextView>(R.id.tv_select).text = "选择科目"
        val classListView = view.findViewById<ListView>(R.id.class_list_view)
        mClassTypeAdapter?.setData(currentSubjectId)
        classListView.adapter = mClassTypeAdapter
        classListView.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    val item = mClassTypeAdapter!!.getItem(position)
                    classSelectDialog!!.dismiss()
                    if (!TextUtils.equals(currentSubjectId, item.id)) {
                        requireView().findViewById<LoadingEmptyView>(R.id.emptyLoading).showLoading()
                        applyNetWork(item.id)
                    }
                }
        classSelectDialog!!.setContentView(view)
        classSelectDialog!!.show()
    }
    fun share() {
        // Falls back to building the image on the calling thread when the background build has not
        // filled both fields yet. Before the avatar card for the shown subject exists there is
        // nothing to build from, so the tap does nothing.
        if (shareBitmap == null || shareUrl == null) {
            if (topBitmap == null) return
            shareBitmap = ScreenUtils.compressImage(ScreenUtils.getBitmapByView(topBitmap,
                    requireView().findViewById<LinearLayout>(R.id.ll_share), R.drawable.zx_bottom))
            shareUrl = ScreenUtils.savePic(mActivity, shareBitmap)
        }
        ShareCommonView(activity).showOnlyImage(shareUrl,shareBitmap,false)
    }
    /**
     * Recycles both bitmaps when the fragment leaves its activity; the isRecycled checks skip any
     * bitmap already recycled.
     */
    override fun onDetach() {
        super.onDetach()
        if (shareBitmap != null && !shareBitmap!!.isRecycled) {
            shareBitmap!!.recycle()
        }
        if (topBitmap != null && !topBitmap!!.isRecycled) {
            topBitmap!!.recycle()
        }
    }
    /**
     * Starts a request for one subject. The share fields are cleared first, so share cannot hand
     * out the previous subject's image while the new one is built.
     */
    private fun applyNetWork(subject_id:String){
        currentSubjectId = subject_id
        shareBitmap = null
        shareUrl = null
        topBitmap = null
        mFragmentCall = BetterHttpService.getInstance().postGetData(R.string.url_studyplan_planstatinfo,
                HashMap<String,String>().apply { put("subject_id",subject_id) },
                object : NetListener<PlanStatBean>() {
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<PlanStatBean?>?>() {}.type
                    }
                    override fun onSuccess(data: PlanStatBean) {
                        super.onSuccess(data)
                        // Results are ignored once the activity is destroyed or the fragment no
                        // longer has its view.
                        if (BaseUtil.isDestroyed(mActivity)) return
                        if (this@StudyPlanDataFragment.view?.findViewById<LoadingEmptyView>(R.id.emptyLoading) == null) return
                        requireView().findViewById<LoadingEmptyView>(R.id.emptyLoading).visibility = View.GONE
                        // The adapter and the page content are rebuilt from this response before
                        // the avatar is fetched. The share image therefore captures ll_share only
                        // after it holds the new data.
                        mClassTypeAdapter = SubjectInfoAdapter(data.subject_list)
                        initData(data)
                        // Loads the logged-in user's avatar with Glide into a SimpleTarget; the
                        // card is only built when the avatar arrives.
                        HttpBetter.applyShowImage(context, BaseApplication.getLoginInfo().avatar_url, object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                // subject_id is the id this request was made for. If this load was
                                // for subject A but currentSubjectId is now B, the avatar result
                                // is dropped.
                                if (!TextUtils.equals(subject_id, currentSubjectId)) return
                                val shareView = this@StudyPlanDataFragment.view?.findViewById<LinearLayout>(R.id.ll_share) ?: return
                                topBitmap = createCard(data,resource,getNumber(data))
                                // The share image is drawn on the main thread, then compressed and
                                // saved off it so share() can usually reuse it without doing this
                                // work on tap.
                                val viewBitmap = ScreenUtils.getBitmapByView(topBitmap, shareView, R.drawable.zx_bottom)
                                val thread = Thread(Runnable {
                                    val bitmap = ScreenUtils.compressImage(viewBitmap)
                                    val url = ScreenUtils.savePic(mActivity, bitmap)
                                    // Hands the results back to the main thread through the view's
                                    // message queue. They are checked against the current subject
                                    // again, because the user may switch subjects while the thread
                                    // runs.
                                    shareView.post {
                                        if (TextUtils.equals(subject_id, currentSubjectId)) {
                                            shareBitmap = bitmap
                                            shareUrl = url
                                        }
                                    }
                                })
                                thread.start()
                            }
                        })
                    }
                    // On failure the loading view shows its network error page, if the fragment
                    // still has its view.
                    override fun onFail() {
                        super.onFail()
                        this@StudyPlanDataFragment.view?.findViewById<LoadingEmptyView>(R.id.emptyLoading)?.showNetErrorPage()
                    }
                })
    }
    /**
     * Renders the top card off-screen with the score, a line counting weak metrics, the nickname
     * and the avatar. The view is laid out at a fixed 1080 by 1198 px. Its drawing cache is copied
     * into a new bitmap before the cache is turned off.
     */
    fun createCard(detailBean:PlanStatBean,resource: Drawable?,number:Int) : Bitmap? {
        val view : View = LayoutInflater.from(context).inflate(R.layout.view_plandata_top, null)
        val tv_name = view.find<TextView>(R.id.tv_name)
        val iv_icon = view.find<ImageView>(com.obvanix.app.account.R.id.iv_icon)
        val tv_pan_plandata_score = view.find<TextView>(com.obvanix.app.account.R.id.tv_pan_plandata_score)
        val tv_pan_plandata_info_share = view.find<TextView>(com.obvanix.app.account.R.id.tv_pan_plandata_info_share)

        tv_pan_plandata_score.text = detailBean.score
        // number is the count from getNumber. Zero shows the all-targets-met message; any other
        // value is shown in green inside the sentence.
        if (number == 0){
            tv_pan_plandata_info_share.text = "恭喜您全部指标均已达标！"
        }else{
            tv_pan_plandata_info_share.text = Html.fromHtml("您当前有 <font color='#00b861'>${number}</font> 项被评价为“中、差”的指标亟待提升！")
        }
        tv_name.text = BaseApplication.getLoginInfo().nickname
        iv_icon.setImageDrawable(resource)
        view.isDrawingCacheEnabled = true
        /** 离屏视图需先测量并布局，绘制缓存才不为空 */
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, 1080, 1198)
        view.buildDrawingCache()
        var bitmap: Bitmap? = null
        bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bitmap
    }
    /**
     * Fills the page from one response. The title uses the short name of the entry in subject_list
     * that matches a probe bean built from the current id. When nothing matches, it falls back to
     * the app's subject name.
     */
    internal fun initData(data: PlanStatBean) {
        if (data.subject_list.contains(StateSubjectBean(currentSubjectId!!,""))){
            var index = data.subject_list.indexOf(StateSubjectBean(currentSubjectId!!,""))
            requireView().findViewById<TextView>(R.id.tv_subject_title).text = data.subject_list[index].short_name
        }else{
            requireView().findViewById<TextView>(R.id.tv_subject_title).text = BaseApplication.getInstance().subjectName
        }
        requireView().findViewById<TextView>(R.id.tv_score).text = data.score
        // getNumber also rebuilds moreBeans, and the loop at the end of this method relies on
        // that.
        var lowNumber = getNumber(data)
        if (lowNumber == 0) {
            requireView().findViewById<TextView>(R.id.tv_info).text = "恭喜您全部指标均已达标！"
        }else{
            requireView().findViewById<TextView>(R.id.tv_info).text = "根据您的参与度指标和更多指标分析，您当前有 ${lowNumber} 项被评价为“中、差”的指标亟待提升！"
        }
        // Radar values are in the order mock, live, replay, recorded, homework. The labels level1
        // to level5 below follow the same order.
        val numbers = ArrayList<Double>()
        numbers.add(data.join_rate.mock.toDouble())
        numbers.add(data.join_rate.live.toDouble())
        numbers.add(data.join_rate.vod.toDouble())
        numbers.add(data.join_rate.recording.toDouble())
        numbers.add(data.join_rate.homework.toDouble())
        requireView().findViewById<RadarView>(R.id.radarview).setData(numbers,false)
        // Each label starts with the five characters of level, which changeTag covers with an icon
        // span over indexes 0 to 5. Changing that prefix length would misplace the icon.
        requireView().findViewById<TextView>(R.id.tv_plandata_level1).text = "level模考参与度${data.join_rate.mock}%"
        requireView().findViewById<TextView>(R.id.tv_plandata_level2).text = "level直播完成度\n${data.join_rate.live}%"
        requireView().findViewById<TextView>(R.id.tv_plandata_level3).text = "level回看完成度\n${data.join_rate.vod}%"
        requireView().findViewById<TextView>(R.id.tv_plandata_level4).text = "level录播完成度\n${data.join_rate.recording}%"
        requireView().findViewById<TextView>(R.id.tv_plandata_level5).text = "level作业完成度\n${data.join_rate.homework}%"

        changeTag(requireView().findViewById<TextView>(R.id.tv_plandata_level1),data.join_rate.mock,0)
        changeTag(requireView().findViewById<TextView>(R.id.tv_plandata_level2),data.join_rate.live,0)
        changeTag(requireView().findViewById<TextView>(R.id.tv_plandata_level3),data.join_rate.vod,0)
        changeTag(requireView().findViewById<TextView>(R.id.tv_plandata_level4),data.join_rate.recording,0)
        changeTag(requireView().findViewById<TextView>(R.id.tv_plandata_level5),data.join_rate.homework,0)

        // Old rows are removed first, so a reload for another subject does not append to the
        // previous list.
        requireView().findViewById<LinearLayout>(R.id.ll_more).removeAllViews()
        for (morebean in moreBeans!!) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_plan_more, null)
            val number = view.find<TextView>(R.id.tv_more)
            number.text = morebean.info
            changeTag(number, morebean.percent, 1)
            requireView().findViewById<LinearLayout>(R.id.ll_more).addView(view)
        }
    }

    /**
     * Picks one of four level icons by percentage: below 60 level1, below 80 level2, below 90
     * level3, otherwise level4. For example, 75 gets level2 and 90 gets level4. The 80 bound
     * matches getNumber, so every counted metric shows a level1 or level2 icon. With ori 0 the
     * icon replaces the first five characters as an 11 dp image span. Any other ori sets it as the
     * right-hand compound drawable at its intrinsic size.
     */
    private fun changeTag(view: TextView?, aFloat: Float, ori: Int) {
        if (ori == 0) {
            if (aFloat < 60) {
                val spannableString = SpannableString(view!!.text)
                val drawable = activity!!.resources.getDrawable(R.drawable.plandata_level1_icon)
                drawable.setBounds(0, 1, BaseUtil.dip2px(11f), BaseUtil.dip2px(11f))
                val verticalImageSpan = VerticalImageSpan(drawable)
                spannableString.setSpan(verticalImageSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                view.text = spannableString
            } else if (aFloat < 80) {
                val spannableString = SpannableString(view!!.text)
                val drawable = activity!!.resources.getDrawable(R.drawable.plandata_level2_icon)
                drawable.setBounds(0, 1, BaseUtil.dip2px(11f), BaseUtil.dip2px(11f))
                val verticalImageSpan = VerticalImageSpan(drawable)
                spannableString.setSpan(verticalImageSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                view.text = spannableString
            } else if (aFloat < 90) {
                val spannableString = SpannableString(view!!.text)
                val drawable = activity!!.resources.getDrawable(R.drawable.plandata_level3_icon)
                drawable.setBounds(0, 1, BaseUtil.dip2px(11f), BaseUtil.dip2px(11f))
                val verticalImageSpan = VerticalImageSpan(drawable)
                spannableString.setSpan(verticalImageSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                view.text = spannableString
            } else {
                val spannableString = SpannableString(view!!.text)
                val drawable = activity!!.resources.getDrawable(R.drawable.plandata_level4_icon)
                drawable.setBounds(0, 1, BaseUtil.dip2px(11f), BaseUtil.dip2px(11f))
                val verticalImageSpan = VerticalImageSpan(drawable)
                spannableString.setSpan(verticalImageSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                view.text = spannableString
            }
        } else {
            if (aFloat < 60) {
                view!!.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.plandata_level1_icon), null)
            } else if (aFloat < 80) {
                view!!.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.plandata_level2_icon), null)
            } else if (aFloat < 90) {
                view!!.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.plandata_level3_icon), null)
            } else {
                view!!.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.plandata_level4_icon), null)
            }
        }
    }

    /**
     * Counts metrics below 80 and, as a side effect, rebuilds moreBeans. The five join rates are
     * always checked. Three ratios are checked and listed only when their total exceeds 0.0001,
     * which avoids dividing by zero. The finish rate and average watch time are always checked and
     * listed. The count therefore ranges from 0 to 10.
     */
    internal fun getNumber(data: PlanStatBean): Int {
        var number = 0
        if (data.join_rate.mock < 80)     // 模考参与度
            number++

        if (data.join_rate.live < 80)// 直播完成度
            number += 1

        if (data.join_rate.homework < 80)// 作业完成度
            number += 1

        if (data.join_rate.vod < 80)// 回看完成度
            number += 1

        if (data.join_rate.recording < 80)// 录播完成度
            number += 1

        moreBeans = ArrayList()

        if (data.node_total > 0.0001) {// 已完成计划学习点
            // For example, node_done 12 and node_total 20 give 12 * 100 / 20 = 60. That is counted
            // and listed as 12/20 with 60.00%.
            val educaterate = data.node_done * 100 / data.node_total
            if (educaterate < 80)
                number += 1

            val formatEducaterate = String.format("%.2f", educaterate)
            moreBeans?.add(MoreBean("完成规划学习点 ${data.node_done.toInt()}/${data.node_total.toInt()} 个，总完成度${formatEducaterate}%", educaterate))
        }

        if (data.day_total > 0.0001) {// 参与学习计划天数
            val planledrate = data.day_join * 100 / data.day_total
            if (planledrate < 80)
                number += 1

            val formatPlanledrate = String.format("%.2f", planledrate)
            moreBeans?.add(MoreBean("累计参与学习规划 ${data.day_join.toInt()}/${data.day_total.toInt()} 天，参与度${formatPlanledrate}%", planledrate))
        }

        if (data.live_total > 0.0001) {// 直播到课率
            val liverate = data.live_join * 100 / data.live_total
            if (liverate < 80)
                number += 1

            val formatLiverate = String.format("%.2f", liverate)
            moreBeans?.add(MoreBean("参与学习规划的直播 ${data.live_join.toInt()}/${data.live_total.toInt()} 次，到课率${formatLiverate}%", liverate))
        }


        // 完课率
        val confluencerate = data.finish_rate
        if (confluencerate < 80)
            number += 1
        val formatConfluencerate = String.format("%.2f", confluencerate)
        moreBeans?.add(MoreBean("学习进度计算的综合完课率${formatConfluencerate}%", confluencerate.toFloat()))

        // 计划日平均听课时长
        val averagehours = data.avg_watch_second.toFloat() * 0.1f / 6.0f
        if (averagehours < 80)
            number += 1

        val formatAveragehours = String.format("%.1f", averagehours)
        moreBeans?.add(MoreBean("学习规划的日平均听课时长 ${formatAveragehours}分钟", averagehours))

        return number
    }

    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment StudyPlanDataFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                StudyPlanDataFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
    /**
     * One extra-metric row: the text to show and the percentage that picks its icon in changeTag.
     */
    data class MoreBean(var info: String, var percent: Float)
}
