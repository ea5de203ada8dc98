/*
 * Shows a paged history of score queries for the application's current subject, fetched ten
 * entries at a time by posting offset, limit and subject_id to a score-history endpoint. initData
 * is the one fetch path: onCreate calls it once, pull-to-refresh resets sOffset and both lists
 * before calling it, and load-more advances sOffset by 10 first. Each received page is added to
 * mSorceList, which decides between the no-data screen and the end of paging, and to the adapter
 * through setAdapter. When there is no history, a no-data layout is shown whose text and button
 * lead to the mini program through jumpToWTK, if the first page supplied a parameter.
 */
package com.obvanix.app.account.module.queryscore

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ktlin.QueryScoreBean
import com.obvanix.app.account.bean.ktlin.QuerySorceInfor
import com.obvanix.app.account.bean.ktlin.SorceBean
import com.obvanix.app.account.dialog.DialogDoWeChat
import com.obvanix.app.account.listener.CancelDialogListener
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.module.adapter.CommonAdapter
import com.obvanix.app.account.module.adapter.ViewHolder
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.JumpActivityUtils
import com.obvanix.app.account.util.MySharedPreferences
import com.obvanix.app.account.view.LoadingEmptyView
import com.obvanix.app.account.view.MyListView
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_query_score.*
import java.lang.reflect.Type

class QueryScoreActivity : AppBaseActivity() {

    /**
     * Offset of the page being requested, moving in steps of 10 to match the fixed limit; for
     * example, the third page asks for offset 20.
     */
    var sOffset = 0
    /**
     * Every entry received since the last refresh; whether it is empty tells a first empty page
     * apart from the end of the list.
     */
    var mSorceList: MutableList<QuerySorceInfor> = ArrayList()
    /**
     * Created on the first non-empty page and kept across refreshes, which only clear its
     * contents.
     */
    private var mAdapter: MySocourAdapter? = null

