/*
 * Shows the enrolment manual as a swipeable pager whose pages are built only after the order
 * details for the passed ceremony have loaded; if that load fails, the screen closes. The pages
 * fall into four sections: four intro pages, two practice pages, an optional textbook and
 * question-bank section, and three closing pages. The four tab texts jump to a section, and the
 * dot row shows the position inside the current section. Both the tabs and the dots are driven
 * from the page index in changeBottomItem. A share event or any returned activity result tries
 * once to claim the share reward.
 */
package com.obvanix.app.account.queryscore

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.HTabLayoutPagerAdapter
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.bean.OrderBean
import com.obvanix.app.account.bean.ktlin.AmountBean
import com.obvanix.app.account.bean.ktlin.CeremonyInfo
import com.obvanix.app.account.bean.ktlin.PackagesInfor
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.event.EventFinishActivity
import com.obvanix.app.account.event.EventWXShare
import com.obvanix.app.account.listener.BetterAnimatorListener
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.view.LoadingEmptyView
import com.google.gson.reflect.TypeToken
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator
import java.lang.reflect.Type
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**入学手册
 */
class SchoolManualActivity : AppBaseActivity() {

    /**
     * Pages in display order: indices 0–3 and 4–5 are fixed, the optional section starts at 6, and
     * the last three pages follow it; changeBottomItem and the tab handlers rely on these offsets.
     */
    private var imagesFraments: ArrayList<Fragment>? = null

    private var adapter: HTabLayoutPagerAdapter? = null

    /**
     * Kept so onResume can refresh them; both stay null until initData has run.
     */
    private var courseFragment: MaunCourceFragment? = null
    private var noticeFragment: MaunNoticeFragment? = null

    private var ceremonyInfo: CeremonyInfo? = null

    /**
     * True once the share reward counts as granted; while it is true, backMethod sends no further
     * claim.
     */
    private var bHadShare = false
    /**
     * Set while a claim request is in flight, so a second share event cannot send a duplicate
     * request.
     */
    private var bClaiming = false
    /**
     * True when the order has textbooks or mail service; this adds three pages to the optional
     * section.
     */
    private var bTextBook = false
    /**
     * True when any gift entry carries question packages; this adds one page to the optional
     * section.
     */
    private var bQuestion = false

