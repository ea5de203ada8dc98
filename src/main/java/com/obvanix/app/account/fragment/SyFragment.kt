/*
 * Builds a subject's home tab. On start it mounts the child card fragments, wires the header
 * buttons and sends a batch of independent requests. Their callbacks fill the banner, the study
 * cards, the live block, the study plan entry, the books and the exam guide. The home page answer
 * is cached in centerPage and pushed into three cards through showCard, which also runs from a
 * child lifecycle callback, so a card created after the answer is still filled. EventBus events
 * for subscriptions, subject choice, province choice and login update the views or reload
 * everything; the chosen exam province is stored per subject in shared preferences.
 */
package com.obvanix.app.account.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.SinglePPTViewActivity
import com.obvanix.app.account.activity.exam.ExamGuideActivity
import com.obvanix.app.account.activity.home.BooksActivity
import com.obvanix.app.account.activity.home.MainActivity
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.activity.mine.AllPopSubjectsActivity
import com.obvanix.app.account.activity.mine.PrivateMessageActivity
import com.obvanix.app.account.activity.mine.ProvinceListActivity
import com.obvanix.app.account.activity.search.SearchActivity
import com.obvanix.app.account.adapter.LiveAdapter
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.AdBean
import com.obvanix.app.account.bean.BookItem
import com.obvanix.app.account.bean.CouponListBean
import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.bean.PageCenter
import com.obvanix.app.account.bean.SubjectMenuBean
import com.obvanix.app.account.bean.ktlin.StudyPlanSummary
import com.obvanix.app.account.dialog.DialogNewUser
import com.obvanix.app.account.event.EventProvince
import com.obvanix.app.account.event.EventRoomSubScribleChange
import com.obvanix.app.account.event.EventLoginSuccess
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.module.selfstudy.SelfStudyMenuPop
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.MySharedPreferences

import java.lang.reflect.Type

import kotlinx.android.synthetic.main.fragment_sy.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Home tab (MainActivity tab 0): subject and exam area in the head, the banner, today's study and
 * the exam and service reminders, the last viewing history, the study plan entry, the exam guide of
 * the chosen province, today's lives and the e-books of the subject. Pull down reloads all.
 */
class SyFragment : AppBaseFragment() {

    /**
     * The first entry of the home page's live list, shown as the big card. It is null when the
     * list is empty or missing, and subscription events update it in place.
     */
    var mCurrentLive: LiveInfo? = null
    /**
     * Lists every live after the first one; created in onActivityCreated.
     */
    var liveAdapter: LiveAdapter? = null
    /** studyplan_summary's plan_status: -2 not VIP, -3 disclaimer not accepted, 1 and -4 a plan. */
    var currentPlanStatus: Int = 0
    /**
     * Set only when a menu answer has more than one child, with the parent subject added at index
     * 0; otherwise it keeps its previous value.
     */
    var mSubjectChildMenu: MutableList<SubjectMenuBean.infor>? = null
    var mSubjectMenuPop: SelfStudyMenuPop? = null
    /**
     * Read from shared preferences under keys that include the subject id, so each subject keeps
     * its own exam area; an empty value means none has been chosen.
     */
    var examProvinceName: String? = null
    private var examProvinceId: String? = null

    /**
     * Created once per fragment instance, so the pager and the transaction get the same objects
     * that showCard compares against by identity.
     */
    private val syDataFragment = SyDataFragment()
    private val syNoticeFragment = SyNoticeFragment()
    private val syHistroyFragment = SyHistroyFragment()
    private val syBannerFragment = SyBannerFragment()
    /** The last home page answer, which fills the cards (showCard). */
    private var centerPage: PageCenter? = null

    /** The page's subject: the arguments of newInstance, else the chosen subject. */
    private val subjectId: String
        get() = arguments?.getString(ARG_SUBJECT_ID) ?: BaseApplication.getInstance().subjectId

