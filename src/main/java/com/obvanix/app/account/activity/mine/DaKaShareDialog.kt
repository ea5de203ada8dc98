/*
 * Shows a clock-in share card in a dialog and sends a snapshot of it to QQ, Qzone, WeChat chat or
 * WeChat moments. newInstance packs a ClockInData and a timestamp into the arguments, and onCreate
 * unpacks them into param1 and param2. onActivityCreated fills the card views from them and from
 * the login info, then wires each share button to showOnlyImage. showOnlyImage posts a request to
 * url_daka_in, renders rl_share_content into shareBitmap with createCard, hands the image to the
 * chosen platform and dismisses the dialog. shareBitmap is recycled in onAttach and onDetach.
 */
package com.obvanix.app.account.activity.mine

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.BetterDialogFragment
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ClockInData
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUiListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ScreenUtils
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.getDateString
import com.obvanix.app.account.view.CircleImageView
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import java.lang.reflect.Type

/**
 * Argument keys written by newInstance and read back in onCreate, so both sides must use the same
 * constants.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [DaKaShareDialog.newInstance] factory method to
 * create an instance of this fragment.
 *
 * @short_desc  分享弹窗
 */
class DaKaShareDialog : BetterDialogFragment() {
    /**
     * Card data, set only when arguments exist; later code dereferences it with !!, so a dialog
     * built without newInstance throws in onActivityCreated.
     */
    private var param1: ClockInData? = null
    /**
     * Timestamp shown in tv_time, formatted by getDateString as yyyy/MM/dd.
     */
    private var param2: Long? = null
    /**
     * Snapshot of the card from createCard; kept in a field so the WeChat branch can reuse it and
     * the lifecycle callbacks can recycle it.
     */
    private var shareBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BetterDialogFragment.STYLE_NORMAL,R.style.upgrade_dialog1)
        arguments?.let {
            // The non-null cast needs the key to be present, and newInstance always puts it there.
            param1 = it.getSerializable(ARG_PARAM1) as ClockInData
            param2 = it.getLong(ARG_PARAM2)
        }
    }

    override fun onStart() {
        super.onStart()
        // Without a dialog, for example when it is used as a plain fragment, there is no window to
        // size.
        val dm = this.dialog ?: return
        val outMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(outMetrics)
        // The width is 80 percent of the screen and the height wraps the content; on a 1080 px
        // wide screen the dialog is 864 px wide.
        dm.window?.setLayout((BaseUtil.getScreenWidth(mActivity) * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismissAllowingStateLoss()
        }

        val layoutParams1 = requireView().findViewById<RelativeLayout>(R.id.rl_share_bg).layoutParams
        // Keeps the card at a 360:412 width-to-height ratio of the dialog width, multiplying
        // before dividing in integers: 864*412/360 gives 988.
        layoutParams1.height = (BaseUtil.getScreenWidth(mActivity)*0.8).toInt()*412/360
        requireView().findViewById<RelativeLayout>(R.id.rl_share_bg).layoutParams = layoutParams1

        // All four buttons follow one pattern: if the client app is missing, show a toast;
        // otherwise pass a platform key that showOnlyImage matches by string.
        requireView().findViewById<TextView>(R.id.tv_weixin).setOnClickListener {
            if(!BaseUtil.isWeixinAvilible(mActivity)) {
                ToastBetter.show("请先安装微信客户端",Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            showOnlyImage("WEIXIN")
        }

        requireView().findViewById<TextView>(R.id.tv_weixin_zone).setOnClickListener {
            if(!BaseUtil.isWeixinAvilible(mActivity)) {
                ToastBetter.show("请先安装微信客户端",Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            showOnlyImage("WXCIRCLE")
        }

        requireView().findViewById<TextView>(R.id.tv_qq).setOnClickListener {
            if(!BaseUtil.isQQClientAvailable(mActivity)) {
                ToastBetter.show("请先安装QQ客户端",Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            showOnlyImage("QQ")
        }

        requireView().findViewById<TextView>(R.id.tv_qq_zone).setOnClickListener {
            if(!BaseUtil.isQQClientAvailable(mActivity)) {
                ToastBetter.show("请先安装QQ客户端",Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            showOnlyImage("QZONE")
        }
        requireView().findViewById<TextView>(R.id.tv_time).text = getDateString(param2!!,"yyyy/MM/dd")
        requireView().findViewById<TextView>(R.id.tv_days).text = param1!!.clock_in_cnt

        HttpBetter.applyShowImage(mActivity,param1!!.background_pic,requireView().findViewById<ImageView>(R.id.iv_bg))

        // The avatar falls back to default_icon; the nickname also comes from the current login
        // info.
        HttpBetter.applyShowImage(mActivity, BaseApplication.getLoginInfo().avatar_url, R.drawable.default_icon,requireView().findViewById<CircleImageView>(R.id.iv_head))
        requireView().findViewById<TextView>(R.id.tv_name).text = BaseApplication.getLoginInfo().nickname

        // Picks the two stats shown. The first two cases cover both today values being at least 1
        // or both below 1. The later cases are reached only when exactly one of them is at least
        // 1. If none matches, the layout's own texts stay. Example: today duration 0, today
        // answers 5, all answers 20 skips the first three cases and shows 5 and 20 道 under 今日刷题
        // and 累计刷题.
        if (param1!!.today_learn_duration_sum >= 1 && param1!!.today_answer_cnt_sum >= 1){
            requireView().findViewById<TextView>(R.id.tv_today_listentag).text = "今日听课"
            requireView().findViewById<TextView>(R.id.tv_today_questiontag).text = "今日刷题"
            // The number is bold and the unit small and grey. The duration is divided by 60 with
            // integer division before being labelled minutes, so 150 shows as 2.
            val durationStr1 =  "<strong>${param1!!.today_learn_duration_sum/60}</strong><small><small><font color='#999999'>分钟</font></small></small>"
            requireView().findViewById<TextView>(R.id.tv_today_listen).text = Html.fromHtml(durationStr1)

            val durationStr2 =  "<strong>${param1!!.today_answer_cnt_sum}</strong><small><small><font color='#999999'>道</font></small></small>"
            requireView().findViewById<TextView>(R.id.tv_today_question).text = Html.fromHtml(durationStr2)
        }else if(param1!!.today_learn_duration_sum < 1 && param1!!.today_answer_cnt_sum < 1){
            requireView().findViewById<TextView>(R.id.tv_today_listentag).text = "今日听课"
            requireView().findViewById<TextView>(R.id.tv_today_questiontag).text = "今日刷题"
            val durationStr1 =  "<strong>${param1!!.today_learn_duration_sum/60}</strong><small><small><font color='#999999'>分钟</font></small></small>"
            requireView().findViewById<TextView>(R.id.tv_today_listen).text = Html.fromHtml(durationStr1)

            val durationStr2 =  "<strong>${param1!!.today_answer_cnt_sum}</strong><small><small><font color='#999999'>道</font></small></small>"
            requireView().findViewById<TextView>(R.id.tv_today_question).text = Html.fromHtml(durationStr2)
        }else if(param1!!.today_learn_duration_sum >= 1 && param1!!.all_learn_duration_sum >= 1){
            requireView().findViewById<TextView>(R.id.tv_today_listentag).text = "今日听课"
            requireView().findViewById<TextView>(R.id.tv_today_questiontag).text = "累计听课"
            val durationStr1 =  "<strong>${param1!!.today_learn_duration_sum/60}</strong><small><small><font color='#999999'>分钟</font></small></small>"
            requireView().findViewById<TextView>(R.id.tv_today_listen).text = Html.fromHtml(durationStr1)

            val durationStr2 =  "<strong>${param1!!.all_learn_duration_sum/60}</strong><small><small><font color='#999999'>分钟</font></small></small>"
            requireView().findViewById<TextView>(R.id.tv_today_question).text = Html.fromHtml(durationStr2)
        }else if(param1!!.all_answer_cnt_sum >= 1 && param1!!.today_answer_cnt_sum >= 1){
            requireView().findViewById<TextView>(R.id.tv_today_listentag).text = "今日刷题"
            requireView().findViewById<TextView>(R.id.tv_today_questiontag).text = "累计刷题"
            val durationStr1 =  "<strong>${param1!!.today_answer_cnt_sum}</strong><small><small><font color='#999999'>道</font></small></small>"
            requireView().findViewById<TextView>(R.id.tv_today_listen).text = Html.fromHtml(durationStr1)

            val durationStr2 =  "<strong>${param1!!.all_answer_cnt_sum}</strong><small><small><font color='#999999'>道</font></small></small>"
            requireView().findViewById<TextView>(R.id.tv_today_question).text = Html.fromHtml(durationStr2)
        }

        // The QR image is loaded after the stats, independently of which case ran.
        HttpBetter.applyShowImage(mActivity,param1!!.xcx_qr_url,requireView().findViewById<ImageView>(R.id.iv_erweima))

    }
    /**
     * Recycles any snapshot still held from earlier use when the fragment attaches again.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if(shareBitmap != null && !shareBitmap!!.isRecycled) {
            shareBitmap!!.recycle()
        }
    }

    /**
     * Frees the snapshot's pixel memory once the fragment leaves its activity.
     */
    override fun onDetach() {
        super.onDetach()
        if(shareBitmap != null && !shareBitmap!!.isRecycled) {
            shareBitmap!!.recycle()
        }
    }

    /**
     * platform is one of QQ, QZONE, WEIXIN or WXCIRCLE; any other value matches no branch, but the
     * request is still posted and the dialog still dismissed.
     */
    fun showOnlyImage(platform: String) {
        // Posted with no parameters before the share and independently of it; the listener only
        // supplies the response type for parsing.
        BetterHttpService.getInstance().postGetData(R.string.url_daka_in,null, object : NetListener<List<String>>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<List<String>>>() {}.type
            }
        })

        // Must run while the dialog view is laid out, since createCard uses the view's current
        // size.
        shareBitmap = createCard(requireView().findViewById<RelativeLayout>(R.id.rl_share_content))
        if (shareBitmap == null) return
        // The saved file path is what QQ and Qzone receive; WeChat gets the bitmap itself.
        var imgUrl = ScreenUtils.savePic(mActivity, shareBitmap)
        var mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",BaseApplication.getInstance())
        var api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(),"YOUR_WECHAT_APP_ID")
        if (TextUtils.equals(platform,"QQ")){
            UmengStatistic.onEventMap("task_punchwindow_qq_btn")
            var params = Bundle()
            // QQ reads the image from a local path under imageLocalUrl.
            params.putString("imageLocalUrl", imgUrl);
            params.putInt("req_type", 5);
            params.putInt("cflag", 2)
            mTencent.shareToQQ(mActivity,params,BaseUiListener())
        }
        if (TextUtils.equals(platform,"QZONE")){
            UmengStatistic.onEventMap("task_punchwindow_qqzone_btn")
            val params = Bundle()
            params.putInt("req_type", 3)
            // Qzone takes the image paths as a string list under imageUrl.
            val myIconArray = ArrayList<String>();
            myIconArray.add(imgUrl)
            params.putStringArrayList("imageUrl", myIconArray)
            mTencent.publishToQzone(mActivity, params, BaseUiListener())
        }
        // Chat and moments share one message; only the event name and the scene differ.
        if (TextUtils.equals(platform,"WEIXIN") || TextUtils.equals(platform,"WXCIRCLE")){
            if (TextUtils.equals(platform,"WEIXIN")){
                UmengStatistic.onEventMap("task_punchwindow_wechat_btn")
            }else{
                UmengStatistic.onEventMap("task_punchwindow_moments_btn")
            }
            //初始化一个WXImageObject对象，填写分享的图片
            val imgObj = WXImageObject(shareBitmap)
            //用WXImageObject对象初始化一个WXMediaMessage对象
            val mediaMsg = WXMediaMessage()
            mediaMsg.mediaObject = imgObj
            // The thumbnail is a fixed 150x150 scaling of the full card, regardless of its aspect
            // ratio.
            val thumbBmp = Bitmap.createScaledBitmap(shareBitmap!!, 150, 150, true)
            mediaMsg.thumbData = BaseUtil.bmpToByteArray(thumbBmp, true)
            //构造一个Req
            val req = SendMessageToWX.Req()
            // The type plus the current millisecond count tags this request, for example img
            // followed by the millis.
            req.transaction = buildTransaction("img")
            req.message = mediaMsg
            // WEIXIN goes to a chat session; WXCIRCLE goes to the moments timeline.
            req.scene = if (TextUtils.equals(platform, "WEIXIN")) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
            api.sendReq(req)
        }
        // Allowing state loss lets the dismiss go through even if the activity state was already
        // saved after handing off to the other app.
        dismissAllowingStateLoss()
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its measured size. A width or height of 0,
     * before layout, makes createBitmap throw. Laying it out at 0,0 keeps the drawing aligned with
     * the canvas origin.
     */
    private fun createCard(layoutCard: RelativeLayout): Bitmap {
        val w = layoutCard.width
        val h = layoutCard.height
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        layoutCard.layout(0, 0, w, h)
        layoutCard.draw(c)
        return bmp
    }

    /**
     * The views looked up in onActivityCreated come from this layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_da_ka_share_dialog, container, false)
    }

    companion object {

        /**
         * The only place that fills the arguments onCreate expects.
         */
        @JvmStatic
        fun newInstance(param1: ClockInData, param2: Long) =
            DaKaShareDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, param1)
                    putLong(ARG_PARAM2, param2)
                }
            }
    }

    private fun buildTransaction(type: String?): String {
        // A null type yields just the millisecond count.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }
}