    /**
     * Mini program parameter taken only from a response for offset 0; while it is null, the edit
     * link and button stay hidden.
     */
    var jumpToWTK: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_score)
        title = "官网查分"

        // The loading view stays until a page arrives or an error replaces it with a retry page.
        query_score_loading.showLoading()

        initData()

        initListener()

    }

    fun initNoData() {
        // Without a parameter the reason is plain text and the button is hidden, so nothing on
        // this screen leads to the mini program.
        if (jumpToWTK==null) {
            query_score_reason_one.text = "原因1：您可能还未填写最新准考证信息，您可以前往万题库小程序，编辑当前考试科目的最新准考证信息。"
            query_score_jump_wechat_btn.visibility = View.GONE
        } else {
            query_score_jump_wechat_btn.visibility = View.VISIBLE
            val reason1 = "原因1：您可能还未填写最新准考证信息，您可以前往万题库小程序，编辑当前考试科目的最新准考证信息。    去编辑准考证信息>"
            val s = SpannableString(reason1)
            // Highlight the trailing link text
            s.setSpan(ForegroundColorSpan(Color.parseColor("#00B861")), s.length-9, s.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            query_score_reason_one.text = s
            // Click listeners are attached only on this path, after the text and button have been
            // set up.
            jumoToWeChat()
        }
    }

    fun initListener() {
        query_score_title_remove.setOnClickListener {
            query_score_title_layout.visibility = View.GONE
        }
        query_score_refresh.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(layout: RefreshLayout) {
                // Both the activity list and the adapter list are emptied, and the no-more-data
                // flag is reset before offset 0 is fetched again, so old rows are dropped and
                // load-more works again.
                mSorceList.clear()
                mAdapter?.clean()
                query_score_refresh.setLoadmoreFinished(false)
                sOffset = 0
                initData()
            }
        })

        query_score_refresh.setOnLoadmoreListener(object : OnLoadmoreListener{
            override fun onLoadmore(layout: RefreshLayout) {
                // Advanced before the request; onFail steps it back if this page fails.
                sOffset += 10
                initData()
            }
        })
    }

    private fun jumoToWeChat() {
        if (jumpToWTK!=null) {
            query_score_reason_one.setOnClickListener {
                jumpToWTK()
            }
            query_score_jump_wechat_btn.setOnClickListener {
                jumpToWTK()
            }
        }
    }

    fun jumpToWTK() {
        // When the saved flag is true, the confirm dialog is skipped and the jump happens at once;
        // otherwise the jump only happens from the dialog's right button.
        if (MySharedPreferences.getInstance().getBoolean("jump_wechat_hide",false)) {
            jumpToWTK?.let {
                JumpActivityUtils.jumpToPage("mini_program", it, this, "1")
            }
        } else {
            DialogDoWeChat(this, 1, object : CancelDialogListener() {
                override fun onRightButton() {
                    super.onRightButton()
                    jumpToWTK?.let {
                        JumpActivityUtils.jumpToPage("mini_program", it, this@QueryScoreActivity, "1")
                    }
                }
            })
        }
    }

    fun initData() {
        val mbaseapplication = BaseApplication.getInstance()
        val map = hashMapOf("offset" to sOffset.toString(),
                "limit" to "10",
                "subject_id" to mbaseapplication.subjectId)

        BetterHttpService.getInstance().postGetData(R.string.url_get_score_history_list, map, object :NetListener<QueryScoreBean>(){
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<QueryScoreBean>>() {}.type
            }

            override fun onSuccess(data: QueryScoreBean) {
                // Both finish calls run on every result, because the same callback serves the
                // first load, refresh and load-more.
                query_score_refresh.finishRefresh()
                query_score_refresh.finishLoadmore()
                if (sOffset == 0) {
                    jumpToWTK = data.wtk_miniapp_param
                }
                // An empty page with no rows yet means there is no history at all; with rows
                // already shown, it only means the end has been reached.
                if (data.list.isEmpty()) {
                    if (mSorceList.isEmpty()) {
                        query_score_loading.visibility = View.GONE
                        query_score_refresh.visibility = View.GONE
                        query_score_jump_wechat_layout.visibility = View.VISIBLE
                        initNoData()
                    } else {
                        query_score_refresh.setLoadmoreFinished(true)
                    }
                } else {
                    query_score_jump_wechat_layout.visibility = View.GONE
                    // A short page, for example 7 entries against the limit of 10, is taken as the
                    // last page, so load-more stops.
                    if (data.list.size < 10) {
                        query_score_refresh.setLoadmoreFinished(true)
                    }
                    mSorceList.addAll(data.list)
                    query_score_loading.visibility = View.GONE
                    // Only the new page is passed; setAdapter either builds the adapter from it or
                    // appends it.
                    setAdapter(data.list)
                    // Adds a title-bar action that leads to the same jump as the no-data screen;
                    // it is set again on every non-empty page.
                    showHideRight("准考证", 0, object : ItemListener(){
                        override fun onSelectItems(position: Int) {
                            jumpToWTK()
                        }
                    })
                }
            }

            override fun onError(code: Int, message: String?) {
                super.onError(code, message)
                query_score_refresh.finishRefresh()
                query_score_refresh.finishLoadmore()
                // The retry reruns initData with the current sOffset, so after a failed load-more
                // the advanced offset is requested again.
                query_score_loading.showEmptyPage("信息获取失败，请点击重试。", "点击重试", R.drawable.query_score_empty_icon, object : LoadingEmptyView.CornerBtnClick{
                    override fun onClick() {
                        query_score_loading.showLoading()
                        initData()
                    }
                })
            }

            override fun onFail() {
                super.onFail()
                query_score_refresh.finishRefresh()
                query_score_refresh.finishLoadmore()

                // A failure before any rows have arrived falls back to the same no-data screen as
                // an empty first page.
                if (mSorceList.isEmpty()) {
                    query_score_loading.visibility = View.GONE
                    query_score_refresh.visibility = View.GONE
                    query_score_jump_wechat_layout.visibility = View.VISIBLE
                    initNoData()
                } else if (sOffset > 0) {
                    // A failed load-more steps the offset back, so the next pull asks for the
                    // same page again.
                    sOffset -= 10
                }
            }
        })
    }

    fun setAdapter(list : List<QuerySorceInfor>) {
        // The first page builds the adapter and binds it to the list view; later pages are
        // appended to it, including pages that arrive after a refresh has cleared it.
        if (mAdapter==null) {
            mAdapter = MySocourAdapter(this@QueryScoreActivity, list)
            query_score_list_view.adapter = mAdapter
        } else {
            mAdapter?.addList(list)
        }
    }

    private class MySocourAdapter(mContext : Context, mList : List<QuerySorceInfor>) : CommonAdapter<QuerySorceInfor>(mContext, mList, R.layout.query_score_item) {
        override fun convert(holder: ViewHolder, data: QuerySorceInfor, position: Int) {
            holder.setText(R.id.query_score_item_subject, data.top_subject_name)
                    .setText(R.id.query_score_item_query_time, data.query_time)
                    .setText(R.id.query_score_item_idcard, data.q_id_card)
                    .setText(R.id.query_score_item_exam_address, data.province_name)

            // Each row holds its own list of exam scores, which gets a fresh item adapter every
            // time the row is bound.
            val listView = holder.getView<MyListView>(R.id.query_score_item_score_list)
            listView.adapter = MySocourItemAdapter(mContext, data.scores)
        }

        fun addList(list: List<QuerySorceInfor>) {
            // An empty page is ignored, so no redraw is triggered.
            if (list.isNotEmpty()) {
                mList.addAll(list)
                notifyDataSetChanged()
            }
        }

        fun clean() {
            // Called on pull-to-refresh so the view empties right away while offset 0 is fetched
            // again.
            mList.clear()
            notifyDataSetChanged()
        }
    }

    private class MySocourItemAdapter(mContext: Context, mList: List<SorceBean>) : CommonAdapter<SorceBean>(mContext, mList, R.layout.query_score_item_item) {
        override fun convert(holder: ViewHolder, data: SorceBean, position: Int) {
            // Each score line shows the exam name next to its score.
            holder.setText(R.id.query_score_item_item_subject, data.ExamName)
                    .setText(R.id.query_score_item_item_score, data.Score)
        }

    }
}