    /**
     * Same fallback as subjectId: the newInstance argument first, else the application's current
     * subject.
     */
    private val subjectName: String
        get() = arguments?.getString(ARG_SUBJECT_NAME) ?: BaseApplication.getInstance().subjectName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_sy, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Paired with the unregister call in onDestroyView, so events arrive only while this
        // fragment's views exist.
        EventBus.getDefault().register(this)
        // Each direct child that reaches activity-created is offered the cached home page answer.
        // The false flag leaves out fragments nested inside the children.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) = showCard(f)
        }, false)
        // commitAllowingStateLoss lets the transaction run even after the state has been saved,
        // instead of throwing.
        childFragmentManager.beginTransaction()
                .replace(R.id.fl_sy_banner, syBannerFragment)
                .replace(R.id.fl_sy_histroy, syHistroyFragment)
                .commitAllowingStateLoss()
        // Page 0 today's study, page 1 the reminders; the tabs above them follow the pager.
        vp_sy_notice.adapter = TopNoticePagerAdapter(this, arrayListOf(syDataFragment, syNoticeFragment),
                childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        // The index of the tapped tab is the pager page it selects: 0 for the study card, 1 for
        // the reminders.
        select_items_sy.setItems(arrayOf("今日学习", "考试提醒"), object : ItemListener() {
            override fun onSelectItems(item: Int) {
                vp_sy_notice.currentItem = item
            }
        }, vp_sy_notice, BaseUtil.getScreenWidth() / 2, 14)
        // "去听课" on the study card opens the courses tab.
        syDataFragment.setListener(object : ItemListener() {
            override fun onSelectItems(item: Int) {
                (mActivity as? MainActivity)?.switchPosition(1)
            }
        })
        // The 1 and the tag string are handed to LiveAdapter as they stand.
        liveAdapter = LiveAdapter(mActivity, 1, "7#&&#首页-最新直播模块")
        lv_sy_lives.adapter = liveAdapter
        // For example, subject 12 reads province_id12 and province_name12, so switching subject
        // also switches the exam area; "" is returned when nothing is stored.
        examProvinceId = MySharedPreferences.getInstance().getString("province_id$subjectId", "")
        examProvinceName = MySharedPreferences.getInstance().getString("province_name$subjectId", "")
        initHead()
        // Only pull-down is used. Its spinner is stopped in applyCenterPage's onOver.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener { applyNetWork() }
        ll_study_plan.setOnClickListener(StudyPlanClickListener(this))
        home_living_state_layout.setOnClickListener(SyFragmentLivingClickListener(this))
        // First load. Pull-down and login call the same method again.
        applyNetWork()
    }

    /**
     * Fills the header: the subject name, the area label, search, and messages, which sends a
     * logged-out user to login instead.
     */
    private fun initHead() {
        tv_subjectname.text = subjectName
        tv_subjectname.setOnClickListener(SyFragmentSubjectClickListener(this))
        tv_location.setOnClickListener(SyFragmentLocationClickListener(this))
        // A null or empty province name shows the prompt to choose an exam area.
        tv_location.text = if (examProvinceName.isNullOrEmpty()) "选择考区" else examProvinceName
        iv_search.setOnClickListener { startActivity(Intent(mActivity, SearchActivity::class.java)) }
        iv_message.setOnClickListener {
            if (!BaseApplication.getLoginStatus()) {
                LoginPageActivity.startLoginActivity(mActivity)
                return@setOnClickListener
            }
            startActivity(Intent(mActivity, PrivateMessageActivity::class.java))
        }
        BaseUtil.initTvCount(tv_msg_count)
    }

    override fun showNewMessagePoint() {
        // The badge can be asked to update before the view exists or after the fragment is
        // detached; both checks skip the update then.
        if (isAdded && tv_msg_count != null) BaseUtil.initTvCount(tv_msg_count)
    }

    /**
     * Sends every request at once without waiting. Each callback updates only its own section, so
     * they can finish in any order, and only applyCenterPage stops the refresh spinner.
     */
    fun applyNetWork() {
        applyBanner()
        applyCenterPage()
        applyStudyPlan()
        applySubjectMenu()
        applyBooks()
        applyExamGuide()
        applyNewUser()
    }

    private fun applyBanner() {
        // Device type, subject and position are sent as given.
        BetterHttpService.getInstance().postGetData(R.string.url_getads, hashMapOf("device_type" to "2", "subject_id" to subjectId, "position" to "1"), object : NetListener<List<AdBean>>() {
            override fun needType(): Type = NetBannerNeedType().type

            override fun onSuccess(data: List<AdBean>) {
                // An answer that arrives after the fragment has left its activity is dropped,
                // because the synthetic views are no longer there.
                if (!isAdded) return
                fl_sy_banner.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
                // Each ad is flagged as a home ad before the banner is given its own copy of the
                // list.
                data.forEach { it.bhome = true }
                syBannerFragment.notifyDataSetChanged(ArrayList(data))
            }
        })
    }

    private fun applyCenterPage() {
        // Only this request is stored in mFragmentCall.
        mFragmentCall = BetterHttpService.getInstance().postGetData(R.string.url_home_page, hashMapOf("subject_id" to subjectId), object : NetListener<PageCenter?>() {
            override fun needType(): Type = CenterPageNeedType().type

            override fun onSuccess(data: PageCenter?) {
                if (!isAdded || data == null) return
                // Cached before the cards are filled, so a card whose view appears later gets the
                // same answer through showCard.
                centerPage = data
                arrayOf(syDataFragment, syNoticeFragment, syHistroyFragment).forEach { showCard(it) }
                // Any user reminder with is_new "1" puts a red dot on tab 1; none, or a null list,
                // clears the dot.
                val newRemind = data.user_remind_list?.any { it.is_new == "1" } == true
                if (newRemind) select_items_sy.setRightRedPoint(1) else select_items_sy.clearRightRedPoint(1)
                // Nothing learnt today and an exam coming: the reminders come first.
                if ((data.today_learn?.total ?: 0) <= 0 && !data.reminder_list.isNullOrEmpty()) vp_sy_notice.currentItem = 1
                // A null or empty live list hides the whole live block.
                initLiving(data.live_list)
            }

            // The spinner is stopped here rather than in onSuccess, which returns early for a null
            // answer or a detached fragment. The ?. skips the call when the layout view no longer
            // exists.
            override fun onOver() {
                refreshLayout?.finishRefresh()
            }
        })
    }

    /**
     * Fills a card from the last home page answer once its view is there; a card created later
     * (the pager makes its pages at its first layout) is filled then.
     */
    private fun showCard(card: Fragment) {
        // Until an answer has arrived this does nothing; applyCenterPage's callback fills the
        // cards later.
        val data = centerPage ?: return
        // A card without a view yet is skipped; the lifecycle callback registered in
        // onActivityCreated calls this again once the card is created.
        if (card.view == null) return
        // Cards are told apart by identity, so any other child, such as the banner or history-free
        // fragments, falls through unchanged.
        when (card) {
            // A null today_learn leaves the study card as it was.
            syDataFragment -> data.today_learn?.let { syDataFragment.setData(it) }
            syNoticeFragment -> {
                syNoticeFragment.setData(data.user_remind_list, data.reminder_list)
                syNoticeFragment.setRedPoint(data.user_remind_list?.any { it.is_new == "1" } == true)
            }
            syHistroyFragment -> syHistroyFragment.setData(data.learn_history)
        }
    }

    /**
     * The first live of the day is the big card (its state button subscribes); the rest are listed.
     */
    private fun initLiving(lives: List<LiveInfo>?) {
        // mCurrentLive is cleared as well, so a later subscription event for an old room finds
        // nothing to update.
        if (lives.isNullOrEmpty()) {
            ll_living.visibility = View.GONE
            mCurrentLive = null
            return
        }
        ll_living.visibility = View.VISIBLE
        mCurrentLive = lives[0]
        showCurrentLive()
        // With 4 lives, index 0 becomes the card and indices 1 to 3 go to the list; with 1 live
        // the list gets an empty list.
        liveAdapter?.notifyDataSetChanged(lives.subList(1, lives.size))
    }

    private fun showCurrentLive() {
        val live = mCurrentLive ?: return
        // A null or empty room name falls back to the subject name.
        tv_living_name.text = if (live.room_name.isNullOrEmpty()) live.subject_name else live.room_name
        // The first argument to getTime is true only for a live that has not finished and is on
        // demand (is_finish 0 and is_vod 1).
        tv_living_time.text = BaseUtil.addTecName(live.anchor_name) + "    " + BaseUtil.getTime(live.is_finish == 0 && live.is_vod == 1, live.begin_time, live.end_time)
        // Started takes priority over subscribed: a started live shows the enter text even when it
        // is subscribed.
        tv_living_state.text = when {
            live.is_start == 1 -> "进入直播"
            live.is_subscribe == 1 -> "已预约"
            else -> "预约"
        }
        // Each redraw enables the button again, including the redraw caused by a subscription
        // event.
        setYuYueState(true)
    }

    /**
     * The state button takes no taps while a subscription is being sent.
     */
    fun setYuYueState(enabled: Boolean) {
        // The ?. skips the call once the view no longer exists.
        home_living_state_layout?.isEnabled = enabled
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventRoomSubScribleChange) {
        // Only the big card is updated here, and only when its room id equals the event's room id.
        val live = mCurrentLive ?: return
        if (live.room_id == event.room_id) {
            live.is_subscribe = event.is_subscribe
            showCurrentLive()
        }
    }

    /**
     * The plan status decides what the study plan entry opens (StudyPlanClickListener).
     */
    fun applyStudyPlan() {
        BetterHttpService.getInstance().postGetData(R.string.url_studyplan_summary, hashMapOf("subject_id" to subjectId), object : NetListener<StudyPlanSummary>() {
            override fun needType(): Type = StudyPlanNeedType().type

            override fun needLogin(): Boolean = true

            override fun onSuccess(data: StudyPlanSummary) {
                // Stored before the isAdded check, so the study plan click sees the latest status
                // even when the view is gone.
                currentPlanStatus = data.plan_status
                if (!isAdded) return
                // For example, status 1 with 3 of 10 nodes done reads 已完成3/10个学习任务. -3 invites the
                // user to start a plan, and -2 or any other value asks the user to become VIP.
                tv_study_plan_info.text = when (data.plan_status) {
                    1, -4 -> "已完成${data.node_finish_count}/${data.node_total_count}个学习任务"
                    -3 -> "开启你的专属学习规划"
                    else -> "成为VIP学员即可使用"
                }
            }
        })
    }

    private fun applySubjectMenu() {
        BetterHttpService.getInstance().postGetData(R.string.url_get_subject_menu, hashMapOf("subject_id" to subjectId), object : NetListener<SubjectMenuBean>() {
            override fun needType(): Type = SubjectMenuNeedType().type

            override fun onSuccess(data: SubjectMenuBean) {
                // A menu is offered only with more than one child, led by the whole parent subject.
                val childs = data.getChilds()
                if (childs != null && childs.size > 1) {
                    val menu = ArrayList(childs)
                    // Two children therefore become a menu of three, with the parent's id first
                    // and false passed for the entry.
                    menu.add(0, SubjectMenuBean.infor(data.parent.id, "全部专业", false))
                    mSubjectChildMenu = menu
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(infor: SubjectMenuBean.infor) {
        // Only the label changes; subjectId still comes from the arguments or the application, so
        // requests keep the same subject.
        tv_subjectname?.text = infor.name
    }

    /**
     * Without a menu of child subjects the subject name opens the subject list.
     */
    fun goMainHome() {
        startActivity(Intent(mActivity, AllPopSubjectsActivity::class.java))
    }

    private fun applyBooks() {
        // Offset 0 and limit 3 ask for the first three books of the subject.
        BetterHttpService.getInstance().postGetData(R.string.url_book_list, hashMapOf("subject_id" to subjectId, "offset" to "0", "limit" to "3"), object : NetListener<List<BookItem>>() {
            override fun needType(): Type = NetBooksNeedType().type

            override fun onSuccess(data: List<BookItem>) {
                if (!isAdded) return
                ll_sy_books.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
                // Old rows are removed first, so a refresh does not add duplicates.
                ll_sy_book_list.removeAllViews()
                for (book in data) {
                    // Inflated with the list as parent but not attached, so the row keeps its
                    // layout params; addView attaches it afterwards.
                    val row = layoutInflater.inflate(R.layout.item_sy_book, ll_sy_book_list, false)
                    row.findViewById<TextView>(R.id.tv_sy_book_name)!!.text = book.name
                    // this@SyFragment passes the fragment, because a plain this here would be the
                    // NetListener.
                    row.findViewById<TextView>(R.id.tv_sy_book_read)!!.setOnClickListener(SyFragmentHomeBookClickListener(this@SyFragment, book))
                    ll_sy_book_list.addView(row)
                }
                tv_sy_books_more.setOnClickListener { startActivity(Intent(mActivity, BooksActivity::class.java)) }
            }
        })
    }

    /**
     * A bought or free e-book opens in the reader; one to buy opens the shelf, which sells it.
     */
    fun clickBooksItem(book: BookItem) {
        if (book.has_buy == 0) {
            startActivity(Intent(mActivity, BooksActivity::class.java))
            return
        }
        // The book id goes out as both id and collect_id, with is_favorite as the current collect
        // flag.
        val bundle = Bundle()
        bundle.putString("id", book.id)
        bundle.putString("type", "ebook")
        bundle.putString("url", book.book_url)
        bundle.putString("title", book.name)
        bundle.putBoolean("isEBook", true)
        bundle.putString("collect_id", book.id)
        bundle.putString("is_collect", book.is_favorite)
        val intent = Intent(mActivity, SinglePPTViewActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * The exam guide card is for exams other than the self-study exam, in the chosen province.
     */
    private fun applyExamGuide() {
        // An empty province id also hides the card; setProvince calls this again once a province
        // is chosen.
        if (BaseApplication.getInstance().isZiKao || examProvinceId.isNullOrEmpty()) {
            ll_exam_guide_nozikao.visibility = View.GONE
            return
        }
        ll_exam_guide_nozikao.visibility = View.VISIBLE
        // examProvinceId is non-empty at this point, so the request always carries a province.
        BetterHttpService.getInstance().postGetData(R.string.url_getExamGuideDetail,
                hashMapOf("subject_id" to subjectId, "province_id" to examProvinceId), NoZiKaoExamGuideListener(this))
    }

    /**
     * Opens the exam guide of the chosen province; index 1 opens its exam schedule.
     */
    @JvmOverloads
    fun jumpToNoZiKaoExam(index: Int = 0) {
        // index is passed on as is. It is 0 when the method is called without an argument, and
        // @JvmOverloads gives Java callers the same default.
        val intent = Intent(mActivity, ExamGuideActivity::class.java)
        intent.putExtra("subject_name", subjectName)
        intent.putExtra("subject_id", subjectId)
        intent.putExtra("province_id", examProvinceId)
        intent.putExtra("province_name", examProvinceName)
        intent.putExtra("index", index)
        startActivity(intent)
    }

    fun jumpToProvinceList() {
        val intent = Intent(mActivity, ProvinceListActivity::class.java)
        intent.putExtra("subject_id", subjectId)
        intent.putExtra("pbZiKao", false)
        // The current province is sent only when one has been chosen.
        if (!examProvinceId.isNullOrEmpty()) intent.putExtra("current", examProvinceId)
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(province: EventProvince) {
        setProvince(province.name, province.id)
    }

    /**
     * Saves under the same per-subject keys that onActivityCreated reads, even while detached; the
     * label and the guide are refreshed only while attached.
     */
    private fun setProvince(name: String, id: String) {
        examProvinceName = name
        examProvinceId = id
        MySharedPreferences.getInstance().putString("province_id$subjectId", id)
        MySharedPreferences.getInstance().putString("province_name$subjectId", name)
        if (!isAdded) return
        tv_location.text = name
        applyExamGuide()
    }

    /**
     * Shows the chosen exam area; with none chosen yet it is picked from the list.
     */
    fun initLocationTv() {
        // With no area chosen yet, the province list opens straight away, and the choice comes
        // back as an EventProvince.
        if (!examProvinceName.isNullOrEmpty()) {
            tv_location.text = examProvinceName
            return
        }
        tv_location.text = "选择考区"
        jumpToProvinceList()
    }

    /**
     * MainActivity hands permission answers on to the home tab without calling super, so they
     * reach the fragment's own callback through here.
     */
    fun requestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Calls the fragment's own deprecated callback directly; the annotation only silences the
        // warning.
        @Suppress("DEPRECATION")
        onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * A new user's coupons are shown once after login (BaseApplication.isNewNet).
     */
    private fun applyNewUser() {
        // No request is sent unless the flag is set.
        if (!BaseApplication.isNewNet) return
        BetterHttpService.getInstance().postGetData(R.string.url_get_new_user, hashMapOf(), object : NetListener<CouponListBean?>() {
            override fun needType(): Type = NewUserNeedType().type

            override fun needLogin(): Boolean = true

            override fun onSuccess(data: CouponListBean?) {
                // Cleared on any successful answer, including an empty one, so the coupon check
                // runs at most once for each time the flag is set.
                BaseApplication.isNewNet = false
                if (data?.list != null && data.list.isNotEmpty() && isAdded) {
                    DialogNewUser(mActivity, data.list, true, NewUserCouponDialogListener(mActivity))
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventLoginSuccess) {
        // A login reloads every section, including the study plan and the new-user coupons, which
        // need login.
        if (isAdded) applyNetWork()
    }

    override fun onDestroyView() {
        // Unregistered before super tears the view down, so no event handler touches views that
        // are being destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    companion object {
        private const val ARG_SUBJECT_NAME = "subject_name"
        private const val ARG_SUBJECT_ID = "subject_id"

        /**
         * A home page for one subject (HomeTwoFragment's pages).
         */
        @JvmStatic
        fun newInstance(name: String?, id: String?): SyFragment {
            // Values are kept in the arguments, which a fragment gets back when it is recreated,
            // so subjectId and subjectName read them instead of fields.
            val fragment = SyFragment()
            val args = Bundle()
            args.putString(ARG_SUBJECT_NAME, name)
            args.putString(ARG_SUBJECT_ID, id)
            fragment.arguments = args
            return fragment
        }
    }
}
