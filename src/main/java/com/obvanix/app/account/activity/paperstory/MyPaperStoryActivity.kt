/*
 * Shows the user's purchased papers as one swipeable page per subject, built from a server
 * request. onCreate shows a loading view and then requests the subject list. On success the list
 * gets an extra leading entry and becomes tab titles and PaperStoryFragment pages, shared by the
 * pager and the tab strip; on failure a retry button repeats the request. When there are enough
 * tabs, a selector icon opens a popup of wrapped buttons that moves the pager and the tabs to the
 * chosen subject.
 */
package com.obvanix.app.account.activity.paperstory

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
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
import com.obvanix.app.account.bean.Subject
import com.obvanix.app.account.fragment.PaperStoryFragment
import com.obvanix.app.account.jtab.indicator.JIndicator
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.find
import com.obvanix.app.account.view.HTabLayout
import com.obvanix.app.account.view.LoadingEmptyView
import com.obvanix.app.account.view.SelectNoScrollViewPager
import com.obvanix.app.account.view.photoview.SubjectButton
import com.obvanix.app.account.widget.JTabLayout

import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activit_paper_story.*

import java.lang.reflect.Type

/**
 * 功能描述 我的试卷仓库
 */
class MyPaperStoryActivity : AppBaseActivity() {
    /**
     * Holds the server's subject list; showContent inserts its extra leading entry into this same
     * list, so after that its size is one more than the server returned.
     */
    var listSubject: MutableList<Subject> ?= null
    /**
     * Tab titles, in the same order as the fragments; the popup reads it to build its buttons and
     * find the current one.
     */
    private val listItems = ArrayList<String>()
    private val listFragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activit_paper_story)
        init()
        // Runs after init, so the loading view is already showing while the request is in flight.
        applyNetWork()
    }

    fun applyNetWork() {
        val param = HashMap<String,String>()
        // The request is filtered by the subject id held by the application instance.
        param["subject_id"] = BaseApplication.getInstance().subjectId
        BetterHttpService.getInstance().postGetData(R.string.url_tkpapergoods_getmysubjectlist, param, object :NetListener<GsonObject<Subject>>() {
            override fun needType(): Type {
                // The token wraps the payload in NetGsonBean, so the listener is told the full
                // response shape and receives only the inner GsonObject.
                return object : TypeToken<NetGsonBean<GsonObject<Subject>>>(){}.type
            }

            override fun onSuccess(data: GsonObject<Subject>) {
                super.onSuccess(data)
                loading.setVisibility(View.GONE)
                listSubject = data.list
                // A null or empty list shows the empty page instead of tabs, and showContent is
                // not called.
                if (listSubject == null || listSubject!!.isEmpty()) {
                    loading.showEmptyPage("暂无购买试卷", R.drawable.empty_order_icon)
                } else {
                    showContent()
                }
            }
            override fun onFail() {
                super.onFail()
                loading.showNetErrorPage("重新获取", object : LoadingEmptyView.CornerBtnClick {
                    override fun onClick() {
                        // The loading view comes back only when no subjects have been loaded yet;
                        // the request is sent again either way.
                        if (listSubject == null || listSubject!!.isEmpty()) {
                            loading.showLoading()
                        }
                        applyNetWork()
                    }
                })
            }

        })
    }

    fun showContent() {
        listSubject?.let {
            if(it.isNotEmpty()) {
                // The extra first entry uses the application's subject id, so the first page is
                // built with that id and not one taken from the response.
                val firstSubject = Subject("全部",BaseApplication.getInstance().subjectId)
                listSubject?.add(0,firstSubject)
                listItems.clear()
                // The loop runs over the list after the insertion, so the extra entry gets a tab
                // and a fragment too. Example: 3 subjects from the server give 4 tabs.
                it.forEach {
                    listItems.add(it.name)
                    listFragments.add(PaperStoryFragment.newInstance(it.id,"mypaper"))
                }
                val adapter = HTabLayoutPagerAdapter(supportFragmentManager, listFragments, true)
                adapter.setListItems(listItems)
                mViewPager.adapter = adapter
                mTabLayout.visibility = View.VISIBLE
                mTabLayout.setupWithViewPager(mViewPager)
                mTabLayout.setMode(JTabLayout.MODE_SCROLLABLE)
                // The limit equals the page count, so every fragment is kept alive when the user
                // swipes between tabs.
                mViewPager.offscreenPageLimit = listSubject!!.size
                // The count includes the extra entry, so the selector appears once the server
                // returns 3 or more subjects.
                if(listSubject!!.size >= 4) {
                    ivSelect.visibility = View.VISIBLE
                    viewSelect.visibility = View.VISIBLE
                }
                val jIndicator = JIndicator()
                jIndicator.setColor(Color.parseColor("#00b861"))
                jIndicator.setHeight(BaseUtil.dip2px(2f))
                jIndicator.setWidth(BaseUtil.dip2px(25f))
                mTabLayout.setIndicator(jIndicator)
            }
        }
    }

    private fun init() {
        title = "已购试卷"
        loading.showLoading()
        ivSelect.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Passes the current page so the popup can mark that subject's button.
                showPopupWindow(mViewPager.currentItem)
            }
        })

    }

    private fun showPopupWindow(position: Int) {
        val view = LayoutInflater.from(this).inflate(R.layout.pop_window, null)
        // The last argument makes the popup focusable, so it receives touches and the back key.
        val popWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true)
        val mLLCourses = view.find<LinearLayout>(R.id.ll_course)
        initLLcourses(position, listItems, mLLCourses,popWindow)
        val imgClose = view.find<ImageView>(R.id.ivCancel)
        imgClose.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                popWindow.dismiss()
            }
        })
        // Any touch on the popup's root view dismisses it. Returning false lets the touch still
        // reach the view.
        view.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                popWindow.dismiss()
                return false
            }
        })
        popWindow.setOnDismissListener(object :PopupWindow.OnDismissListener{
            override fun onDismiss() {
                // Hides the dimming overlay that is shown when the popup opens.
                view_meng.visibility = View.GONE
            }
        })
        popWindow.isTouchable = true
        popWindow.setBackgroundDrawable(BitmapDrawable())
        popWindow.showAsDropDown(ivSelect)
        // The overlay is shown only after the popup is placed below the selector icon, and the
        // dismiss listener hides it again.
        view_meng.visibility = View.VISIBLE
    }

    // Lays the buttons out in rows, starting a new row when the remaining width is too small
    private fun initLLcourses(position: Int, listCourses: List<String>, mLLCourses: LinearLayout, popupWindow: PopupWindow?) {
        // Clears old buttons, since the row container comes from a freshly inflated layout.
        mLLCourses.removeAllViews()
        val screenWidth = BaseUtil.getScreenWidth(mActivity)
        val padding = BaseUtil.dip2px(16f)
        var hLL: LinearLayout ?= null
        // Width left in the current row. It starts at 0, so the first button always opens a row,
        // as long as its width is positive.
        var beforePosition = 0
        listCourses.forEach(object : Function1<String, Unit> {
            override fun invoke(nameBean: String) {
                val subjectButton = SubjectButton(this@MyPaperStoryActivity)
                var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, BaseUtil.dip2px(32f))
                layoutParams.setMargins(padding / 2, padding / 2, padding / 2, padding / 2)
                subjectButton.layoutParams = layoutParams
                subjectButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                subjectButton.setPadding(padding, 0, padding, 0)
                subjectButton.setTextColor(ContextCompat.getColorStateList(this@MyPaperStoryActivity, R.color.selector_comm_tabcolor))
                subjectButton.setBackgroundResource(R.drawable.selector_comm_tabbg_green)
                // Matching is by name, so every button whose title equals the current page's title
                // is disabled.
                if(nameBean == listCourses[position]) {
                    subjectButton.isEnabled = false
                } else {
                    subjectButton.isEnabled = true
                }
                subjectButton.initView(nameBean) {
                    // Clicks act only while the popup is showing. indexOf gives the first tab with
                    // that title, and both the pager and the tab strip are moved to it.
                    if (popupWindow != null && popupWindow.isShowing) {
                        popupWindow.dismiss()
                        mViewPager.setCurrentItem(listCourses.indexOf(nameBean))
                        mTabLayout.setCurrentItem(listCourses.indexOf(nameBean))

                    }
                }
                var keepwidth = subjectButton.initBtnWidth(padding)
                // Example: with a screen 1080 wide and buttons 300 wide, the remaining width goes
                // 0, then 780, 480 and 180. The fourth button starts a new row, so each row holds
                // 3 buttons.
                if (beforePosition < keepwidth) {
                    beforePosition = screenWidth - keepwidth
                    hLL = LinearLayout(this@MyPaperStoryActivity)
                    hLL!!.addView(subjectButton)
                    mLLCourses.addView(hLL)
                } else {
                    beforePosition -= keepwidth
                    // hLL is never null here, because this branch runs only after an earlier
                    // button has opened a row.
                    hLL!!.addView(subjectButton)
                }

            }
        })

    }
}
