/*
 * Shows one subject's daily study plan and lets the user switch between its strategies, continue
 * the next node, ask for extra recommendations, and share or save an image of the plan. Data comes
 * from applyNetWork through ApplyNetWorkListener into controlData. On the first load controlData
 * runs init to size the sliding panel, then initData builds the whole page and changeCategoryData
 * draws the selected strategy. The shared state is detailBean, listNodeBeans and currentPlanIndex,
 * and changeCategoryData needs initData to have filled listNodeBeans and planViews first. The plan
 * reloads on resume, on pull to refresh, after the settings dialog, and 2000 ms after a
 * ChapterEvent.
 */
package com.obvanix.app.account.activity.studyplan

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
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

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.activity.vip.ProtocolInsuraceActivity
import com.obvanix.app.account.adapter.PlanBeanView
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.bean.ChapterEvent
import com.obvanix.app.account.net.bean.NetGsonBean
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
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.find
import com.obvanix.app.account.util.getDateString
import com.obvanix.app.account.util.getDiffDays
import com.obvanix.app.account.util.MySharedPreferences
import com.obvanix.app.account.util.PlanStudyUtils
import com.obvanix.app.account.util.ScreenUtils
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.VerticalImageSpan
import com.obvanix.app.account.view.MyScrollView
import com.obvanix.app.account.view.ShareCommonView
import com.obvanix.app.account.vip.activity.MyVipCourseActivity
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.lang.reflect.Type
import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_study_plan.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements PlanStudyMoreFragment.OnListener, so the more menu's share, save, change and about
 * actions arrive in the overrides near the end of the class.
 */
class StudyPlanActivity : BetterActivity(), PlanStudyMoreFragment.OnListener {
    /**
     * Last plan detail received. It stays null until the first successful load, and onResume uses
     * that null to choose between a full first load with loading view and init(), and a silent
     * refresh.
     */
    private var detailBean: StudyPlanDetail? = null
    /**
     * First node of the last extra recommendation. It is kept across reloads, so
     * changeCategoryData shows it again whenever the selected strategy is finished. While it is
     * unfinished, getLearnMore refuses to ask for another one.
     */
    private var currentMoreNode: NodeBean? = null
    /**
     * Index into strategy_list, listNodeBeans and planViews for the strategy on screen. initData
     * sets it to the last strategy whose is_choice is 1. If no strategy has is_choice set, it
     * keeps its previous value, which starts at 0.
     */
    private var currentPlanIndex = 0
    /**
     * One list per strategy, in strategy_list order, holding that strategy's full NodeBean objects
     * in node_ids order; rebuilt on every initData.
     */
    private var listNodeBeans: MutableList<MutableList<NodeBean>>? = null
    /**
     * Node that the bottom continue bar opens. A null value hides the bar, and the scroll listener
     * checks it before showing the bar again.
     */
    private var currentNodeBean: NodeBean? = null
    /**
     * Makes the bottom bar slide in with a delayed animation only the first time it appears in
     * this activity instance.
     */
    private var bFirstShowBottom = true
    /**
     * Set to false when the user closes the bottom bar. Nothing sets it back, so later refreshes
     * and scrolls keep the bar hidden until the activity is recreated.
     */
    private var bShowBottom = true
    /**
     * Header card bitmap. It is built with the avatar once the avatar loads, or built lazily with
     * the default icon by share/save, and it is recycled in onDestroy.
     */
    private var topBitmap: Bitmap? = null
    internal var popupStudyPlanWindow: PopupWindow? = null
    /**
     * Strategy tab views in strategy_list order; changeCategoryView walks this list, so its size
     * decides how many strategies are drawn.
     */
    private val planViews = arrayListOf<View>()

