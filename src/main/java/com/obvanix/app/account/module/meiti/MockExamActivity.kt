/*
 * Shows a two-page ViewPager for one subject: page 0 is a MockListFragment and page 1 is a
 * MockMyExamFragment. Two tab views, tvExamBaoMing for page 0 and tvMyExam for page 1, stay in
 * step with the pager both ways. A swipe updates the tabs through the page-change listener, and a
 * tab tap updates the tabs and moves the pager. The disabled tab marks the page being shown, and
 * currentIndex records the same index. onCreate sets the content view, wires the clicks in init,
 * and then builds the pages in setData.
 */
package com.obvanix.app.account.module.meiti

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.module.meiti.meiti.MockListFragment
import com.obvanix.app.account.module.meiti.meiti.MockMyExamFragment
import com.obvanix.app.account.view.ShareCommonView
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_mock_exam.*

class MockExamActivity : BetterActivity(), View.OnClickListener {
    // setData always replaces this "0" before any fragment is created.
    var subjectId: String = "0"
    var currentIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mock_exam)
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        init()
        setData()
    }

    fun setData() {
        // A subject_id extra in the intent wins, and without one the subject id comes from
        // BaseApplication.
        if (intent.getStringExtra("subject_id") != null) {
            subjectId = intent.getStringExtra("subject_id")
        } else {
            subjectId = BaseApplication.getInstance().getSubjectId()
        }
        var mockListFragment = MockListFragment.newInstance(subjectId)
        var myExamFragment = MockMyExamFragment.newInstance(subjectId)
        // The list order sets the page indices, and the 0 and 1 branches in onPageSelected and
        // onClick depend on that order.
        var list: List<Fragment> = listOf<Fragment>(mockListFragment, myExamFragment)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed, and the
        // other page stops at STARTED.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return list.get(position)
            }

            override fun getCount(): Int {
                return list.size
            }

        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Only positions 0 and 1 exist, so no other case is handled.
                when (position) {
                    0 -> {
                        this@MockExamActivity.currentIndex = 0
                        // The tab for the current page is disabled, so only the other tab responds
                        // to taps.
                        tvMyExam.isEnabled = true
                        tvExamBaoMing.isEnabled = false
                    }
                    1 -> {
                        this@MockExamActivity.currentIndex = 1
                        tvMyExam.isEnabled = false
                        tvExamBaoMing.isEnabled = true
                    }
                }
            }
        })
    }

    fun init() {
        headIvBack.setOnClickListener(this)
        headIvShare.setOnClickListener(this)
        tvExamBaoMing.setOnClickListener(this)
        tvMyExam.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.headIvBack -> onBackPressed()
            // The share view gets a string resource id, null and false.
            R.id.headIvShare -> ShareCommonView(this).showTextApi(R.string.url_get_course_list_info,null,false)
            R.id.tvMyExam -> {//已报名
                this@MockExamActivity.currentIndex = 1
                tvMyExam.isEnabled = false
                tvExamBaoMing.isEnabled = true
                // When the page changes, ViewPager also calls onPageSelected, which sets the same
                // tab state again.
                viewPager.currentItem = 1
            }
            R.id.tvExamBaoMing -> {//未报名
                this@MockExamActivity.currentIndex = 0
                tvMyExam.isEnabled = true
                tvExamBaoMing.isEnabled = false
                viewPager.currentItem = 0
            }
        }
    }
}
