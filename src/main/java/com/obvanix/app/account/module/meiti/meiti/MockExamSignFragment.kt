/*
 * Loads one mock exam's details for the id given to setMockId and renders them: name, time range,
 * one small box per element of the applicant count, optional HTML descriptions with inline images,
 * and a linked course list. onActivityCreated wires the views in init and then calls getData; each
 * visibility callback calls getData again. A successful response is stored in mockDetail and drawn
 * by initData, which ends with initBaoMingStatus setting the sign-up button's label and enabled
 * state from the current time. A tap on that button runs baoMingClick, which repeats the same time
 * checks to enter the exam, sign up through safeApply, or show a toast.
 */
package com.obvanix.app.account.module.meiti.meiti

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.QuestionActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ktlin.MockDetail
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.module.adapter.AnalyzeAdapter
import com.obvanix.app.account.module.meiti.MockSignSuccessActivity
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.getDateBegin2End
import com.obvanix.app.account.util.getDateString
import com.obvanix.app.account.util.toast
import com.obvanix.app.account.view.MyRecyclerView
import com.obvanix.app.account.vip.activity.CourseDetailsActivity
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.SpaceItemDecoration

import java.lang.reflect.Type

class MockExamSignFragment : AppBaseFragment(){
    /**
     * Set only in getData's onSuccess. The course-item click, the button click and every render
     * step read it, so a response must have arrived before any of them run.
     */
    private lateinit var mockDetail: MockDetail
    private lateinit var adapter: AnalyzeAdapter
    /**
     * Must be set through setMockId before the first getData. It is sent as the request parameter
     * and passed on as "paperId" to the exam screen and as "id" to the sign-up success screen.
     */
    private var mock_id:String = ""
    /**
     * Caches downloaded inline images, keyed by the img source string. initData replaces it with
     * an empty map on every response, before setHtmlText reads it.
     */
    private lateinit var hashMap: HashMap<String, Drawable>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mock_exam,container,false)
    }

    fun setMockId(mock_id:String) {
        this.mock_id = mock_id
    }
    /**
     * Refetching on each visibility callback keeps the button state in step with the server's
     * record and the current clock.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        getData()
    }
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        getData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        getData()
    }


    /**
     * Posts mock_id and keeps the pending call in mFragmentCall. needType gives Gson the envelope
     * type NetGsonBean<MockDetail> to parse. needBindActivity ties the callback to mActivity. On
     * success the result replaces mockDetail and the whole page is redrawn.
     */
    fun getData() {
        mFragmentCall = BetterHttpService.getInstance().postGetData(R.string.url_getTkMockDetail, hashMapOf("mock_id" to mock_id), object : NetListener<MockDetail>() {
            override fun needType(): Type {
                return object: TypeToken<NetGsonBean<MockDetail>>() {}.type
            }
            override fun needBindActivity(): Activity? {
                return mActivity
            }

            override fun onSuccess(data: MockDetail) {
                super.onSuccess(data)
                mockDetail = data
                initData()
            }
        })
    }

    /**
     * Needs the inflated view, because requireView throws before onCreateView has returned one. A
     * tap on any course row opens the course screen with the mock's course_id, whatever the
     * position. The exam tag scrolls the page down to the top of the description block.
     */
    fun init() {
        adapter = AnalyzeAdapter(context!!, object : ItemListener() {
            override fun onSelectItems(position: Int) {
                super.onSelectItems(position)
                var intent = Intent(context, CourseDetailsActivity::class.java)
                intent.putExtra("vip_id", mockDetail.mock_info.course_id)
                context!!.startActivity(intent)
            }
        })
        requireView().findViewById<MyRecyclerView>(R.id.listCourseView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<MyRecyclerView>(R.id.listCourseView).setHasFixedSize(true)
        requireView().findViewById<MyRecyclerView>(R.id.listCourseView).addItemDecoration(SpaceItemDecoration(BaseUtil.dip2px(15f), true))
        requireView().findViewById<MyRecyclerView>(R.id.listCourseView).isNestedScrollingEnabled = false
        requireView().findViewById<MyRecyclerView>(R.id.listCourseView).adapter = adapter
        requireView().findViewById<Button>(R.id.btn_baoming).setOnClickListener {
            baoMingClick()
        }
        requireView().findViewById<TextView>(R.id.mTvExamTag).setOnClickListener {
            requireView().findViewById<ScrollView>(R.id.scroll_view).smoothScrollTo(0, requireView().findViewById<LinearLayout>(R.id.mLinearShuoming).top)
        }
    }

    /**
     * Redraws every section from mockDetail and can run once per response, so each section is
     * reset rather than appended to.
     */
    fun initData() {
        hashMap = hashMapOf()
        requireView().findViewById<TextView>(R.id.tvExamName).text = mockDetail.mock_info.name
        requireView().findViewById<TextView>(R.id.tvExamBeginTime).text=getDateString(mockDetail.mock_info.exam_begin_time).plus(getDateBegin2End(mockDetail.mock_info.exam_begin_time,mockDetail.mock_info.exam_end_time))
        // Clearing first stops a second response from adding a second row of count boxes.
        requireView().findViewById<LinearLayout>(R.id.ll_num).removeAllViews()
        // Each element becomes a 16dp square with white 12sp centred text. An element list of
        // three items gives three boxes separated by 5dp, since each box has 2.5dp on either side.
        for (num in mockDetail.mock_info.apply_count) {
            var textView = TextView(activity)
            var layoutParams = LinearLayout.LayoutParams(BaseUtil.dip2px(16f), BaseUtil.dip2px(16f))
            layoutParams.setMargins(BaseUtil.dip2px(2.5f),0,BaseUtil.dip2px(2.5f),0)
            textView.layoutParams = layoutParams
            textView.setTextColor(Color.parseColor("#ffffffff"))
            textView.text = num.toString()
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP ,12f)
            textView.gravity = Gravity.CENTER
            textView.setBackgroundResource(R.drawable.corner_blue_solid_2dp)
            requireView().findViewById<LinearLayout>(R.id.ll_num).addView(textView)
        }
        // An empty or null exam_desc hides both the text and its heading, and a non-empty one
        // shows both again. This matters when a later response changes the field.
        if(TextUtils.isEmpty(mockDetail.mock_info.exam_desc)){
            requireView().findViewById<TextView>(R.id.tvExamRecommand).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvExamRecommandTag).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.tvExamRecommand).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvExamRecommandTag).visibility = View.VISIBLE
            setHtmlText(requireView().findViewById<TextView>(R.id.tvExamRecommand),mockDetail.mock_info.exam_desc)
        }
        if(TextUtils.isEmpty(mockDetail.mock_info.award_desc)){
            requireView().findViewById<TextView>(R.id.tvRewardRecommand).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvRewardRecommandTag).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.tvRewardRecommand).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvRewardRecommandTag).visibility = View.VISIBLE
            setHtmlText(requireView().findViewById<TextView>(R.id.tvRewardRecommand),mockDetail.mock_info.award_desc)
        }

        // The whole description block hides only when both texts are empty. The scroll tag follows
        // exam_desc alone.
        requireView().findViewById<LinearLayout>(R.id.mLinearShuoming).visibility = if(TextUtils.isEmpty(mockDetail.mock_info.exam_desc)&&TextUtils.isEmpty(mockDetail.mock_info.award_desc)) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.mTvExamTag).visibility = if(TextUtils.isEmpty(mockDetail.mock_info.exam_desc)) View.GONE else View.VISIBLE
        initBaoMingStatus()
        // A course_id of "0" means there is no linked course. Any other value shows the price line
        // and the room list and makes the header open the course screen.
        if(mockDetail.mock_info.course_id != "0"){
            requireView().findViewById<LinearLayout>(R.id.ll_jiexi_shuoming).visibility = View.VISIBLE
            requireView().findViewById<MyRecyclerView>(R.id.listCourseView).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBuyCourse).text = BaseUtil.subZeroAndDot(mockDetail.course_info.price).plus("元听课")
            adapter.notifyDataSetChanged(mockDetail.course_info.room_list)
            requireView().findViewById<LinearLayout>(R.id.ll_jiexi_shuoming).setOnClickListener {
                val intent = Intent(context, CourseDetailsActivity::class.java)
                intent.putExtra("vip_id", mockDetail.mock_info.course_id)
                context!!.startActivity(intent)
            }
        }
        else{
            requireView().findViewById<LinearLayout>(R.id.ll_jiexi_shuoming).visibility = View.GONE
        }
    }

    /**
     * Renders HTML into textView. For each img tag the getter returns the cached drawable if there
     * is one. Otherwise it returns the translate_bg placeholder and starts a download. When the
     * download finishes, the image is cached and the same HTML is rendered again, and this time
     * the getter finds the image in the cache. Each image source must carry its size as "?W|H"
     * after the path.
     */
    fun setHtmlText(textView: TextView, strHtml:String) {
        // From API 24 the flag-taking overload is used with compact mode. Older releases use the
        // three-argument form. Both branches use the same image getter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.text = Html.fromHtml(strHtml, Html.FROM_HTML_MODE_COMPACT, object : Html.ImageGetter {
                override fun getDrawable(s: String): Drawable {
                    var limited: Drawable = resources.getDrawable(R.drawable.translate_bg)
                    if (hashMap.containsKey(s)) {
                        limited = hashMap.get(s)!!
                    }
                    else {
                        HttpBetter.applyShowImage(context, s, object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                hashMap.put(s, resource)
                                // Posting queues the re-render on the view's thread instead of
                                // calling fromHtml from inside the image callback.
                                textView.post { setHtmlText(textView, strHtml) }
                            }})
                        }
                    // sArray[1] is the text after the first "?". Its part before "|" is the width
                    // and the part after it is the height. A source without both parts makes this
                    // indexing throw.
                    var sArray = s.split("?")
                    var width = getWidth(sArray[1].split("|")[0])
                    // The height keeps the source's aspect ratio at the capped width. For
                    // "?800|600" with a cap of 700px, the width is 700 and the height is
                    // 600*700/800 = 525.
                    limited.setBounds(0, 0, width.toInt(), (sArray[1].split("|")[1].toFloat() * width / sArray[1].split("|")[0].toFloat()).toInt())
                    return limited
                }
            }, null)
        } else {
            textView.text = Html.fromHtml(strHtml, object : Html.ImageGetter {
                        override fun getDrawable(s: String): Drawable {
                            var limited: Drawable = resources.getDrawable(R.drawable.translate_bg)
                            if (hashMap.containsKey(s)) {
                                limited = hashMap.get(s)!!
                            }
                            else {
                                HttpBetter.applyShowImage(context, s, object : SimpleTarget<Drawable>() {
                                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                        hashMap.put(s, resource)
                                        textView.post { setHtmlText(textView, strHtml) }
                                    }
                                })
                            }
                            var  sArray = s.split("?")
                            var width = getWidth(sArray[1].split("|")[0])
                            limited.setBounds(0, 0, width.toInt(), (sArray[1].split("|")[1].toFloat() * width / sArray[1].split("|")[0].toFloat()).toInt())
                            return limited
                        }
                    }, null)
        }
    }

    /**
     * Caps an image width at the screen width minus 50dp in pixels. With a 1080px screen and a
     * 150px margin the cap is 930, so "1200" gives 930.0 and "640" stays 640.0.
     */
    fun getWidth(width:String): Float {
        val widthImage =  width.toFloat()
        val maxWidth = BaseUtil.getScreenWidth(mActivity)-BaseUtil.dip2px(50f)
        return if(widthImage< maxWidth ) widthImage else (BaseUtil.getScreenWidth(mActivity)-BaseUtil.dip2px(50f)).toFloat()
    }

    /**
     * The server times are in seconds and are multiplied by 1000 to compare with
     * currentTimeMillis. The order of checks matters: a finished exam is ruled out first, and the
     * signed-up case comes before the not-signed-up case. For a signed-up user the submitted and
     * not-yet-open states are not checked here, because initBaoMingStatus has already disabled the
     * button in those states.
     */
    private fun baoMingClick() {
        var begin_time = mockDetail.mock_info.apply_begin_time.toLong() * 1000
        val exam_begin_time = mockDetail.mock_info.exam_begin_time.toLong() * 1000
        val exam_end_time = mockDetail.mock_info.exam_end_time.toLong() * 1000
        if(System.currentTimeMillis() >= exam_end_time){ // 考试已结束
            toast("考试已结束")
            return
        }
        // A non-empty apply_time counts as signed up. apply_info must not be null, or the !!
        // throws.
        if((mockDetail.apply_info!!.apply_time?.length ?: 0) > 0){ // 已报名
            if(mockDetail.apply_info.enter_time != "0"){
                goToMockExam()
            } else {  // 没有进入考场  看是否开考超过30分钟
                // With exam_begin_time 1000 and an interval of 1800, entry is allowed until (1000
                // + 1800) * 1000 = 2,800,000 ms.
                if(System.currentTimeMillis() < (exam_begin_time + BaseApplication.mock_after_enter_interval * 1000)){// 未考超过30分钟 ，可以进入考场
                    goToMockExam()
                } else {  // 没有进入考场且 开考已超过30分钟
                    // This repeats the negation of the check above, so it always holds on this
                    // path.
                    if(System.currentTimeMillis() >= (exam_begin_time + BaseApplication.mock_after_enter_interval * 1000)){ // 已开考超过30分钟，不可以进入考场
                        toast("已开考超过30分钟")
                        return
                    }
                }
            }
        }else{ // 未报名
            // Disables the button in place as well, in case the label shown was drawn before
            // sign-up opened.
            if(System.currentTimeMillis() < begin_time) { // 当前没到报名时间
                requireView().findViewById<Button>(R.id.btn_baoming).isEnabled = false
                requireView().findViewById<Button>(R.id.btn_baoming).text = "报名未开始"
                return
            }else{ // 报名已开始
                // Before the pre-entry window, signing up only registers the user and opens the
                // success screen.
                if(System.currentTimeMillis() < (exam_begin_time - BaseApplication.mock_pre_enter_interval * 1000)){// 没到免费开考 时间
                    safeApply()
                }else{ // 已超过免费开考时间  在考试开始后30分钟内可以报名并进入考场
                    // From the pre-entry window until the late-entry deadline, signing up takes
                    // the user straight into the exam.
                    if( System.currentTimeMillis() < (exam_begin_time + BaseApplication.mock_after_enter_interval * 1000)){  //已经开考之后的30分钟内，可以报名
                        safeApply(1)
                    }else{
                        if(System.currentTimeMillis() >= (exam_begin_time + BaseApplication.mock_after_enter_interval * 1000)){ // 开考超过三十分钟，不可以报名
                            toast("已开考超过30分钟")
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the question screen for this mock, passing mock_id as "paperId" and the fixed type 20.
     */
    private fun goToMockExam() {
        var intent = Intent(context, QuestionActivity::class.java)
        intent.putExtra("paperId",mock_id)
        intent.putExtra("type", 20)
        startActivity(intent)
    }

    /**
     * Sets the button from the response and the clock. Every path sets both the enabled state and
     * the label, so a refresh fully overwrites what an earlier response left. A submitted paper,
     * signing up before the pre-entry window and a late deadline that has passed all leave the
     * button disabled.
     */
    private fun initBaoMingStatus() {
        var begin_time = mockDetail.mock_info.apply_begin_time.toLong() * 1000
        val exam_begin_time = mockDetail.mock_info.exam_begin_time.toLong() * 1000
        val exam_end_time = mockDetail.mock_info.exam_end_time.toLong() * 1000
        if(System.currentTimeMillis() >= exam_end_time){ // 考试已结束
            requireView().findViewById<Button>(R.id.btn_baoming).isEnabled = false
            requireView().findViewById<Button>(R.id.btn_baoming).setText("考试已结束")
            return
        }
        if((mockDetail.apply_info!!.apply_time?.length ?: 0) > 0){ // 已报名
            // A submit_time other than "0" means the paper is handed in, and this is checked
            // before any entry window.
            if(mockDetail.apply_info.submit_time != "0"){
                requireView().findViewById<Button>(R.id.btn_baoming).isEnabled = false
                requireView().findViewById<Button>(R.id.btn_baoming).text = "已交卷"
            } else {  // 未交卷
                // A signed-up user who is still before exam_begin_time minus the pre-entry
                // interval sees a disabled "signed up" label.
                if(System.currentTimeMillis() < (exam_begin_time - BaseApplication.mock_pre_enter_interval * 1000)){// 没到开考时间 不可以进入考场
                    requireView().findViewById<Button>(R.id.btn_baoming).isEnabled = false
                    requireView().findViewById<Button>(R.id.btn_baoming).text = "已报名"
                } else {  // 到开考时间
                    // A user who has already entered (enter_time not "0") can return at any point
                    // before the exam ends, with no late-entry limit.
                    if(mockDetail.apply_info.enter_time != "0"){ // 已进入考场
                        requireView().findViewById<Button>(R.id.btn_baoming).isEnabled = true
                        requireView().findViewById<Button>(R.id.btn_baoming).text = "返回考场"
                    } else { // 没有进入考场  看是否开考超过30分钟
                        if(System.currentTimeMillis() < (exam_begin_time + BaseApplication.mock_after_enter_interval * 1000)){// 未考超过30分钟 ，可以进入考场
                            requireView().findViewById<Button>(R.id.btn_baoming).isEnabled = true
                            requireView().findViewById<Button>(R.id.btn_baoming).text = "进入考场"
                        } else {  // 没有进入考场且 开考已超过30分钟
                            if(System.currentTimeMillis() >= (exam_begin_time + BaseApplication.mock_after_enter_interval * 1000)){ // 已开考超过30分钟，不可以进入考场
                                requireView().findViewById<Button>(R.id.btn_baoming).isEnabled = false
                                requireView().findViewById<Button>(R.id.btn_baoming).text = "已开考超过30分钟"
                                return
                            }
                        }
                    }
                }
            }
        }else{ // 未报名
            if(System.currentTimeMillis() < begin_time) { // 当前没到报名时间
                requireView().findViewById<Button>(R.id.btn_baoming).isEnabled = false
                requireView().findViewById<Button>(R.id.btn_baoming).text = "报名未开始"
            }else{ // 报名已开始
                if(System.currentTimeMillis() < (exam_begin_time - BaseApplication.mock_pre_enter_interval * 1000)){// 没到免费开考 时间
                    requireView().findViewById<Button>(R.id.btn_baoming).isEnabled = true
                    requireView().findViewById<Button>(R.id.btn_baoming).text = "免费报名"
                }else{ // 已超过免费开考时间  在考试开始后30分钟内可以报名并进入考场
                    if( System.currentTimeMillis() < (exam_begin_time + BaseApplication.mock_after_enter_interval * 1000)){  //已经开考之后的30分钟内，可以报名
                        requireView().findViewById<Button>(R.id.btn_baoming).isEnabled = true
                        requireView().findViewById<Button>(R.id.btn_baoming).text = "报名并进入考场"
                    }else{
                        if(System.currentTimeMillis() >= (exam_begin_time + BaseApplication.mock_after_enter_interval * 1000)){ // 开考超过三十分钟，不可以报名
                            requireView().findViewById<Button>(R.id.btn_baoming).isEnabled = false
                            requireView().findViewById<Button>(R.id.btn_baoming).text = "已开考超过30分钟"
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Signs the user up for mock_id. tag 1 is used by the late path and goes straight into the
     * exam. The default opens the sign-up success screen with the id. Unlike getData, this call is
     * not stored in mFragmentCall.
     */
    private fun safeApply(tag:Int=0) {
        BetterHttpService.getInstance().postGetData(R.string.url_tk_safeapply, hashMapOf("mock_id" to mock_id), object : NetListener<String>() {
            override fun needType(): Type {
                return object: TypeToken<NetGsonBean<String>>() {}.type
            }
            override fun onSuccess(data: String) {
                if(tag==1){
                    goToMockExam()
                }else{
                    val intent = Intent(context, MockSignSuccessActivity::class.java)
                    intent.putExtra("id", mock_id)
                    startActivity(intent)
                }
            }
        })
    }
}
