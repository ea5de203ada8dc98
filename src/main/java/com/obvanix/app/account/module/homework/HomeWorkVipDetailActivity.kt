/*
 * Shows a course's homework as two swipeable pages, unfinished and finished, under a tab selector.
 * The title, course id and out-of-time flag come from the starting intent. Both page fragments
 * receive the course id before the pager adapter is set, so each can load its own list.
 */
package com.obvanix.app.account.module.homework

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.HomeVPLiveAdapter
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.module.homework.finished.HomeVipDetailFinishedFragment
import com.obvanix.app.account.module.homework.unfinished.HomeVipDetailUnFinishedIndexFragment
import com.obvanix.app.account.util.BaseUtil
import kotlinx.android.synthetic.main.activity_home_work_vip_detail.*

class HomeWorkVipDetailActivity : AppBaseActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_work_vip_detail)
        initData()
    }

    private fun initData(){
        setTitle(intent.getStringExtra("HomeWordVipDetail_Title"))


        home_work_vip_detail_select.setLineBg(R.drawable.que_qiehuan)
        // Tab positions follow the fragment list order below: position 0 shows the unfinished page
        // and 1 the finished page.
        home_work_vip_detail_select.setItems(arrayOf("未完成", "已完成"),  object : ItemListener() {
            override fun onSelectItems(position: Int) {
                home_work_vip_detail_viewpager.currentItem = position
            }
        },home_work_vip_detail_viewpager, BaseUtil.getScreenWidth(mActivity),15,R.drawable.selector_blue_color_select_item)

        home_work_vip_detail_select.setSelectBg(R.color.near_white)
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // between them.
        home_work_vip_detail_viewpager.offscreenPageLimit = 2
        val vipDetailUnfinished: Fragment = HomeVipDetailUnFinishedIndexFragment().apply {
            // The out-of-time flag defaults to false when the intent lacks it, and only the
            // unfinished page receives it.
            init(intent.getStringExtra("HomeWordVipDetail_CourseID"),intent.getBooleanExtra("HomeWordVipOutTime",false))
        }
        val vipDetailfinisher: Fragment = HomeVipDetailFinishedFragment().apply {
            init(intent.getStringExtra("HomeWordVipDetail_CourseID"))
        }

        val mFragmentList = arrayListOf(vipDetailUnfinished,vipDetailfinisher)
        val fragmentAdapter = HomeVPLiveAdapter(supportFragmentManager, mFragmentList)
        home_work_vip_detail_viewpager.adapter = fragmentAdapter

    }
}
