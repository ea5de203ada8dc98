/*
 * Shows an exam guide for one subject and province: four tabbed fragments sit in a view pager, a
 * server fetch supplies the guide detail to three of them, and the user can change province or
 * share a mini-program card. A province change comes back as an EventBus event, which reruns the
 * same fetch with the new id. initData is the only place that sets mProvinceId, so it must run
 * before the province picker or sharing read it. Sharing renders an offscreen card bitmap from the
 * current header text and the last fetched enrollment summary, then sends it as the thumbnail.
 */
package com.obvanix.app.account.activity.exam

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.mine.ProvinceListActivity
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.bean.ktlin.ExamGuideDetail
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.event.EventProvince
import com.obvanix.app.account.fragment.ExamGuideBeforeFragment
import com.obvanix.app.account.fragment.ExamGuideEnScrollFragment
import com.obvanix.app.account.fragment.ExamGuideSchedulerFragment
import com.obvanix.app.account.fragment.ExamGuideScoreFragment
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.modle.ObvaNixModel
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.find
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.view.SelectItemsView
import com.gyf.immersionbar.ImmersionBar
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.lang.reflect.Type
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_exam_guide.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExamGuideActivity : BetterActivity() {
    private lateinit var examGuideBeforeFragment: ExamGuideBeforeFragment
    private lateinit var examGuideSchedulerFragment: ExamGuideSchedulerFragment
    private lateinit var examGuideEnScollFragmet: ExamGuideEnScrollFragment
    private lateinit var examGuideScoreFragment: ExamGuideScoreFragment
    /**
     * Printed on the share card; each successful load replaces it with the fetched enroll_summary.
     */
    private var enrollSummary = "在规定的时间内，登录中国人事考试网进行报名。"
    /**
     * Year in the share title: each load first sets it to the current calendar year, then to the
     * first four characters of examtime_start when that has at least four, e.g. "2021-10-23" gives
     * "2021".
     */
    private var examYear = "2020"
    /**
     * Province id of the latest request; read by the province picker and the share path.
     */
    private lateinit var mProvinceId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Status bar text stays light over the top banner, and the header height below adds the
        // status bar height to make room for it.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()
        setContentView(R.layout.activity_exam_guide)
        // Must come before initData, because it creates the fragments that the fetch callback
        // fills.
        initView()
        val examGuideSubject = intent.getStringExtra("subject_name")
        tv_subject_name.text = examGuideSubject
        val subjectId = intent.getStringExtra("subject_id")
        val provinceId = intent.getStringExtra("province_id")
        initData(subjectId, provinceId)
        tv_select_kaoqu.text = intent.getStringExtra("province_name")

        ll_select_kaoqu.setOnClickListener {
            val provinceListActivity = Intent(this@ExamGuideActivity, ProvinceListActivity::class.java)
            // Passes the active province id under "current"; the chosen province comes back as an
            // EventProvince handled below.
            provinceListActivity.putExtra("current", mProvinceId)
            provinceListActivity.putExtra("subject_id", intent.getStringExtra("subject_id"))
            provinceListActivity.putExtra("pbZiKao", false)
            startActivity(provinceListActivity)
        }
        exam_guide_share.setOnClickListener {
            shareMiniStroy()
        }
        // Paired with the unregister in onDestroy, so province events reach this activity only
        // while it is alive.
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on the main thread because it updates a TextView; reloads the guide for the new
     * province but keeps the subject id from the launching intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(provinceItem: EventProvince) {
        tv_select_kaoqu.text = provinceItem.name
        val subjectId = intent.getStringExtra("subject_id")
        initData(subjectId, provinceItem.id)
    }

    /**
     * The second parameter carries the province id despite its name; it is stored before the
     * request, so the picker and sharing use the newest selection even if the request fails.
     */
    private fun initData(pSubjectId: String, mExamGuideSubject: String) {
        mProvinceId = mExamGuideSubject
        // Handed to postGetData together with the request.
        val dialog = BetterDialog(this)
        dialog.setTextTip("正在获取数据")
        examYear = Calendar.getInstance().get(Calendar.YEAR).toString()
        BetterHttpService.getInstance()
                .postGetData(R.string.url_getExamGuideDetail, hashMapOf(
                        "subject_id" to pSubjectId,
                        "province_id" to mExamGuideSubject),
                    object : NetListener<ExamGuideDetail>() {
                        // Supplies the full envelope type so the generic ExamGuideDetail argument
                        // survives type erasure during parsing.
                        override fun needType(): Type {
                            return object : TypeToken<NetGsonBean<ExamGuideDetail>>() {}.type
                        }

                        override fun onSuccess(data: ExamGuideDetail) {
                            // Skips every update if the activity was destroyed while the request
                            // was in flight.
                            if (!BaseUtil.isDestroyed(this@ExamGuideActivity)) {
                                // Only three of the four fragments receive data here; the score
                                // tab gets none.
                                examGuideEnScollFragmet.initData(data)
                                examGuideSchedulerFragment.initData(data)
                                examGuideBeforeFragment.initData(data)
                                val time = data.examtime_start
                                // Guards substring against short or missing values; otherwise the
                                // calendar year set above remains.
                                if (time != null && time.isNotEmpty() && time.length >= 4) {
                                    examYear = time.substring(0, 4)
                                }
                                enrollSummary = data.enroll_summary
                            }
                        }
                    }, dialog)
    }


    private fun initView() {
        // The banner is as wide as the screen and two fifths as tall, e.g. 1080 px wide gives 432
        // px high.
        rl_top.layoutParams.apply {
            width = BaseUtil.getScreenWidth(this@ExamGuideActivity)
            height = BaseUtil.getScreenWidth(this@ExamGuideActivity) * 2 / 5
            rl_top.layoutParams = this
        }
        head_layouts.layoutParams.apply {
            width = BaseUtil.getScreenWidth(this@ExamGuideActivity)
            // 46 dp of toolbar plus the status bar, since the window draws under the status bar.
            height = BaseUtil.dip2px(46f) + BaseUtil.getStatusBarHeight()
            head_layouts.layoutParams = this
        }
        iv_back.setOnClickListener { onBackPressed() }
        // List order matches the tab titles below, so tab position N shows fragment N.
        val fragments = arrayListOf<Fragment>()
        examGuideEnScollFragmet = ExamGuideEnScrollFragment.newInstance("", "")
        examGuideSchedulerFragment = ExamGuideSchedulerFragment.newInstance("", "")
        examGuideBeforeFragment = ExamGuideBeforeFragment.newInstance("", "")
        examGuideScoreFragment = ExamGuideScoreFragment.newInstance("", "")
        fragments.add(examGuideEnScollFragmet)
        fragments.add(examGuideSchedulerFragment)
        fragments.add(examGuideBeforeFragment)
        fragments.add(examGuideScoreFragment)
        val items = arrayOf("考试报名", "考试安排", "考前准备", "官网查分")
        // Tab clicks move the pager; this strip gets the screen width and 14, where the share card
        // passes 640 and 9.
        selectItems.setItems(items, object : ItemListener() {
            override fun onSelectItems(position: Int) {
                viewPager.currentItem = position
            }

        }, viewPager, BaseUtil.getScreenWidth(this), 14, R.color.selector_color_headtab, true)
        ObvaNixModel.setViewPagerAdapter(this, viewPager, fragments, selectItems)
        // Opening tab comes from the "index" extra, default 0; pager and tab strip are both set so
        // they agree.
        val index = intent.getIntExtra("index", 0)
        viewPager.currentItem = index
        selectItems.changeSelected(index)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun shareMiniStroy() {
        // Without the WeChat client installed, only a toast is shown and nothing is built.
        if (!BaseUtil.isWeixinAvilible(this)) {
            ToastBetter.show("请先安装微信客户端")
        } else {
            val bitmap = createCard()
            val examGuideSubject = intent.getStringExtra("subject_name")
            // Title joins the year, the subject name and a fixed suffix, e.g. "2021年" followed by
            // the subject.
            shareMiniStory(bitmap, "0", "${examYear}年${examGuideSubject}考试安排")
        }
    }


    private fun createCard(): Bitmap {
        // Inflated without a parent so it never joins the screen; its views are filled from the
        // visible header and the stored summary.
        val examGuideLayout = layoutInflater.inflate(R.layout.view_examguide_share, null)
        val study_layout_card = examGuideLayout.findViewById<LinearLayout>(R.id.study_layout_card)
        val regionName = examGuideLayout.find<TextView>(R.id.tv_select_kaoqu)
        val subjectName = examGuideLayout.find<TextView>(R.id.tv_subject_name)
        val selectItems = examGuideLayout.find<SelectItemsView>(R.id.selectItems)
        val tv_enroll_summary = examGuideLayout.find<TextView>(R.id.tv_enroll_summary)
        regionName.text = tv_select_kaoqu.text.toString()
        subjectName.text = tv_subject_name.text.toString()
        val items = arrayOf("考试报名", "考试安排", "考前准备", "官网查分")
        // The card needs a listener for setItems, so the card's strip is wired to the live pager
        // as well.
        selectItems.setItems(items, object : ItemListener() {
            override fun onSelectItems(position: Int) {
                viewPager.currentItem = position
            }

        }, viewPager, 640, 9, R.color.selector_color_headtab, true)
        tv_enroll_summary.text = enrollSummary
        study_layout_card.isDrawingCacheEnabled = true
        // Measured with no constraints, then laid out at a fixed 640 by 512, so the bitmap size
        // does not depend on the device screen.
        study_layout_card.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        study_layout_card.layout(0, 0, 640, 512)
        study_layout_card.buildDrawingCache()
        // The drawing cache holds the rendered card and is returned directly as the thumbnail
        // source.
        return study_layout_card.drawingCache
    }

    private fun shareMiniStory(thumb: Bitmap?, path: String, title: String) {
        val api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID")
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://miniprogram.example"
        miniProgramObj.userName = "MINI_PROGRAM_ORIGINAL_ID"// 小程序原始id
        // The mini-program page opens with the same province id, province name and subject id that
        // this screen shows.
        miniProgramObj.path = "packageOther/pages/exam_guide/exam_guide_fzk/exam_guide_fzk?province_id=$mProvinceId" +
                "&province_name=${tv_select_kaoqu.text}&subject_id=${intent.getStringExtra("subject_id")}"
        // 1: test mini program, 0: release
        if (BaseUtil.getVersionName().endsWith("TEST")) {
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST
        } else {
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        }
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = title
        msg.description = "description"
        // With no thumbnail bitmap the method returns before sending anything.
        val data = thumb ?: return
        msg.thumbData = BaseUtil.bmpToByteArray(data, false)
        val req = SendMessageToWX.Req()
        req.transaction = ""
        // WXSceneSession sends the card to a single chat rather than a public feed.
        req.scene = SendMessageToWX.Req.WXSceneSession
        req.message = msg
        api.sendReq(req)
    }


}
