/*
 * Shows one paper item's sales detail. It fetches the item by the "id" intent extra, fills the
 * cover, title, price, status button and sale description from the result, and loads its overview
 * page into a WebView. applyNetWork is the one path that refreshes everything: it runs on create,
 * on retry, on a PaySuccessEvent from EventBus, and when the delayed handler message 100 fires as
 * a presale opens. Every render reads the shared field good, so initData and its helpers run only
 * after a successful load has set it. Sharing fills a separate card layout through the same
 * setData, renders it to a bitmap and sends it to WeChat as a mini program message.
 */
package com.obvanix.app.account.activity.paperstory

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.vip.PaperStoryBuyActivity
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.bean.ShareBean
import com.obvanix.app.account.bean.ktlin.PaperGoodDetail
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.pay.event.PaySuccessEvent
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.VerticalImageSpan
import com.obvanix.app.account.util.WeakHandler
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.find
import com.obvanix.app.account.util.getDateString
import com.obvanix.app.account.view.LoadingEmptyView
import com.obvanix.app.account.view.RoundLayout
import com.obvanix.app.account.view.ShareCommonView
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.Serializable
import java.lang.reflect.Type

import kotlinx.android.synthetic.main.activity_paper_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 试卷详情页面
 */
class PaperDetailActivity : AppBaseActivity() {
    /**
     * Latest loaded item; stays null until the first successful load and is replaced on every
     * reload.
     */
    var good: PaperGoodDetail?=null
    private var weakHandler: WeakHandler?=null
    /**
     * Whether the intro is expanded; it is not reset on reload, so initData keeps an expanded
     * intro expanded.
     */
    private var bOpen=false
    /**
     * Off-screen card inflated by share() and drawn by createCard(), so share() must run before
     * createCard().
     */
    private var viewShare:View?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paper_detail)
        // Registration lets onEventMainThread reload after a payment; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        title = "试卷详情"
        // init() must run before the first load so the handler exists when showBtnStatus schedules
        // the presale reload.
        init()
        findViewById<LoadingEmptyView>(R.id.emptyLoading).showLoading()
        applyNetWork()
    }

    private fun init() {
        // Message 100 is the presale-start reload scheduled in showBtnStatus and cleared in
        // onDestroy.
        weakHandler= WeakHandler(Handler.Callback { msg ->
            when(msg.what){
                100->{applyNetWork()}
            }
            // Returning false marks the message as not consumed by this callback.
            false;
        })
        tv_open_info.setOnClickListener {
            if(bOpen){
                bOpen=false
                tv_open_info.text="展开"
                tvPaperInfo.maxLines=2
                tv_open_info.setCompoundDrawablesWithIntrinsicBounds(null,null,resources.getDrawable(R.mipmap.arrow_down),null)
            }else{
                bOpen=true
                tv_open_info.text="收起"
                // TextView keeps a single maximum, in lines or in pixels, so a screen-height
                // maxHeight replaces the two-line cap.
                tvPaperInfo.maxHeight=resources.displayMetrics.heightPixels;
                tv_open_info.setCompoundDrawablesWithIntrinsicBounds(null,null,resources.getDrawable(R.mipmap.arrow_up),null)

            }
        }

    }
    /**
     * After a payment the item is fetched again, so purchased and the counts change the button and
     * descriptions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(paySuccessEvent: PaySuccessEvent) {
        applyNetWork()
    }
    fun applyNetWork(){
        // The result is kept in mActivityCall; the item id comes from the "id" extra that started
        // this screen.
        mActivityCall = BetterHttpService.getInstance().postGetData<PaperGoodDetail>(R.string.url_getpapergood_info,hashMapOf("id" to intent.getStringExtra("id")), object :NetListener<PaperGoodDetail>(){
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<PaperGoodDetail>>(){}.type
            }

            override fun onSuccess(data: PaperGoodDetail) {
                super.onSuccess(data)
                // Hides the full-screen loader and renders the fresh data; the same path runs for
                // every reload.
                emptyLoading.visibility=View.GONE
                good=data
                initData()
            }

            override fun onFail() {
                super.onFail()
                emptyLoading.showNetErrorPage("重新获取", object : LoadingEmptyView.CornerBtnClick {
                    override fun onClick() {
                        // The loader is shown again only when nothing has loaded yet; on a failed
                        // reload the old content stays under the error page.
                        if(good==null)emptyLoading.showLoading()
                        applyNetWork()
                    }
                })
            }
        })
    }

    /**
     * Fills a cover and title block from good; the page and the share card both use it, so the two
     * stay the same.
     */
    private fun setData(roundLayout: RoundLayout, tvTeacherName: TextView, tvBuyNumber: TextView, line_view: View, tvCoverName: TextView, ivStory: ImageView, tvLable: TextView, tvPaperName: TextView, tvPptTag: TextView, tvPaperInfo: TextView) {
        var layoutParams = roundLayout.getLayoutParams()
        // Cover size follows screen width: on a 1080 px screen it is 207 px wide and 267 px high.
        layoutParams.width = BaseUtil.getScreenWidth(mActivity) * 69 / 360
        layoutParams.height = BaseUtil.getScreenWidth(mActivity) * 89 / 360
        roundLayout.setLayoutParams(layoutParams)
        tvTeacherName.text = "${good?.teacher_name} 编"
        // buy_count_sum must be non-null here; counts above 999 are capped, so 1500 shows as
        // "999+人已获取".
        if (good?.buy_count_sum!! > 999) {
            tvBuyNumber.setText("999+人已获取")
        } else {
            tvBuyNumber.setText("${good?.buy_count_sum}人已获取")
        }

        if (good?.teacher_name.isNullOrEmpty()) {
            tvTeacherName.visibility = View.GONE
            line_view.visibility = View.GONE
        } else {
            tvTeacherName.visibility = View.VISIBLE
            line_view.visibility = View.VISIBLE
            tvTeacherName.text = "${good?.teacher_name} 编"
        }
        tvCoverName.text = BaseUtil.stringFilter(BaseUtil.ToDBC(good?.subject_name))
        // Font size is chosen from the raw subject_name length, not the filtered text: 11
        // characters or more give 11sp, else 13sp.
        if (good?.subject_name?.length!! > 10) {
            tvCoverName.setTextSize(COMPLEX_UNIT_SP, 11f)
        } else {
            tvCoverName.setTextSize(COMPLEX_UNIT_SP, 13f)
        }
        // The background is picked from the "position" extra, 0 when absent.
        setBg(intent.getIntExtra("position", 0), ivStory)

        // With a tag, the title starts with the tag text; a badge drawable covers those characters
        // and tvLable shows the tag on top.
        if (!TextUtils.isEmpty(good?.tag_name)) {
            val string = SpannableString("${good?.tag_name} ${good?.goods_name}")
            tvLable.visibility = View.VISIBLE
            tvLable.text = good?.tag_name
            val p = Paint()
            p.textSize = BaseUtil.dip2px(11f).toFloat()
            var layoutParams = tvLable.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = BaseUtil.dip2px(3.0f)
            tvLable.layoutParams = layoutParams
            val drawable = resources.getDrawable(R.drawable.biaoqian_icon)
            val dip3 = BaseUtil.dip2px(2.0f)
            val dip1 = BaseUtil.dip2px(16.0f)
            val dip2 = BaseUtil.dip2px(6.0f)
            // The badge runs from 2dp to 16dp high and is 6dp wider than the tag text at 11dp: at
            // density 2 with a 40 px tag, bounds are (0, 4, 52, 32).
            drawable.setBounds(0, dip3, dip2 + p.measureText(good?.tag_name!!).toInt(), dip1)
            // The span covers only the tag characters, so the space and goods_name after them stay
            // plain text.
            string.setSpan(VerticalImageSpan(drawable), 0, good?.tag_name!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvPaperName.text = string
        } else {
            tvLable.visibility = View.GONE
            tvPaperName.text = good?.goods_name
        }
        // has_pdf equal to 1 is the only value that shows the tag.
        tvPptTag.visibility = if (good?.has_pdf == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tvPaperInfo.text = good?.intro

    }

    /**
     * Views are looked up here rather than held, and passed to setData just like the share card's
     * views.
     */
    fun initData() {
        val roundLayout = findViewById<RoundLayout>(R.id.roundLayout)
        val tvTeacherName = findViewById<TextView>(R.id.tvTeacherName)
        val tvBuyNumber = findViewById<TextView>(R.id.tvBuyNumber)
        val line_view = findViewById<View>(R.id.line_view)
        val tvCoverName = findViewById<TextView>(R.id.tvCoverName)
        val ivStory = findViewById<ImageView>(R.id.ivStory)
        val tvLable = findViewById<TextView>(R.id.tvLable)
        val tvPaperName = findViewById<TextView>(R.id.tvPaperName)
        val tvPptTag = findViewById<TextView>(R.id.tvPptTag)
        val tvPaperInfo = findViewById<TextView>(R.id.tvPaperInfo)
        setData(roundLayout, tvTeacherName, tvBuyNumber, line_view, tvCoverName, ivStory, tvLable, tvPaperName, tvPptTag, tvPaperInfo)
        // With no overview URL the WebView is hidden and empty_loading, a view apart from the page
        // loader, shows the empty notice.
        if (good?.overview_url.isNullOrEmpty()) {
            empty_loading.showEmptyPage("暂无详情介绍", R.drawable.empty_books_icon)
            webView.visibility = View.GONE
            empty_loading.visibility = View.VISIBLE
        } else {
            webView.visibility = View.VISIBLE
            empty_loading.visibility = View.GONE
            webView.loadUrl(good?.overview_url)
        }

        // The currency sign is shrunk by the double small tags while the price keeps full size.
        tv_price.setText(Html.fromHtml("<small><small>¥</small></small>${good?.price}"))
        // A list price that is empty or at most 0.0001 is hidden; a non-empty value must parse as
        // a number.
        if(good?.label_price.isNullOrEmpty()||good?.label_price?.toFloat()!!<=0.0001){
            tv_orginprice.visibility = View.GONE
        }else{
            tv_orginprice.visibility = View.VISIBLE
            tv_orginprice.text= "¥${good?.label_price}"
            // Assigning flags replaces all paint flags with the strike-through, so anti-aliasing
            // must be switched back on next.
            tv_orginprice.paint.flags = (Paint.STRIKE_THRU_TEXT_FLAG)
            tv_orginprice.paint.isAntiAlias = true// 抗锯齿
        }

        showBtnStatus()
        // The share button appears only when share_info exists with a non-blank title.
        if(good?.share_info!=null&&!good?.share_info?.title.isNullOrBlank())showHideRight("",R.drawable.share,object :ItemListener(){
            override fun onSelectItems(i: Int) {
                super.onSelectItems(i)
                share()
            }
        })
        // Posted so it runs after layout, when lineCount is known for the new intro text.
        tvPaperInfo.post(object :Runnable{
            override fun run() {
                if(tvPaperInfo.lineCount>2){
                    tv_open_info.visibility=View.VISIBLE
                    // More than two lines shows the toggle and folds the intro unless the user
                    // already expanded it.
                    if(!bOpen)tvPaperInfo.maxLines=2
                }else{
                    // INVISIBLE keeps the toggle's space, so it is shrunk to 10dp high and
                    // disabled so taps do nothing.
                    tv_open_info.visibility=View.INVISIBLE
                    tv_open_info.isEnabled=false;
                    var layoutParams = tv_open_info.layoutParams
                    layoutParams.height = BaseUtil.dip2px(10.0f)
                    tv_open_info.layoutParams=layoutParams
                }
            }

        })
    }

    private fun setBg(position: Int, ivStory: ImageView) {
        // Backgrounds cycle every five positions: position 7 gives storybg3. A negative position
        // gives a negative remainder, matches no branch and leaves the image unchanged.
        when (position % 5) {
            0 -> ivStory.setImageResource(R.drawable.storybg1)
            1 -> ivStory.setImageResource(R.drawable.storybg2)
            2 -> ivStory.setImageResource(R.drawable.storybg3)
            3 -> ivStory.setImageResource(R.drawable.storybg4)
            4 -> ivStory.setImageResource(R.drawable.storybg5)
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: purchased, presale, stopped, sold out,
     * free, then buy. An item both purchased and sold out still shows "查看试卷".
     */
    private fun showBtnStatus() {
        if (good?.purchased == 1) {
            btnStatus.text = "查看试卷"
            btnStatus.isEnabled = true
            btnStatus.setTextColor(ContextCompat.getColor(this@PaperDetailActivity, R.color.white))
            btnStatus.setBackgroundResource(R.drawable.selecet_course_button)
        } else if (good?.sell_begin_remain_sec!! > 0 && good?.sell_begin_time!! > 0.00001) {
            btnStatus.text = "即将开售"
            btnStatus.isEnabled = true
            btnStatus.setTextColor(ContextCompat.getColor(this@PaperDetailActivity, R.color.white))
            btnStatus.setBackgroundColor(Color.parseColor("#00B861"))
            if (weakHandler != null) {
                // Reloads when the countdown ends so the button leaves the presale state: 90
                // seconds left schedules the reload 90000 ms later.
                weakHandler?.sendEmptyMessageDelayed(100, good?.sell_begin_remain_sec!! * 1000)
            }

        } else if (good?.selling_sec!! < 0) {
            btnStatus.text = "已停售"
            btnStatus.isEnabled = false
            btnStatus.setTextColor(ContextCompat.getColor(this@PaperDetailActivity, R.color.center_gray_color))
            btnStatus.setBackgroundResource(R.drawable.selecet_course_button)
        } else if (good?.buy_limit!! > 0 && good?.buy_limit!! <= good?.buy_count_sum!!) {
            btnStatus.text = "已售罄"
            btnStatus.isEnabled = false
            btnStatus.setTextColor(ContextCompat.getColor(this@PaperDetailActivity, R.color.center_gray_color))
            btnStatus.setBackgroundResource(R.drawable.selecet_course_button)
        } else if (good?.price?.toFloat()!! < 0.0001) {
            btnStatus.text = "免费获取"
            btnStatus.isEnabled = true
            btnStatus.setTextColor(ContextCompat.getColor(this@PaperDetailActivity, R.color.white))
            btnStatus.setBackgroundResource(R.drawable.selecet_course_button)
        } else {
            btnStatus.text = "立即购买"
            btnStatus.isEnabled = true
            btnStatus.setTextColor(ContextCompat.getColor(this@PaperDetailActivity, R.color.white))
            btnStatus.setBackgroundResource(R.drawable.selecet_course_button)
        }
        // The listener reads good at tap time, so it follows the latest reload. Stopped and sold
        // out have no branch here because the button is disabled in those states.
        btnStatus.setOnClickListener {
            if (good?.purchased == 1) {
                startActivity(Intent(this@PaperDetailActivity, MyPaperStoryActivity::class.java))
            } else if (good?.sell_begin_remain_sec!! > 0 && good?.sell_begin_time!! > 0.00001) {
                var str: String
                if (good?.buy_limit!! > 0) {
                    // With a seat limit the notice also states the limit after the formatted start
                    // time.
                    str = "当前商品将于 ${good?.sell_begin_time?.let { getDateString(it, "yyyy.MM.dd HH:mm") }} 开售 限售${good?.buy_limit}席"
                } else {
                    str = "当前商品将于 ${good?.sell_begin_time?.let { getDateString(it, "yyyy.MM.dd HH:mm") }} 开售"
                }
                // Only shows a notice with one "知道了" button; nothing is bought.
                DialogCenter(this@PaperDetailActivity, 1, str, arrayOf<String>("知道了"), true, object : OnDialogListener() {
                })
            } else if (good?.price?.toFloat()!! < 0.0001) {
                // Free and paid taps log the same statistics event; only the free branch adds the
                // "free" extra.
                UmengStatistic.onEventMap("vipdetail_buy__btn")
                var intent = Intent(this@PaperDetailActivity, PaperStoryBuyActivity::class.java)
                // The whole item is handed on as a Serializable extra for the buy screen.
                intent.putExtra("good", good as Serializable)
                intent.putExtra("free", true)
                startActivity(intent)
            } else {
                UmengStatistic.onEventMap("vipdetail_buy__btn")
                var intent = Intent(this@PaperDetailActivity, PaperStoryBuyActivity::class.java)
                intent.putExtra("good", good as Serializable)
                startActivity(intent)
            }
        }

        showDesc()
    }

    /**
     * Uses the same state order as showBtnStatus without the purchased case, so the top and bottom
     * text match the button.
     */
    private fun showDesc() {
        if (good?.sell_begin_remain_sec!! > 0 && good?.sell_begin_time!! > 0.00001) {
            tvDescTop.text = Html.fromHtml("将于<font color='#ff7e00'>${good?.sell_begin_time?.let { getDateString(it, "yyyy.MM.dd HH:mm") }}</font>开售")
            if (good?.buy_limit!! > 0) {
                tvDescBottom.text = Html.fromHtml("限售<font color='#ff7e00'>${good?.buy_limit}</font>席")
                tvDescBottom.visibility = View.VISIBLE
            } else {
                tvDescBottom.visibility = View.GONE
            }
        } else if (good?.selling_sec!! < 0) {
            tvDescTop.text = "已停售"
            tvDescBottom.visibility = View.VISIBLE

            // Remaining seats are limit minus sold: limit 100 with 40 sold shows 60.
            if (good?.buy_limit!! > 0) {
                tvDescBottom.text = Html.fromHtml("限售<font color='#ff7e00'>${good?.buy_limit}</font>席," +
                        "还剩<font color='#ff7e00'>${good?.buy_limit!! - good?.buy_count_sum!!}</font>席")

            } else {
                tvDescBottom.text = Html.fromHtml("已有<font color='#ff7e00'>${(good?.buy_count_sum)}</font>人购买")
            }
        } else if (good?.buy_limit!! > 0 && good?.buy_limit!! <= good?.buy_count_sum!!) {
            tvDescTop.text = "已售罄"
            // Here sold is at least the limit, so the remaining count is zero or less: limit 50
            // with 50 sold shows 0.
            tvDescBottom.text = Html.fromHtml("限售<font color='#ff7e00'>${good?.buy_limit}</font>席,还剩<font color='#ff7e00'>${good?.buy_limit!! - good?.buy_count_sum!!}</font>席")
        } else {
            // Only the first two elements of the parsed time are shown, the first in the highlight
            // color.
            val ss = BaseUtil.parseTimes(good?.selling_sec!!)
            tvDescTop.text = Html.fromHtml("距离停售<font color='#ff7e00'>" + ss[0] + "</font>" + ss[1])
            if (good?.buy_limit!! > 0) {
                tvDescBottom.text = Html.fromHtml("限售<font color='#ff7e00'>${good?.buy_limit}</font>席,还剩<font color='#ff7e00'>${(good?.buy_limit!! - good?.buy_count_sum!!)}</font>席")

            } else {
                tvDescBottom.text = Html.fromHtml("已有<font color='#ff7e00'>${(good?.buy_count_sum)}</font>人购买")
            }
        }
    }

    /**
     * Inflates a fresh card each time so createCard draws it off-screen without touching the
     * visible page.
     */
    private fun share() {
        val myInflater = LayoutInflater.from(this)
        viewShare = myInflater.inflate(R.layout.page_paper_detail, null)
        var bean= ShareBean(good?.share_info?.title,good?.share_info?.content,good?.share_info?.url,good?.share_info?.image)
        // Any item chosen in the share view sends the mini program message; the index is ignored.
        ShareCommonView(this,object :ItemListener(){
            override fun onSelectItems(i: Int) {
                shareMiniStory()
            }
        }).showTextImage(bean,false)

    }

    private fun shareMiniStory() {
        // A new API instance is created for each share.
        var iWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        val miniProgramPage = WXMiniProgramObject()
        miniProgramPage.webpageUrl = good?.share_info?.url // 兼容低版本的网页链接
        miniProgramPage.userName = "YOUR_MINI_PROGRAM_ID"     //拉起的小程序的username
        // The mini program page receives the item id, so it opens this same item.
        miniProgramPage.path = "packagePaper/pages/paper_detail/paper_detail?id=${good?.id}"         //拉起小程序页面的可带参路径，不填默认拉起小程序首页

        // 正式版:0，测试版:1，体验版:2
        val version = BaseUtil.getVersionName()
        // Version names ending in "TEST" open the test mini program; all others open the release
        // one.
        if (version.endsWith("TEST")) {
            miniProgramPage.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST
        } else {//默认正式
            miniProgramPage.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        }
        val msg = WXMediaMessage(miniProgramPage)
        msg.title = good?.share_info?.title          // 小程序节点title
        msg.description = good?.share_info?.content        //小程序节点desc
        // The thumbnail is the card from createCard, which needs viewShare set by share().
        msg.thumbData = BaseUtil.bmpToByteArray(createCard(),true)
        val req = SendMessageToWX.Req()
        req.transaction = ""
        // The message goes to a WeChat chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession
        req.message = msg
        iWxApi.sendReq(req)
    }

    private fun find(view: View, id: Int): View = view.findViewById(id)

    /**
     * Builds the share image by filling the off-screen card through setData, then measuring and
     * drawing it at a fixed size.
     */
    private fun createCard():Bitmap{
        val view = viewShare
        val roundLayout = find(view!!, R.id.roundLayout) as RoundLayout//老师视图
        val tvTeacherName = find(view, R.id.tvTeacherName) as TextView
        val tvBuyNumber = find(view, R.id.tvBuyNumber) as TextView
        val line_view = find(view, R.id.line_view)
        val tvCoverName = find(view, R.id.tvCoverName) as TextView
        val ivStory = find(view, R.id.ivStory) as ImageView
        val tvLable = find(view, R.id.tvLable) as TextView
        val tvPaperName = find(view, R.id.tvPaperName) as TextView
        val tvPptTag = find(view, R.id.tvPptTag) as TextView
        val tvPaperInfo = find(view, R.id.tvPaperInfo) as TextView

        setData(roundLayout,tvTeacherName,tvBuyNumber,line_view,tvCoverName,ivStory,tvLable,tvPaperName,tvPptTag,tvPaperInfo)
        val layoutParams = (find(view, R.id.tvPaperInfo) as TextView).getLayoutParams()
        // The intro spans the full screen width; the title gets the width minus 111dp for the
        // cover beside it.
        layoutParams.width = BaseUtil.getScreenWidth(mActivity)
        (find(view, R.id.tvPaperInfo) as TextView).setLayoutParams(layoutParams)

        val layoutParams1 = (find(view, R.id.tvPaperName) as TextView).getLayoutParams()
        layoutParams1.width = BaseUtil.getScreenWidth(mActivity) - BaseUtil.dip2px(111f)
        (find(view, R.id.tvPaperName) as TextView).setLayoutParams(layoutParams1)
        view.isDrawingCacheEnabled = true
        // The card is laid out exactly at screen width by four fifths of it: 1080 px wide gives a
        // 1080 by 864 bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(BaseUtil.getScreenWidth(mActivity), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(BaseUtil.getScreenWidth(mActivity) * 4 / 5, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, BaseUtil.getScreenWidth(mActivity), BaseUtil.getScreenWidth(mActivity) * 4 / 5)
        view.buildDrawingCache()
        // The cache is copied before caching is switched off, since switching it off drops the
        // cached bitmap.
        var bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bitmap
    }
    override fun onDestroy() {
        super.onDestroy()
        if (weakHandler != null) {
            // Removes a pending presale reload so it cannot fire after the screen is gone.
            if (weakHandler?.hasMessages(100)!!) weakHandler?.removeMessages(100)
        }
        EventBus.getDefault().unregister(this)
        // 释放 webView
        if (webView != null) {
            // The WebView is detached from its parent before it is stopped, cleared and destroyed.
            var parent = webView.getParent() ?: null
            if (parent != null)
                (parent as ViewGroup).removeView(webView)
            webView.stopLoading()
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            // Any error thrown by destroy is caught and ignored, so onDestroy always completes.
            try {
                webView.destroy();
            } catch (e: Throwable) {
            }
        }
    }
}