    /**
     * Kept so a later successful claim can update the dialog that is showing.
     */
    private var enterSchoolDialog: EnterSchoolDialog? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_school_manual)
        setTitle("入学手册")
        UmengStatistic.subjectOnEvent("manual_page")
        EventBus.getDefault().register(this)
        mIvBack.setOnClickListener {
            onBackPressed()
        }

        // The launching intent must carry this extra; the non-null cast fails without it, and
        // later code dereferences it with !!.
        ceremonyInfo = intent.getSerializableExtra("ceremonyInfo") as CeremonyInfo
        // An explicit "bHadShare" extra wins; otherwise a positive share_award_amount means the
        // reward was already granted.
        bHadShare = if(intent.hasExtra("bHadShare")){
            intent.getBooleanExtra("bHadShare",false)
        }else{
            ceremonyInfo!!.share_award_amount > 0
        }

        // The right-hand title button opens the admission-letter dialog for the current ceremony.
        showHideRight("入学通知书",0,object : ItemListener(){
            override fun onSelectItems(position: Int) {
                super.onSelectItems(position)
                if(ceremonyInfo == null) return
                UmengStatistic.subjectOnEvent("manual_letter_btn")
                enterSchoolDialog = EnterSchoolDialog.newInstance(ceremonyInfo!!,intent.getStringExtra("ceremonyId") )
                enterSchoolDialog!!.show( supportFragmentManager,"enterschooldialog")
                // Called right after show so the dialog reflects whether the reward is already
                // claimed.
                enterSchoolDialog!!.notifyView(bHadShare)
            }
        })

        applyNetWork()
    }

    /**
     * Shows the loading view, then requests the order detail for ceremonyInfo's order_id; only a
     * success builds the pager.
     */
    private fun applyNetWork(){
        findViewById<LoadingEmptyView>(R.id.emptyLoading).showLoading()
        val map = HashMap<String, String?>()
        map["order_id"] = ceremonyInfo!!.order_id
        mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_get_orderdetail,map,
            object : NetListener<OrderBean>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<OrderBean>>() {}.type
                }

                override fun onSuccess(data: OrderBean) {
                    // The reply can arrive after the activity is gone, so touching views then is
                    // skipped.
                    if(BaseUtil.isDestroyed(this@SchoolManualActivity) )return;
                    val emptyLoading = findViewById<LoadingEmptyView>(R.id.emptyLoading)
                    emptyLoading.visibility = View.GONE
                    initData(data)
                }

                // Without order data there is nothing to show, so both error paths close the
                // screen.
                override fun onError(code: Int, msg: String?) {
                    finish()
                }

                override fun onFail() {
                    super.onFail()
                    finish()
                }
            })
    }

    /**
     * Any returned result, whatever its request or result code, is treated as a possible finished
     * share.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        backMethod()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Each posted EventWXShare triggers a claim attempt; backMethod's flags drop repeats.
     */
    @Subscribe
    fun onEventMainThread(wxShare: EventWXShare) {
        backMethod()
    }


    /**
     * Posts the claim for the ceremony id; bClaiming stays true until onOver, and bHadShare turns
     * true only on success.
     */
    private fun backMethod(){
        if(bHadShare || bClaiming)return;
        bClaiming = true
        val map = HashMap<String, String?>()
        map["id"] = intent.getStringExtra("ceremonyId")
        BetterHttpService.getInstance().postGetData(R.string.url_userceremony_sharaward,map,object : NetListener<AmountBean>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<AmountBean?>?>() {}.type
                }

                override fun onSuccess(data: AmountBean) {
                    super.onSuccess(data)
                    bHadShare = true;
                    // The dialog update and the toast appear only when the letter dialog was
                    // opened at least once; otherwise the success only sets the flag.
                    if(enterSchoolDialog != null){
                        enterSchoolDialog!!.notifyView(bHadShare)
                        ToastBetter.show("奖励" + data.amount + "个钻石，已发放至账户钱包",Toast.LENGTH_LONG)
                    }
                }

                // onOver ends every answered request: success, error, failure and an empty
                // (non-2xx) reply, which reaches neither onError nor onFail.
                override fun onOver() {
                    bClaiming = false
                }
        })
    }


    /**
     * The null checks cover the resume that happens before the order detail has arrived.
     */
    override fun onResume() {
        super.onResume()
        if(noticeFragment != null)noticeFragment!!.refresh()
        if(courseFragment != null)courseFragment!!.refresh()
    }


    /**
     * Builds every page from the order, sets the third tab's visibility, wires the tab clicks,
     * then attaches the pager and plays the hint animation.
     */
    private fun initData(data: OrderBean){
        // has_post_service == 1 alone is enough, even with no textbook list.
        bTextBook = (data.textbooks != null && data.textbooks.isNotEmpty()) || data.has_post_service == 1;
        val packlist = ArrayList<PackagesInfor>()

        // Flattens the packages of every gift entry into one list for the question-bank page.
        for(info in data.given_info){
            packlist.addAll(info.given_packages)
        }
        bQuestion = packlist.isNotEmpty()

        imagesFraments = ArrayList()
        imagesFraments!!.add(MaunImageFragment.newInstance(R.drawable.manu1_1bg,"点击【VIP】按钮即可找到您的VIP课"))
        imagesFraments!!.add(MaunImageFragment.newInstance(R.drawable.manu1_2bg,"选择一个VIP课，即可进入班级学习"))
        imagesFraments!!.add(MaunImageFragment.newInstance(R.drawable.manu1_3bg,"VIP课将依据授课安排开展教学\n您可在VIP课内找到授课安排"))
        noticeFragment = MaunNoticeFragment.newInstance(R.drawable.manu1_4bg,"直播上课提醒")
        imagesFraments!!.add(noticeFragment!!)

        imagesFraments!!.add(MaunImageFragment.newInstance(R.drawable.manu2_1bg,"点击【美题】按钮即可开始刷题"))
        imagesFraments!!.add(MaunImageFragment.newInstance(R.drawable.manu2_2bg,"美题中包含海量习题\n更有智慧刷题助你精准提分"))

        if(bTextBook){
            // With mail service, an image page replaces the textbook list; both variants are
            // followed by the same two pages, so the section always gets three pages.
            if( data.has_post_service == 1){
                imagesFraments!!.add(MaunImageFragment.newInstance(R.drawable.manu3_4bg,"您的注会VIP课享受私人订制教材邮寄服务"))
            }else{
                imagesFraments!!.add(MaunVipFragment.newInstance(data.textbooks,"您的VIP课包含以下教材"))
            }
            imagesFraments!!.add(MaunImageFragment.newInstance(R.drawable.manu3_2bg,"教材邮寄需经历众多环节，请耐心等待"))
            imagesFraments!!.add(MaunImageFragment.newInstance(R.drawable.manu3_3bg,"点击包裹物流即可查看教材的物流信息"))
        }

        if(bQuestion){
            imagesFraments!!.add(MaunMeiTiFragment.newInstance(packlist,"您的VIP课包含以下智慧刷题"))
        }

        // With no optional pages the third tab is hidden, since its section would be empty.
        if(bTextBook || bQuestion){
            findViewById<TextView>(R.id.mTvTag3).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.mTvTag3).visibility = View.GONE
        }

        courseFragment = MaunCourceFragment.newInstance(R.drawable.manu4_1bg,"考试倒计时提醒，提升您的学习紧迫感")
        imagesFraments!!.add(courseFragment!!)
        imagesFraments!!.add(MaunImageFragment.newInstance(R.drawable.manu4_2bg,"有任何问题都可寻求以下帮助"))
        imagesFraments!!.add(MaunServiceFragment.newInstance(R.drawable.manu4_3bg,"在美好明天，我们关注您的一切努力"))

        findViewById<TextView>(R.id.mTvTag1).setOnClickListener {
            // Each tab sets the dot count for its section, moves the pager to the section's first
            // page and disables itself via changeTextTag.
            changeViewTagVisibile(4)
            findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(0)
            changeTextTag(0)
        }
        findViewById<TextView>(R.id.mTvTag2).setOnClickListener {
            changeViewTagVisibile(2)
            findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(4)
            changeTextTag(1)
        }

        findViewById<TextView>(R.id.mTvTag3).setOnClickListener {
            changeViewTagVisibile(getViewTag1(bTextBook,bQuestion))
            // The optional section always starts at index 6.
            findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(6)
            changeTextTag(2)
        }
        findViewById<TextView>(R.id.mTvTag4).setOnClickListener {
            changeViewTagVisibile(3)
            // The closing section starts after the optional pages, e.g. with both textbooks and
            // questions at 4 + 6 = 10.
            findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(getViewTag1(bTextBook,bQuestion) + 6)
            changeTextTag(3)
        }

        initViewPager()
        animation()
    }

    /**
     * Returns the number of optional-section pages: 3 textbook pages plus 1 question page, so both
     * → 4, textbooks only → 3, questions only → 1, neither → 0.
     */
    private fun getViewTag1(textBook: Boolean,question: Boolean):Int{
        if(textBook && question) return 4;
        if(textBook && !question) return 3;
        if(!textBook && question) return 1;
        return 0;
    }

    private fun initViewPager() {
        // The adapter gets the list filled by initData, so this must run after it.
        adapter = HTabLayoutPagerAdapter(supportFragmentManager,imagesFraments!!,false)
        findViewById<ViewPager>(R.id.mViewPager).adapter = adapter
        findViewById<ViewPager>(R.id.mViewPager).pageMargin = BaseUtil.dip2px(14f)
        // The pager starts on page 0, which lies in the four-page intro section.
        changeViewTagVisibile(4)

        findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object :
            androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            override fun onPageSelected(position: Int) {
                changeBottomItem(position)
            }
            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Shows the first `size` of the five dots and hides the rest; for example, size 2 leaves dots
     * 1–2 visible.
     */
    private fun changeViewTagVisibile(size: Int){
        for((index,view) in arrayListOf<View>(findViewById<View>(R.id.mViewTag1),findViewById<View>(R.id.mViewTag2),findViewById<View>(R.id.mViewTag3),findViewById<View>(R.id.mViewTag4),findViewById<View>(R.id.mViewTag5)).withIndex()){
            if(index < size){
                view.visibility = View.VISIBLE
            }else{
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Disables only the tab at index `size` and enables the other three, which marks the selected
     * tab.
     */
    private fun changeTextTag(size: Int){
        for((index,view) in arrayListOf<TextView>(findViewById<TextView>(R.id.mTvTag1),findViewById<TextView>(R.id.mTvTag2),findViewById<TextView>(R.id.mTvTag3),findViewById<TextView>(R.id.mTvTag4)).withIndex()){
            view.isEnabled = index != size
        }
    }


    /**
     * Maps a page index to its section and to the offset inside it. Example: with textbooks and
     * questions, position 11 is at least 10, so tab 3 is selected, 3 dots show, and the offset 1
     * turns the second dot green. Without optional pages, position 7 becomes offset 1 in the
     * closing section.
     */
    private fun changeBottomItem(position: Int){
        var index = position
        if(index < 4){
            changeViewTagVisibile(4)
            changeTextTag(0)
        }else if(index < 6){
            changeViewTagVisibile(2)
            index -= 4
            changeTextTag(1)
        }else if(bTextBook && bQuestion){
            if(index < 10){
                changeViewTagVisibile(4)
                index -= 6
                changeTextTag(2)
            }else{
                changeViewTagVisibile(3)
                index -= 10
                changeTextTag(3)
            }
        }else if(bTextBook && !bQuestion){
            if(index < 9){
                changeViewTagVisibile(3)
                index -= 6
                changeTextTag(2)
            }else{
                changeViewTagVisibile(3)
                index -= 9
                changeTextTag(3)
            }
        }else if(!bTextBook && bQuestion){
            if(index < 7){
                changeViewTagVisibile(1)
                index -= 6
                changeTextTag(2)
            }else{
                changeViewTagVisibile(3)
                index -= 7
                changeTextTag(3)
            }
        }else{
            changeViewTagVisibile(3)
            index -= 6
            changeTextTag(3)
        }

        // All dots are reset to the neutral background first, so only the dot at the computed
        // offset is highlighted.
        findViewById<View>(R.id.mViewTag1).setBackgroundResource(R.drawable.btn_d8_solid_corner)
        findViewById<View>(R.id.mViewTag2).setBackgroundResource(R.drawable.btn_d8_solid_corner)
        findViewById<View>(R.id.mViewTag3).setBackgroundResource(R.drawable.btn_d8_solid_corner)
        findViewById<View>(R.id.mViewTag4).setBackgroundResource(R.drawable.btn_d8_solid_corner)
        findViewById<View>(R.id.mViewTag5).setBackgroundResource(R.drawable.btn_d8_solid_corner)
        when(index){
            0 -> findViewById<View>(R.id.mViewTag1).setBackgroundResource(R.drawable.btn_green_solid_corner)
            1->findViewById<View>(R.id.mViewTag2).setBackgroundResource(R.drawable.btn_green_solid_corner)
            2->findViewById<View>(R.id.mViewTag3).setBackgroundResource(R.drawable.btn_green_solid_corner)
            3->findViewById<View>(R.id.mViewTag4).setBackgroundResource(R.drawable.btn_green_solid_corner)
            4->findViewById<View>(R.id.mViewTag5).setBackgroundResource(R.drawable.btn_green_solid_corner)
        }
    }

    /**
     * With the "bBack" extra the screen closes at once; otherwise the confirmation dialog is shown
     * and super is not called, so back alone never closes it.
     */
    override fun onBackPressed() {
        val bBack = intent.getBooleanExtra("bBack",false)
        if(bBack){
            finish()
            return
        }

        // The left button ("退出") closes the screen; the other button only dismisses the dialog.
        DialogCenter(this,2,"是否退出阅读《入学手册》？退出后您可以在【设置-关于我们】中找到《入学手册》。",arrayOf("退出","继续阅读"),true,object : OnDialogListener(){
            override fun onLeftButton() {
                super.onLeftButton()
                finish()
            }
        })
    }



    /**
     * Plays a swipe hint on the hand icon: it fades out, turns to -45°, and moves 150dp left and
     * 40dp down, all in parallel.
     */
    fun animation() {
        val animationSet = AnimatorSet()
        val alphaAnimation = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.mIvShou),"alpha", 1f,0F)
        // A repeatCount of 2 plays each animator three times, about 3 seconds in total with the
        // 1000 ms duration.
        alphaAnimation.repeatCount = 2
        alphaAnimation.interpolator = LinearInterpolator()

        val ha1  = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.mIvShou),"rotation", 0F, -45f)
        ha1.repeatCount = 2
        ha1.interpolator = LinearInterpolator()

        val ha2 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.mIvShou),"translationX", 0F,-BaseUtil.dip2px(150f).toFloat()) //平移
        ha2.repeatCount = 2
        ha2.interpolator = LinearInterpolator()

        val ha3 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.mIvShou),"translationY",0F, BaseUtil.dip2px(40f).toFloat()) //平移
        ha3.repeatCount = 2
        ha3.interpolator = AccelerateInterpolator()

        animationSet.playTogether(alphaAnimation,ha1,ha2,ha3)
        animationSet.setDuration(1000).start()
        // The listener is added after start(), which still works because the end only arrives
        // after the repeats; the icon is then hidden for good.
        animationSet.addListener(object : BetterAnimatorListener(){
            override fun onAnimationEnd(animation: Animator) {
                findViewById<ImageView>(R.id.mIvShou).visibility = View.GONE
            }
        })
    }

    /**
     * Only the "ceremony" tag closes this screen; other EventFinishActivity values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(finishActivity: EventFinishActivity) {
        if (finishActivity.str == "ceremony") finish()
    }

}
