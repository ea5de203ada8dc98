/*
 * Hosts two pages, reservations and subscriptions, in a view pager driven by a tab strip half the
 * screen wide. The pages report whether they are empty through EventBus events, which this
 * activity receives between onCreate and onDestroy. When the reservation page is empty and the
 * subscription page has content, the pager jumps to the subscription page; otherwise the user's
 * tab choice stands.
 */
package com.obvanix.app.account.module.retention

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.HomeVPLiveAdapter
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.bean.ktlin.EventBusData
import com.obvanix.app.account.fragment.BackLiveFragment
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.util.BaseUtil
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_my_retention.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyRetentionActivity : BetterActivity() {
    /**
     * These start values mean no jump happens until the subscription page reports it is not empty
     * and the reservation page reports it is empty, in either order.
     */
    private var isReteneionEmpty = false
    private var isSubscriptionEmpty = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.init()
        setContentView(R.layout.activity_my_retention)
        // Registered before the pages are created so their first events reach the handler, and
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        initView()
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(data: EventBusData) {
        // Events with any other id leave both flags unchanged, but the check below still runs
        // again.
        when (data.sID) {
            1675265 -> isReteneionEmpty = data.sFlag
            1675266 -> isSubscriptionEmpty = data.sFlag
        }
        // Example: a reservation event with flag true, then a subscription event with flag false,
        // moves the pager to page 1; while the subscription flag stays true it stays on page 0.
        if (isReteneionEmpty && !isSubscriptionEmpty) {
          //查看预约为空显示订阅
            retention_viewpager.currentItem = 1
        }
    }

    private fun initView() {
        // The strip is sized to half the screen width and 46dp tall, matching the per-item width
        // passed to setItems.
        val lp = retention_menu_tab.getLayoutParams()
        lp.width = BaseUtil.getScreenWidth(mActivity) / 2
        lp.height = BaseUtil.dip2px(46f)
        retention_menu_tab.setLayoutParams(lp)
        // The adapter is attached first, so the pager already holds its pages when it is handed to
        // the tab strip.
        initViewPage()
        retention_menu_tab.setItems(arrayOf("我的预约","我的订阅"),
            object : ItemListener() {
                override fun onSelectItems(position: Int) {
                   retention_viewpager.setCurrentItem(position)
                }
            }, retention_viewpager!!, BaseUtil.getScreenWidth(mActivity) / 2, Gravity.CENTER, R.color.selector_color_headtab)
        // With two pages, a limit of 2 keeps both fragments alive when the user switches tabs.
        retention_viewpager.offscreenPageLimit = 2
        retention_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }



    fun initViewPage() {
        BaseApplication.getInstance().setBLittleShow(true)
        // The list order sets the page indexes: index 0 sits under the first tab label and index 1
        // under the second, which is the page the event handler switches to.
        var backLiveFragment = BackLiveFragment.newInstance(R.string.url_getsubscriblelist)
        var retentionFragment = RetentionLiveAndVideoFragment()
        val fragmentsList = ArrayList<Fragment>()
        fragmentsList.add(backLiveFragment)
        fragmentsList.add(retentionFragment)
        var pagerAdapter = HomeVPLiveAdapter(supportFragmentManager, fragmentsList)
        retention_viewpager!!.adapter = pagerAdapter
    }
}
