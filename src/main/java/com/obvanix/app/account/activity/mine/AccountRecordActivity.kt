/*
 * Shows two RecordFragment pages, created with init(1) and init(2), in a ViewPager under two title
 * buttons. Tapping a title and swiping both go through changeTypeView, so the highlighted title
 * follows the visible page. onCreate sets up the status bar and layout, then initData reads the
 * intent before building the pager, because the pager's starting page comes from the intent.
 * Finish happens through the back button.
 */
package com.obvanix.app.account.activity.mine

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.HomeVPLiveAdapter
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.fragment.RecordFragment
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_account_record.*

class AccountRecordActivity : BetterActivity() {
    private lateinit var recordFragment1: RecordFragment
    private lateinit var recordFragment2: RecordFragment

    // Starting page index, taken from the "toIndex" extra; it stays 0 when the extra is absent and
    // must be set before initViewPage reads it.
    private var toIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(ImmersionBar.with(this)) {
            statusBarDarkFont(true)
            init()
        }
        setContentView(R.layout.activity_account_record)
        initData()
    }

    private fun initData() {
        if (intent.hasExtra("toIndex")) {
            toIndex = intent.getIntExtra("toIndex", 0)
        }
        initListener()
        initViewPage()
        // A limit of 2 keeps pages up to two positions away alive, so with only two pages neither
        // fragment is destroyed when switching.
        viewPager.offscreenPageLimit = 2
    }


    private fun initListener() {
        rank_index_back.setOnClickListener { finish() }
        rank_index_title_class.setOnClickListener {
            changeTypeView(0)
            viewPager.currentItem = 0
        }
        rank_index_title_question.setOnClickListener {
            changeTypeView(1)
            viewPager.currentItem = 1
        }
    }

    // Type 0 gives the left title the filled background and white text; any other value does the
    // same for the right title, and the other title is cleared to the head_bg colour.
    private fun changeTypeView(type: Int) {
        if (type == 0) {
            rank_index_title_class.setBackgroundResource(R.drawable.record_green_full_left_rota)
            rank_index_title_class.setTextColor(resources.getColor(R.color.white))
            rank_index_title_question.background = null
            rank_index_title_question.setTextColor(resources.getColor(R.color.head_bg))
        } else {
            rank_index_title_class.background = null
            rank_index_title_class.setTextColor(resources.getColor(R.color.head_bg))
            rank_index_title_question.setBackgroundResource(R.drawable.record_green_full_right_rota)
            rank_index_title_question.setTextColor(resources.getColor(R.color.white))
        }
    }


    fun initViewPage() {
        // List order sets page order, so page 0 holds the init(1) fragment and page 1 the init(2)
        // fragment.
        recordFragment1 = RecordFragment().apply {
            init(1)
        }
        recordFragment2 = RecordFragment().apply {
            init(2)
        }
        var tabList = mutableListOf<Fragment>(recordFragment1, recordFragment2)
        val mAdapter = HomeVPLiveAdapter(supportFragmentManager, tabList)
        viewPager.adapter = mAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swiping restyles the titles to match the page that is now shown.
            override fun onPageSelected(position: Int) {
                changeTypeView(position)
            }

        })
        // The listener is attached first so a non-zero toIndex fires onPageSelected and highlights
        // the right title; with toIndex 0 the pager is already there, no callback fires and the
        // titles keep their layout styling; ViewPager clamps values outside 0..1.
        viewPager.currentItem = toIndex
    }

}
