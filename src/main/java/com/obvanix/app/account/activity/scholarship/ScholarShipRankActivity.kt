/*
 * Shows a scholarship's ranking as one pager tab per subject. onCreate sets light status-bar text,
 * sizes the header image and back button, then posts the launching intent's "id" extra to the
 * rank-subject endpoint. On success, an empty or null subject list shows the empty layout.
 * Otherwise initFragment builds one ScholarRankFragment per subject and links the pager to a
 * scrollable tab strip. The same "id" extra is read again for every fragment.
 */
package com.obvanix.app.account.activity.scholarship

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.HTabLayoutPagerAdapter
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.jtab.indicator.JIndicator
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.widget.JTabLayout
import com.gyf.immersionbar.ImmersionBar

import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_scholar_ship_rank.*

import java.lang.reflect.Type

class ScholarShipRankActivity : BetterActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        setContentView(R.layout.activity_scholar_ship_rank)

        initView()

        // The request goes out only after setContentView, because its callback shows and hides
        // views from this layout.
        applyNetWork()

        //友盟统计
        UmengStatistic.onEventMap("bonusrank_pvuv")
    }

    private fun initView() {
        topbg.layoutParams.width = BaseUtil.getScreenWidth(this)
        // Keeps a 375:207 width-to-height ratio by multiplying before dividing: a 1080 px screen
        // gives 1080 * 207 / 375 = 596 px after integer truncation.
        topbg.layoutParams.height = topbg.layoutParams.width * 207 / 375
        // Reassigning the params object is what makes the view lay out again; changing its fields
        // alone does not.
        topbg.layoutParams = topbg.layoutParams
        tv_head_left.setOnClickListener { onBackPressed() }
        (tv_head_left.layoutParams as RelativeLayout.LayoutParams).topMargin =
            BaseUtil.getStatusBarHeight()
        // Reapplies the params so the status-bar top margin takes effect. The cast above throws if
        // the parent is not a RelativeLayout.
        tv_head_left.layoutParams = tv_head_left.layoutParams
    }

    private fun applyNetWork() {
        val hashMap = HashMap<String, String>()
        // The request carries only the scholarship id the caller passed under "id".
        hashMap["id"] = intent.getStringExtra("id")
        BetterHttpService.getInstance().postGetData(R.string.url_scholarship_ranksubject, hashMap,
            object : NetListener<RankSubject>() {

                // Supplies the full generic type so Gson can parse the NetGsonBean wrapper
                // together with its RankSubject payload, despite type erasure.
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<RankSubject>>() {
                    }.type
                }

                override fun onSuccess(data: RankSubject) {
                    super.onSuccess(data)
                    val subjectList = data.subject_list
                    if (subjectList.isNullOrEmpty()) {
                        layout_empty.visibility = View.VISIBLE
                        layout_main.visibility = View.GONE
                    } else {
                        layout_empty.visibility = View.GONE
                        layout_main.visibility = View.VISIBLE
                        initFragment(data.subject_list, data.total_rank_limit)
                    }
                }
            })
    }

    private fun initFragment(subjectList: List<RankSubjectBean>, totalRankLimit: Int) {
        // Skips building tabs if the response arrives after the activity is destroyed or the pager
        // view is gone.
        if (BaseUtil.isDestroyed(this) || mViewPager == null) {
            return
        }
        val titles = ArrayList<String>()
        val fragments = ArrayList<Fragment>()
        for (i in subjectList.indices) {
            titles.add(subjectList[i].subject_name)

            fragments.add(
                ScholarRankFragment.newInstance(
                    subjectList[i].subject_id,
                    intent.getStringExtra("id"),
                    if (subjectList[i].subject_id == "-1") totalRankLimit else 0
                )
            )
        }
        val mAdapter = HTabLayoutPagerAdapter(this.supportFragmentManager, fragments, true)
        mAdapter.setListItems(titles)
        mViewPager.adapter = mAdapter
        mTabLayout.visibility = View.VISIBLE
        mTabLayout.setupWithViewPager(mViewPager)
        mTabLayout.setMode(JTabLayout.MODE_SCROLLABLE)
        // Keeps every subject's fragment alive once created, so switching tabs does not rebuild
        // them.
        mViewPager.offscreenPageLimit = subjectList.size
        val indicator = JIndicator()
        indicator.setColor(Color.parseColor("#00b861"))
        indicator.setHeight(BaseUtil.dip2px(2f))
        indicator.setWidth(BaseUtil.dip2px(25f))
        mTabLayout.setIndicator(indicator)
    }
}
