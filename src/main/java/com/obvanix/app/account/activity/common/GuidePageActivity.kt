/*
 * Shows a four-page onboarding pager and then sends the user on. initData clears the first-launch
 * flag and builds one GuideFragment per layout. It also wires the pager so the indicator image
 * tracks the selected page and the go button appears only on the last page. The user leaves either
 * through that button or by dragging past the last page, which is detected through scroll-state
 * changes. Both paths open LoginPreActivity when BaseApplication reports no login, otherwise
 * MainActivity, and then finish this activity.
 */
package com.obvanix.app.account.activity.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.home.MainActivity
import com.obvanix.app.account.activity.logreg.LoginPreActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.fragment.GuideFragment
import kotlinx.android.synthetic.main.activity_guide_page.*

class GuidePageActivity : BetterActivity() {


    // Holds the pages in display order. The adapter reads this list directly, so it must be filled
    // before the adapter is set.
    private  lateinit var list: ArrayList<Fragment>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide_page)
        initData()
    }


    private fun initData() {
        // Stores false under the prefixed first_comming key in the "first" preferences file. This
        // happens before any page appears, so the flag is recorded even if the user leaves early.
        this.getSharedPreferences("first", 0).edit().putBoolean("3302" + "first_comming", false).apply();
        //设置viewpager的适配器
        list = ArrayList()
        list.add(GuideFragment.newInstance(R.layout.fragment_guide_fragment))
        list.add(GuideFragment.newInstance(R.layout.fragment_guide_fragment2))
        list.add(GuideFragment.newInstance(R.layout.fragment_guide_fragment3))
        list.add(GuideFragment.newInstance(R.layout.fragment_guide_fragment4))
        // With this behaviour only the visible fragment is moved to resumed, and its neighbours
        // stay started.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(p0: Int): Fragment {
                return list.get(p0)
            }

            override fun getCount(): Int {
                return list.size
            }

        }
        // There are four pages, so a limit of 4 keeps every page attached and none is recreated
        // while swiping.
        viewPager.offscreenPageLimit = 4
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(p0: Int) {
                // Pages 0 to 2 each show their own dot image. Page 3 hides the indicator and shows
                // the go button instead.
                when (p0) {
                    0 -> {
                        iv_point.visibility = View.VISIBLE
                        btn_go.visibility = View.GONE
                        iv_point.setImageResource(R.drawable.guide_point1)
                    }
                    1 -> {
                        iv_point.visibility = View.VISIBLE
                        btn_go.visibility = View.GONE
                        iv_point.setImageResource(R.drawable.guide_point2)
                    }
                    2 -> {
                        iv_point.visibility = View.VISIBLE
                        btn_go.visibility = View.GONE
                        iv_point.setImageResource(R.drawable.guide_point3)
                    }
                    3 -> {
                        iv_point.visibility = View.GONE
                        btn_go.visibility = View.VISIBLE
                    }

                }
            }
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
            // This is true when the last gesture ended by settling. An overscroll drag on the last
            // page cannot settle, so the value stays false.
            private var misScrolled = false

            override fun onPageScrollStateChanged(p0: Int) {
                when (p0) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        misScrolled = false
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        misScrolled = true
                    }
                    // Example: on page 3, a further drag gives DRAGGING and then IDLE with no
                    // SETTLING, so misScrolled is false and the user is routed on. A swipe from
                    // page 2 to page 3 passes through SETTLING, so it does not navigate.
                    ViewPager.SCROLL_STATE_IDLE -> {
                        // 判断是否已经到最后一页
                        if (viewPager.currentItem == viewPager.adapter!!.count - 1 && !misScrolled) {

                            if (!BaseApplication.getLoginStatus()) {
                                startActivity(Intent(this@GuidePageActivity, LoginPreActivity::class.java))
                            } else {
                                startActivity(Intent(this@GuidePageActivity, MainActivity::class.java))
                            }

                            finish()
                        }
                        // Set after each idle, so a later IDLE that has no new drag does not
                        // navigate.
                        misScrolled = true
                    }

                }
            }

        })
        // Uses the same routing as the overscroll exit, for users who tap instead of dragging past
        // the end.
        btn_go.setOnClickListener {
            if (!BaseApplication.getLoginStatus()) {
                startActivity(Intent(this@GuidePageActivity, LoginPreActivity::class.java))
            } else {
                startActivity(Intent(this@GuidePageActivity, MainActivity::class.java))
            }
            finish()
        }
    }
}