    /**
     * Only wires the layout and listeners; the first plan request is sent from onResume, which
     * runs right after this.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.init()
        UmengStatistic.subjectOnEvent("plan_pg")
        setContentView(R.layout.activity_study_plan)
        // Registered here and unregistered in onDestroy, so ChapterEvent reaches onEventMainThread
        // only while the screen exists.
        EventBus.getDefault().register(this)
        // Global flag that is true for the lifetime of this screen and cleared in onDestroy.
        BaseApplication.isStudyPlan = true
        tv_head_right.setOnClickListener {
            // Reuses an existing fragment under the same tag instead of adding a second one. The
            // constructor flag is true when no plan detail has arrived yet.
            var fragment = supportFragmentManager.findFragmentByTag("PlanStudyMoreFragment")
            if (fragment == null) {
                fragment = PlanStudyMoreFragment.newInstance(detailBean == null)
            }
            (fragment as PlanStudyMoreFragment).show(supportFragmentManager, "PlanStudyMoreFragment")
        }
        // Header height is the status bar height plus 46dp, because ImmersionBar lets the content
        // draw under the status bar.
        mRlTopHead.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseUtil.getStatusBarHeight() + BaseUtil.dip2px(46f))
        tv_head_left.setOnClickListener { onBackPressed() }
        tv_showhis_plan.setOnClickListener {
            UmengStatistic.subjectOnEvent("plan_history_btn")
            val intent = Intent(this, VIPCalendarActivity::class.java)
            intent.putExtra("index", 1)
            startActivity(intent)
        }
        tv_showhis_plan1.setOnClickListener {
            val intent = Intent(this, VIPCalendarActivity::class.java)
            intent.putExtra("index", 1)
            startActivity(intent)
        }
        // Pull to refresh reloads without init(). The panel slide listener added in init() can
        // turn refresh off while the panel is slid up.
        refreshLayout.setOnRefreshListener { applyNetWork(false) }
        tv_change_planstudy.setOnClickListener {
            UmengStatistic.subjectOnEvent("plan_set_btn")
            val intent = Intent(this, ChangePlanActivity::class.java)
            startActivity(intent)
        }
        // The bottom bar hides on any upward scroll and comes back on downward scroll only if a
        // node is pending and the user has not closed the bar.
        myScrollView.setOnScrollUpDownListener(object : MyScrollView.UPDownScrollListener {
            override fun scrollUp() {
                ll_bottom.visibility = View.GONE
            }

            override fun scrollDown() {
                ll_bottom.visibility = if (currentNodeBean != null && bShowBottom) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        })
        rl_content.setOnClickListener {
            UmengStatistic.subjectOnEvent("plan_data_card")
            startActivity(Intent(this, StudyPlanDataCenterActivity::class.java))
        }
        tv_enter_myclass.setOnClickListener {
            val intent = Intent(this, MyVipCourseActivity::class.java)
            startActivity(intent)
        }
        tv_course_xieyi.setOnClickListener {
            val intent = Intent(this, ProtocolInsuraceActivity::class.java)
            startActivity(intent)
        }
        tv_change_planstudy1.setOnClickListener {
            val intent = Intent(this, ChangePlanActivity::class.java)
            startActivity(intent)
        }
        tv_showdatacenter.setOnClickListener {
            val intent = Intent(this, StudyPlanDataCenterActivity::class.java)
            startActivity(intent)
        }
        btn_learn_more.setOnClickListener {
            UmengStatistic.subjectOnEvent("plan_onemore_btn")
            getLearnMore()
        }
        // Page visit report; its response is parsed but not used.
        applyVisitLog()
    }

    /**
     * Posts page_id 1 with the current subject. The listener only supplies the Gson type
     * NetGsonBean<String>, so nothing on screen changes on success or failure.
     */
    private fun applyVisitLog() {
        val param = hashMapOf(Pair("page_id", "1"), Pair("top_subject_id", BaseApplication.getInstance().subjectId))
        BetterHttpService.getInstance().postGetData(R.string.url_add_visitlog, param, object : NetListener<String>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<String>>() {}.type
            }
        })
    }

    /**
     * Requests one extra recommended node for the subject. A previous recommendation that is not
     * finished blocks the request with a toast; when currentMoreNode is still null, the request
     * goes out directly.
     */
    private fun getLearnMore() {
        if (currentMoreNode != null) {
            if (currentMoreNode?.is_finished != 1) {
                ToastBetter.show("学完这节就可以继续推荐啦！", Toast.LENGTH_SHORT)
                return
            }
        }
        val param = hashMapOf(Pair("subject_id", BaseApplication.getInstance().subjectId))
        BetterHttpService.getInstance().postGetData(R.string.url_studyplan_recommendmore, param, object : NetListener<StudyMoreData>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<StudyMoreData>>() {}.type
            }

            override fun onSuccess(data: StudyMoreData) {
                super.onSuccess(data)
                // A null or empty node_list shows a toast and leaves any earlier recommendation in
                // place.
                if (data.node_list == null || data.node_list.isEmpty()) {
                    ToastBetter.show("暂无更多推荐内容", Toast.LENGTH_SHORT)
                    return
                }
                // Only the first recommended node is kept.
                currentMoreNode = data.node_list[0]
                // The node is drawn only while the selected strategy is finished. Otherwise it is
                // stored hidden, and changeCategoryData shows it once a finished strategy is
                // selected.
                if (currentMoreNode != null && detailBean!!.strategy_list[currentPlanIndex].is_finished == 1) {
                    planMoreView.initData(currentMoreNode!!, detailBean!!.strategy_list[currentPlanIndex].type, true, true, true, detailBean!!.learn_mode, rlContainer)
                    planMoreView.visibility = View.VISIBLE
                } else {
                    planMoreView.visibility = View.GONE
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        BaseApplication.isStudyPlan = false
        EventBus.getDefault().unregister(this)
        // Recycles the header card only if it exists and was not recycled already.
        if (topBitmap != null) {
            if (!topBitmap!!.isRecycled) {
                topBitmap?.recycle()
            }
        }
    }

    /**
     * Renders the header card off screen with the default icon, for use when the avatar has not
     * loaded. The view is inflated without a parent and laid out at a fixed 1080 by 760 pixels
     * whatever the screen size. The drawing cache is then copied into a bitmap the caller owns.
     */
    fun createCard(detailBean: StudyPlanDetail): Bitmap? {
        val topLayout = LayoutInflater.from(this).inflate(R.layout.view_studyplan_top, null)
        val tvDate = topLayout.find<TextView>(R.id.tv_date)
        val tvName = topLayout.find<TextView>(R.id.tv_name)
        val tvIcon = topLayout.find<ImageView>(R.id.iv_icon)
        // plan_date must be in yyyy-MM-dd form, or parse throws; it is printed as month and day
        // without leading zeros.
        tvDate.text = SimpleDateFormat("M月d日").format(SimpleDateFormat("yyyy-MM-dd").parse(detailBean.plan_date)) + " 学习路径规划"
        tvName.text = BaseApplication.getLoginInfo().nickname
        tvIcon.setImageResource(R.drawable.default_icon)
        topLayout.isDrawingCacheEnabled = true
        // Measuring is unconstrained, but the layout call on the next line still forces the fixed
        // 1080 by 760 bounds.
        topLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        topLayout.layout(0, 0, 1080, 760)
        topLayout.buildDrawingCache()
        // Copies the cache, because disabling the drawing cache on the next line releases the
        // cached bitmap.
        val bitmap = Bitmap.createBitmap(topLayout.drawingCache)
        topLayout.isDrawingCacheEnabled = false
        return bitmap
    }

    /**
     * Same card as the other overload, but with the loaded avatar drawable in place of the default
     * icon; controlData calls it when the avatar image is ready.
     */
    fun createCard(detailBean: StudyPlanDetail, resource: Drawable?): Bitmap? {
        val topLayout = LayoutInflater.from(this).inflate(R.layout.view_studyplan_top, null)
        val tvDate = topLayout.find<TextView>(R.id.tv_date)
        val tvName = topLayout.find<TextView>(R.id.tv_name)
        val tvIcon = topLayout.find<ImageView>(R.id.iv_icon)
        tvDate.text = SimpleDateFormat("M月d日").format(SimpleDateFormat("yyyy-MM-dd").parse(detailBean.plan_date)) + " 学习路径规划"
        tvName.text = BaseApplication.getLoginInfo().nickname
        tvIcon.setImageDrawable(resource)
        topLayout.isDrawingCacheEnabled = true
        topLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        topLayout.layout(0, 0, 1080, 760)
        topLayout.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(topLayout.drawingCache)
        topLayout.isDrawingCacheEnabled = false
        return bitmap
    }

    /**
     * Requests the plan detail. The subject comes from the launching intent's subject_id extra
     * when present, otherwise from the app's current subject. bFirst is carried through the
     * listener to controlData.
     */
    internal fun applyNetWork(bFirst: Boolean) {
        val param: HashMap<String, String> = hashMapOf()
        if (intent.hasExtra("subject_id")) {
            param["subject_id"] = intent.getStringExtra("subject_id")
        } else {
            param["subject_id"] = BaseApplication.getInstance().subjectId
        }
        // The listener handles the plan's statuses (no VIP class, disclaimer, nothing to plan) before controlData.
        BetterHttpService.getInstance().postGetData(R.string.url_studyplan_plandetail, param, ApplyNetWorkListener(this, bFirst))
    }

    /**
     * Applies a freshly loaded plan. currentNodeBean is cleared first, so changeCategoryData
     * decides the bottom bar again from the new data.
     */
    internal fun controlData(bFirst: Boolean, data: StudyPlanDetail) {
        currentNodeBean = null
        detailBean = data
        tv_head_right.visibility = View.VISIBLE
        // init() runs only on the first load, because it adds a panel slide listener, schedules
        // panel and menu actions and may open the settings dialog; running it on every refresh
        // would repeat all of that.
        if (bFirst) {
            init()
        }
        initData()
        // The avatar loads asynchronously. When it arrives, topBitmap is replaced by a card that
        // shows it, and until then share/save fall back to the default-icon card.
        HttpBetter.applyShowImage(this, BaseApplication.getLoginInfo().avatar_url, object: SimpleTarget<Drawable>(){
            override fun onResourceReady(resource: Drawable,  transition: Transition<in Drawable>?) {
                topBitmap = createCard(detailBean!!, resource)
            }
        })
    }

    /**
     * The first visit shows the loading view and does the full first load. Later resumes, for
     * example returning from ChangePlanActivity, refresh silently.
     */
    override fun onResume() {
        super.onResume()
        if (detailBean != null) {
            applyNetWork(false)
        } else {
            emptyLoading.showLoading()
            applyNetWork(true)
        }

    }

    /**
     * Runs on the main thread, so the Handler created here posts to the main looper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(chapterEvent: ChapterEvent) {
        // Waits 2000 ms before reloading. The reload is skipped if the activity is destroyed or no
        // plan has loaded yet.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (!BaseUtil.isDestroyed(this@StudyPlanActivity) && detailBean != null) {
                    applyNetWork(false)
                }
            }
        }, 2000)
    }

    /**
     * Builds the page from detailBean: header and total stats, per-strategy node lists, strategy
     * tabs, review cards, practice entries, questionnaire link and the two tip lines. It ends with
     * changeCategoryData for the selected strategy. Containers are cleared before filling, because
     * this runs on every refresh.
     */
    private fun initData() {
        tv_create_time.text = "路径规划时间 ${getDateString(detailBean!!.plan_create_time, "yyyy.MM.dd HH:mm")}"
        // With no exam date only the plan date is shown. Otherwise getDiffDays between
        // exam_start_date and plan_date is appended in a green font tag that Html.fromHtml turns
        // into colour.
        if (detailBean!!.exam_start_date.isEmpty()) {
            tv_plan_date.text = Html.fromHtml(SimpleDateFormat("yyyy年M月d日").format(SimpleDateFormat("yyyy-MM-dd").parse(detailBean!!.plan_date)))
        } else {
            tv_plan_date.text = Html.fromHtml(SimpleDateFormat("yyyy年M月d日").format(SimpleDateFormat("yyyy-MM-dd").parse(detailBean!!.plan_date))
                    + "，距离 " + detailBean!!.exam_start_date + " 考试 <font color='#00b861'>" + getDiffDays(detailBean!!.exam_start_date, detailBean!!.plan_date, "yyyy-MM-dd") + "</font> 天")
        }
        tv_join_day.text = "${detailBean!!.stat.total.join_day}天"
        tv_class_hour.text = "${detailBean!!.stat.total.class_hour}时"
        tv_learn_hour.text = "${detailBean!!.stat.total.learn_hour}时"
        // 95 is raw pixels and 62 is dp. For a 1080 px wide screen at density 3 this gives (1080 -
        // 95 - 186) / 3 = 266 px per cell.
        val itemWidth = (BaseUtil.getScreenWidth(this) - 95 - BaseUtil.dip2px(62f)) / 3
        ll_join_day.layoutParams = LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        ll_class_hour.layoutParams = LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        ll_learn_hour.layoutParams = LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        // A class_hour below 0.001 counts as zero and hides that stat cell.
        ll_class_hour.visibility = if (detailBean!!.stat.total.class_hour < 0.001) View.GONE else View.VISIBLE
        listNodeBeans = arrayListOf()
        var index = 0
        // If several strategies have is_choice 1, the last one wins, because the index is
        // overwritten as the loop goes on.
        detailBean!!.strategy_list.forEach {
            if (it.is_choice == 1) {
                currentPlanIndex = index
            }
            val list = arrayListOf<NodeBean>()
            // Each id is matched through a NodeBean built from it. contains and indexOf use
            // equals, so matching depends on NodeBean's equality, and ids with no match are
            // dropped, which can make a list shorter than node_ids.
            it.node_ids.forEach {
                val nodeBean = NodeBean(it)
                if (detailBean!!.node_list.contains(nodeBean)) {
                    list.add(detailBean!!.node_list[detailBean!!.node_list.indexOf(nodeBean)])
                }
            }
            listNodeBeans!!.add(list)
            index++
        }
        planViews.clear()
        ll_plan_category.removeAllViews()
        for (i in 0 until detailBean!!.strategy_list.size) {
            val view = layoutInflater.inflate(R.layout.view_plan_category, null)
            // Each tab is a third of the screen width minus 16dp, so three tabs fill the row.
            view.layoutParams = ViewGroup.LayoutParams((BaseUtil.getScreenWidth(this) - BaseUtil.dip2px(16f)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT)
            ll_plan_category.addView(view)
            planViews.add(view)
        }
        changeCategoryView(detailBean!!.strategy_list)
        // The review section is hidden when there are no suggestions. Each card opens the calendar
        // at that suggestion's plan_date, with the same index 1 as the history button.
        ll_retry_view.visibility = if (detailBean!!.review_suggest.isEmpty()) View.GONE else View.VISIBLE
        ll_plan_retry.removeAllViews()
        detailBean!!.review_suggest.forEach { suggestBean ->
            val view = layoutInflater.inflate(R.layout.view_plan_retryview, null)
            val tvRetrDate = view.find<TextView>(R.id.tv_date)
            val llRetry = view.find<LinearLayout>(R.id.ll_retry)
            tvRetrDate.text = Html.fromHtml("复习<font color='#00b861'>${SimpleDateFormat("M月d日").format(SimpleDateFormat("yyyy-MM-dd").parse(suggestBean.plan_date))}</font><br>学习规划任务")
            llRetry.setOnClickListener {
                UmengStatistic.subjectOnEvent("plan_review_btn")
                val intent = Intent(this, VIPCalendarActivity::class.java)
                intent.putExtra("histime", suggestBean.plan_date)
                intent.putExtra("index", 1)
                startActivity(intent)
            }
            // Cards are 3/7 of the screen width minus 16dp. With 1080 px at density 3, that is
            // (1080 - 48) * 3 / 7 = 442 px, so about 2.3 cards fit across.
            view.layoutParams = ViewGroup.LayoutParams((BaseUtil.getScreenWidth(this) - BaseUtil.dip2px(16f)) * 3 / 7, ViewGroup.LayoutParams.WRAP_CONTENT)
            ll_plan_retry.addView(view)
        }

        val qalist = arrayListOf<QuestionBean>()
        // Server types "5", "6" and "7" add their fixed cards in the order received, and any other
        // value is ignored.
        detailBean!!.homework_suggest_btn_types.forEach {
            when (it) {
                "5" -> {
                    qalist.add(QuestionBean("5", R.drawable.plan_jcqh, "教材强化", "教材重难点详解，基本分妥妥的"))
                }
                "6" -> {
                    qalist.add(QuestionBean("6", R.drawable.plan_gpck, "高频常考", "频率很高的常考题目（得分点）"))
                }
                "7" -> {
                    qalist.add(QuestionBean("7", R.drawable.plan_gpyc, "高频易错", "减少失误，提高分数"))
                }
            }
        }
        // The wrong-questions ("4") and collected-questions ("3") entries are added
        // unconditionally, after the server-driven ones.
        qalist.add(QuestionBean("4", R.drawable.plan_lsct, "历史错题", "错题多做，多方位练习"))
        qalist.add(QuestionBean("3", R.drawable.plan_sctm, "收藏题目", "收藏题目，重难点一目了然"))

        ll_plan_question.removeAllViews()
        qalist.forEachIndexed { index, item ->
            val view = PlanQuestionView(this)
            // Only the final entry gets true as its second argument.
            view.initData(item, index == qalist.size - 1)
            ll_plan_question.addView(view)
        }
        // Only the first qa_list entry is used, and the link appears only when its url is not
        // empty.
        if (detailBean!!.qa_list.isNotEmpty()) {
            if (detailBean!!.qa_list[0].url.isNotEmpty()) {
                tv_qa.visibility = View.VISIBLE
                tv_qa.text = detailBean!!.qa_list[0].name
                tv_qa.setOnClickListener {
                    UmengStatistic.subjectOnEvent("plan_questionnaire_btn")
                    val intent = Intent(this, WebViewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("url", detailBean!!.qa_list[0].url)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            } else {
                tv_qa.visibility = View.GONE
            }
        } else {
            tv_qa.visibility = View.GONE
        }
        // The first three characters, the word tag, are replaced by the tip icon through an image
        // span.
        val textSpan = SpannableString("tag复习功课别太拘束，看讲义、看笔记、做作业、看视频，都是不错的复习方式哦~")
        val img = resources.getDrawable(R.drawable.plan_retry_tip)
        img.setBounds(0, 0, BaseUtil.dip2px(13.3f), BaseUtil.dip2px(13f))
        textSpan.setSpan(VerticalImageSpan(img), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_plan_retryinfo.text = textSpan

        // Characters 12 to 15 (exclusive) of this string are the word tag, which the span replaces
        // with the credit icon.
        val textSpan1 = SpannableString("示例科技研发中心 根据 tag 学习解决方案 出品")
        val img1 = resources.getDrawable(R.drawable.chupin_icon)
        img1.setBounds(0, 0, BaseUtil.dip2px(36f), BaseUtil.dip2px(10f))
        textSpan1.setSpan(VerticalImageSpan(img1), 12, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_plan_chupin.text = textSpan1

        changeCategoryData()
    }

    /**
     * Points the bottom bar at the given node. Icon and text follow source_type: 1 is a mock exam,
     * 10 and 20 show room_name, 30 shows name, and 40 and 45 are practice. Any other type keeps
     * the previous icon and text but still becomes the current node.
     */
    private fun currentNodeBean(nodeBean: NodeBean) {
        currentNodeBean = nodeBean
        // Closing hides the bar and clears bShowBottom for the rest of this activity's life.
        iv_close.setOnClickListener {
            ll_bottom.visibility = View.GONE
            bShowBottom = false
        }
        when {
            nodeBean.source_type == 1 -> {
                iv_llbottom_icon.setImageResource(R.drawable.homework_planstudy_icon)
                tv_llbottom_text.text = "参加模考：" + nodeBean.extra_data.name
                currentNodeBean = nodeBean
            }
            nodeBean.source_type == 10 || nodeBean.source_type == 20 -> {
                iv_llbottom_icon.setImageResource(R.drawable.play_studyplan_icon)
                tv_llbottom_text.text = "继续听课：" + nodeBean.extra_data.room_name
                currentNodeBean = nodeBean
            }
            nodeBean.source_type == 30 -> {
                iv_llbottom_icon.setImageResource(R.drawable.play_studyplan_icon)
                tv_llbottom_text.text = "继续听课：" + nodeBean.extra_data.name
                currentNodeBean = nodeBean
            }
            nodeBean.source_type == 40 || nodeBean.source_type == 45 -> {
                tv_llbottom_text.text = "继续做题：" + nodeBean.extra_data.name
                iv_llbottom_icon.setImageResource(R.drawable.homework_planstudy_icon)
            }
        }
        ll_bottom.setOnClickListener {
            UmengStatistic.subjectOnEvent("plan_entry_btn")
            // Opens the node through PlanStudyUtils with the fixed source tag string.
            if (currentNodeBean != null) {
                PlanStudyUtils.Companion.jumpToPage(this, currentNodeBean!!, "13#&&#学习规划页-继续听课按钮（底部窗）")
            }
        }
        if (currentNodeBean == null) {
            ll_bottom.visibility = View.GONE
        } else {
            if (bShowBottom) {
                // The first showing waits 1250 ms, then slides the bar up from one full own height
                // to its place over 100 ms; later showings are immediate.
                if (bFirstShowBottom) {
                    bFirstShowBottom = false
                    val ctrlAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
                    ctrlAnimation.duration = 100
                    ll_bottom.postDelayed({
                        ll_bottom.visibility = View.VISIBLE
                        ll_bottom.startAnimation(ctrlAnimation)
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
     * One-time setup after the first load. It reads rlContainer's current height, so it needs the
     * layout to have been done already. The panel height is that height minus 185dp, the 46dp
     * header and the status bar.
     */
    private fun init() {
        val height = rlContainer.height
        slidingLayout.panelHeight = height - BaseUtil.dip2px(185f) - BaseUtil.dip2px(46f) - BaseUtil.getStatusBarHeight()

        refreshLayout.isEnableLoadmore = false
        refreshLayout.isEnableRefresh = true

        slidingLayout.setScrollableView(myScrollView)
        slidingLayout.addPanelSlideListener(object : PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {
                // In this sliding panel library, offset 0 is collapsed and 1 is expanded, so pull
                // to refresh works only while the panel is below 0.1 of its travel.
                refreshLayout.isEnableRefresh = slideOffset < 0.1
            }

            override fun onPanelStateChanged(panel: View?, previousState: PanelState?, newState: PanelState?) {

            }
        })
        // The settings dialog opens only when the plan carries init_config. Choosing an item
        // reloads the plan without repeating init().
        if (detailBean!!.init_config != null) {
            val dialogStudyPlanSetting = DialogStudyPlanSetting.getInstance(height - BaseUtil.dip2px(46f) - BaseUtil.getStatusBarHeight(), detailBean!!.learn_mode, detailBean!!.init_config)
            dialogStudyPlanSetting.setListener(object : ItemListener() {
                override fun onSelectItems(position: Int) {
                    super.onSelectItems(position)
                    applyNetWork(false)
                }
            })
            dialogStudyPlanSetting.show(supportFragmentManager, "dialogStudyPlanSetting")
        }
        ll_today_view.setOnClickListener { slidingLayout.panelState = PanelState.COLLAPSED }
        // Expands the panel 750 ms after setup; tapping the today view collapses it again.
        Handler().postDelayed({ slidingLayout.panelState = PanelState.EXPANDED }, 750)

        // The key is per subject and defaults to true. It is set to false before the delayed click
        // is scheduled, so the automatic open happens at most once per subject, even if the screen
        // closes within the 1500 ms.
        if (MySharedPreferences.getInstance().getBoolean("changeplan" + BaseApplication.getInstance().subjectId, true)) {
            MySharedPreferences.getInstance().putBoolean("changeplan" + BaseApplication.getInstance().subjectId, false)
            // First visit for this subject: open the more menu once
            Handler().postDelayed({
                if (!BaseUtil.isDestroyed(this)) {
                    tv_head_right.performClick()
                }
            }, 1500)
        }
    }

    /**
     * Fills each tab from the strategy at the same index, so list needs at least planViews.size
     * entries. Selecting a new tab changes currentPlanIndex, redraws the node list and tabs, then
     * reports the choice to the server.
     */
    private fun changeCategoryView(list: List<StrategyBean>) {
        for (index in 0 until planViews.size) {
            val strategyBean = list[index]
            val planview = planViews[index]
            val rlCategory = planview.find<RelativeLayout>(R.id.rl_plan_category)
            val tvTag = planview.find<TextView>(R.id.tv_plan_tag)
            val tvTime = planview.find<TextView>(R.id.tv_paln_time)
            val tvKnowledge = planview.find<TextView>(R.id.tv_plan_knowledge)
            val ivRecommend = planview.find<ImageView>(R.id.iv_recommend)
            tvTag.text = strategyBean.name
            // total_time is treated as seconds. For example, 5400 gives 1小时30分 and 1800 gives 30分.
            if (strategyBean.total_time >= 60 * 60) {
                tvTime.text = "${strategyBean.total_time / (60 * 60)}小时${(strategyBean.total_time % (60 * 60)) / 60}分"
            } else {
                // Below an hour only whole minutes are shown, so 59 seconds prints as 0分.
                tvTime.text = "${(strategyBean.total_time % (60 * 60)) / 60}分"
            }
            tvKnowledge.text = "${strategyBean.node_count}个学习点"

            ivRecommend.visibility = if (strategyBean.is_recommend == 1) View.VISIBLE else View.GONE

            rlCategory.setOnClickListener {
                // Tapping the tab that is already selected does nothing.
                if (currentPlanIndex != index) {
                    when (index) {
                        0 -> {
                            //轻松无压力
                            UmengStatistic.subjectOnEvent("plan_swtich_balance_btn")
                        }
                        1 -> {
                            //提高效率
                            UmengStatistic.subjectOnEvent("plan_swtich_performance_btn")
                        }
                        2 -> {
                            //节省时间
                            UmengStatistic.subjectOnEvent("plan_swtich_savetime_btn")
                        }
                    }
                    ToastBetter.show("路径切换成功，学习点有可能更新", Toast.LENGTH_SHORT)
                    currentPlanIndex = index
                    changeCategoryData()
                    // Redrawing the tabs also reassigns every click listener and restyles the new
                    // selection.
                    changeCategoryView(list)
                    choiceStrategy()
                }
            }
            if (currentPlanIndex == index) {
                rlCategory.setBackgroundResource(R.drawable.plan_button_select)
                tvTag.setTextColor(Color.parseColor("#FFFFFF"))
                tvTime.setTextColor(Color.parseColor("#FFFFFF"))
                tvKnowledge.setTextColor(Color.parseColor("#FFFFFF"))
                tvKnowledge.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.plan_knowledge_select), null, null, null)
            } else {
                rlCategory.setBackgroundResource(R.drawable.plan_button_nor)
                tvTag.setTextColor(Color.parseColor("#333333"))
                tvTime.setTextColor(Color.parseColor("#333333"))
                tvKnowledge.setTextColor(Color.parseColor("#999999"))
                tvKnowledge.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.plan_knowledge_nor), null, null, null)
            }
        }
    }

    /**
     * Draws the selected strategy. The learn-more button shows only when it is finished. The page
     * shows today's point, hour and homework stats, rebuilds the node list with the next node
     * highlighted, then sets the bottom bar and the extra recommendation.
     */
    private fun changeCategoryData() {
        val strategyBean = detailBean!!.strategy_list[currentPlanIndex]
        btn_learn_more.visibility = if (strategyBean.is_finished == 1) View.VISIBLE else View.GONE

        val itemWidth = (BaseUtil.getScreenWidth(this) - 95 - BaseUtil.dip2px(62f)) / 3
        ll_point.layoutParams = LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        ll_homework.layoutParams = LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        ll_hour.layoutParams = LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        // An hour value below 0.001 hides the hours cell, and a homework total of 0 hides the
        // homework cell.
        ll_hour.visibility = if (strategyBean.stat_today.class_hour < 0.001) View.GONE else View.VISIBLE
        ll_homework.visibility = if (strategyBean.stat_today.homework_total_point == 0) View.GONE else View.VISIBLE
        tv_point.text = "${strategyBean.stat_today.learn_point}/${strategyBean.stat_today.total_point}"
        tv_hour.text = "${strategyBean.stat_today.learn_hour}/${strategyBean.stat_today.class_hour}时"
        tv_homework.text = "${strategyBean.stat_today.homework_lean_point}/${strategyBean.stat_today.homework_total_point}份"
        ll_plan_view.removeAllViews()

        // -1 means no node is highlighted and currentNodeBean(...) is not called, so the node is
        // cleared and the bottom bar hidden.
        val willDoIndex = getWillDoIndex(listNodeBeans!![currentPlanIndex])
        for (index in 0 until listNodeBeans!![currentPlanIndex].size) {
            val planView = PlanBeanView(this)
            // The third argument marks the last node and the fourth marks the one returned by
            // getWillDoIndex.
            planView.initData(listNodeBeans!![currentPlanIndex][index], strategyBean.type, index + 1 == listNodeBeans!![currentPlanIndex].size, willDoIndex == index, false, detailBean!!.learn_mode, rlContainer)
            ll_plan_view.addView(planView)
        }
        if (willDoIndex != -1) {
            currentNodeBean(listNodeBeans!![currentPlanIndex][willDoIndex])
        } else {
            currentNodeBean = null
            ll_bottom.visibility = View.GONE
        }
        if (currentMoreNode != null && strategyBean.is_finished == 1) {
            planMoreView.initData(currentMoreNode!!, detailBean!!.strategy_list[currentPlanIndex].type, true, true, true, detailBean!!.learn_mode, rlContainer)
            planMoreView.visibility = View.VISIBLE
        } else {
            planMoreView.visibility = View.GONE
        }
    }

    /**
     * Returns the position of the first node still to be done, or -1. Types 10, 20, 30, 40 and 45
     * count when is_finished is 0, and unknown types are skipped. A mock exam (type 1) must be
     * unfinished and have cur_status other than 4.
     */
    private fun getWillDoIndex(list: MutableList<NodeBean>): Int {
        for (index in list.indices) {
            val node = list[index]
            when {
                node.source_type == 1 -> {
                    if (node.is_finished == 0 && node.extra_data.cur_status != 4) {
                        // With cur_status 3 and an enter_time of 0, the exam counts only until
                        // exam_begin_time plus mock_after_enter_interval. Both are in seconds, so
                        // with begin 1000 and interval 600 the cut-off is 1,600,000 ms since the
                        // epoch.
                        if (node.extra_data.cur_status == 3) {
                            if (node.extra_data.enter_time.toInt() == 0) {
                                if (System.currentTimeMillis() < node.extra_data.exam_begin_time * 1000 + BaseApplication.mock_after_enter_interval * 1000) {
                                    return index
                                }
                            } else {
                                return index
                            }
                        } else {
                            return index
                        }
                    }
                }
                node.source_type == 10 -> {
                    if (node.is_finished == 0) {
                        return index
                    }
                }
                node.source_type == 20 -> {
                    if (node.is_finished == 0) {
                        return index
                    }
                }
                node.source_type == 30 -> {
                    if (node.is_finished == 0) {
                        return index
                    }
                }
                node.source_type == 40 || (node.source_type == 45) -> {
                    if (node.is_finished == 0) {
                        return index
                    }
                }
            }
        }
        return -1
    }

    /**
     * Uses the default-icon card if the avatar card is not ready. That card is stacked on a
     * capture of the scroll view, compressed, saved and shown in the share view. Choosing an item
     * there sends the mini program message, with topBitmap alone as the thumbnail.
     */
    override fun share() {
        UmengStatistic.subjectOnEvent("plan_allocate_share_btn")
        if (topBitmap == null) {
            topBitmap = createCard(detailBean!!)
        }
        val resultBitmap = ScreenUtils.compressImage(ScreenUtils.getBitmapByView(topBitmap, myScrollView))
        val imagePath = ScreenUtils.savePic(this, resultBitmap)
        ShareCommonView(this, object : ItemListener() {
            override fun onSelectItems(position: Int) {
                super.onSelectItems(position)
                shareMiniStory(topBitmap!!)
            }
        }).showOnlyImage(imagePath, resultBitmap, false)
    }

    /**
     * Builds a mini program share card. The path carries the subject id and name as query
     * parameters, inserted as they are. A version name ending in TEST selects the test program
     * type; otherwise the release type is used.
     */
    private fun shareMiniStory(bitMap: Bitmap?) {
        val iwxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER")

        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://study.example"
        miniProgramObj.userName = "MINI_PROGRAM_ID_PLACEHOLDER"
        miniProgramObj.path = "packageScheme/pages/scheme_guide/scheme_guide?subject_id=${BaseApplication.getInstance().subjectId}&subject_name=${BaseApplication.getInstance().subjectName}"

        if (BaseUtil.getVersionName().endsWith("TEST")) {
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST // 正式版:0，测试版:1，体验版:2
        } else {
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE // 正式版:0，测试版:1，体验版:2
        }

        val msg = WXMediaMessage(miniProgramObj)
        msg.title = "示例科技智慧学习规划"
        msg.description = SimpleDateFormat("M月d日").format(SimpleDateFormat("yyyy-MM-dd").parse(detailBean!!.plan_date)) + " 学习路径规划" //小程序消息desc

        // Without a bitmap nothing is sent, even though the message has been built.
        if (bitMap == null) {
            return
        }
        // The thumbnail is scaled through zoomImgMatrix with 540 before conversion to bytes.
        val thumbBmp = ScreenUtils.zoomImgMatrix(bitMap, 540f)
        val thumbs = BaseUtil.bmpToByteArray(thumbBmp, false)
        msg.thumbData = thumbs
        val req = SendMessageToWX.Req()
        req.transaction = ""
        // WXSceneSession sends the card to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession
        req.message = msg
        iwxapi.sendReq(req)
    }

    /**
     * Saves the same composite image as share, building the default-icon card first if needed,
     * then shows a toast.
     */
    override fun save() {
        UmengStatistic.subjectOnEvent("plan_allocate_download_btn")
        if (topBitmap == null) {
            topBitmap = createCard(detailBean!!)
        }
        ScreenUtils.savePic(this, ScreenUtils.compressImage(ScreenUtils.getBitmapByView(topBitmap, myScrollView)))
        ToastBetter.show("已经保存到相册", Toast.LENGTH_SHORT)
    }

    override fun change() {
        UmengStatistic.subjectOnEvent("plan_allocate_adust_btn")
        val intent = Intent(this, ChangePlanActivity::class.java)
        startActivity(intent)
    }

    /**
     * Reuses this activity's own launching intent with its class changed, so its extras, such as
     * subject_id, also reach WebViewActivity together with the plan's html url.
     */
    override fun about() {
        UmengStatistic.subjectOnEvent("plan_allocate_about_btn")
        val bundle = Bundle()
        bundle.putString("url", detailBean!!.study_plan_html_url)
        bundle.putBoolean("studyplan", true)
        intent.setClass(this, WebViewActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Tells the server which strategy the user picked. The local selection has already changed,
     * and the response is parsed but not acted on.
     */
    private fun choiceStrategy() {
        if (detailBean != null) {
            // The strategy type is sent as a string together with the same subject as the plan
            // request.
            val subjectId: String = if (intent.hasExtra("subject_id")) intent.getStringExtra("subject_id") else BaseApplication.getInstance().subjectId
            val param = hashMapOf(Pair("subject_id", subjectId), Pair("type", detailBean!!.strategy_list[currentPlanIndex].type.toString()))
            BetterHttpService.getInstance().postGetData(R.string.url_studyplan_choiceStrategy, param, object : NetListener<String>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<String>>() {}.type
                }
            })
        }
    }
}
