/*
 * Shows one subject's daily study plan and lets the user switch between its strategies.
 * applyNetWork posts subject_id to the plan-detail endpoint and hands the reply to
 * StudyPlanFragmentApplyNetWorkListener. controlData stores the reply, runs init once on the first
 * load, and runs initData on every load. initData fills the totals, strategy tabs, review cards,
 * question types and questionnaire link, and changeCategoryData then renders the nodes of the
 * strategy at currentPlanIndex and picks the node for the bottom bar. detailBean, listNodeBeans
 * and currentPlanIndex are shared by these methods, so initData must build them before
 * changeCategoryData, getLearnMore, share or save read them.
 */
package com.obvanix.app.account.activity.studyplan

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.activity.vip.ProtocolInsuraceActivity
import com.obvanix.app.account.adapter.PlanBeanView
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ChapterEvent
import com.obvanix.app.account.bean.ktlin.NodeBean
import com.obvanix.app.account.bean.ktlin.QuestionBean
import com.obvanix.app.account.bean.ktlin.StrategyBean
import com.obvanix.app.account.bean.ktlin.StudyMoreData
import com.obvanix.app.account.bean.ktlin.StudyPlanDetail
import com.obvanix.app.account.dialog.DialogStudyPlanSetting
import com.obvanix.app.account.fragment.PlanStudyMoreFragment
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.module.calendar.VIPCalendarActivity
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.MySharedPreferences
import com.obvanix.app.account.util.PlanStudyUtils
import com.obvanix.app.account.util.ScreenUtils
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.VerticalImageSpan
import com.obvanix.app.account.util.find
import com.obvanix.app.account.util.getDateString
import com.obvanix.app.account.util.getDiffDays
import com.obvanix.app.account.view.MyScrollView
import com.obvanix.app.account.view.ShareCommonView
import com.obvanix.app.account.vip.activity.MyVipCourseActivity
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.reflect.TypeToken
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.lang.reflect.Type
import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.fragment_study_plan.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps its UI state in the fields below between reloads, so a refresh redraws the views without
 * resetting the chosen tab, the bottom-bar flags or the extra recommended node.
 */
class StudyPlanFragment : AppBaseFragment() {

    /**
     * Read from the "subject_id" argument in onCreate. It is sent as subject_id in every request
     * and is also used in the preference key for the one-time hint and in the mini-program page
     * path.
     */
    lateinit var subjectId: String
    /**
     * Stays true until the bottom bar is first shown. That first showing is delayed and animated,
     * and every later showing is immediate.
     */
    private var bFirstShowBottom = true
    /**
     * Set to false once the user taps iv_close. After that, neither scrollDown nor
     * currentNodeBean() shows ll_bottom again for this fragment instance.
     */
    private var bShowBottom = true
    /**
     * The node that the bottom bar opens. Only currentNodeBean() assigns it, and nothing in this
     * class sets it back to null, so the last value stays when no node is pending.
     */
    private var currentNodeBean: NodeBean? = null
    /**
     * Holds the first node of the last recommend-more reply. While it exists and is unfinished,
     * getLearnMore shows a toast and sends no request.
     */
    private var currentMoreNode: NodeBean? = null
    /**
     * Stays null until the first plan detail arrives. The visibility callbacks use it to choose
     * between the first-load path (spinner and init) and a plain refresh.
     */
    private var detailBean: StudyPlanDetail? = null
    /**
     * Holds one list per strategy_list entry, in the same order. Each list holds the node_list
     * entries whose ids appear in that strategy's node_ids.
     */
    private var listNodeBeans: ArrayList<MutableList<NodeBean>>? = null
    /**
     * Holds the inflated strategy tabs. Entry i belongs to strategy_list[i].
     */
    private val planViews = ArrayList<View>()
    /**
     * Indexes both strategy_list and listNodeBeans. initData sets it to the last strategy marked
     * is_choice == 1. If no strategy is marked, it keeps its previous value, which starts at 0.
     */
    private var currentPlanIndex = 0
    /**
     * Holds the header card drawn above the plan when sharing or saving. It is built from the
     * avatar when the avatar loads, or from the default icon on demand.
     */
    private var topBitmap: Bitmap? = null


