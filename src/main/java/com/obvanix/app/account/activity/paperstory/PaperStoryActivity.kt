/*
 * Shows a paper store screen that loads the subject list for the app's current subject id, then
 * builds one tab and one PaperStoryFragment for each subject, after a leading "全部" tab. onCreate
 * wires the click handlers, then requests the list; the network callback either shows an empty or
 * error page or calls showContent. listSubject, listItems and listFragments are filled in the same
 * order, so index i names the same subject in the tab bar, the ViewPager and the popup grid.
 * Sharing reads state from the fragment at the current page and sends it to WeChat as a
 * mini-program card.
 */
package com.obvanix.app.account.activity.paperstory

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.HTabLayoutPagerAdapter
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.GsonObject
import com.obvanix.app.account.bean.ShareBean
import com.obvanix.app.account.bean.Subject
import com.obvanix.app.account.fragment.PaperStoryFragment
import com.obvanix.app.account.jtab.indicator.JIndicator
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.find
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.view.LoadingEmptyView
import com.obvanix.app.account.view.ShareCommonView
import com.obvanix.app.account.view.photoview.SubjectButton
import com.obvanix.app.account.widget.JTabLayout
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activit_paper_story.*

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap

class PaperStoryActivity : AppBaseActivity() {
    /**
     * Filled only by showContent, in step with listItems; the share handlers cast entries by the
     * current page index, so they must all be PaperStoryFragment.
     */
    val listFragments = ArrayList<Fragment>()
    private val listItems = ArrayList<String>()
    /**
     * Null until the request succeeds; showContent inserts the "全部" entry at index 0 of this same
     * list.
     */
    var listSubject: MutableList<Subject>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activit_paper_story)
        init()
        applyNetWork()
    }

    private fun init() {
        setTitle("试卷商城")
        loading.showLoading()
        // The popup marks the page that is showing now, so the current ViewPager index is passed
        // in.
        ivSelect.setOnClickListener {
            UmengStatistic.onEventMap("papermall_list_more_icon")
            showPopupWindow(mViewPager.currentItem)
        }
        btnHadBuyPaper.setOnClickListener {
            UmengStatistic.onEventMap("papermall_list_purchased_icon")
            startActivity(Intent(this, MyPaperStoryActivity::class.java))
        }
    }

    /**
     * 下拉科目名称数据
     */
    private fun showPopupWindow(position: Int) {
        //获取popupwindow中view的id
        val mPopView = LayoutInflater.from(this).inflate(R.layout.pop_window, null)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; true makes the popup focusable
        // so it can take touches and back presses.
        val popupWindow = PopupWindow(mPopView, -1, -2, true)
        val mLLCourses: LinearLayout = mPopView.find(R.id.ll_courses)
        initLLcourses(position, listItems, mLLCourses, popupWindow)
        val ivClose: ImageView = mPopView.find(R.id.ib_close)
        ivClose.setOnClickListener { popupWindow.dismiss() }
        // Any touch on the popup's own view closes it; returning false lets the touch go on to the
        // touched child.
        mPopView.setOnTouchListener { v, event ->
            popupWindow.dismiss()
            false
        }
        // view_meng is shown while the popup is open and hidden again on every dismiss, whether
        // from close, touch or outside tap.
        popupWindow.setOnDismissListener { view_meng.visibility = View.GONE }
        popupWindow.setTouchable(true)
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.showAsDropDown(ivSelect)
        view_meng.visibility = View.VISIBLE
    }

    /**
     * 初始化PopupWindow
     */
    private fun initLLcourses(position: Int, listCourses: MutableList<String>, mLLCourses: LinearLayout, popupWindow: PopupWindow?) {
        // The grid is rebuilt from scratch each time the popup opens.
        mLLCourses.removeAllViews()
        val screenWidth = BaseUtil.getScreenWidth(mActivity)
        val horiMargin = BaseUtil.dip2px(16f)
        var layout: LinearLayout? = null
        //当前行剩余宽度，不够放下按钮时换行
        var mLLCoursesWime = 0
        for (nameBean in listCourses) {
            val btnCourse = SubjectButton(this)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, BaseUtil.dip2px(32f))
            layoutParams.setMargins(horiMargin / 2, horiMargin / 2, horiMargin / 2, horiMargin / 2)
            btnCourse.layoutParams = layoutParams
            btnCourse.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            btnCourse.setPadding(horiMargin, 0, horiMargin, 0)
            btnCourse.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_comm_tabcolor)) //设置字体颜色
            btnCourse.setBackgroundResource(R.drawable.selector_comm_tabbg_green)
            // Disables the button for the current tab. Matching is by name, so any subject that
            // shares that name is disabled too.
            btnCourse.isEnabled = nameBean != listCourses[position]
            btnCourse.initView(nameBean, View.OnClickListener {
                if (popupWindow != null && popupWindow.isShowing) {
                    popupWindow.dismiss()
                    // indexOf returns the first match, which is the same index the tab and
                    // ViewPager use, since listItems was built in page order.
                    mViewPager.currentItem = listCourses.indexOf(nameBean)
                    mTabLayout.setCurrentItem(listCourses.indexOf(nameBean))
                }
            })
            val btnWidth = btnCourse.initBtnWidth(horiMargin)
            // Wraps when the button no longer fits. Example with a 1080 px screen and 400 px
            // buttons: the first opens a row and leaves 680, the second fits and leaves 280, and
            // the third is too wide, so it opens a new row and leaves 680 again.
            if (mLLCoursesWime < btnWidth) {
                mLLCoursesWime = screenWidth - btnWidth
                layout = LinearLayout(this)
                layout.addView(btnCourse)
                mLLCourses.addView(layout)
                continue
            }
            mLLCoursesWime -= btnWidth
            // Not null here, because the first pass through the loop always takes the branch above
            // and creates a row.
            layout!!.addView(btnCourse)
        }
    }

    /**
     * 显示各科目的试卷列表
     */
    internal fun showContent() {
        // Nothing to build without subjects, so the tabs, share action and selector stay as they
        // are.
        if (listSubject == null || listSubject!!.isEmpty()) {
            return
        }
        showHideRight("", R.drawable.share, object : ItemListener() {
            override fun onSelectItems(position: Int) {
                super.onSelectItems(position)
                // Share clicks that come before any page exists are ignored.
                if (listFragments == null || listFragments.isEmpty()) {//还没有拉取之前,点击无效
                    return
                }
                val curId = mViewPager.currentItem
                val shareBean = (listFragments[curId] as PaperStoryFragment).shareBean
                // The card is offered only once the current fragment has a share bean with a
                // title; choosing an option in ShareCommonView sends the mini-program card.
                if (shareBean?.title != null) {
                    val mShareCommonView = ShareCommonView(this@PaperStoryActivity, object : ItemListener() {
                        override fun onSelectItems(position: Int) {
                            shareMiniStory(shareBean)
                        }
                    })
                    mShareCommonView.showTextImage(shareBean, false)
                }
            }
        })
        // Index 0 becomes the "全部" page, which uses the app-wide subject id. This changes
        // listSubject itself, so every later size check counts this entry.
        listSubject?.add(0, Subject("全部", BaseApplication.getInstance().subjectId))
        listItems.clear()
        listSubject!!.forEach {
            listItems.add(it.name)
            listFragments.add(PaperStoryFragment.newInstance(it.id, "paperstory"))
        }
        val mAdapter = HTabLayoutPagerAdapter(supportFragmentManager, listFragments, true)
        mAdapter.setListItems(listItems)
        mViewPager.setAdapter(mAdapter)
        mTabLayout.visibility = View.VISIBLE
        mTabLayout.setupWithViewPager(mViewPager)
        mTabLayout.setMode(JTabLayout.MODE_SCROLLABLE)
        // Keeps every page's fragment alive, so switching tabs does not rebuild them.
        mViewPager.offscreenPageLimit = listSubject!!.size

        // With four or more tabs, counting "全部", the expand icon for the popup grid is shown.
        if (listSubject!!.size >= 4) {
            ivSelect.visibility = View.VISIBLE
            viewSelect.visibility = View.VISIBLE
        }
        val indicator = JIndicator()
        indicator.setColor(Color.parseColor("#00b861"))
        indicator.setHeight(BaseUtil.dip2px(2f))
        indicator.setWidth(BaseUtil.dip2px(25f))
        mTabLayout.setIndicator(indicator)
    }

    /**
     * 分享试卷商城小程序
     */
    internal fun shareMiniStory(shareBean: ShareBean) {
        val api = WXAPIFactory.createWXAPI(this, "WX_APP_ID")
        //初始化一个WXMiniProgramObject对象
        val miniProgram = WXMiniProgramObject()
        miniProgram.webpageUrl = shareBean.url
        miniProgram.userName = "MINI_PROGRAM_USER_NAME"
        // The path takes the app-wide subject id, not the id of the tab being viewed.
        miniProgram.path = "packagePaper/pages/paper_list/paper_list?subject_id=" + BaseApplication.getInstance().subjectId
        // Version names ending in "TEST" open the test build of the mini program; all other names
        // open the release build.
        if (BaseUtil.getVersionName().endsWith("TEST")) {
            miniProgram.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST
        } else {
            miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        }
        //用WXMiniProgramObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(miniProgram)
        msg.title = shareBean.title
        msg.description = shareBean.content

         val curId = mViewPager.currentItem
        // The thumbnail comes from the current page's fragment; if it returns no bitmap, nothing
        // is sent.
        val bmp = (listFragments[curId] as PaperStoryFragment).createCard()
        if (bmp != null) {
            val imageByte = BaseUtil.bmpToByteArray(bmp, true)
            msg.thumbData = imageByte
            val req = SendMessageToWX.Req()
            req.transaction = ""
            // WXSceneSession sends the card to a chat, not to the moments feed.
            req.scene = SendMessageToWX.Req.WXSceneSession
            req.message = msg
            api.sendReq(req)
        }
    }

    internal fun applyNetWork() {
        val params = HashMap<String, String>()
        params["subject_id"] = BaseApplication.getInstance().subjectId
        BetterHttpService.getInstance().postGetData(R.string.url_tkpapergoods_getsubjectlist, params, object : NetListener<GsonObject<Subject>>() {
            // Gives the parser the full generic wrapper type, which the Kotlin generic alone
            // cannot pass at runtime.
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<GsonObject<Subject>>>() {
                }.type
            }

            override fun onSuccess(data: GsonObject<Subject>) {
                super.onSuccess(data)
                // The purchased-papers button appears only after the first successful response.
                loading.visibility = View.GONE
                btnHadBuyPaper.visibility = View.VISIBLE
                listSubject = data.list
                if (listSubject == null || listSubject!!.isEmpty()) {
                    // A null list and an empty list are treated alike and both show the empty
                    // page.
                    loading.showEmptyPage("暂无试卷商品", R.drawable.empty_order_icon)
                } else {
                    showContent()
                }
            }

            override fun onFail() {
                super.onFail()
                loading.showNetErrorPage("重新获取", object : LoadingEmptyView.CornerBtnClick {
                    override fun onClick() {
                        // On retry the loading view comes back only if no subjects were ever
                        // loaded; the request is sent again in both cases.
                        if (listSubject == null || listSubject!!.isEmpty()) {//没有数据时才显示加载页
                            loading.showLoading()
                        }
                        applyNetWork()
                    }
                })
            }
        })
    }
}
