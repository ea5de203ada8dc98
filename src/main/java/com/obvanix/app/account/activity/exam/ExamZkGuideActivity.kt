/*
 * Shows an exam guide for one profession and province. It reads subject_id, province_id and
 * province_name from the launching intent, builds the tab fragments, then posts a detail request
 * and hands the result to the fragments. A new province comes back as an EventBus EventProvince;
 * it updates province_id, saves the choice in shared preferences and refetches. Sharing draws an
 * offscreen card into a bitmap and sends it as a WeChat mini-program message to a chat. initView
 * must run before initData, because the success callback uses the lateinit fragment fields that
 * initView assigns.
 */
package com.obvanix.app.account.activity.exam

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.mine.ProvinceListActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.bean.ktlin.ZkExamGuideDetail
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.event.EventProvince
import com.obvanix.app.account.fragment.ExamGuideScoreFragment
import com.obvanix.app.account.fragment.ZkGuideFWFragment
import com.obvanix.app.account.fragment.ZkGuideGLFragment
import com.obvanix.app.account.fragment.ZkGuideJYFragment
import com.obvanix.app.account.fragment.ZkGuideLCFragment
import com.obvanix.app.account.fragment.ZkGuideZXFragment
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.modle.ObvaNixModel
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.MySharedPreferences
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.find
import com.obvanix.app.account.view.SelectItemsView
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.lang.reflect.Type

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExamZkGuideActivity : BetterActivity() {
    /**
     * Assigned only in initView. zkCFFragment is added to the pager only outside the ZiKao app,
     * and it never receives the fetched detail.
     */
    private lateinit var zkGlFragment: ZkGuideGLFragment
    private lateinit var zkLcFragment: ZkGuideLCFragment
    private lateinit var zkJyFragment: ZkGuideJYFragment
    private lateinit var zkFwFragment: ZkGuideFWFragment
    private lateinit var zkZxFragment: ZkGuideZXFragment
    private lateinit var zkCFFragment: ExamGuideScoreFragment //查分

    /**
     * Both ids are overwritten in onCreate from intent extras. initView and initData apply !! to
     * them, so a launch without subject_id or province_id throws.
     */
    private var profession_id: String? = "";
    private var province_id: String? = "";
    /**
     * Expanded state of the intro text: false means capped at three lines with the "查看详情" label.
     * Reset to false on every successful load.
     */
    private var bOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init()
        setContentView(R.layout.activity_zkexam_guide);
        profession_id = intent.getStringExtra("subject_id")
        province_id = intent.getStringExtra("province_id")
        // initView creates the fragments first; initData's callback feeds them.
        initView();
        initData();

        var tv_select_kaoqu = findViewById<TextView>(R.id.tv_select_kaoqu)
        // The initial province label comes straight from the intent; later labels come from
        // EventProvince.
        tv_select_kaoqu.text = intent.getStringExtra("province_name")

        findViewById<LinearLayout>(R.id.ll_select_kaoqu).setOnClickListener {
            var intent = Intent(this, ProvinceListActivity::class.java)
            // "current" comes from province_id, so it follows later EventProvince selections.
            intent.putExtra("current", province_id)
            intent.putExtra("subject_id", getIntent().getStringExtra("subject_id"))
            intent.putExtra("pbZiKao", true)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.exam_guide_share).setOnClickListener {
            shareMiniStroy()
        }
        // Registered after the views exist, since the event handler looks them up; paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }
    private fun shareMiniStroy() {
        // Without the WeChat client it shows a toast and returns before any card is built.
        val bUpdateSuccess = BaseUtil.isWeixinAvilible(this)
        if (!bUpdateSuccess) {
            ToastBetter.show("请先安装微信客户端")
            return
        }
        var bitmap = createCard();
        var tv_profession_name = findViewById<TextView>(R.id.tv_profession_name)
        // The message title is the current profession name followed by "考试安排".
        shareMiniStory(bitmap, "0", tv_profession_name.text.toString() + "考试安排")
    }
    /**
     * Inflates the share layout detached from the window and copies the profession name, province
     * label, intro text and the expand label's visibility from the live screen. It renders the
     * card at a fixed 640x512 and returns that view's drawing cache.
     */
    private fun createCard(): Bitmap {
        val view: View = layoutInflater.inflate(R.layout.view_zkexamguide_share, null)
        val rl_card = view.findViewById<RelativeLayout>(R.id.study_layout_card)
        view.find<TextView>(R.id.tv_title).text = this.findViewById<TextView>(R.id.tv_profession_name).text
        view.find<TextView>(R.id.civ_name).text = this.findViewById<TextView>(R.id.tv_select_kaoqu).text
        view.find<TextView>(R.id.tv_desc).text = this.findViewById<TextView>(R.id.tv_profession_examinfo).text
        var tv_open_info= view.find<TextView>(R.id.tv_open_info);
        tv_open_info.visibility = this.findViewById<TextView>(R.id.tv_open_info).visibility
        // The card always shows the down arrow, whatever the current bOpen state.
        tv_open_info.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.arrow_down), null);

        // The tab strip on the card is sized to the 640 card width with 8 as its size argument,
        // where the on-screen strip uses 14. It always lists all six labels.
        view.find<SelectItemsView>(R.id.selectItems).setItems(arrayOf("概览", "流程", "就业","服务", "资讯","查分"), object : ItemListener() {
            override fun onSelectItems(position: Int) {
                var viewPager = findViewById<ViewPager>(R.id.viewPager)
                viewPager.setCurrentItem(position)
            }
        }, findViewById<ViewPager>(R.id.viewPager), 640, 8, R.color.selector_color_headtab, true)

        rl_card.isDrawingCacheEnabled = true
        // The measure is unspecified, but layout then forces bounds of 0,0 to 640x512, so the
        // cached bitmap has those bounds whatever size was measured.
        rl_card.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rl_card.layout(0, 0, 640, 512)
        // 启用图像缓存
        rl_card.buildDrawingCache()
        return rl_card.drawingCache
    }

    /**
     * Runs on the main thread for each posted EventProvince. The id and name are stored under keys
     * suffixed with profession_id; for profession_id "12" the keys are "province_id12" and
     * "province_name12". province_id is updated before initData so the refetch uses the new
     * province.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mManEvent: EventProvince) {
        var tv_select_kaoqu = findViewById<TextView>(R.id.tv_select_kaoqu)
        tv_select_kaoqu.text = mManEvent.name
        province_id = mManEvent.id
        MySharedPreferences.getInstance().putString("province_id$profession_id", mManEvent.id)
        MySharedPreferences.getInstance().putString("province_name$profession_id", mManEvent.name)
        initData();
    }
    private fun shareMiniStory(map: Bitmap?, shareObjectId: String, title: String) {
        val appId = "YOUR_WX_APP_ID" //填应用AppId
        val api = WXAPIFactory.createWXAPI(this, appId)
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://app.example" //兼容低版本的网页链接
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID" //小程序的原始id
        // The province name is read from the current label, so the path reflects the latest
        // EventProvince selection.
        miniProgramObj.path = "packageOther/pages/exam_guide/exam_guide_zk/exam_guide_zk?province_id=" + province_id + "&province_name=" + findViewById<TextView>(R.id.tv_select_kaoqu).text.toString() + "&profession_id=" + profession_id
        // A version name ending in "TEST" selects the test mini-program type; any other name
        // selects release.
        if (BaseUtil.getVersionName().endsWith("TEST"))
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST   //小程序类型  测试
        else
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE//小程序类型  正式
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = title // 小程序消息title
        msg.description = "description" // 小程序消息desc

        // A null bitmap returns here, before sendReq, so nothing is shared.
        if (map == null) {
            return
        }
        val sendBitmap = map //bitmap是微信卡片图，要和小程序原始id对应的小程序配置的卡片的图尺寸一样，否则不显示图片
        msg.thumbData = BaseUtil.bmpToByteArray(sendBitmap, false)

        val req = SendMessageToWX.Req()
        req.transaction = ""
        // WXSceneSession sends the message to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneSession//发送给好友
        req.message = msg
        api.sendReq(req)
    }

    /**
     * 用于普通的网络数据请求
     */
    private fun initData() {
        var dialog = BetterDialog(this)
        dialog.setTextTip("正在获取数据");
        // Sends two parameters, profession_id and province_id; the !! throws if either became
        // null. The dialog object is handed to the service with the listener.
        BetterHttpService.getInstance().postGetData(R.string.url_getZkExamGuideDetail, hashMapOf(*arrayOf("profession_id" to profession_id!!, "province_id" to province_id!!)), object : NetListener<ZkExamGuideDetail>() {
            // Gives Gson the full envelope type NetGsonBean<ZkExamGuideDetail>, so the response
            // can be parsed and onSuccess receives the inner detail.
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<ZkExamGuideDetail>>() {}.type
            }

            override fun onSuccess(data: ZkExamGuideDetail) {
                var tv_profession_name = findViewById<TextView>(R.id.tv_profession_name)
                tv_profession_name.text = data.profession_name
                // Capping at four lines first means a line count above three signals a longer
                // intro. A five-line intro reports 4, so it collapses to three lines with the
                // toggle shown; a two-line intro hides the toggle.
                findViewById<TextView>(R.id.tv_profession_examinfo).maxLines = 4
                bOpen = false
                findViewById<TextView>(R.id.tv_profession_examinfo).text = data.exam_intro
                if (findViewById<TextView>(R.id.tv_profession_examinfo).lineCount > 3) {
                    findViewById<TextView>(R.id.tv_open_info).visibility = View.VISIBLE;
                    bOpen = false
                    findViewById<TextView>(R.id.tv_open_info).text = "查看详情"
                    findViewById<TextView>(R.id.tv_profession_examinfo).maxLines = 3
                    findViewById<TextView>(R.id.tv_open_info).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.arrow_down), null);
                } else {
                    findViewById<TextView>(R.id.tv_open_info).visibility = View.GONE;
                }
                // Five fragments are refreshed here; the score fragment is not.
                zkGlFragment.initData(data)
                zkLcFragment.initData(data)
                zkJyFragment.initData(data)
                zkFwFragment.initData(data)
                zkZxFragment.initData(data)
            }
        }, dialog);
    }

    /**
     * Unregisters so EventBus no longer holds this activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    private fun initView() {
        // The header spans the screen width and is 46dp plus the status bar height, so 46dp of
        // header remain below the status bar.
        val lyHead = findViewById<RelativeLayout>(R.id.head_layouts)
        val params1 = lyHead.layoutParams
        params1.width = BaseUtil.getScreenWidth(this)
        params1.height = BaseUtil.dip2px(46f) + BaseUtil.getStatusBarHeight()
        findViewById<RelativeLayout>(R.id.head_layouts).layoutParams = params1

        var iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener {
            onBackPressed()
        }
        // Toggles the intro. Collapsing restores the three-line cap and the down arrow. Expanding
        // sets maxHeight to the screen height, which replaces the line cap with a pixel cap.
        findViewById<TextView>(R.id.tv_open_info).setOnClickListener {
            if (bOpen) {
                bOpen = false
                findViewById<TextView>(R.id.tv_open_info).text = "查看详情"
                findViewById<TextView>(R.id.tv_profession_examinfo).maxLines = 3
                findViewById<TextView>(R.id.tv_open_info).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.arrow_down), null);
            } else {
                bOpen = true
                findViewById<TextView>(R.id.tv_open_info).text = "收起"
                findViewById<TextView>(R.id.tv_profession_examinfo).maxHeight = this.resources.displayMetrics.heightPixels
                findViewById<TextView>(R.id.tv_open_info).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.arrow_up), null);
            }
        }

        // Fragment order must match the tab label order below, since a tab position is used
        // directly as the pager index.
        var fragmentList = ArrayList<Fragment>()
        zkGlFragment = ZkGuideGLFragment.newInstance("", "")
        zkLcFragment = ZkGuideLCFragment.newInstance("", "")
        zkJyFragment = ZkGuideJYFragment.newInstance("", "")
        // Only the FW fragment receives profession_id at creation; the others get empty arguments.
        zkFwFragment = ZkGuideFWFragment.newInstance(profession_id!!, "")
        zkZxFragment = ZkGuideZXFragment.newInstance("", "")
        zkCFFragment = ExamGuideScoreFragment.newInstance("", "")
        fragmentList.add(zkGlFragment)
        fragmentList.add(zkLcFragment)
        fragmentList.add(zkJyFragment)
        fragmentList.add(zkFwFragment)
        fragmentList.add(zkZxFragment)
        // The ZiKao app shows five tabs without the score page; otherwise the score fragment is
        // appended as a sixth page with a matching sixth label.
        if (BaseApplication.isZiKaoApp()) {
            findViewById<SelectItemsView>(R.id.selectItems).setItems(arrayOf("概览", "流程", "就业", "服务", "资讯"), object : ItemListener() {
                override fun onSelectItems(position: Int) {
                    var viewPager = findViewById<ViewPager>(R.id.viewPager)
                    viewPager.setCurrentItem(position)
                }
            }, findViewById<ViewPager>(R.id.viewPager), BaseUtil.getScreenWidth(this), 14, R.color.selector_color_headtab, true)
        } else {
            fragmentList.add(zkCFFragment)
            findViewById<SelectItemsView>(R.id.selectItems).setItems(arrayOf("概览", "流程", "就业", "服务", "资讯","查分"), object : ItemListener() {
                override fun onSelectItems(position: Int) {
                    var viewPager = findViewById<ViewPager>(R.id.viewPager)
                    viewPager.setCurrentItem(position)
                }
            }, findViewById<ViewPager>(R.id.viewPager), BaseUtil.getScreenWidth(this), 14, R.color.selector_color_headtab, true)
        }
        // Binds the fragment list to the pager and links it to the tab strip; this runs after the
        // list is complete, so the page count matches the labels.
        ObvaNixModel.setViewPagerAdapter(this, findViewById<ViewPager>(R.id.viewPager), fragmentList, findViewById<SelectItemsView>(R.id.selectItems))
    }
}
