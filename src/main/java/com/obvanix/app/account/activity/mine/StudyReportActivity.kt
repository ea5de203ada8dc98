/*
 * Shows a study report screen with a two-tab header above a ViewPager holding two fragments, a
 * study page and a VIP page. onCreate sets the layout, hides the shared head view, builds the data
 * and then wires the back button. initData sizes and fills the tab strip before initViewPage
 * attaches the pager adapter. Tab index and page index line up, so the label array order must
 * match the fragment list order.
 */
package com.obvanix.app.account.activity.mine

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.HomeVPLiveAdapter
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.fragment.StudyFragment
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.view.SelectItemsView
import com.obvanix.app.account.view.StudyShareView
import com.obvanix.app.account.vip.fragment.MyVipFragment

class StudyReportActivity : AppBaseActivity() {

    internal var shareView: StudyShareView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_report)
        bShowHeadView(false)
        initData()
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.study_report_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@StudyReportActivity.finish()
            }
        })
    }

    fun initData() {
        // The tab strip takes half the screen width, for example 540 px on a 1080 px wide screen,
        // and a fixed height from BaseUtil.dip2px(48f). The params are assigned back so the view
        // picks up the new size.
        var layoutParams: ViewGroup.LayoutParams = findViewById<SelectItemsView>(R.id.study_report_tab).layoutParams
        layoutParams.width = BaseUtil.getScreenWidth() / 2
        layoutParams.height = BaseUtil.dip2px(48f)
        findViewById<SelectItemsView>(R.id.study_report_tab).layoutParams = layoutParams
        findViewById<SelectItemsView>(R.id.study_report_tab).setItems(arrayOf("全部", "VIP"), object : ItemListener() {
            // A tap on tab 0 or tab 1 moves the pager to the page at the same index, which is why
            // the labels and fragments must stay in the same order.
            override fun onSelectItems(position: Int) {
                findViewById<ViewPager>(R.id.study_report_viewpager).setCurrentItem(position)
            }
        }, findViewById<ViewPager>(R.id.study_report_viewpager), BaseUtil.getScreenWidth() / 2, Gravity.CENTER, R.color.selector_color_headtab)
        initViewPage()
    }

    fun initViewPage() {
        var fragments = java.util.ArrayList<Fragment>()
        fragments.add(StudyFragment())
        var myVipFragment = MyVipFragment.newInstance(1, "")
        fragments.add(myVipFragment)
        var adapter = HomeVPLiveAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.study_report_viewpager).adapter = adapter
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either page.
        findViewById<ViewPager>(R.id.study_report_viewpager).offscreenPageLimit = 2

    }
}
