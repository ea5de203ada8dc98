/*
 * Displays two ranking boards, chosen by sType, each a ViewPager holding two RankDataFragment
 * pages, and keeps the header tabs, the visible pager and the user's own rank row in step. setData
 * reads the launch extras. setFragment then builds the chosen board once and calls changeType,
 * which moves the pager and records the page for that board. changeType then lets changeView
 * restyle the page tabs and rebuild the user row from the companion maps. Swipes, tab clicks and
 * RankInfor events posted on EventBus all lead into changeType or putUserinfor. The share button
 * fetches share data, fills a 1080×1920 card, waits for the avatar, then renders, saves and offers
 * the card as an image.
 */
package com.obvanix.app.account.module.rank

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.bean.ktlin.RankInfor
import com.obvanix.app.account.bean.ktlin.ShareInfoLearns
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ScreenUtils
import com.obvanix.app.account.view.CircleImageView
import com.obvanix.app.account.view.ShareCommonView
import com.obvanix.app.account.view.UserInfoView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RankIndexActivity : BetterActivity() {

    /**
     * Both lists are filled by setFragment the first time their board is shown and then kept, so
     * switching back to a board reuses the same two fragments and adapter.
     */
    private val mClassFragmentList = ArrayList<Fragment>()
    private val mQuestionFragmentList = ArrayList<Fragment>()

    private var sType = 1   //1------时长榜    2-----题榜
    /**
     * Taken from the "rank_data" extra only when "rank_type" is also present, and passed only to
     * the second page of each board.
     */
    private var sData: String? = null

    /**
     * Set by initStudyCard and read later by share and createCard; while it is null, share does
     * nothing.
     */
    private var layoutCard: LinearLayout? = null
    /**
     * Holds the most recently rendered card so onDestroy can recycle it.
     */
    private var shareBitmap: Bitmap? = null
    private var shareUrl: String? = null


    /**
     * Page remembered per board and restored when setFragment switches back to that board. Page 0
     * pairs with the "all" tab and page 1 with the "today" tab, as changeView shows. Both default
     * to 1 unless the launch extras say otherwise.
     */
    private var sClassPosition = 1
    private var sQuestionPosition = 1



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
        setContentView(R.layout.activity_rank_index)
        // Pairs with the unregister in onDestroy; while registered, RankInfor events refresh the
        // user row.
        EventBus.getDefault().register(this)
        setData()
        initListener()
    }

    private fun setData(){
        // Without "rank_type", sType stays 1, the title styling is left as the layout defines it,
        // and "rank_data" is ignored.
        if(intent.hasExtra("rank_type")){
            sType = intent.getIntExtra("rank_type",1)
            if(intent.hasExtra("rank_data")){
                sData = intent.getStringExtra("rank_data")
            }
            changeTypeView(sType)
        }
        // Only an explicit false moves both boards to page 0; a missing extra or true keeps page
        // 1.
        if(intent.hasExtra("isToday")){
            if(!intent.getBooleanExtra("isToday",false)){
                sClassPosition = 0
                sQuestionPosition = 0
            }
        }
        // Called last because it reads sType and the two remembered pages set above.
        setFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Only the last rendered card is held in this field, so it is the one recycled here.
        if (shareBitmap != null && !shareBitmap!!.isRecycled()) {
            shareBitmap!!.recycle()
        }
    }



    /**
     * Shows one pager and hides the other according to sType, creating that board's two pages on
     * first use. Page 0 gets init(sType, 1) and page 1 gets init(sType, 2, sData); that second
     * argument equals position + 1, the same key putUserinfor looks up.
     */
    private fun setFragment() {
        when (sType) {
            1 -> {
                val classPager = findViewById<ViewPager>(R.id.rank_index_class_viewpager)
                classPager.visibility = View.VISIBLE
                val questionPager = findViewById<ViewPager>(R.id.rank_index_question_viewpager)
                questionPager.visibility = View.GONE
                if (mClassFragmentList.size < 1) {
                    val fragment = RankDataFragment()
                    fragment.init(1, 1)
                    mClassFragmentList.add(fragment)
                    val fragment1 = RankDataFragment()
                    fragment1.init(1, 2, sData)
                    mClassFragmentList.add(fragment1)
                    classPager.adapter = MyAdapter(supportFragmentManager, mClassFragmentList)
                }
                // changeType also refreshes the tab highlight and user row, so switching boards
                // brings back the other board's remembered page and entry.
                changeType(sClassPosition)
            }
            2 -> {
                val classPager = findViewById<ViewPager>(R.id.rank_index_class_viewpager)
                classPager.visibility = View.GONE
                val questionPager = findViewById<ViewPager>(R.id.rank_index_question_viewpager)
                questionPager.visibility = View.VISIBLE
                if (mQuestionFragmentList.size < 1) {
                    val fragment = RankDataFragment()
                    fragment.init(2, 1)
                    mQuestionFragmentList.add(fragment)
                    val fragment1 = RankDataFragment()
                    fragment1.init(2, 2, sData)
                    mQuestionFragmentList.add(fragment1)
                    questionPager.adapter = MyAdapter(
                        supportFragmentManager, mQuestionFragmentList
                    )
                }
                changeType(sQuestionPosition)
            }
        }

    }

    @SuppressLint("LongLogTag", "ResourceAsColor")
    private fun initListener() {
        findViewById<ImageView>(R.id.rank_index_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }

        })
       findViewById<ImageView>(R.id.rank_index_share).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // sType is captured at click time, so the card matches the board shown when the
                // request was sent, even if the user switches boards before it returns.
                val style = sType
                // Any style other than 1 uses the submit share URL.
                val url = if (style == 1) R.string.url_getlearnshareinfo else R.string.url_getsubmitshareinfo
                BetterHttpService.getInstance().postGetData(url, null, object :
                    NetListener<ShareInfoLearns>(){
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<ShareInfoLearns>>() {}.type
                    }

                    override fun onSuccess(bean: ShareInfoLearns) {
                        initStudyCard(style, bean)
                    }

                })
            }

        })
        // changeTypeView must run first, because it sets sType, which setFragment switches on.
        findViewById<TextView>(R.id.rank_index_title_class).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                changeTypeView(1)
                setFragment()
            }

        })
        findViewById<TextView>(R.id.rank_index_title_question).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                changeTypeView(2)
                setFragment()
            }

        })
        // The page tabs move only the pager of the current board; the other board keeps its
        // remembered page.
        findViewById<TextView>(R.id.rank_index_type_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                changeType(0)
            }
        })
        findViewById<TextView>(R.id.rank_index_type_today).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                changeType(1)
            }
        })
       // Both pagers report to changeType, which acts on sType. Only the visible pager can be
       // swiped, because the other is GONE, so a swipe always lands on the current board.
       findViewById<ViewPager>(R.id.rank_index_class_viewpager).addOnPageChangeListener(MyPagerChangeListener())
       findViewById<ViewPager>(R.id.rank_index_question_viewpager).addOnPageChangeListener(MyPagerChangeListener())

    }

    /**
     * Only onPageSelected is used. A swipe to page 1 calls changeType(1), which records the page
     * and restyles the tabs just as a tap on "today" would.
     */
    inner class MyPagerChangeListener() : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(p0: Int) {

        }

        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

        }

        override fun onPageSelected(position: Int) {
            changeType(position)
        }

    }

    /**
     * Builds the share card off screen from a freshly inflated layout, fixed at 1080×1920 whatever
     * the device, and fills it from the login info and the server's share data. style chooses the
     * background, the unit label and how learn_total is formatted. Rendering is left to the avatar
     * callbacks, which call share only after an image is set, so the capture always includes a
     * head picture.
     */
    fun initStudyCard(style:Int, shareInfoLearns:ShareInfoLearns )
    {
        val view = layoutInflater.inflate(R.layout.view_study_sharenew, null)
        view.layoutParams = ViewGroup.LayoutParams(1080, 1920)

        val averageScore = view.findViewById<ImageView>(R.id.imageview)
        val score = view.findViewById<TextView>(R.id.tv_share_percent)
        val userName = view.findViewById<TextView>(R.id.tv_share_nickname)
        userName.text = BaseApplication.getLoginInfo().nickname
        val day = view.findViewById<TextView>(R.id.tv_share_day)
        val thirdTime = view.findViewById<TextView>(R.id.tv_share_time)
        val thirdTitle = view.findViewById<TextView>(R.id.tv_share_time_txt)
        day.text = "" + shareInfoLearns.learn_days
        // Stored in the field so that share and createCard, which run later from the image
        // callback, can reach the card.
        layoutCard = view.findViewById(R.id.study_layout_card)
        layoutCard!!.layoutParams = ViewGroup.LayoutParams(1080, 1920)
        if(style == 1){
            layoutCard!!.setBackgroundResource(R.drawable.service_share_bag1)
        }
        else{
            layoutCard!!.setBackgroundResource(R.drawable.service_share_bag2)
        }
        // The label pairs with formatToSecond: style 1 shows seconds turned into minutes, style 2
        // shows a count.
        thirdTitle.text = if (style == 1) "分钟" else "道题"
        thirdTime.text = formatToSecond (shareInfoLearns.learn_total,style)
        score.text = shareInfoLearns.today_ahead_ratio.toString()

        // The query string asks the image service for a copy resized to fit 80×80. The card is
        // captured once the avatar, or on failure the default icon, is in place.
        HttpBetter.applyShowImage(this, "${BaseApplication.getLoginInfo().avatar_url}?x-oss-process=image/resize,m_mfit,h_80,w_80", object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                averageScore.setImageDrawable(resource)
                share()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                averageScore.setImageResource(R.drawable.default_icon)
                share()
            }
        })
    }

    // style 1: seconds shown as minutes (at least 1); style 2: question count as is
    private fun formatToSecond(timeM: Long,style: Int): String {
        // Zero gives "0" for every style. For style 1, 59 gives "1" and 150 gives "2", because 150
        // / 60 is integer division. For style 2, 150 gives "150". Any other style gives "0".
        if (timeM == 0L) {
            return "0" }
        if (style == 1) {
            if (timeM < 60) {
                return "1"
            } else if (timeM >= 60) {
                return "" + timeM / 60
            }
        }
        return if(style == 2){
            return "" + timeM
        } else{
            "0"
        }
    }

    /**
     * Renders the card, saves it through ScreenUtils.savePic, then passes the returned string and
     * the bitmap to ShareCommonView in image-only mode. Each call replaces shareBitmap and
     * shareUrl.
     */
    private fun share() {
        if (layoutCard != null) {
            shareBitmap = createCard()
            shareUrl = ScreenUtils.savePic(this, shareBitmap)
            ShareCommonView(this).showOnlyImage(shareUrl, shareBitmap, false)
        }
    }

    /**
     * Measuring with UNSPECIFIED lets the children take their natural sizes, then layout pins the
     * card to exactly 1080×1920 from the origin. A view that was never attached has zero size
     * until these passes run, and would then give nothing to draw.
     */
    private fun createCard(): Bitmap {
        layoutCard!!.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        layoutCard!!.layout(0, 0, 1080, 1920)
        // The card is drawn into a bitmap of its own: a drawing cache is refused for a view
        // larger than the screen allows, as 1080×1920 is on a 720×1280 screen.
        return ScreenUtils.getOnlyView(layoutCard!!, 1920)
    }



    /**
     * Restyles the two board titles, giving the selected one a rounded white background and green
     * text, and records type in sType. Any value other than 1 is styled as the question board.
     * Callers then run setFragment to show the matching pager.
     */
    private fun changeTypeView(type:Int){
        if(type == 1){
            findViewById<TextView>(R.id.rank_index_title_class).setBackgroundResource(R.drawable.white_full_left_rota6)
            findViewById<TextView>(R.id.rank_index_title_class).setTextColor(this@RankIndexActivity.resources.getColor(R.color.rank_green))
            findViewById<TextView>(R.id.rank_index_title_question).setBackground(null)
            findViewById<TextView>(R.id.rank_index_title_question).setTextColor(this@RankIndexActivity.resources.getColor(R.color.white))
        } else{
            findViewById<TextView>(R.id.rank_index_title_class).setBackground(null)
            findViewById<TextView>(R.id.rank_index_title_class).setTextColor(this@RankIndexActivity.resources.getColor(R.color.white))
            findViewById<TextView>(R.id.rank_index_title_question).setBackgroundResource(R.drawable.white_full_right_rota6)
            findViewById<TextView>(R.id.rank_index_title_question).setTextColor(this@RankIndexActivity.resources.getColor(R.color.rank_green))
        }
        sType = type
    }

    /**
     * Highlights the page tab for position, dims the other to white with CC alpha, and shows only
     * the selected tab's indicator. Positions other than 0 and 1 leave the styling unchanged. The
     * user row is always rebuilt at the end, because it depends on the page.
     */
    private fun changeView(position: Int) {
        when (position) {
            0 -> {
                findViewById<TextView>(R.id.rank_index_type_all).setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.rank_index_type_today).setTextColor(Color.parseColor("#CCFFFFFF"))
                findViewById<ImageView>(R.id.rank_index_type_all_view).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.rank_index_type_today_view).visibility = View.GONE
            }
            1 -> {
                findViewById<TextView>(R.id.rank_index_type_all).setTextColor(Color.parseColor("#CCFFFFFF"))
                findViewById<TextView>(R.id.rank_index_type_today).setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<ImageView>(R.id.rank_index_type_all_view).visibility = View.GONE
                findViewById<ImageView>(R.id.rank_index_type_today_view).visibility = View.VISIBLE
            }
        }
        putUserinfor()
    }

    /**
     * Only the pager of the current board moves, and only that board's remembered page is updated.
     * With sType outside 1 and 2, only the tab styling and the user row change.
     */
    private fun changeType(position: Int) {
        when (sType) {
            1 -> {
                findViewById<ViewPager>(R.id.rank_index_class_viewpager).currentItem = position
                sClassPosition = position
            }
            2 -> {
                findViewById<ViewPager>(R.id.rank_index_question_viewpager).currentItem = position
                sQuestionPosition = position
            }
        }
        changeView(position)
    }

    companion object {
        /**
         * Shared by every instance and not tied to this activity's lifetime. Keys are page + 1, so
         * 1 is the "all" page and 2 is "today"; the first map serves board 1 and the second map
         * serves board 2.
         */
        var mClassUserinfor: MutableMap<Int, RankInfor> = LinkedHashMap()
        var mQuestionUserinfor: MutableMap<Int, RankInfor> = LinkedHashMap()
    }

    /**
     * Reads the entry for the current board and its remembered page; for example, the question
     * board on page 0 looks up mQuestionUserinfor[1]. With no entry, the whole user row is hidden.
     */
    private fun putUserinfor() {
        var rankDetail = if (sType == 1) {
            mClassUserinfor.get(sClassPosition + 1)
        } else {
            mQuestionUserinfor.get(sQuestionPosition + 1)
        }
        if (rankDetail == null) {
            findViewById<LinearLayout>(R.id.rank_index_user_layout).visibility = View.GONE
            findViewById<ImageView>(R.id.rank_index_user_view).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.rank_index_user_layout).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.rank_index_user_view).visibility = View.VISIBLE
            HttpBetter.applyShowImage(
                this, "${rankDetail.avatar_url}?x-oss-process=image/resize,m_mfit,h_80,w_80",
                R.drawable.default_icon,
                findViewById<CircleImageView>(R.id.rank_index_user_head_view)
            )
            findViewById<UserInfoView>(R.id.rank_index_user_name).setData(
                rankDetail.user_id,
                rankDetail.nickname,
                rankDetail.gender,
                rankDetail.level,
                rankDetail.medal_url
            )
            // A negative rank means not listed. The rank number is then hidden, the fixed label
            // goes into rank_index_user_infor, and the formatted value moves to
            // rank_index_user_norank_infor. Otherwise the rank number is shown and the value goes
            // into rank_index_user_infor.
            if (rankDetail.rank < 0) {
                findViewById<TextView>(R.id.rank_index_user_rank).visibility = View.GONE
                findViewById<TextView>(R.id.rank_index_user_norank_infor).visibility = View.VISIBLE
                findViewById<TextView>(R.id.rank_index_user_infor).text = "未上榜"

                // The value is duration on board 1 and question_count on any other board, and
                // sType is passed along to BaseUtil.formatRank.
                findViewById<TextView>(R.id.rank_index_user_norank_infor).text = BaseUtil.formatRank(
                    if (sType == 1) rankDetail.duration else rankDetail.question_count,
                    sType
                )
            } else {
                findViewById<TextView>(R.id.rank_index_user_rank).visibility = View.VISIBLE
                findViewById<TextView>(R.id.rank_index_user_norank_infor).visibility = View.GONE
                findViewById<TextView>(R.id.rank_index_user_rank).text = rankDetail.rank.toString()
                findViewById<TextView>(R.id.rank_index_user_infor).text = BaseUtil.formatRank(
                    if (sType == 1) rankDetail.duration else rankDetail.question_count,
                    sType
                )
            }
        }
    }

    /**
     * Serves a fixed list of fragments by index. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
     * the page in view is resumed; the other is held at most at started.
     */
    class MyAdapter(manager: FragmentManager, mList: List<Fragment>) :
        FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val mFragmentList = mList
        override fun getItem(position: Int): Fragment {
            //viewpager每一页展示的内容
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            //viewpager中一共有多少项
            return mFragmentList.size
        }
    }
    /**
     * The event's own content is not read; it only triggers a rebuild of the user row from the
     * companion maps, on the main thread because the row's views are touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userinfor: RankInfor) {
        putUserinfor()
    }


}
