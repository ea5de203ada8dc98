/*
 * Shows a course's chapter lectures as swipeable pages, one page for each chapter that has a
 * usable lecture url, with share, favorite, "understood", video-play and screen-rotation controls.
 * onCreate reads the intent extras and wires the buttons, then applyNetWork fetches the chapter
 * list from a course or a recording endpoint depending on isRecording. A successful fetch builds
 * the fragments and the ViewPager. Each page selection then sets currentChapter, the share target,
 * the history upload, the title, the button colours and the favorite state, and the click handlers
 * all act on currentChapter. Over EventBus, a payment success refetches the list and refreshes the
 * open page, and a favorite change updates the cached flag on the current chapter.
 */
package com.obvanix.app.account.activity.chapter

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.bean.Chapter
import com.obvanix.app.account.bean.ChapterEvent
import com.obvanix.app.account.bean.FirstDetailNode
import com.obvanix.app.account.bean.ShareBean
import com.obvanix.app.account.bean.VipRecFirstDetailNode
import com.obvanix.app.account.event.EventCollectChange
import com.obvanix.app.account.fragment.ChapterLectureFragment
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.modle.ObvaNixModel
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.pay.event.PaySuccessEvent
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.FavoriteManager
import com.obvanix.app.account.util.LiveModel
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.view.LoadingEmptyView
import com.obvanix.app.account.view.ShareCommonView
import com.gyf.immersionbar.ImmersionBar

import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.google.gson.reflect.TypeToken

import retrofit2.Call

class ChapterPPTActivity : BetterActivity(), View.OnClickListener {

    private var mCourseId: String? = null
    private var mVipCourseId: String? = null
    /**
     * Replaced by each successful fetch. initFragments prunes it, so list positions match pager
     * positions and the indexes of listFragments.
     */
    var listChapters: CopyOnWriteArrayList<Chapter>? = null
    private var mChapterId: String? = null
    private var isHorizontal = false
    /**
     * Position of the open chapter, saved when a payment succeeds. applyNetWork falls back to it
     * once and then resets it to 0.
     */
    private var buyIndex: Int = 0