    /**
     * subject_id is read before any view exists, because every request made later needs it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            subjectId = arguments.getString("subject_id").toString()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_study_plan, container, false)

    /**
     * Registers on attach so that onEventMainThread receives ChapterEvent. onDetach unregisters
     * it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    /**
     * Unregisters from the bus and recycles the card bitmap, so share or save builds a fresh card
     * next time.
     */
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
        if (topBitmap != null && !topBitmap!!.isRecycled) {
            topBitmap!!.recycle()
            topBitmap = null
        }
    }

    /**
     * Sizes baseHead to the status-bar height plus 42dp so the header clears the status bar, then
     * wires every click and scroll listener. The listeners without the "1" suffix log an event
     * before navigating; their "1" twins open the same screens without logging.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val layoutParams = baseHead.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = BaseUtil.getStatusBarHeight() + BaseUtil.dip2px(42f)
        baseHead.layoutParams = layoutParams

        tv_showhis_plan.setOnClickListener {

            UmengStatistic.subjectOnEvent("plan_history_btn")

            val intent = Intent(mActivity, VIPCalendarActivity::class.java)
            intent.putExtra("index", 1)
            startActivity(intent)
        }

        meiti_top_mini_more.setOnClickListener {
            // The flag tells the sheet whether the plan has not loaded yet.
            PlanStudyMoreFragment.newInstance(detailBean == null).show((mActivity as FragmentActivity).supportFragmentManager, "PlanStudyMoreFragment1")
        }

        tv_showhis_plan1.setOnClickListener {
            val intent = Intent(mActivity, VIPCalendarActivity::class.java)
            intent.putExtra("index", 1)
            startActivity(intent)
        }

        // Pull-to-refresh reloads with bFirst false, so init does not run again.
        refreshLayout.setOnRefreshListener {
            applyNetWork(false)
        }
        tv_change_planstudy.setOnClickListener {

            UmengStatistic.subjectOnEvent("plan_set_btn")

            val intent = Intent(mActivity, ChangePlanActivity::class.java)
            startActivity(intent)
        }
        // Scrolling up always hides the bottom bar. Scrolling down shows it only if a pending node
        // was set and the user has not closed the bar.
        myScrollView.setOnScrollUpDownListener(object : MyScrollView.UPDownScrollListener {
            override fun scrollDown() {
                ll_bottom.visibility = if (currentNodeBean != null && bShowBottom) View.VISIBLE else View.GONE
            }

            override fun scrollUp() {
                ll_bottom.visibility = View.GONE

            }
        })

        rl_content.setOnClickListener {
            UmengStatistic.subjectOnEvent("plan_data_card")

            startActivity(Intent(mActivity, StudyPlanDataCenterActivity::class.java))

        }

        tv_enter_myclass.setOnClickListener { startActivity(Intent(mActivity, MyVipCourseActivity::class.java)) }
        tv_course_xieyi.setOnClickListener { startActivity(Intent(mActivity, ProtocolInsuraceActivity::class.java)) }

        tv_change_planstudy1.setOnClickListener {
            val intent = Intent(mActivity, ChangePlanActivity::class.java)
            startActivity(intent)
        }

        tv_showdatacenter.setOnClickListener {
            startActivity(Intent(mActivity, StudyPlanDataCenterActivity::class.java))
        }

        meiti_top_mini_back.setOnClickListener { mActivity.onBackPressed() }
        btn_learn_more.setOnClickListener {

            UmengStatistic.subjectOnEvent("plan_onemore_btn")

            getLearnMore()
        }

    }

    /**
     * Asks the server for one extra recommended node for this subject and shows it below today's
     * list.
     */
    private fun getLearnMore() {

        // The first call, when currentMoreNode is null, always sends a request. Later calls send
        // one only after the previously shown node is finished.
        if (currentMoreNode != null) {
            if (currentMoreNode!!.is_finished != 1) {
                ToastBetter.show("学完这节就可以继续推荐啦！", Toast.LENGTH_SHORT)
                return
            }
        }

        val hashMap = hashMapOf("subject_id" to subjectId)
        BetterHttpService.getInstance().postGetData(R.string.url_studyplan_recommendmore, hashMap, object : NetListener<StudyMoreData>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<StudyMoreData>>() {}.type
            }

            override fun onSuccess(data: StudyMoreData) {
                super.onSuccess(data)
                if (data.node_list.isNullOrEmpty()) {
                    ToastBetter.show("暂无更多推荐内容", Toast.LENGTH_SHORT)
                    return
                }
                // Only the first node of the reply is kept. An empty or null list shows a toast
                // and keeps the old node.
                currentMoreNode = data.node_list[0]

                // The extra node is shown only when the currently selected strategy is finished.
                // This is the same condition changeCategoryData uses, so a redraw keeps it.
                if (currentMoreNode != null && detailBean!!.strategy_list[currentPlanIndex].is_finished == 1) {
                    planMoreView.initData(currentMoreNode!!, detailBean!!.strategy_list[currentPlanIndex].type, true, true, true, detailBean!!.learn_mode, rlContainer)
                    planMoreView.visibility = View.VISIBLE
                } else {
                    planMoreView.visibility = View.GONE
                }
            }
        })
    }


    /**
     * Builds the header card off-screen with the default icon. share and save call this when the
     * avatar card has not been built yet.
     */
    fun createCard(detailBean: StudyPlanDetail): Bitmap? {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.view_studyplan_top, null)

        val tv_date = view.find<TextView>(R.id.tv_date)
        val tv_name = view.find<TextView>(R.id.tv_name)
        val iv_icon = view.find<ImageView>(R.id.iv_icon)
        // plan_date must be in yyyy-MM-dd form. It is reparsed into a month/day label for the
        // card.
        tv_date.text = SimpleDateFormat("M月d日").format(SimpleDateFormat("yyyy-MM-dd").parse(detailBean.plan_date)) + " 学习路径规划"
        tv_name.text = BaseApplication.getLoginInfo().nickname
        iv_icon.setImageResource(R.drawable.default_icon)

        //测量使得view指定大小
        view.isDrawingCacheEnabled = true
        // The view is measured without limits and then laid out at a fixed 1080 by 760 pixels, so
        // the card bitmap has that size on every screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, 1080, 760)
        view.buildDrawingCache()
        // The drawing cache is copied into a new bitmap before caching is switched off.
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bitmap
    }

    /**
     * Does the same as the other createCard overload, but puts the given drawable, the loaded
     * avatar, in the icon slot.
     */
    fun createCard(detailBean: StudyPlanDetail, resource: Drawable?): Bitmap? {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.view_studyplan_top, null)

        val tv_date = view.find<TextView>(R.id.tv_date)

        val tv_name = view.find<TextView>(R.id.tv_name)
        val iv_icon = view.find<ImageView>(R.id.iv_icon)
        tv_date.text = SimpleDateFormat("M月d日").format(SimpleDateFormat("yyyy-MM-dd").parse(detailBean.plan_date)) + " 学习路径规划"
        tv_name.text = BaseApplication.getLoginInfo().nickname
        iv_icon.setImageDrawable(resource)
        //测量使得view指定大小
        view.isDrawingCacheEnabled = true
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, 1080, 760)
        view.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bitmap
    }


    /**
     * Requests the plan detail. The call is stored in mFragmentCall, and bFirst travels with the
     * listener; controlData receives that same flag.
     */
    fun applyNetWork(bFirst: Boolean) {
        val hashMap = hashMapOf("subject_id" to subjectId)

        mFragmentCall = BetterHttpService.getInstance().postGetData(R.string.url_studyplan_plandetail, hashMap, StudyPlanFragmentApplyNetWorkListener(this, bFirst))

    }

    /**
     * The data must be stored before init runs, because init reads detailBean!!.init_config.
     * initData runs after init on every load. The avatar then loads asynchronously, and when it is
     * ready topBitmap is replaced with a card built from it.
     */
    internal fun controlData(bFirst: Boolean, data: StudyPlanDetail) {
        detailBean = data
        if (bFirst) {
            init()
        }
        initData()

        HttpBetter.applyShowImage(mActivity, BaseApplication.getLoginInfo().avatar_url, object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {

                topBitmap = createCard(detailBean!!, resource)
            }
        })


    }


    /**
     * If no plan has loaded yet, this shows the loading state and does a first load, which runs
     * init. Otherwise it only refreshes.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        if (detailBean != null) {
            applyNetWork(false)
        } else {
            emptyLoading.showLoading()
            applyNetWork(true)
        }
    }

    /**
     * Uses the same rule as onFirstUserVisible, so every return to the page reloads the plan.
     */
    override fun onUserVisible() {
        super.onUserVisible()

        if (detailBean != null) {
            applyNetWork(false)
        } else {
            emptyLoading.showLoading()
            applyNetWork(true)
        }
    }


    /**
     * On a ChapterEvent, this waits 2000 ms and then refreshes. It does nothing if the activity is
     * destroyed or no plan has loaded, so this path never runs init.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(chapterEvent: ChapterEvent) {

        Handler().postDelayed({ //更新学习点数
            if (BaseUtil.isDestroyed(mActivity) || detailBean == null) return@postDelayed
            applyNetWork(false)
        }, 2000)
    }


    /**
     * Rebuilds everything that comes from detailBean except the per-strategy node list. It calls
     * changeCategoryData at the end to draw that list.
     */
    private fun initData() {

        tv_create_time.text = "路径规划时间 " + getDateString(detailBean!!.plan_create_time, "yyyy.MM.dd HH:mm")

        if (detailBean!!.exam_start_date.isEmpty()) {
            // Without exam_start_date, only the plan date is shown. With it, the exam date and the
            // day count from getDiffDays are appended, and the count is coloured through an HTML
            // font tag.
            tv_plan_date.text = Html.fromHtml(SimpleDateFormat("yyyy年M月d日").format(SimpleDateFormat("yyyy-MM-dd").parse(detailBean!!.plan_date)))
        } else
            tv_plan_date.text = Html.fromHtml(SimpleDateFormat("yyyy年M月d日").format(SimpleDateFormat("yyyy-MM-dd").parse(detailBean!!.plan_date)) + "，距离 " +
                    detailBean!!.exam_start_date + " 考试 <font color='#00b861'>" +
                    getDiffDays(detailBean!!.exam_start_date, detailBean!!.plan_date, "yyyy-MM-dd") + "</font> 天")


        tv_join_day.text = detailBean!!.stat.total.join_day.toString() + '天'
        tv_class_hour.text = detailBean!!.stat.total.class_hour.toString() + '时'
        tv_learn_hour.text = detailBean!!.stat.total.learn_hour.toString() + '时'
        val mScreenWidth = BaseUtil.getScreenWidth(mActivity)
        // Splits the screen width minus 95 px and 62dp into three cells. For example, a 1080 px
        // screen at density 3 gives (1080 - 95 - 186) / 3 = 266 px.
        val width = (mScreenWidth - 95 - BaseUtil.dip2px(62f)) / 3
        ll_join_day.layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        ll_class_hour.layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        ll_learn_hour.layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)

        //如果没有听课时间则不显示
        ll_class_hour.visibility = if (detailBean!!.stat.total.class_hour < 0.001) View.GONE else View.VISIBLE

        // Matching uses NodeBean equality against a NodeBean built from each id. Ids with no match
        // in node_list are skipped, so a strategy's list can be shorter than its node_ids.
        listNodeBeans = ArrayList()
        var index = 0
        detailBean!!.strategy_list.forEach {
            if (it.is_choice == 1) {
                // If several strategies have is_choice == 1, the last one wins.
                currentPlanIndex = index
            }
            val nodes = ArrayList<NodeBean>()
            it.node_ids.forEach {
                val tempNode = NodeBean(it)
                if (detailBean!!.node_list.contains(tempNode)) {
                    nodes.add(detailBean!!.node_list[detailBean!!.node_list.indexOf(tempNode)])
                }
            }
            listNodeBeans!!.add(nodes)
            index++
        }
        // The tabs are rebuilt from scratch on each load. Each is (screen width - 16dp) / 3 wide;
        // at 1080 px and density 3 that is (1080 - 48) / 3 = 344 px. changeCategoryView needs one
        // view per strategy, which this loop guarantees.
        planViews.clear()
        ll_plan_category.removeAllViews()
        for (i in 0 until detailBean!!.strategy_list.size) {
            val view = layoutInflater.inflate(R.layout.view_plan_category, null)
            val mScreenWidth1 = BaseUtil.getScreenWidth(mActivity)
            val width1 = (mScreenWidth1 - BaseUtil.dip2px(16f)) / 3
            view.layoutParams = ViewGroup.LayoutParams(width1, ViewGroup.LayoutParams.WRAP_CONTENT)
            ll_plan_category.addView(view)
            planViews.add(view)
        }
        changeCategoryView(detailBean!!.strategy_list)

        //复习建议
        ll_retry_view.visibility = if (detailBean!!.review_suggest.isEmpty()) View.GONE else View.VISIBLE
        // Adds one card per review suggestion. Each card opens the calendar at that suggestion's
        // plan_date.
        ll_plan_retry.removeAllViews()
        detailBean!!.review_suggest.forEach { suggestBean ->
            val view = layoutInflater.inflate(R.layout.view_plan_retryview, null)
            val tv_date = view.find<TextView>(R.id.tv_date)

            val ll_retry = view.find<LinearLayout>(R.id.ll_retry)
            tv_date.text = Html.fromHtml("复习<font color='#00b861'>${SimpleDateFormat("M月d日").format(SimpleDateFormat("yyyy-MM-dd").parse(suggestBean.plan_date))}</font><br>学习规划任务")
            ll_retry.setOnClickListener {

                UmengStatistic.subjectOnEvent("plan_review_btn")

                val intent = Intent(mActivity, VIPCalendarActivity::class.java)
                intent.putExtra("histime", suggestBean.plan_date)
                intent.putExtra("index", 1)
                startActivity(intent)
            }
            val mScreenWidth1 = BaseUtil.getScreenWidth(mActivity)
            // Each review card takes 3/7 of (screen width - 16dp). For example, 1032 * 3 / 7 = 442
            // px.
            val width2 = (mScreenWidth1 - BaseUtil.dip2px(16f)) * 3 / 7
            view.layoutParams = ViewGroup.LayoutParams(width2, ViewGroup.LayoutParams.WRAP_CONTENT)
            ll_plan_retry.addView(view)
        }


        //检查作业类型
        val tempBtnTypes = ArrayList<QuestionBean>()
        // Codes "5", "6" and "7" add entries in the order the server sends them, and unknown codes
        // are ignored. The entries for "4" and "3" are always appended last, so the list is never
        // empty.
        detailBean!!.homework_suggest_btn_types.forEach {
            when (it) {
                "5" -> tempBtnTypes.add(QuestionBean("5", R.drawable.plan_jcqh, "教材强化", "教材重难点详解，基本分妥妥的"))
                "6" -> tempBtnTypes.add(QuestionBean("6", R.drawable.plan_gpck, "高频常考", "频率很高的常考题目（得分点）"))
                "7" -> tempBtnTypes.add(QuestionBean("7", R.drawable.plan_gpyc, "高频易错", "减少失误，提高分数"))
            }
        }
        tempBtnTypes.add(QuestionBean("4", R.drawable.plan_lsct, "历史错题", "错题多做，多方位练习"))
        tempBtnTypes.add(QuestionBean("3", R.drawable.plan_sctm, "收藏题目", "收藏题目，重难点一目了然"))

        ll_plan_question.removeAllViews()
        tempBtnTypes.forEachIndexed { index, it ->
            val planQuestionView = PlanQuestionView(mActivity)
            // The second argument is true only for the last entry.
            planQuestionView.initData(it, index == tempBtnTypes.size - 1)
            ll_plan_question.addView(planQuestionView)

        }

        // The questionnaire link is shown only when the first qa_list entry has a non-empty url,
        // and only that first entry is used.
        if (detailBean!!.qa_list.isEmpty() || detailBean!!.qa_list[0].url.isEmpty()) {
            tv_qa.visibility = View.GONE
        } else {
            tv_qa.visibility = View.VISIBLE
            tv_qa.text = detailBean!!.qa_list[0].name
            tv_qa.setOnClickListener {
                UmengStatistic.subjectOnEvent("plan_questionnaire_btn")
                val intent = Intent(mActivity, WebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("url", detailBean!!.qa_list[0].url)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }

        val stringBuilder = SpannableString("tag复习功课别太拘束，看讲义、看笔记、做作业、看视频，都是不错的复习方式哦~")
        val drawable = resources.getDrawable(R.drawable.plan_retry_tip)
        drawable.setBounds(0, 0, BaseUtil.dip2px(13.3f), BaseUtil.dip2px(13f))
        val imageSpan = VerticalImageSpan(drawable)
        // Range 0 to 3 covers the leading "tag" placeholder, which the icon replaces. Editing the
        // text means moving this range.
        stringBuilder.setSpan(imageSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_plan_retryinfo.text = stringBuilder

        val stringBuilder2 = SpannableString("示例公司研发中心 根据 tag 学习解决方案 出品")
        val chuDrawable = resources.getDrawable(R.drawable.chupin_icon)
        chuDrawable.setBounds(0, 0, BaseUtil.dip2px(36f), BaseUtil.dip2px(10f))
        val chuImageSpan = VerticalImageSpan(chuDrawable)
        // Range 12 to 15 covers the "tag" placeholder in this string, which the icon replaces. The
        // range must move whenever the text before it changes.
        stringBuilder2.setSpan(chuImageSpan, 12, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_plan_chupin.text = stringBuilder2
        // This runs last because it reads listNodeBeans and currentPlanIndex, which are set above.
        changeCategoryData()

    }

    /**
     * Points the bottom bar at nodeBean and sets its icon and label by source_type: 1 for a mock
     * exam, 10 or 20 using room_name, 30 using name, and 40 or 45 for exercises. Other types keep
     * the previous icon and text.
     */
    private fun currentNodeBean(nodeBean: NodeBean) {
        currentNodeBean = nodeBean
        // Closing the bar also sets bShowBottom to false, so it stays hidden across later reloads
        // and scrolls.
        iv_close.setOnClickListener {
            ll_bottom.visibility = View.GONE
            bShowBottom = false
        }
        if (nodeBean.source_type == 1) {
            iv_llbottom_icon.setImageResource(R.drawable.homework_planstudy_icon)
            tv_llbottom_text.text = "参加模考：" + nodeBean.extra_data.name
            currentNodeBean = nodeBean
        } else if (nodeBean.source_type == 10 || nodeBean.source_type == 20) {
            iv_llbottom_icon.setImageResource(R.drawable.play_studyplan_icon)
            tv_llbottom_text.text = "继续听课：" + nodeBean.extra_data.room_name
            currentNodeBean = nodeBean
        } else if (nodeBean.source_type == 30) {
            iv_llbottom_icon.setImageResource(R.drawable.play_studyplan_icon)
            tv_llbottom_text.text = "继续听课：" + nodeBean.extra_data.name
            currentNodeBean = nodeBean
        } else if (nodeBean.source_type == 40 || nodeBean.source_type == 45) {
            tv_llbottom_text.text = "继续做题：" + nodeBean.extra_data.name
            iv_llbottom_icon.setImageResource(R.drawable.homework_planstudy_icon)
        }




        // Tapping the bar opens currentNodeBean through PlanStudyUtils with a fixed source tag.
        ll_bottom.setOnClickListener {
            UmengStatistic.subjectOnEvent("plan_entry_btn")

            if (currentNodeBean != null) {
                PlanStudyUtils.Companion.jumpToPage(mActivity, currentNodeBean!!, "13#&&#学习规划页-继续听课按钮（底部窗）")
            }
        }

        if (currentNodeBean == null) {
            ll_bottom.visibility = View.GONE
        } else {

            // The first showing waits 1250 ms and then slides the bar up by its own height over
            // 100 ms.
            if (bShowBottom) {
                if (bFirstShowBottom) {
                    bFirstShowBottom = false

                    val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                            0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
                    animation.duration = 100

                    ll_bottom.postDelayed({
                        ll_bottom.visibility = View.VISIBLE
                        ll_bottom.startAnimation(animation)
                    }, 1250)
                } else {
                    ll_bottom.visibility = View.VISIBLE
                }

            } else {
                ll_bottom.visibility = View.GONE
            }
        }
    }

    /**
     * Runs only on the first load. The panel height is the container height minus 131dp, 92dp and
     * the status bar, so rlContainer must already be laid out or the height comes from 0.
     */
    private fun init() {
        val height = rlContainer.height
        slidingLayout.panelHeight = height - BaseUtil.dip2px(131f) - BaseUtil.dip2px(92f) - BaseUtil.getStatusBarHeight()
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setEnableRefresh(true)
        slidingLayout.setScrollableView(myScrollView)

        slidingLayout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {
                // Pull-to-refresh is allowed only while the slide offset is below 0.1.
                refreshLayout.setEnableRefresh(slideOffset < 0.1)

            }

            override fun onPanelStateChanged(panel: View?, previousState: SlidingUpPanelLayout.PanelState?, newState: SlidingUpPanelLayout.PanelState?) {

            }
        })

        // Shows the setting dialog only when the server sends init_config. Choosing an item
        // reloads the plan without init.
        if (detailBean!!.init_config != null) {
            val dialog = DialogStudyPlanSetting.getInstance(height - BaseUtil.dip2px(46f) - BaseUtil.getStatusBarHeight(), detailBean!!.learn_mode, detailBean!!.init_config)
            dialog.setListener(object : ItemListener() {
                override fun onSelectItems(position: Int) {
                    super.onSelectItems(position)
                    applyNetWork(false)
                }
            })
            dialog.show((mActivity as FragmentActivity).supportFragmentManager, "dialogStudyPlanSetting1")
        }

        ll_today_view.setOnClickListener {
            slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        }
        // The panel expands 750 ms after init.
        Handler().postDelayed({ slidingLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED }, 750)

        //设置更换路径
        if (MySharedPreferences.getInstance().getBoolean("changeplan$subjectId", true)) {

            MySharedPreferences.getInstance().putBoolean("changeplan$subjectId", false)
            Handler().postDelayed({

                val view = LayoutInflater.from(mActivity).inflate(R.layout.studyplan_pop_change, null)
                val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                view.setOnTouchListener { _, _ ->
                    popupWindow.dismiss()
                    true
                }
                popupWindow.isTouchable = true
                popupWindow.setBackgroundDrawable(BitmapDrawable())
                popupWindow.showAsDropDown(tv_change_planstudy, 0, -BaseUtil.dip2px(70f), Gravity.CENTER)
            }, 1500)
        }

    }

    /**
     * Binds each tab to its strategy and styles the selected one. It reads listStrategy[i] for
     * every i below planViews.size, so the list must be at least that long.
     */
    private fun changeCategoryView(listStrategy: List<StrategyBean>) {

        for (i in 0 until planViews.size) {
            val constructBean = listStrategy[i]

            val childView = planViews[i]
            val rl_plan_category = childView.find<RelativeLayout>(R.id.rl_plan_category)

            val tv_plan_tag = childView.find<TextView>(R.id.tv_plan_tag)
            val tv_paln_time = childView.find<TextView>(R.id.tv_paln_time)
            val tv_plan_knowledge = childView.find<TextView>(R.id.tv_plan_knowledge)
            val iv_recommend = childView.find<ImageView>(R.id.iv_recommend)

            tv_plan_tag.text = constructBean.name
            var totalTime = constructBean.total_time
            // total_time is in seconds. For example, 5400 gives 1 hour and 30 minutes, and 1500
            // gives 25 minutes. Anything under 60 seconds shows 0 minutes.
            if (totalTime >= 3600) {
                tv_paln_time.text = "${totalTime / 3600}小时${totalTime % 3600 / 60}分"
            } else {
                tv_paln_time.text = "${totalTime % 3600 / 60}分"
            }



            tv_plan_knowledge.text = constructBean.node_count.toString() + "个学习点"
            if (constructBean.is_recommend == 1) {
                iv_recommend.visibility = View.VISIBLE
            } else iv_recommend.visibility = View.GONE

            rl_plan_category.setOnClickListener {

                // Tapping the selected tab does nothing. For any other tab, an event is logged
                // only for positions 0 to 2. Then the index changes, the node list and tabs are
                // redrawn (which rebinds these listeners), and the choice is posted to the server.
                if (currentPlanIndex != i) {

                    when (i) {
                        0 -> UmengStatistic.subjectOnEvent("plan_swtich_balance_btn")

                        1 -> UmengStatistic.subjectOnEvent("plan_swtich_performance_btn")

                        2 -> UmengStatistic.subjectOnEvent("plan_swtich_savetime_btn")

                    }

                    ToastBetter.show("路径切换成功，学习点有可能更新", Toast.LENGTH_SHORT)
                    currentPlanIndex = i
                    changeCategoryData()
                    changeCategoryView(listStrategy)
                    choiceStrategy()
                }
            }
            // Only the tab at currentPlanIndex gets the selected background, white text and
            // selected icon.
            if (currentPlanIndex == i) {
                rl_plan_category.setBackgroundResource(R.drawable.plan_button_select)
                tv_plan_tag.setTextColor(Color.parseColor("#FFFFFF"))
                tv_paln_time.setTextColor(Color.parseColor("#FFFFFF"))
                tv_plan_knowledge.setTextColor(Color.parseColor("#FFFFFF"))
                tv_plan_knowledge.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.plan_knowledge_select), null, null, null)
            } else {
                rl_plan_category.setBackgroundResource(R.drawable.plan_button_nor)

                tv_plan_tag.setTextColor(Color.parseColor("#333333"))
                tv_paln_time.setTextColor(Color.parseColor("#333333"))
                tv_plan_knowledge.setTextColor(Color.parseColor("#999999"))
                tv_plan_knowledge.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.plan_knowledge_nor), null, null, null)
            }

        }


    }


    /**
     * Draws today's stats and the node list for the strategy at currentPlanIndex. If a pending
     * node is found, it also updates the bottom bar.
     */
    private fun changeCategoryData() {

        //今日路径
        val tempStrategyBean = detailBean!!.strategy_list[currentPlanIndex]

        // The learn-more button appears only when the selected strategy is finished.
        btn_learn_more.visibility = if (tempStrategyBean.is_finished == 1) View.VISIBLE else View.GONE

        val mScreenWidth = BaseUtil.getScreenWidth(mActivity)
        val width = (mScreenWidth - 95 - BaseUtil.dip2px(62f)) / 3
        ll_point.layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        ll_homework.layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        ll_hour.layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        ll_hour.visibility = if (tempStrategyBean.stat_today.class_hour < 0.001) View.GONE else View.VISIBLE
        // A homework total of 0 hides the homework cell.
        ll_homework.visibility = if (tempStrategyBean.stat_today.homework_total_point == 0) View.GONE else View.VISIBLE

        tv_point.text = tempStrategyBean.stat_today.learn_point.toString() + "/" + tempStrategyBean.stat_today.total_point
        tv_hour.text = tempStrategyBean.stat_today.learn_hour.toString() + "/" + tempStrategyBean.stat_today.class_hour + "时"
        tv_homework.text = tempStrategyBean.stat_today.homework_lean_point.toString() + "/" + tempStrategyBean.stat_today.homework_total_point + "份"

        ll_plan_view.removeAllViews()

        // willDoIndex is the first pending node, which gets the highlighted style and drives the
        // bottom bar. A value of -1 leaves the bar as it was.
        val willDoIndex = getWillDoIndex(listNodeBeans!![currentPlanIndex])

        for (j in listNodeBeans!![currentPlanIndex].indices) {
            val planBeanView = PlanBeanView(mActivity)
            // The third argument marks the last row and the fourth marks the pending row.
            planBeanView.initData(listNodeBeans!![currentPlanIndex][j], tempStrategyBean.type, j + 1 == listNodeBeans!![currentPlanIndex].size,
                    willDoIndex == j, false, detailBean!!.learn_mode, rlContainer)
            ll_plan_view.addView(planBeanView)

        }
        if (willDoIndex != -1) currentNodeBean(listNodeBeans!![currentPlanIndex][willDoIndex])

        // The extra recommended node is kept across tab switches but shown only under a finished
        // strategy.
        if (currentMoreNode != null && tempStrategyBean.is_finished == 1) {
            planMoreView.initData(currentMoreNode!!, detailBean!!.strategy_list[currentPlanIndex].type, true, true, true, detailBean!!.learn_mode, rlContainer)
            planMoreView.visibility = View.VISIBLE
        } else {
            planMoreView.visibility = View.GONE
        }


    }

    /**
     * Returns the index of the first pending node, or -1 if there is none. Types 10, 20, 30, 40
     * and 45 are pending while is_finished == 0, and other types are skipped. A type 1 exam must
     * be unfinished with cur_status other than 4. At cur_status 3, it is pending if enter_time is
     * non-zero, or if now is before exam_begin_time plus mock_after_enter_interval, both in
     * seconds. For example, a begin time of 1000 and an interval of 600 give a deadline of
     * 1,600,000 ms.
     */
    private fun getWillDoIndex(listNodeBeans: MutableList<NodeBean>): Int {
        for (i in listNodeBeans.indices) {
            val tempBean = listNodeBeans[i]
            if (tempBean.source_type == 1) {
                if (tempBean.is_finished == 0 && tempBean.extra_data.cur_status != 4) {
                    if (tempBean.extra_data.cur_status == 3) {
                        if (tempBean.extra_data.enter_time.toInt() != 0) return i

                        if (System.currentTimeMillis() < tempBean.extra_data.exam_begin_time * 1000 + BaseApplication.mock_after_enter_interval * 1000)
                            return i
                        else continue
                    } else return i
                } else continue
            } else if (tempBean.source_type == 10) {
                if (tempBean.is_finished == 0) return i else continue
            } else if (tempBean.source_type == 20) {
                if (tempBean.is_finished == 0) return i else continue
            } else if (tempBean.source_type == 30) {
                if (tempBean.is_finished == 0) return i else continue
            } else if (tempBean.source_type == 40 || tempBean.source_type == 45) {
                if (tempBean.is_finished == 0) return i else continue
            }
        }
        return -1
    }


    /**
     * Makes sure a header card exists, falling back to the default icon, and joins it with the
     * scroll view content. It then compresses the result, saves it, and shows it in
     * ShareCommonView. Selecting any item in that view sends the mini-program card whatever the
     * position.
     */
    fun share() {

        UmengStatistic.subjectOnEvent("plan_allocate_share_btn")

        if (topBitmap == null) {
            topBitmap = createCard(detailBean!!)
        }


        var zoomBitmap = ScreenUtils.getBitmapByView(topBitmap, myScrollView)
        zoomBitmap = ScreenUtils.compressImage(zoomBitmap)
        val imagePathPsh = ScreenUtils.savePic(mActivity, zoomBitmap)
        val finalZoomBitmap = zoomBitmap
        ShareCommonView(mActivity, object : ItemListener() {
            override fun onSelectItems(position: Int) {
                super.onSelectItems(position)

                shareMiniStory(topBitmap!!)
            }
        }).showOnlyImage(imagePathPsh, finalZoomBitmap, false)
    }

    /**
     * Builds and sends a WeChat mini-program message to a chat session, with subject_id and the
     * subject name in the page path. A version name ending in "TEST" selects the test program
     * type.
     */
    private fun shareMiniStory(bitmap1: Bitmap?) {
        val iwxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID")
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://www.app.example"// 低版本微信打开小程序入口
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"     //小程序原始id
        miniProgramObj.path = "packageScheme/pages/scheme_guide/scheme_guide?subject_id=" + subjectId + "&subject_name=" + BaseApplication.getInstance().subjectName//小程序页面路径
        val versionName = BaseUtil.getVersionName()
        if (versionName.endsWith("TEST")) {
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST //正式版:0，测试版:1，体验版:2
        } else miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE //正式版:0，测试版:1，体验版:2
        val msg = WXMediaMessage(miniProgramObj)
        // 小程序消息title
        msg.title = "示例公司智慧学习规划"
        msg.description = SimpleDateFormat("M月d日").format(SimpleDateFormat("yyyy-MM-dd").parse(detailBean!!.plan_date)) + " 学习路径规划"
        // The title and description are filled in before this check, but nothing is sent without a
        // bitmap.
        if (bitmap1 == null) return

        // The thumbnail is scaled through zoomImgMatrix with 540 before it is turned into bytes.
        msg.thumbData = BaseUtil.bmpToByteArray(ScreenUtils.zoomImgMatrix(bitmap1, 540f), false)
        val req = SendMessageToWX.Req()
        req.transaction = ""
        req.message = msg
        //scene 为0 代表发送给好友，为1代表发送到朋友圈，为2代表收藏
        req.scene = SendMessageToWX.Req.WXSceneSession
        iwxapi.sendReq(req)
    }


    /**
     * Builds the same composed image as share and saves it. The toast is shown whatever savePic
     * returns.
     */
    fun save() {

        UmengStatistic.subjectOnEvent("plan_allocate_download_btn")

        if (topBitmap == null) {
            topBitmap = createCard(detailBean!!)
        }

        var zoomBitmap = ScreenUtils.getBitmapByView(topBitmap, myScrollView)

        zoomBitmap = ScreenUtils.compressImage(zoomBitmap)

        ScreenUtils.savePic(mActivity, zoomBitmap)

        ToastBetter.show("已经保存到相册", Toast.LENGTH_SHORT)
    }

    fun change() {

        UmengStatistic.subjectOnEvent("plan_allocate_adust_btn")

        val intent = Intent(mActivity, ChangePlanActivity::class.java)
        startActivity(intent)
    }

    /**
     * Opens study_plan_html_url in WebViewActivity, with the studyplan flag set to true.
     */
    fun about() {

        UmengStatistic.subjectOnEvent("plan_allocate_about_btn")

        val bundle = Bundle()
        bundle.putString("url", detailBean!!.study_plan_html_url)
        bundle.putBoolean("studyplan", true)
        val intent = Intent()
        intent.setClass(mActivity, WebViewActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Posts the selected strategy's type so the server records the choice. Only needType is
     * overridden, so this class does nothing with the reply.
     */
    private fun choiceStrategy() {

        if (detailBean == null) return
        val map = hashMapOf("subject_id" to subjectId, "type" to detailBean!!.strategy_list[currentPlanIndex].type.toString())
        BetterHttpService.getInstance().postGetData(R.string.url_studyplan_choiceStrategy, map, object : NetListener<String>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<String>>() {}.type
            }
        })
    }

    companion object {
        /**
         * subject_id is stored in the arguments and read back in onCreate.
         */
        fun newInstance(subject_id: String): StudyPlanFragment {
            val fragment = StudyPlanFragment()
            val bundle = Bundle()
            bundle.putString("subject_id", subject_id)
            fragment.arguments = bundle
            return fragment
        }
    }


}
