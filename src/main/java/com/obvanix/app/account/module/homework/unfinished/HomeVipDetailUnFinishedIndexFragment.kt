/*
 * Loads a course's unfinished homework from the server each time the fragment resumes and shows it
 * under a sliding-up panel beneath a banner. The course id and expired flag come from init() or
 * from saved state, and initData() sends them with the request. A successful response, with null
 * lists turned into empty ones, goes to initVIewPagerData(). That method shows an empty page, a
 * two-tab pager of child fragments, or a single list. Whichever list is visible must be registered
 * as the panel's scrollable view, so every branch and the page-change listener reset it.
 */
package com.obvanix.app.account.module.homework.unfinished

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.HomeVPLiveAdapter
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.ktlin.HomeWorkUnfinishedBean
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.view.LoadingEmptyView
import com.google.gson.reflect.TypeToken
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import kotlinx.android.synthetic.main.fragment_home_vip_detail_un_finished_index.*
import java.lang.reflect.Type

class HomeVipDetailUnFinishedIndexFragment : AppBaseFragment() {
    /**
     * Sent as course_id in every request; init() or restored state replaces this starting value.
     */
    private var mCourseID = "8882"

    private var isOutTime = false //是否已过期
    /**
     * Both child fragments are created together on the first two-list load. Null means the pager
     * has not been built yet, and later loads only refresh them.
     */
    var mVideoFragment: HomeVipDetailUnFinishedVideoFragment? = null
    var mBackVideoFragment: HomeVipDetailUnFinishedBackVideoFragment? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_vip_detail_un_finished_index, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs only on recreation. A missing key keeps the current value, so values from init()
        // survive when nothing was saved.
        savedInstanceState?.let {
            mCourseID = it.getString("course_id") ?: mCourseID
            isOutTime = it.getBoolean("out_time", isOutTime)
        }
        // The panel size and listeners are set up once per view, before the first initData() call
        // in onResume.
        initHight()
        initListener()
        if (isOutTime)
            ToastBetter.show("您的VIP课程已过期", Toast.LENGTH_SHORT)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so coming back to this screen refreshes the lists.
        initData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the values that onActivityCreated reads back, so a recreated fragment asks for
        // the same course.
        outState.putString("course_id", mCourseID)
        outState.putBoolean("out_time", isOutTime)
    }


    private fun initHight() {
        // Posting waits for the layout pass, so the measured heights are not zero. For example, a
        // 1200 px panel layout with a 400 px banner gives a collapsed panel height of 800 px and a
        // parallax offset of 400 px.
        home_work_vip_detail_unfinished_panel_layout.post(object : Runnable {
            override fun run() {
                // The runnable can run after the activity is gone, so views are only touched while
                // it is alive.
                if (!BaseUtil.isDestroyed(activity)) {
                    home_work_vip_detail_unfinished_panel_layout.panelHeight = home_work_vip_detail_unfinished_panel_layout.height - home_work_vip_detail_unfinished_banner.height
                    home_work_vip_detail_unfinished_panel_layout.setParallaxOffset(home_work_vip_detail_unfinished_banner.height)
                }
            }

        })
    }

    /**
     * The values take effect on the next initData(). State restored in onActivityCreated
     * overwrites them.
     */
    fun init(course_id: String, isOutTime: Boolean) {
        this.mCourseID = course_id
        this.isOutTime = isOutTime
    }

    fun initData() {
        // The loading view covers the content until initVIewPagerData hides it or replaces it with
        // the empty page.
        home_work_vip_detail_unfinished_loading.showLoading("正在获取数据")
        BetterHttpService.getInstance().postGetData(R.string.url_homework_vip_detial_unfinished_list,
                hashMapOf("course_id" to mCourseID),
                object : NetListener<HomeWorkUnfinishedBean>() {
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<HomeWorkUnfinishedBean>>() {}.type
                    }

                    override fun onError(code: Int, message: String?) {

                    }

                    override fun onSuccess(data: HomeWorkUnfinishedBean) {
                        if (!BaseUtil.isDestroyed(activity)) {
                            // Null lists become empty lists, so initVIewPagerData can call
                            // isEmpty() without null checks.
                            if (data.recording_list == null)
                                data.recording_list = listOf()
                            if (data.vod_list == null)
                                data.vod_list = listOf()
                            initVIewPagerData(data)
                        }
                    }

                    override fun onFail() {
                        // The synthetic view reference is also checked, because the view may
                        // already be gone when the failure arrives.
                        if (!BaseUtil.isDestroyed(activity) && home_work_vip_detail_unfinished_loading != null)
                            home_work_vip_detail_unfinished_loading.showNetErrorPage("重新获取", object : LoadingEmptyView.CornerBtnClick {
                                override fun onClick() {
                                    // Retry sends the same request again with the current course
                                    // id.
                                    initData()
                                }

                            })
                    }

                })
    }

    fun initVIewPagerData(mData: HomeWorkUnfinishedBean) {
        // Three cases: both lists empty gives the empty page, both non-empty gives two tabs, and
        // exactly one non-empty gives a plain list.
        if (mData.recording_list.isEmpty() && mData.vod_list.isEmpty()) {
            home_work_vip_detail_unfinished_loading.showEmptyPage("您还没有未完成的作业", R.drawable.meiti_nodata_ok_history_img)
        } else if (!mData.recording_list.isEmpty() && !mData.vod_list.isEmpty()) {
            home_work_vip_detail_unfinished_loading.visibility = View.GONE
            home_work_vip_detail_unfinished_select.visibility = View.VISIBLE
            home_work_vip_detail_unfinished_viewpager.visibility = View.VISIBLE
            home_work_vip_detail_unfinished_listview.visibility = View.GONE
            home_work_vip_detail_unfinished_select.setLineBg(R.color.transparent_background)
            val itemListParams = home_work_vip_detail_unfinished_select.layoutParams
            // Each tab is a third of the screen wide. On a 1080 px screen that is 360 px per tab,
            // 40 dp tall.
            itemListParams.width = BaseUtil.getScreenWidth(mActivity) / 3
            itemListParams.height = BaseUtil.dip2px(40f)
            home_work_vip_detail_unfinished_select.layoutParams = itemListParams
            // Tab 0 maps to the pager page built from vod_list and tab 1 to the page built from
            // recording_list, matching the order of mTitles. Picking a tab moves the pager.
            home_work_vip_detail_unfinished_select.setItems(arrayOf("回看", "录播"), object : ItemListener() {
                override fun onSelectItems(position: Int) {
                    home_work_vip_detail_unfinished_viewpager.setCurrentItem(position)
                }
            }, home_work_vip_detail_unfinished_viewpager, BaseUtil.getScreenWidth(mActivity) / 3,
                    12, R.drawable.selector_blue_color_select_item)


            //初始化翻页控件数据
            if (mBackVideoFragment == null && mVideoFragment == null) {
                // This is the first two-list load. Later loads take the else branch and only push
                // new lists into the existing fragments.
                mBackVideoFragment = HomeVipDetailUnFinishedBackVideoFragment()
                mBackVideoFragment?.initViewPager(mData.vod_list, isOutTime)
                mVideoFragment = HomeVipDetailUnFinishedVideoFragment()
                mVideoFragment?.initViewPager(mData.recording_list, isOutTime)


                var mTitles = arrayListOf<Fragment>(mBackVideoFragment!!, mVideoFragment!!)
                var adapter = HomeVPLiveAdapter(childFragmentManager, mTitles)
                home_work_vip_detail_unfinished_viewpager.adapter = adapter
                // With two pages this keeps both fragments retained, so the listView of either one
                // can be handed to the panel.
                home_work_vip_detail_unfinished_viewpager.offscreenPageLimit = mTitles.size
                // The pager starts on page 0, so the panel first scrolls with the vod_list
                // fragment's list.
                home_work_vip_detail_unfinished_panel_layout.setScrollableView(mBackVideoFragment?.listView)

            } else {
                mBackVideoFragment?.onRefershData(mData.vod_list)
                mVideoFragment?.onRefershData(mData.recording_list)
                // The pager may be on either page after a refresh, so the scrollable view follows
                // the current item.
                home_work_vip_detail_unfinished_panel_layout.setScrollableView(if (home_work_vip_detail_unfinished_viewpager.currentItem == 0) mBackVideoFragment?.listView else mVideoFragment?.listView)
            }
        } else {
            home_work_vip_detail_unfinished_loading.visibility = View.GONE
            home_work_vip_detail_unfinished_select.visibility = View.GONE
            home_work_vip_detail_unfinished_viewpager.visibility = View.GONE
            home_work_vip_detail_unfinished_listview.visibility = View.VISIBLE
            // Only one list is non-empty here. The empty check picks which child fragment's
            // adapter class shows the other list.
            if (mData.recording_list.isEmpty()) {
                home_work_vip_detail_unfinished_listview.adapter = HomeVipDetailUnFinishedBackVideoFragment.MyAdapter(activity!!, mData.vod_list, isOutTime)
            } else
                home_work_vip_detail_unfinished_listview.adapter = HomeVipDetailUnFinishedVideoFragment.MyAdapter(activity!!, mData.recording_list, isOutTime)
            // In this case the single list, not a pager page, takes part in the panel's drag
            // scrolling.
            home_work_vip_detail_unfinished_panel_layout.setScrollableView(home_work_vip_detail_unfinished_listview)
        }
    }

    private fun initListener() {
        home_work_vip_detail_unfinished_panel_layout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {
                // The slide offset goes to both child fragments; either may still be null before
                // the pager is built.
                mVideoFragment?.movePanelSlide(slideOffset)
                mBackVideoFragment?.movePanelSlide(slideOffset)
            }

            override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {

            }
        })

        /**
         * viewpager改变滑动事件
         */
        home_work_vip_detail_unfinished_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the panel's scrollable view on the visible page's list, so a drag inside that
            // list is handled against the right view.
            override fun onPageSelected(position: Int) {
                if (position == 0)
                    home_work_vip_detail_unfinished_panel_layout.setScrollableView(mBackVideoFragment?.listView)
                else home_work_vip_detail_unfinished_panel_layout.setScrollableView(mVideoFragment?.listView)
            }
        })
    }
}