    private var isRecording = false
    /**
     * The latest history request, kept so the next page selection can cancel it if it is still
     * pending.
     */
    private var mUploadCall : Call<*>?= null
    private var sShareTitle: String?= null
    private var sShareUrl: String?= null
    private var isVip: Boolean = false
    var mCourseName:String? = null
    var listFragments:ArrayList<ChapterLectureFragment>? = ArrayList()
    /**
     * Set only by onPageSelected. It stays null until the first page is selected, and the hold and
     * play handlers return early until then.
     */
    private var currentChapter: Chapter? = null
    private var favoriteManager: FavoriteManager? = null
    /**
     * Non-null only for a chapter with a pdf url whose fragment reports a file path.
     * showShareDialog then shares the file instead of the text link.
     */
    private var mShareFile: File? = null
    var mTitle: String?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must run before any content is added to the window, so it comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
        setContentView(R.layout.activity_chapter_ppt)
        // initInfo must run first: initView shows mTitle, and applyNetWork needs the course ids
        // and isRecording.
        initInfo()
        initView()
        applyNetWork(false)
        // Paired with the unregister in onDestroy. It feeds the two @Subscribe handlers below.
        EventBus.getDefault().register(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Passes true only when the new orientation is landscape, so the rotation toggles in
        // onClick also reach LiveModel.
        LiveModel(this).full(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        super.onConfigurationChanged(newConfig)
    }

    private fun uploadHistroy(course_id: String, file_type: String) {
        // Cancelling the pending call keeps only the latest page's visit in flight when the user
        // swipes quickly.
        mUploadCall?.let {
            if(!it.isCanceled){
                it.cancel()
            }
        }
        val postMap = HashMap<String, String>()
        postMap["source_id"] = course_id
        // Milliseconds divided by 1000 gives whole seconds, for example 12345678 ms is sent as
        // "12345".
        postMap["enter_time"] = (System.currentTimeMillis() / 1000).toString()
        postMap["file_type"] = file_type
        postMap["source_type"] = "1"
        mUploadCall = BetterHttpService.getInstance().postGetData(R.string.url_addlecture_histroy, postMap, object : NetListener<String>() {
            override fun needType(): Type {
                return object :TypeToken<NetGsonBean<String>>(){}.type
            }

            override fun onSuccess(data: String) {
                super.onSuccess(data)
            }
        })
    }
    /**
     * Sets up the header's right view. Empty text hides it, but a non-zero resId makes it visible
     * again with that drawable. For example, ("", R.drawable.share) ends visible and shows only
     * the icon. Clicks on it are reported as item 0.
     */
    fun showHideRight(string:String, resId:Int ,itemListener: ItemListener){
        findViewById<TextView>(R.id.iv_vip_head_right).visibility = View.VISIBLE
        if(!TextUtils.isEmpty(string)) {
            findViewById<TextView>(R.id.iv_vip_head_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id.iv_vip_head_right).setText(string)
        }else{
            findViewById<TextView>(R.id.iv_vip_head_right).visibility = View.GONE
        }
        if(resId != 0){
            findViewById<TextView>(R.id.iv_vip_head_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id.iv_vip_head_right).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(resId),
                    null , null,null )
        }
        findViewById<TextView>(R.id.iv_vip_head_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                itemListener.onSelectItems(0)
            }
        })
    }
    private fun initInfo() {
        // The !! means the activity needs extras. These keys match the ones the play handler in
        // onClick puts into the Intent for ChapterPlayActivity.
        mCourseId = intent.extras!!.getString("id")
        mVipCourseId = intent.extras!!.getString("vip_course_id")
        mChapterId = intent.extras!!.getString("chapter_id")
        mCourseName = intent.extras!!.getString("coursename")
        mTitle = intent.extras!!.getString("title")
        isRecording = intent.extras!!.getBoolean("isRecording", false)
        isVip = intent.extras!!.getBoolean("isVip", false)
    }

    private fun initView() {
        findViewById<TextView>(R.id.vip_base_title).text = mTitle
        findViewById<Button>(R.id.btn_video_play).setOnClickListener(this)
        findViewById<Button>(R.id.btn_hold).setOnClickListener(this)
        findViewById<TextView>(R.id.ll_horizontal_hold).setOnClickListener(this)
        findViewById<TextView>(R.id.ll_horizontal_play).setOnClickListener(this)
        findViewById<ImageView>(R.id.chapter_ppt_change_screen_icon).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_vip_head_left).setOnClickListener(this)
        // The share icon gets empty text. initCollectView hides or shows this view again for each
        // page.
        showHideRight("", R.drawable.share,object : ItemListener(){
            override fun onSelectItems(position: Int) {
                super.onSelectItems(position)
                showShareDialog()
            }
        })
    }
    fun showShareDialog() {
        // The url is stripped in place, so the stripped form is kept for later shares. For
        // example, "a/b?c=1" becomes "a/b".
        if (sShareUrl?.contains("?") == true) {
            // drop the query part of the share link
            val split = sShareUrl!!.split("\\?".toRegex()).toTypedArray()
            sShareUrl = split[0]
        }
        mShareFile?.apply {
            BaseUtil.shareFile(this@ChapterPPTActivity, this)
        }?: run {
            // Used when there is no file to share: it shares the chapter name, a fixed description
            // text and the current sShareUrl.
            ShareCommonView(this).showTextImage(ShareBean(this.sShareTitle,"点击查看讲义详情",sShareUrl, null), false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }
    /**
     * Picks one url per chapter: the download url when the lecture is unbought (lecture_buy_btn
     * 1), otherwise the download url if set, else lecture_url; a chapter with neither gets no
     * page and is dropped from listChapters, so page positions stay chapter positions.
     */
    private fun initFragments(){
        listFragments!!.clear()
        // Applies the same three-way test as the loop below in advance, so every remaining chapter
        // gets exactly one fragment.
        listChapters!!.removeAll { it.lecture_buy_btn != 1 && TextUtils.isEmpty(it.lecture_download_url) && TextUtils.isEmpty(it.lecture_url) }
        for (i in listChapters!!.indices){

            if(listChapters!![i].lecture_buy_btn == 1){
                listFragments!!.add(ChapterLectureFragment.newInstance(listChapters!![i].lecture_buy_btn,
                        listChapters!![i].lecture_download_url,""+listChapters!![i].id,mCourseName!!))
            }else{
                if(!TextUtils.isEmpty(listChapters!![i].lecture_download_url)){
                    listFragments!!.add(ChapterLectureFragment.newInstance(listChapters!![i].lecture_buy_btn,
                            listChapters!![i].lecture_download_url,""+listChapters!![i].id,mCourseName!!))
                }else{
                    if(!TextUtils.isEmpty(listChapters!![i].lecture_url)){
                        listFragments!!.add(ChapterLectureFragment.newInstance(listChapters!![i].lecture_buy_btn,
                                listChapters!![i].lecture_url,""+listChapters!![i].id,mCourseName!!))
                    }
                }

            }

        }
    }

    private fun initViewPage(chapters: List<Chapter>?, index: Int) {
        // Clears old pages before the pager is rebuilt, since this runs again after each full
        // reload.
        findViewById<ViewPager>(R.id.viewPager).removeAllViews()
        // The chapter asked for is found again once initFragments has dropped those without a
        // page; if it was one of them, the first page is shown.
        val shown = chapters!![index]
        // When called from applyNetWork, chapters and listChapters are the same list object, so
        // this pruning also shows through chapters.
        initFragments()
        val page = maxOf(chapters.indexOf(shown), 0)
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible lecture page. The other
        // pages kept by offscreenPageLimit stay in the started state.
        val adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                return listFragments!!.size
            }


            override fun getItem(position: Int): Fragment {
                return listFragments!![position]
            }

        }
        val manager = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {

            }

            override fun onPageScrolled(arg0: Int, arg1: Float,
                                        arg2: Int) {

            }

            override fun onPageSelected(arg0: Int) {
                // arg0 is 0-based, so the first of 5 pages shows "1/5".
                setPageNum(arg0 + 1, chapters!!.size)
                currentChapter = chapters[arg0]
                sShareTitle = currentChapter!!.name
                // A chapter without a pdf url shares its lecture_url as text. A pdf chapter shares
                // the file the fragment at this same position has stored. If that path is null,
                // mShareFile is null as well.
                if(currentChapter!!.lecture_pdf_url == null){
                    sShareUrl = currentChapter!!.lecture_url
                    mShareFile = null
                }else{
                    mShareFile = listFragments!![arg0].getPDFFilePath()?.let { File(it) }
                }
                mChapterId = currentChapter!!.id.toString()
                // History is recorded only for lectures that are not locked (lecture_buy_btn not
                // 1). file_type is "1" when a download url exists, otherwise "2".
                if(currentChapter!!.lecture_buy_btn != 1) {
                    uploadHistroy(mChapterId!!, if(!TextUtils.isEmpty(currentChapter!!.lecture_download_url)) "1" else "2")
                }

                title = currentChapter!!.name
                findViewById<TextView>(R.id.vip_base_title).text = currentChapter!!.name
                // Both hold buttons are grey once the lecture is marked understood and use head_bg
                // while it is not. uploadProgress greys them after a successful post.
                findViewById<Button>(R.id.btn_hold).setTextColor(ContextCompat.getColor(this@ChapterPPTActivity, if (currentChapter!!.learn_lecture_understand) R.color.gray_color else R.color.head_bg))
                findViewById<TextView>(R.id.ll_horizontal_hold).setTextColor(ContextCompat.getColor(this@ChapterPPTActivity, if (!currentChapter!!.learn_lecture_understand) R.color.head_bg else R.color.gray_color))
                initCollectView()
            }

        }

        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 5
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(manager)
        // Calling onPageSelected directly makes sure the starting page's state is set even when
        // setting currentItem fires no selection callback, as when page is already the current
        // item.
        findViewById<ViewPager>(R.id.viewPager).currentItem = page
        manager.onPageSelected(page)
    }

    private fun initCollectView(){
        // With no lecture_url, both the favorite and the share views are hidden for this chapter.
        if(TextUtils.isEmpty(currentChapter!!.lecture_url)){
            findViewById<ImageView>(R.id.tv_vip_head_right2).visibility = View.GONE
            findViewById<TextView>(R.id.iv_vip_head_right).visibility = View.GONE
        }else{
            findViewById<ImageView>(R.id.tv_vip_head_right2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.iv_vip_head_right).visibility = View.VISIBLE
            // Any lecture_url containing ".pdf" counts as type "1". Only that type reads the pdf
            // favorite flag; all others read the html flag. The EventCollectChange handler uses
            // the same test.
            val file_type = if(currentChapter!!.lecture_url.contains(".pdf")){"1"}else{"2"}
            val lecture_favorite = if(file_type == "1"){
                currentChapter?.lecture_pdf_favorite
            }else{
                currentChapter?.lecture_html_favorite
            }
            // Only the exact string "1" counts as collected. null, "" and "0" all show the icon as
            // not collected.
            val collect = !TextUtils.isEmpty(lecture_favorite) && lecture_favorite == "1"
            // One FavoriteManager is created on the first visible page and then re-pointed at each
            // new chapter, rather than being rebuilt. "3" marks recordings and "1" marks courses.
            if(favoriteManager == null){
                favoriteManager = FavoriteManager(findViewById<ImageView>(R.id.tv_vip_head_right2), 2,
                        mChapterId, if (isRecording) "3" else "1", file_type)
            }else{
                favoriteManager!!.initFavoriteInfo(2,
                        mChapterId, if (isRecording) "3" else "1", file_type)
            }
            favoriteManager!!.initFavoriteButton(collect, R.drawable.course_collect_icon_slecet, R.drawable.course_collect_icon)
        }
    }
    override fun onClick(v: View) {
        when (v.id) {
            // The order of checks matters: a locked lecture only shows a toast, a logged-out user
            // goes to login, and only a logged-in owner can post. Posting is skipped when the
            // lecture is already understood.
            R.id.btn_hold, R.id.ll_horizontal_hold ->
            {
                currentChapter ?: return
                if(currentChapter!!.lecture_buy_btn == 1){
                    ToastBetter.show("您还没有购买该讲义哦~", Toast.LENGTH_SHORT)
                }else if(!BaseApplication.getLoginStatus()){
                    LoginPageActivity.startLoginActivity(this)
                }else{
                    if (!currentChapter!!.learn_lecture_understand) uploadProgress(currentChapter!!.id, 1)
                }
            }
            R.id.btn_video_play, R.id.ll_horizontal_play ->
            {
                currentChapter ?: return
                if(currentChapter!!.video_buy_btn == 1){
                    ToastBetter.show("您还没有购买该视频哦~", Toast.LENGTH_SHORT)
                }else {
                    val bundle = Bundle()
                    // "id" is added only when the chapter has a course_id. The other extras mirror
                    // what initInfo reads, plus teacher_name.
                    currentChapter!!.course_id?.apply {
                        bundle.putString("id", currentChapter!!.course_id)
                    }
                    if (!TextUtils.isEmpty(mVipCourseId)) bundle.putString("vip_course_id", mVipCourseId)
                    bundle.putString("chapter_id", currentChapter!!.id)
                    bundle.putString("coursename", mCourseName)
                    bundle.putBoolean("isRecording", isRecording)
                    bundle.putBoolean("isVip", isVip)
                    bundle.putString("teacher_name", currentChapter!!.teacher_user_nickname)
                    var intent = Intent(this@ChapterPPTActivity, ChapterPlayActivity::class.java)
                    intent.putExtras(bundle)
                    this@ChapterPPTActivity.startActivity(intent)
                }
            }
            // In landscape, the back button first returns to portrait and swaps the bottom bars,
            // the same as the rotate icon. The activity finishes only from portrait.
            R.id.tv_vip_head_left -> if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                isHorizontal = false
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                this@ChapterPPTActivity.findViewById<ImageView>(R.id.chapter_ppt_change_screen_icon).setImageResource(R.drawable.ppt_vertical_icon)
                this@ChapterPPTActivity.findViewById<LinearLayout>(R.id.ll_vertical_bottom).visibility = View.VISIBLE
                this@ChapterPPTActivity.findViewById<LinearLayout>(R.id.ll_horizontal_bottom).visibility = View.GONE
            } else  finish()
            R.id.chapter_ppt_change_screen_icon -> {
                // The decision uses requestedOrientation, not the device's actual orientation, so
                // only rotation requested through this icon is tracked.
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    isHorizontal = false
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    this@ChapterPPTActivity.findViewById<ImageView>(R.id.chapter_ppt_change_screen_icon).setImageResource(R.drawable.ppt_vertical_icon)
                    this@ChapterPPTActivity.findViewById<LinearLayout>(R.id.ll_vertical_bottom).visibility = View.VISIBLE
                    this@ChapterPPTActivity.findViewById<LinearLayout>(R.id.ll_horizontal_bottom).visibility = View.GONE
                } else {
                    isHorizontal = true
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    this@ChapterPPTActivity.findViewById<ImageView>(R.id.chapter_ppt_change_screen_icon).setImageResource(R.drawable.ppt_standard_icon)
                    this@ChapterPPTActivity.findViewById<LinearLayout>(R.id.ll_vertical_bottom).visibility = View.GONE
                    this@ChapterPPTActivity.findViewById<LinearLayout>(R.id.ll_horizontal_bottom).visibility = View.VISIBLE
                }
            }

            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PaySuccessEvent?) {
        // Saves the open chapter's position before reloading. applyNetWork uses it when mChapterId
        // cannot be found in the new list.
        if (currentChapter != null && listChapters != null) {
            buyIndex = listChapters!!.indexOf(currentChapter!!)
        }
        applyNetWork(true)
    }

    /**
     * Records the understood status for the chapter given by chapterid. The endpoint and keys
     * depend on isRecording: chapter_id for courses, record_id plus course_id for recordings.
     * needLogin makes both calls require a login.
     */
    fun uploadProgress(chapterid: String, status: Int) {
        val postMap = HashMap<String, String>()
        if(!isRecording) {
            postMap["chapter_id"] = chapterid
            postMap["status"] = status.toString()
            BetterHttpService.getInstance().postGetData(R.string.url_chapter_pptstat, postMap, object : NetListener<String>() {

                override fun needLogin(): Boolean {
                    return true
                }

                override fun onSuccess(data: String) {
                    findViewById<Button>(R.id.btn_hold).setTextColor(ContextCompat.getColor(this@ChapterPPTActivity, R.color.gray_color))
                    findViewById<TextView>(R.id.ll_horizontal_hold).setTextColor(ContextCompat.getColor(this@ChapterPPTActivity, R.color.gray_color))
                    // Updates the cached chapter so later page selections show it as understood.
                    // The ChapterEvent lets other subscribers know the progress changed.
                    currentChapter!!.learn_lecture_understand = true
                    EventBus.getDefault().post(ChapterEvent())
                }

                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<String>>() {}.type
                }
            })
        }else{
            postMap["record_id"] = chapterid
            postMap["course_id"] = mCourseId.toString()
            postMap["status"] = status.toString()
            BetterHttpService.getInstance().postGetData(R.string.url_recording_pptstat, postMap, object : NetListener<String>() {

                override fun needLogin(): Boolean {
                    return true
                }

                override fun onSuccess(data: String) {
                    findViewById<Button>(R.id.btn_hold).setTextColor(ContextCompat.getColor(this@ChapterPPTActivity, R.color.gray_color))
                    findViewById<TextView>(R.id.ll_horizontal_hold).setTextColor(ContextCompat.getColor(this@ChapterPPTActivity, R.color.gray_color))
                    currentChapter!!.learn_lecture_understand = true
                    EventBus.getDefault().post(ChapterEvent())
                }

                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<String>>() {}.type
                }
            })
        }
    }

    /**
     * buyNotice is true only after a payment. In that case, when fragments already exist, the open
     * page is updated in place and the pager is not rebuilt.
     */
    fun applyNetWork(buyNotice:Boolean) {
        val postMap = HashMap<String, String>()
        if(!isRecording) {
            postMap["course_id"] = mCourseId!!
            mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_getcoursewithdetail, postMap, object : NetListener<FirstDetailNode>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<FirstDetailNode>>() {}.type
                }

                override fun onSuccess(data: FirstDetailNode) {
                    this@ChapterPPTActivity.findViewById<LoadingEmptyView>(R.id.loading).visibility = View.GONE
                    ObvaNixModel.modelChapterPPTList(data.list)
                    listChapters = data.list
                    // mChapterId follows page selection, so a reload after a purchase normally
                    // finds the chapter the user was reading.
                    var index = initPosition(mChapterId)
                    // Example: mChapterId is not in the new list, so index is 0, and buyIndex is
                    // 3, so position 3 is used. A saved position of 0 needs no fallback.
                    if (buyIndex != 0 && index == 0) index = buyIndex
                    buyIndex = 0
                    // The fragment is refreshed only when index is within listFragments. Otherwise
                    // the code falls through to a full rebuild through initViewPage.
                    if(buyNotice && listFragments != null && !listFragments!!.isEmpty() && listFragments!!.size > index){
                        // Uses the same url choice as initFragments: the download url when locked,
                        // otherwise the download url if set, else lecture_url.
                        if(listChapters!![index].lecture_buy_btn == 1){
                            listFragments!![index].changeData(listChapters!![index].lecture_buy_btn,
                                    listChapters!![index].lecture_download_url,""+listChapters!![index].id,mCourseName!!)
                        }else{
                            if(!TextUtils.isEmpty(listChapters!![index].lecture_download_url)){
                                listFragments!![index].changeData(listChapters!![index].lecture_buy_btn,
                                        listChapters!![index].lecture_download_url,""+listChapters!![index].id,mCourseName!!)
                            }else{
                                if(!TextUtils.isEmpty(listChapters!![index].lecture_url)){
                                    listFragments!![index].changeData(listChapters!![index].lecture_buy_btn,
                                            listChapters!![index].lecture_url,""+listChapters!![index].id,mCourseName!!)
                                }
                            }

                        }

                        // Returning here keeps the current pager, its position and its fragments
                        // as they are.
                        return
                    }
                    initViewPage(listChapters, index)
                }

                override fun onFail() {
                    super.onFail()
                    // On a network failure, the loading view switches to its error page instead of
                    // hiding.
                    this@ChapterPPTActivity.findViewById<LoadingEmptyView>(R.id.loading).showNetErrorPage()
                }
            })
        }else{
            // The recording branch sends mVipCourseId under the same course_id key and otherwise
            // repeats the course branch step by step.
            postMap["course_id"] = mVipCourseId!!
            mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_getmyvip_recording, postMap, object : NetListener<VipRecFirstDetailNode>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<VipRecFirstDetailNode>>() {}.type
                }

                override fun onSuccess(data: VipRecFirstDetailNode) {
                    this@ChapterPPTActivity.findViewById<LoadingEmptyView>(R.id.loading).visibility = View.GONE
                    ObvaNixModel.modelChapterPPTList(data.list)
                    listChapters = data.list
                    var index = initPosition(mChapterId)
                    if (buyIndex != 0 && index == 0) index = buyIndex
                    buyIndex = 0
                    if(buyNotice && listFragments != null && !listFragments!!.isEmpty() && listFragments!!.size > index){
                        if(listChapters!![index].lecture_buy_btn == 1){
                            listFragments!![index].changeData(listChapters!![index].lecture_buy_btn,
                                    listChapters!![index].lecture_download_url,""+listChapters!![index].id,mCourseName!!)
                        }else{
                            if(!TextUtils.isEmpty(listChapters!![index].lecture_download_url)){
                                listFragments!![index].changeData(listChapters!![index].lecture_buy_btn,
                                        listChapters!![index].lecture_download_url,""+listChapters!![index].id,mCourseName!!)
                            }else{
                                if(!TextUtils.isEmpty(listChapters!![index].lecture_url)){
                                    listFragments!![index].changeData(listChapters!![index].lecture_buy_btn,
                                            listChapters!![index].lecture_url,""+listChapters!![index].id,mCourseName!!)
                                }
                            }
                        }
                        return
                    }
                    initViewPage(listChapters, index)
                }

                override fun onError(code: Int, strMsg: String?) {
                    super.onError(code, strMsg)
                    // In this branch a server error closes the activity, while a network failure
                    // shows the error page.
                    finish()
                }

                override fun onFail() {
                    super.onFail()
                    this@ChapterPPTActivity.findViewById<LoadingEmptyView>(R.id.loading).showNetErrorPage()
                }

                // Overridden with an empty body, so the base class's onOver does not run for this
                // request.
                override fun onOver() {

                }

            })
        }

    }


    private fun setPageNum(index: Int, allPage: Int) {
        ToastBetter.show("正在阅读：第$index/${allPage}个讲义", Toast.LENGTH_SHORT)
    }

    /**
     * Called with mChapterId. The lookup builds a Chapter from that id alone, so whether it
     * matches depends on how Chapter defines equality. No match, including a null id, gives
     * position 0.
     */
    private fun initPosition(course_id: String?): Int {
        val chapter = Chapter(course_id)
        return if (listChapters!!.contains(chapter)) {
            listChapters!!.indexOf(chapter)
        } else 0
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // In landscape any key, not only back, goes to the back-button handler and is consumed.
        // From portrait the default handling applies.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            onClick(findViewById<ImageView>(R.id.tv_vip_head_left))
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(collectNetEvent: EventCollectChange) {
        // Only favorite changes of type 2 apply here; this is the same type passed to
        // FavoriteManager in initCollectView.
        if(collectNetEvent.type != 2) return
        if (!TextUtils.isEmpty(mChapterId)) {
            if(mChapterId == collectNetEvent.id){
                // Uses the same ".pdf" test as initCollectView, so the flag it writes is the one
                // read when the page is shown again. Example: isCollect true with a lecture_url
                // containing ".pdf" sets lecture_pdf_favorite to "1".
                if(currentChapter!!.lecture_url.contains(".pdf")) {
                    currentChapter!!.lecture_pdf_favorite = if (collectNetEvent.isCollect) "1" else "0"
                }else {
                    currentChapter!!.lecture_html_favorite = if (collectNetEvent.isCollect) "1" else "0"
                }
            }
        }
    }


}
