/*
 * Shows a four-tab task page (login, activity, listening, practice) with reward counters, a
 * clock-in button and an optional link to the diamond mall. onResume and every RewardSuccess event
 * call applyTaskList, which fetches the task list, sorts its items into four lists by their
 * position code, marks tabs with red dots and hands each list to its tab's fragment. The four
 * fragment fields and four lists are shared between initView, which creates the fragments, and the
 * network callback, which refills the lists. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.obvanix.app.account.activity.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.bean.ClockInData
import com.obvanix.app.account.bean.ktlin.TaskBean
import com.obvanix.app.account.bean.ktlin.TaskItem
import com.obvanix.app.account.event.RewardSuccess
import com.obvanix.app.account.fragment.DaKaHuoDongFragment
import com.obvanix.app.account.fragment.DaKaListenFragment
import com.obvanix.app.account.fragment.DaKaLoginFragment
import com.obvanix.app.account.fragment.DaKaPaperFragment
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.modle.ObvaNixModel
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic
import com.gyf.immersionbar.ImmersionBar

import java.lang.reflect.Type

import kotlinx.android.synthetic.main.activity_study_card.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.google.gson.reflect.TypeToken

/**
 *  打卡
 */
class StudyCardActivity:BetterActivity(){
    /**
     * Kept as fields so the task-list callback can push new data into the same fragment instances
     * that the pager shows.
     */
    private var dakaLoginFragment:DaKaLoginFragment?=null
    private var dakaActiveFragment:DaKaHuoDongFragment?=null
    private var dakaListenFragment:DaKaListenFragment?=null
    private var dakaPaperFragment:DaKaPaperFragment?=null
    /**
     * Reused across refreshes: each response clears these lists and refills them, and the same
     * list objects are passed to the fragments' setData.
     */
    private var taskLogins: ArrayList<TaskItem> = ArrayList()
    private var taskActive: ArrayList<TaskItem> = ArrayList()
    private var taskListen: ArrayList<TaskItem> = ArrayList()
    private var taskPaper: ArrayList<TaskItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        // Registration happens before any task-list request, so a RewardSuccess posted while this
        // activity exists triggers a refresh.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_study_card)
        initView()
    }

    fun initView(){
        ll_hadget_diamond.setOnClickListener {
            startActivity(Intent(this,MyAccountActivity::class.java))
        }
        // Maps the launch extra to a starting tab: "1" opens tab 2 (listening), "2" opens tab 3
        // (practice), and any other value, including a missing extra, leaves tab 0 (login).
        val index = intent.getStringExtra("index")
        var curpos = 0
        if(index=="1"){
            curpos = 2
        }else if(index=="2"){
            curpos = 3
        }
        // The fragment order must match the tab titles below, because tab index and pager index
        // are used interchangeably.
        var fragments: ArrayList<Fragment> = ArrayList()

        dakaLoginFragment = DaKaLoginFragment.newInstance("","")
        fragments.add(dakaLoginFragment!!)
        dakaActiveFragment = DaKaHuoDongFragment.newInstance("","")
        fragments.add(dakaActiveFragment!!)
        dakaListenFragment = DaKaListenFragment.newInstance("","")
        fragments.add(dakaListenFragment!!)
        dakaPaperFragment = DaKaPaperFragment.newInstance("","")
        fragments.add(dakaPaperFragment!!)
        selectItems.setLineBg(R.drawable.red_qiehuan)
        // Selecting a tab moves the pager to the same index and logs that tab's page event.
        selectItems.setItems(arrayOf("登录","活动", "听课", "做题"), object : ItemListener() {
            override fun onSelectItems(position: Int) {
                viewPager.currentItem = position
                when (position) {
                    0 -> UmengStatistic.onEventMap("task_login_page")
                    1 -> UmengStatistic.onEventMap("task_activitie_page")
                    2 -> UmengStatistic.onEventMap("task_class_page")
                    3 -> UmengStatistic.onEventMap("task_practice_page")
                }
            }
        }
            , viewPager, BaseUtil.getScreenWidth(this), 14, R.color.selector_color_redtab, true)
        // The start tab is applied only after the adapter links the pager, fragments and tab bar.
        ObvaNixModel.setViewPagerAdapter(this, viewPager, fragments, selectItems)
        viewPager.currentItem = curpos
        selectItems.changeSelected(curpos)
        // The starting tab gets its page event logged here as well, matching the per-tab events in
        // the tab listener.
        if(curpos==0){
            UmengStatistic.onEventMap("task_login_page")
        }else if(curpos==1){
            UmengStatistic.onEventMap("task_activitie_page")
        }else if(curpos==2){
            UmengStatistic.onEventMap("task_class_page")
        }else if(curpos==3){
            UmengStatistic.onEventMap("task_practice_page")
        }

        // The header spans the status bar plus 46dp, because the immersive bar lets content draw
        // under the status bar.
        var top_params = rl_head_top.layoutParams
        top_params.width = BaseUtil.getScreenWidth(this)
        top_params.height = BaseUtil.getStatusBarHeight() + BaseUtil.dip2px(46f)
        rl_head_top.layoutParams = top_params

        head_iv_back.setOnClickListener {
            onBackPressed()
        }

        // The content block keeps a 360:253 aspect ratio with integer division, so a 1080px-wide
        // screen gives 1080*253/360 = 759px.
        ll_content.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            BaseUtil.getScreenWidth(this) * 253 / 360)

        // The mall button only shows when a non-empty mall URL is set; a null or empty URL hides
        // it but keeps its space.
        val diamond_mall_url = BaseApplication.diamond_mall_url
        if(diamond_mall_url!=null && diamond_mall_url.length>0){
            btnStroy.visibility = View.VISIBLE
            btnStroy.isClickable = true
        }else{
            btnStroy.visibility = View.INVISIBLE
            btnStroy.isClickable = false
        }
        btnStroy.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", BaseApplication.diamond_mall_url)
            intent.putExtra("title", "钻石商城")
            startActivity(intent)
        }

        todayCard.setOnClickListener {
            openCard()
            UmengStatistic.onEventMap("task_punch_btn")
        }
    }

    /**
     * Fetches today's clock-in data before deciding whether there is anything to share.
     */
    fun openCard(){
        BetterHttpService.getInstance().postGetData(
            R.string.url_getclockindata, null, object : NetListener<ClockInData>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<ClockInData>>() {
                    }.type
                }
                override fun onSuccess(data: ClockInData, curTime: Long) {
                    super.onSuccess(data)
                    // The toast appears only when both counts are low. For example, 0 answers with
                    // a duration sum of 59 shows the toast, while a duration sum of 60 or one
                    // answer opens the share dialog.
                    if (data.today_answer_cnt_sum<1 && data.today_learn_duration_sum<60){
                        ToastBetter.show("您今日还未学习，快去听课/做题吧", Toast.LENGTH_SHORT)
                    }else{
                        UmengStatistic.onEventMap("task_punchwindow_page")
                        DaKaShareDialog.newInstance(data,curTime).show(supportFragmentManager,"DaKaShareDialog")
                    }
                }
            }
        )
    }

    /**
     * The request is scoped to the current top subject id, so the counters and tasks follow the
     * subject held by the application.
     */
    private fun applyTaskList() {
        BetterHttpService.getInstance().postGetData(R.string.url_task_list,
            hashMapOf("top_subject_id" to BaseApplication.getInstance().subjectId),
            object : NetListener<TaskBean>() {

                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<TaskBean>>() {
                    }.type
                }

                override fun onSuccess(data: TaskBean) {
                    super.onSuccess(data)
                    tv_card_num.text = data.today_rewarded_cnt
                    tv_total_reward.text = data.total_rewarded_cnt
                    tv_today_needreward.text = data.today_can_reward_cnt
                    tv_haddiamond.text = data.total_rewarded_diamond_amount
                    // Clearing first keeps repeated refreshes (onResume plus reward events) from
                    // duplicating items.
                    taskActive.clear()
                    taskListen.clear()
                    taskLogins.clear()
                    taskPaper.clear()
                    // Each flag turns true if any item in its group has progress_status "1", and
                    // it then drives that tab's red dot.
                    var isShowLogin = false
                    var isShowActive = false
                    var isShowListen = false
                    var isShowPaper = false
                    for (item in data.task_list) {
                        // Position "1" belongs to the activity tab (index 1), and position "2"
                        // belongs to the login tab (index 0), so the codes do not follow tab
                        // order.
                        if (item.position == "1") {
                            if (item.progress_status == "1") {
                                isShowActive = true
                            }
                            taskActive.add(item)
                        }
                        if (item.position == "2") {
                            if (item.progress_status == "1") {
                                isShowLogin = true
                            }
                            taskLogins.add(item)
                        }
                        // Two position codes share one tab each ("4"/"5" listening, "6"/"7"
                        // practice). An item with any code not checked here lands in no list.
                        if (item.position == "4" || item.position == "5") {
                            if (item.progress_status == "1") {
                                isShowListen = true
                            }
                            taskListen.add(item)
                        }
                        if (item.position == "6" || item.position == "7") {
                            if (item.progress_status == "1") {
                                isShowPaper = true
                            }
                            taskPaper.add(item)
                        }
                    }
                    // The indices here follow the tab order login, activity, listening, practice,
                    // not the position codes.
                    selectItems.setRedPonit(0,isShowLogin)
                    selectItems.setRedPonit(1,isShowActive)
                    selectItems.setRedPonit(2,isShowListen)
                    selectItems.setRedPonit(3,isShowPaper)

                    // Safe calls skip a fragment only if initView has not yet assigned it.
                    dakaLoginFragment?.setData(taskLogins)
                    dakaActiveFragment?.setData(taskActive)
                    dakaListenFragment?.setData(taskListen)
                    dakaPaperFragment?.setData(taskPaper)
                }
            })
    }

    /**
     * Refreshing on every resume updates the counters after returning from screens such as the
     * account page.
     */
    override fun onResume() {
        super.onResume()
        applyTaskList()
    }

    /**
     * The MAIN thread mode means the refresh it starts, and so the later view updates, begin on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(success: RewardSuccess) {
        applyTaskList()
    }

    /**
     * Unregistering here pairs with the registration in onCreate, so EventBus drops its reference
     * to the finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }
}
