/*
 * Shows a paged list of reminder rows fetched from the server ten at a time, with pull-to-refresh
 * starting over and load-more moving an offset forward. initData posts the offset and limit. Its
 * success callback appends each page to mSewrviceList and passes the same page to setAdapter,
 * which either creates MyServiceAdapter or appends to it. The loading view covers the list until a
 * non-empty page arrives, and otherwise shows an empty or network-error page. sOffset is shared
 * state read by initData and changed by refresh, load-more and failure, and each row builds a
 * nested MyJumpItemAdapter for its jump buttons.
 */
package com.obvanix.app.account.module.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.mine.PrivateMessageInfoActivity
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ktlin.JumpListBean
import com.obvanix.app.account.bean.ktlin.ServiceIndexBean
import com.obvanix.app.account.bean.ktlin.ServiceListBean
import com.obvanix.app.account.module.adapter.CommonAdapter
import com.obvanix.app.account.module.adapter.ViewHolder
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.JumpActivityUtils
import com.obvanix.app.account.view.LoadingEmptyView
import com.obvanix.app.account.view.MyListView
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.BetterRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.lang.reflect.Type

class ServiceIndexActivity : AppBaseActivity() {
    private val mContext = this
    /**
     * Row offset of the next page to request. It moves in steps of 10 to match the fixed limit in
     * initData, so the third load-more after a refresh asks for offset 30.
     */
    private var sOffset = 0
    private var mAdapter: ServiceIndexActivity.MyServiceAdapter? = null
    /**
     * Collects every row received since the last refresh. It decides between the empty page and
     * end-of-list on an empty response, and whether a failure steps sOffset back.
     */
    var mSewrviceList: MutableList<ServiceListBean> = ArrayList()

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_service_index)
        this.setTitle("服务提醒")
        (this.findViewById<View>(R.id.service_index_loading) as LoadingEmptyView).showLoading()
        this.initData()
        this.setRefershData()
    }


    /**
     * Refresh empties both the activity's list and the adapter, turns load-more back on (a short
     * page may have turned it off), and refetches from offset 0.
     */
    private fun setRefershData() {
        (this.findViewById<View>(R.id.service_index_refresh) as BetterRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            public override fun onRefresh(refreshlayout: RefreshLayout) {
                mSewrviceList.clear()
                // The adapter is still null if no non-empty page has arrived yet.
                if (mAdapter != null) {
                    mAdapter!!.clean()
                }
                (this@ServiceIndexActivity.findViewById<View>(R.id.service_index_refresh) as BetterRefreshLayout).setLoadmoreFinished(false)
                sOffset = 0
                initData()
            }
        })
        (this.findViewById<View>(R.id.service_index_refresh) as BetterRefreshLayout).setOnLoadmoreListener(object : OnLoadmoreListener {
            public override fun onLoadmore(refreshlayout: RefreshLayout) {
                // The offset moves before the request. onFail steps it back if the page fails.
                sOffset += 10
                initData()
            }
        })
    }

    /**
     * Sends the current sOffset with limit "10". The TypeToken describes the NetGsonBean wrapper
     * so the response parses into ServiceIndexBean. Both callbacks stop both the refresh and the
     * load-more spinners, whichever one started the request.
     */
    public fun initData() {
        val params = HashMap<String, String?>()
        params.put("offset", sOffset.toString())
        params.put("limit", "10")
        BetterHttpService.getInstance().postGetData(R.string.url_get_user_remind_list, params, object : NetListener<ServiceIndexBean>() {
            public override fun needType(): Type {
                return object : TypeToken<NetGsonBean<ServiceIndexBean?>?>() {}.getType()
            }

            public override fun onSuccess(entity: ServiceIndexBean) {
                (this@ServiceIndexActivity.findViewById<View>(R.id.service_index_refresh) as BetterRefreshLayout).finishRefresh()
                (this@ServiceIndexActivity.findViewById<View>(R.id.service_index_refresh) as BetterRefreshLayout).finishLoadmore()
                // An empty page with nothing loaded shows the empty page. With rows already loaded
                // it means the end was reached, so load-more is turned off.
                if (entity.list.isEmpty()) {
                    if (mSewrviceList.isEmpty()) {
                        (this@ServiceIndexActivity.findViewById<View>(R.id.service_index_loading) as LoadingEmptyView).showEmptyPage("暂无作业可做")
                    } else {
                        (this@ServiceIndexActivity.findViewById<View>(R.id.service_index_refresh) as BetterRefreshLayout).setLoadmoreFinished(true)
                    }
                } else {
                    // A short page, for example 7 rows when 10 were asked for, marks the end. A
                    // full page leaves load-more on, so a total that is a multiple of 10 takes one
                    // more request, which comes back empty, before it stops.
                    if (entity.list.size < 10) {
                        (this@ServiceIndexActivity.findViewById<View>(R.id.service_index_refresh) as BetterRefreshLayout).setLoadmoreFinished(true)
                    }
                    mSewrviceList.addAll(entity.list)
                    (this@ServiceIndexActivity.findViewById<View>(R.id.service_index_loading) as LoadingEmptyView).setVisibility(View.GONE)
                    // Only the new page is passed here, not the whole accumulated list.
                    setAdapter(entity)
                }
            }

            public override fun onFail() {
                super.onFail()
                (this@ServiceIndexActivity.findViewById<View>(R.id.service_index_refresh) as BetterRefreshLayout).finishRefresh()
                (this@ServiceIndexActivity.findViewById<View>(R.id.service_index_refresh) as BetterRefreshLayout).finishLoadmore()
                // A failed load-more steps the offset back, so the next pull asks for the same
                // page again.
                if (mSewrviceList.isNotEmpty() && sOffset > 0) sOffset -= 10
                (this@ServiceIndexActivity.findViewById<View>(R.id.service_index_loading) as LoadingEmptyView).showNetErrorPage("重新加载", object : LoadingEmptyView.CornerBtnClick {
                    public override fun onClick() {
                        (this@ServiceIndexActivity.findViewById<View>(R.id.service_index_loading) as LoadingEmptyView).showLoading()
                        // Retries with the current sOffset. The button is seen only before any
                        // row is loaded (the loading view is hidden after that), so this asks for
                        // the page that failed.
                        this@ServiceIndexActivity.initData()
                    }
                })
            }
        })
    }


    /**
     * The first page creates the adapter and attaches it to the ListView. Later pages go through
     * addList. A refresh cleans the adapter but keeps it, so the first page after a refresh is
     * appended to it.
     */
    internal fun setAdapter(entity: ServiceIndexBean) {
        if (this.mAdapter == null) {
            this.mAdapter = MyServiceAdapter(this.mContext, entity.list)
            (this.findViewById<View>(R.id.service_index_listview) as ListView).setAdapter(this.mAdapter)
        } else if (this.mAdapter != null) {
            this.mAdapter!!.addList(entity.list)
        }
    }

    private class MyServiceAdapter(mContext: Context, mList: List<ServiceListBean>) : CommonAdapter<ServiceListBean>(mContext, mList, R.layout.service_index_item) {
        public override fun convert(holder: ViewHolder, data: ServiceListBean, position: Int) {
            // create_time is taken as seconds and multiplied by 1000 for milliseconds. Literal
            // backslash-n sequences in content become line breaks. The new marker is visible only
            // while is_new is "1".
            holder.setText(R.id.service_index_item_time, BaseUtil.getNoteBeginTime(data.create_time.toLong() * 1000)).setImage(R.id.service_index_item_img, data.service_avatar_url, mContext).setText(R.id.service_index_item_name, data.service_nickname).setText(R.id.service_index_item_title, data.title).setText(R.id.service_index_item_infor, data.content.replace("\\n", "\n")).setInvisibleView(R.id.service_index_item_new, data.is_new == "1")
            // Rows with a nonzero service_id open the conversation screen when tapped. Rows with 0
            // get a listener that does nothing, which replaces any listener left on a reused row
            // view.
            if (data.service_id != 0) {
                holder.setHideView(R.id.service_index_item_name_layout, true).setOnClick(R.id.service_index_item_layout, object : View.OnClickListener {
                    public override fun onClick(v: View) {
                        // Clearing is_new on the bean keeps the marker hidden when this row is
                        // bound again.
                        data.is_new = "0"
                        holder.setInvisibleView(R.id.service_index_item_new, false)
                        jumpServiceInfor(data)
                    }
                })
                        .setOnClick(R.id.service_index_item_layout, object : View.OnClickListener {
                            public override fun onClick(v: View) {
                                data.is_new = "0"
                                holder.setInvisibleView(R.id.service_index_item_new, false)
                                jumpServiceInfor(data)
                            }
                        })
            } else {
                holder.setHideView(R.id.service_index_item_name_layout, false).setOnClick(R.id.service_index_item_layout, object : View.OnClickListener {
                    public override fun onClick(v: View) {
                        return
                    }
                })
            }
            // Unsupported jump types are removed from data.jump_list in place. The bean itself
            // keeps the filtered list, so later binds of this row start from supported entries
            // only.
            val iter = data.jump_list.iterator()
            while (iter.hasNext()) {
                if (!JumpActivityUtils.isSupportJump(iter.next().jump_biz_type)) {
                    iter.remove()
                }
            }
            // The button list gets an adapter only when at least one supported jump is left;
            // otherwise any adapter from an earlier bind is removed.
            if (data.jump_list.size > 0) holder.getView<MyListView>(R.id.service_index_item_just_list).setAdapter(MyJumpItemAdapter(mContext, data, data.jump_list, holder))
            else holder.getView<MyListView>(R.id.service_index_item_just_list).setAdapter(null)
        }

        /**
         * Records a source tag in BaseApplication.fromOrgin, then opens PrivateMessageInfoActivity
         * with the row's group id, jump_sour 1 and the service name.
         */
        private fun jumpServiceInfor(data: ServiceListBean) {
            BaseApplication.fromOrgin = "25#&&#服务提醒页-服务窗-默认跳转按钮(自身)"
            val `in` = Intent(mContext, PrivateMessageInfoActivity::class.java)
            `in`.putExtra("group_type", data.service_im_group_id)
            `in`.putExtra("jump_sour", 1)
            `in`.putExtra("service_name", data.service_nickname)
            mContext.startActivity(`in`)
        }


        /**
         * An empty page is ignored, so no refresh of the list view is triggered for it.
         */
        public fun addList(list: List<ServiceListBean>) {
            if (!list.isEmpty()) {
                mList.addAll(list)
                this.notifyDataSetChanged()
            }
        }

        /**
         * Empties the adapter's own list for a pull-to-refresh. The activity clears mSewrviceList
         * separately.
         */
        public fun clean() {
            mList.clear()
            this.notifyDataSetChanged()
        }
    }

    /**
     * Holds the parent row's ViewHolder and bean so that a button tap can hide that row's new
     * marker and clear its is_new.
     */
    private class MyJumpItemAdapter(mContext: Context, data: ServiceListBean, mList: List<JumpListBean>, fatherHolder: ViewHolder) : CommonAdapter<JumpListBean>(mContext, mList, R.layout.service_index_item_item) {
        val fatherData: ServiceListBean
        val mFatherHolder: ViewHolder

        init {
            mFatherHolder = fatherHolder
            fatherData = data
        }

        public override fun convert(holder: ViewHolder, data: JumpListBean, position: Int) {
            holder.setText(R.id.service_index_item_item_just, data.jump_title).setOnClick(R.id.service_index_item_item_just, object : View.OnClickListener {
                public override fun onClick(v: View) {
                    mFatherHolder.setInvisibleView(R.id.service_index_item_new, false)
                    // The button's position picks the source tag passed to jumpToPage. The first
                    // and second buttons each have their own tag, and any later button passes an
                    // empty tag.
                    when (position) {
                        0 -> JumpActivityUtils.jumpToPage(data.jump_biz_type, data.jump_biz_id, mContext, "1", "29#&&#服务提醒页-服务窗-跳转按钮1")
                        1 -> JumpActivityUtils.jumpToPage(data.jump_biz_type, data.jump_biz_id, mContext, "1", "30#&&#服务提醒页-服务窗-跳转按钮2")
                        else -> JumpActivityUtils.jumpToPage(data.jump_biz_type, data.jump_biz_id, mContext, "1", "")
                    }
                    // Clearing is_new on the parent bean keeps the marker hidden when the parent
                    // row is bound again.
                    fatherData.is_new = "0"
                }
            })
        }
    }
}
