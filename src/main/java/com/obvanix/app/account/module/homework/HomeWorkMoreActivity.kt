/*
 * Shows the full recommended-homework list for one subject, with pull-to-refresh and load-more
 * paging. mStarPosition and mLimit are sent as offset and limit. A refresh resets them and clears
 * mList, a load-more advances them, and a failed load rolls them back. Each successful page is
 * appended to mList, which HomeWorkActivity's recommend adapter displays.
 */
package com.obvanix.app.account.module.homework

import android.os.Bundle
import android.view.View
import android.widget.BaseAdapter
import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.bean.ktlin.HomeWorkRecommendBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_home_work_more.*
import java.lang.reflect.Type

/**
 * 推荐作业更多页面
 */
class HomeWorkMoreActivity : AppBaseActivity() {
    /**
     * Offset for the next request. Load-more sets it to the old limit, so the pairs go (0,10),
     * then (10,20), then (20,30).
     */
    private var mStarPosition: Int = 0
    private var mSubjectID: String = "70"
    private var mLimit: Int = 10
    private var mContext: HomeWorkMoreActivity = this
    /**
     * Holds every page loaded since the last refresh; the callbacks check whether it is empty to
     * decide whether anything has been shown yet.
     */
    var mList: MutableList<HomeWorkRecommendBean> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_work_more)
        initData()
        initListener()
    }

    private fun initData() {
        setTitle("推荐作业")
        // Read before the first request. Loading starts here rather than in onResume, so the list
        // loads once per creation plus on user refresh or load-more.
        mSubjectID = intent.getStringExtra("HomeWorkMoreSubjectID")
        home_work_more_loading.showLoading("正在加载数据")
        initRecommendData()
    }

    private fun initListener() {
        home_work_more_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                mList.clear()
                mStarPosition = 0
                mLimit = 10
                // Turns load-more back on after an earlier short or empty page switched it off.
                home_work_more_refresh.setLoadmoreFinished(false)
                home_work_more_loading.showLoading("正在加载数据")
                initRecommendData()
            }
        })

        home_work_more_refresh.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // The old limit becomes the new offset and the limit grows by 10.
                mStarPosition = mLimit
                mLimit += 10
                initRecommendData()
            }
        })
    }

    /**
     *  初始化推荐作业需要的数据
     */
    private fun initRecommendData() {
        BetterHttpService.getInstance().postGetData(R.string.url_homework_recommend_list, hashMapOf(Pair("subject_id", mSubjectID), Pair("offset", mStarPosition.toString()), Pair("limit", mLimit.toString())),
            object : NetListener<List<HomeWorkRecommendBean>>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<List<HomeWorkRecommendBean>>>() {

                    }.type
                }

                override fun onSuccess(data: List<HomeWorkRecommendBean>) {
                    // Both indicators are ended because the response may answer either a refresh
                    // or a load-more.
                    home_work_more_refresh.finishRefresh()
                    home_work_more_refresh.finishLoadmore()
                    if (data.isEmpty()) {
                        // An empty page means there is nothing at all when mList is still empty;
                        // otherwise it marks the end of the list.
                        if (mList.isEmpty()) {
                            home_work_more_loading.showEmptyPage("暂无作业可做")
                        } else {
                            home_work_more_refresh.setLoadmoreFinished(true)
                        }
                    } else {
                        // Fewer than 10 items is taken as the last page; for example, 7 items are
                        // appended and load-more is disabled.
                        if (data.size < 10) {
                            home_work_more_refresh.setLoadmoreFinished(true)
                        }
                        mList.addAll(data)
                        home_work_more_loading.visibility=View.GONE
                        // The adapter is built once over the accumulated list and notified after later pages.
                        val adapter = home_work_more_listview.adapter as? BaseAdapter
                        if (adapter == null) {
                            home_work_more_listview.adapter = HomeWorkActivity.MyRecommendAdapter(mContext, mList)
                        } else {
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
                override fun onError(code: Int, errorMsg: String?) {
                    onLoadFailed()
                }
                override fun onFail() {
                    onLoadFailed()
                }
            }
        )
    }

    /** A server error or a network failure ends both indicators and rolls paging back. */
    private fun onLoadFailed() {
        home_work_more_refresh.finishRefresh()
        home_work_more_refresh.finishLoadmore()
        // A failed load-more restores the previous offset and limit so the page is retried.
        if (mStarPosition > 0) {
            mLimit = mStarPosition
            mStarPosition = mLimit - 10
        }
        // With nothing loaded the empty page is shown; otherwise the rows already loaded stay
        // visible.
        if (mList.isEmpty()) {
            home_work_more_loading.showEmptyPage("暂无作业可做")
        } else {
            home_work_more_loading.visibility = View.GONE
        }
    }

}
