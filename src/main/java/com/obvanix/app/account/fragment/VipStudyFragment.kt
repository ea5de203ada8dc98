/*
 * Shows a learning report for one VIP course: it fetches the course's statistics from the server,
 * turns them into up to four metric cards and lets the user share the report as an image. The
 * fragment is built through newInstance, which stores the course id and name as arguments that
 * onCreate reads back before any view work. After the view exists, initView wires the header, the
 * buttons and the scroll listener, then reads studyData to send the request. A successful response
 * is mapped to VipBean rows that setData inflates into ll_vip_study, and the share paths later
 * render that same container into a bitmap under a header from createCard.
 */
package com.obvanix.app.account.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.VipStudyDataBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ScreenUtils
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.VerticalImageSpan1
import com.obvanix.app.account.util.find
import com.obvanix.app.account.view.CircleProgressBar
import com.obvanix.app.account.view.LoadingEmptyView
import com.obvanix.app.account.view.MyScrollView
import com.obvanix.app.account.view.ShareCommonView
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_vip_study.*
import java.lang.reflect.Type
import java.math.RoundingMode
import java.text.DecimalFormat

class VipStudyFragment : AppBaseFragment() {
    /**
     * Read from the arguments in onCreate; studyData asserts it is non-null, so a fragment created
     * without "course_id" throws on the first request.
     */
    private var course_id:String? = null
    var vipName:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            course_id = arguments!!.getString("course_id")
            vipName = arguments!!.getString("vipName")

        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vip_study, container, false)
    }
    /**
     * initView runs here rather than in onCreate because the synthetic view properties only
     * resolve once onCreateView has inflated the layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        val sp = SpannableString("level 当前数据报告根据您在《$vipName》VIP课的学习行为生成。")
        val d = resources.getDrawable(R.drawable.dj_icon)
        d.setBounds(0, 0, BaseUtil.dip2px(12f), BaseUtil.dip2px(12f))
        // Indices 0 to 5 cover the leading "level" placeholder, so those five characters are drawn
        // as the 12dp icon instead of text.
        sp.setSpan(VerticalImageSpan1(d), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_study_info!!.text = sp
        loading!!.showLoading()
        tv_study_info!!.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", "http://m.learning.example/support/detail/?id=80")
            bundle.putBoolean("article", true)
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // The share button starts hidden or shown by the layout; the scroll listener below toggles
        // it, showing it on scrollDown and hiding it on scrollUp.
        btn_share.setOnClickListener {
            UmengStatistic.onEventMap("classdata_sharetofriend_btn")
            shareImage()
        }
        iv_study_close!!.setOnClickListener { ll_study_info!!.visibility = View.GONE }
        // reading the property sends the report request
        studyData

        scrollview.setOnScrollUpDownListener(object : MyScrollView.UPDownScrollListener {
            override fun scrollDown() {
                btn_share.visibility = View.VISIBLE
            }

            override fun scrollUp() {
                btn_share.visibility = View.GONE
            }

        })
    }

    /**
     * A getter with side effects: each read sends a new report request and replaces mFragmentCall,
     * which is why both initView and the retry button simply read the property.
     */
    val studyData: Unit
        get() {
            val map = HashMap<String, String>()
            map["course_id"] = course_id!!
            mFragmentCall = BetterHttpService.getInstance().postGetData(R.string.url_get_vip_learnReport, map, object : NetListener<VipStudyDataBean>() {

                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<VipStudyDataBean>>() {

                    }.type
                }

                override fun onSuccess(data: VipStudyDataBean) {
                    // The response can arrive after the activity is finished or the view is torn
                    // down, when the synthetic loading view is null, so every callback returns
                    // early in that case.
                    if (BaseUtil.isDestroyed(mActivity) || loading == null)return
                    loading!!.visibility = View.GONE
                    var list = ArrayList<VipBean>()
                    // The learning-time card converts seconds to hours, e.g. learn_sec 5400 gives
                    // 1.5, and the same comparison field fills both cmp and cmp_finish, so the tag
                    // colour and the advice text always agree.
                    var vip1 = VipBean(1,"听课时长",data.learn.finish_rate,data.learn.cmp_finish_rate,data.learn.cmp_finish_rate,BaseUtil.subZeroAndDot((data.learn.learn_sec/3600f).toString()),BaseUtil.subZeroAndDot((data.learn.course_total_sec/3600f).toString()),"小时")
                    var vip2 = VipBean(2,"直播到课",data.live.join_rate,data.live.cmp_join_rate,data.live.cmp_join_rate,data.live.join_count.toString(),data.live.total_play_count.toString(),"节")
                    var vip3 = VipBean(3,"完成作业",data.homework.finish_rate,data.homework.cmp_finish_rate,data.homework.cmp_finish_rate,data.homework.finish_count.toString(),data.homework.total_count.toString(),"份")
                    var vip4 = VipBean(4,"作业正确率",data.homework.right_rate,data.homework.cmp_right_rate,data.homework.cmp_right_rate,data.homework.right_count,data.homework.finish_question_count,"题")
                    list!!.add(vip1)
                    // Learning time is always shown; live attendance appears only when
                    // live.total_count is positive, and both homework cards only when
                    // homework.total_count is positive, so the list holds 1 to 4 rows.
                    if (data.live.total_count > 0) {
                        list!!.add(vip2)
                    }
                    if (data.homework.total_count > 0) {
                        list!!.add(vip3)
                        list!!.add(vip4)
                    }
                   setData(list)
                }

                override fun onError(code: Int, msg: String?) {
                    if (BaseUtil.isDestroyed(mActivity) || loading == null)return
                    // On a server error the spinner is hidden and no cards are added, leaving the
                    // container empty without a retry page.
                    loading!!.visibility = View.GONE
                }

                override fun onFail() {
                    if (BaseUtil.isDestroyed(mActivity) || loading == null)return
                    // On a network failure the retry button shows the spinner again and re-reads
                    // studyData to repeat the same request.
                    loading!!.showNetErrorPage("重新加载", object : LoadingEmptyView.CornerBtnClick {
                        override fun onClick() {
                            loading!!.showLoading()
                            studyData
                        }

                    })
                }

            })
        }


    fun setData(list:ArrayList<VipBean>) {
        // Clearing first keeps repeated successful loads from stacking duplicate cards.
        ll_vip_study.removeAllViews()
        list.forEach {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.item_vipreport_study, null)
            view.find<TextView>(R.id.tv_tagname).text = it.tagName
            val rate = view.find<TextView>(R.id.tv_rate)
            // FLOOR with one optional decimal truncates rather than rounds: a rate of 87.46 shows
            // as "87.4%", and 5.0 shows as "5%".
            val df = DecimalFormat("#0.#")
            df.roundingMode = RoundingMode.FLOOR
            rate.text = BaseUtil.subZeroAndDot(df.format(it.rate)) + "%"
            val cmp = view.find<TextView>(R.id.tv_cmp)
            // Only -1, 0 and 1 set a label and background; any other value leaves tv_cmp with
            // whatever the item layout defines.
            when (it.cmp) {
                -1 -> {
                    cmp.text = "偏低"
                    cmp.setBackgroundResource(R.drawable.vip_low_tagbg)
                }
                0 -> {
                    cmp.text = "良好"
                    cmp.setBackgroundResource(R.drawable.vip_mid_tagbg)
                }
                1 -> {
                    cmp.text = "优秀"
                    cmp.setBackgroundResource(R.drawable.vip_high_tagbg)
                }
            }
            // The same unit suffix is appended to both the achieved and the total value, e.g. "3节"
            // and "10节" for live classes.
            view.find<TextView>(R.id.tv_hasdata).text = it.hasData + it.danwei
            view.find<TextView>(R.id.tv_alldata).text = it.allData + it.danwei
            val circleprogressbar = view.find<CircleProgressBar>(R.id.circleprogressbar)
            circleprogressbar.setProgress(it.rate)

            val tv_circletitle = view.find<TextView>(R.id.tv_circletitle)
            val tv_tag1 = view.find<TextView>(R.id.tv_tag1)
            val tv_tag2 = view.find<TextView>(R.id.tv_tag2)
            val tv_tag3 = view.find<TextView>(R.id.tv_tag3)
            // The tag number, fixed when the VipBean is built, selects the circle title, the two
            // column labels and the advice text for that metric.
            when (it.tag) {
                1->{
                    tv_circletitle.text = "完课率"
                    tv_tag1.text = "已听课"
                    tv_tag2.text = "课程总学时"
                    // The sign of cmp_finish picks the advice: positive gives the green
                    // above-average text, negative the red below-average text, and zero the blue
                    // text; Html.fromHtml turns the font tags into coloured spans.
                    if (it.cmp_finish > 0) {
                        tv_tag3.text = Html.fromHtml("学习建议：您的“完课率”<font color='#00b861'>优于班级平均水平</font>，请<font color='#00b861'>继续保持，坚持就是胜利</font>！")
                    } else if (it.cmp_finish < 0) {
                        tv_tag3.text = Html.fromHtml("学习建议：您的“完课率”<font color='#ff5757'>低于班级平均水平</font>，请<font color='#ff5757'>投入更多听课时间才能提升学习效果和通过率哦</font>！")
                    } else {
                        tv_tag3.text = Html.fromHtml("学习建议：您的“完课率”<font color='#5590dd'>数据表现良好</font>，建议<font color='#5590DD'>继续保持</font>！")
                    }
                }
                2->{
                    tv_circletitle.text = "到课率"
                    tv_tag1.text = "已到"
                    tv_tag2.text = "已直播"
                    if (it.cmp_finish > 0) {
                        tv_tag3.text = Html.fromHtml("学习建议：您的“到课率”<font color='#00b861'>优于班级平均水平</font>，请<font color='#00b861'>继续保持，坚持就是胜利</font>！")
                    } else if (it.cmp_finish < 0) {
                        tv_tag3.text = Html.fromHtml("学习建议：您的“到课率”<font color='#ff5757'>低于班级平均水平</font>，请<font color='#ff5757'>留意直播开课时间，提前安排好上课时间，并按时到课</font>！")
                    } else {
                        tv_tag3.text = Html.fromHtml("学习建议：您的“到课率”<font color='#5590dd'>数据表现良好</font>，建议<font color='#5590DD'>继续保持</font>！")
                    }
                }
                3->{
                    tv_circletitle.text = "完成率"
                    tv_tag1.text = "完成作业"
                    tv_tag2.text = "作业总数"
                    if (it.cmp_finish > 0) {
                        tv_tag3.text = Html.fromHtml("学习建议：您的“作业完成率”<font color='#00b861'>优于班级平均水平</font>，请<font color='#00b861'>继续保持，坚持就是胜利</font>！")
                    } else if (it.cmp_finish < 0) {
                        tv_tag3.text = Html.fromHtml("学习建议：您的“作业完成率”<font color='#ff5757'>低于班级平均水平</font>，请<font color='#ff5757'>注意安排时间多加练习，完成更多作业</font>！")
                    } else {
                        tv_tag3.text = Html.fromHtml("学习建议：您的“作业完成率”<font color='#5590dd'>数据表现良好</font>，建议<font color='#5590DD'>继续保持</font>！")
                    }
                }
                4->{
                    tv_circletitle.text = "正确率"
                    tv_tag1.text = "答对数量"
                    tv_tag2.text = "做题总数"
                    if (it.cmp_finish > 0) {
                        tv_tag3.text = Html.fromHtml("学习建议：您的“作业正确率”<font color='#00b861'>优于班级平均水平</font>，请<font color='#00b861'>继续保持，坚持就是胜利</font>！")
                    } else if (it.cmp_finish < 0) {
                        tv_tag3.text = Html.fromHtml("学习建议：您的“作业正确率”<font color='#ff5757'>低于班级平均水平</font>，您需要<font color='#ff5757'>付出更多精力和时间</font>才行哦！")
                    } else {
                        tv_tag3.text = Html.fromHtml("学习建议：您的“作业正确率”<font color='#5590dd'>数据表现良好</font>，建议<font color='#5590DD'>继续保持</font>！")
                    }
                }
            }
            ll_vip_study.addView(view)
        }
    }

    /**
     * One report row: tag selects the card texts, rate is a percentage for the ring and label, cmp
     * and cmp_finish are comparison values read by sign or as -1, 0 or 1, hasData and allData are
     * preformatted strings, and danwei is the unit suffix.
     */
    data class VipBean(var tag:Int,var tagName:String, var rate:Float,var cmp:Int,var cmp_finish:Int,var hasData:String,var allData:String,var danwei:String){

    }

    /**
     * Renders a detached header view holding the course name into a bitmap: with no parent, it is
     * measured unconstrained, laid out at a fixed width of 1080 pixels and at its own measured
     * height, then copied out of the drawing cache before the cache is disabled.
     */
    fun createCard(): Bitmap? {
        val layout = LayoutInflater.from(mActivity).inflate(R.layout.item_textview2, null)
        layout.find<TextView>(R.id.tv_name).text = "《$vipName》"
        layout.isDrawingCacheEnabled = true
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout.layout(0, 0, 1080, layout.measuredHeight)
        layout.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(layout.drawingCache)
        layout.isDrawingCacheEnabled = false
        return bitmap
    }

    fun shareImage(){
        // Combines the header bitmap, the current report cards and a bottom drawable into one
        // image, so sharing before data arrives captures an empty card area.
        val bitmap = ScreenUtils.compressImage(ScreenUtils.getBitmapByView(createCard(),ll_vip_study,R.drawable.zx_class_bottom))
        ShareCommonView(activity).showOnlyImageWithWx(bitmap)
    }
    /**
     * 分享
     */
    fun share() {
        val bitmap = ScreenUtils.compressImage(ScreenUtils.getBitmapByView(createCard(),ll_vip_study,R.drawable.zx_class_bottom))
        // Unlike shareImage, this first saves the composed bitmap through ScreenUtils.savePic and
        // passes that result together with the bitmap to the share view.
        ShareCommonView(activity).showOnlyImage(ScreenUtils.savePic(mActivity,bitmap),bitmap,false)
    }

    companion object {
        @JvmStatic
        fun newInstance(course_id:String?,vipName:String?): VipStudyFragment {
            // The keys written here must match the ones onCreate reads, since that is the only way
            // the course id and name reach the fragment.
            var fragment = VipStudyFragment()
            val bundle = Bundle()
            bundle.putString("course_id", course_id)
            bundle.putString("vipName", vipName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
