/*
 * Turns the server's reply for the retention live and video screen into fragment state. On success
 * it hides the loader and uses the fragment's sLiveNowNum and sVideoNowNum to tell a refresh from
 * a load-more. It then replaces or appends to mLiveList and mVideoList, saves the reply's counts
 * into those two fields and redraws both lists. On error it ends both gestures and shows an empty
 * page whose button calls getNetData again.
 */
package com.obvanix.app.account.module.retention

import android.view.View
import com.obvanix.app.account.R
import com.obvanix.app.account.bean.RetentionLiveAndVideoBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.view.LoadingEmptyView
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.BetterRefreshLayout
import java.lang.reflect.Type

class TeacherLiveAndVideoListener(val fragment: RetentionLiveAndVideoFragment) :
    NetListener<RetentionLiveAndVideoBean>() {

    override fun needType(): Type {
        // The anonymous TypeToken subclass keeps the nested generic type that Gson needs despite
        // erasure.
        return object : TypeToken<NetGsonBean<RetentionLiveAndVideoBean>>() {
        }.type
    }

    override fun onSuccess(data: RetentionLiveAndVideoBean) {
        if (BaseUtil.isDestroyed(fragment.activity))
            return
        with(fragment) {
            view!!.findViewById<LoadingEmptyView>(R.id.retention_loading)
                .visibility = View.GONE
            // Both counters are zero only before the first reply or after a reply that counted
            // zero of each; for example, a reply with counts 10 and 5 sends the next success down
            // the load-more branch.
            if (sLiveNowNum == 0 && sVideoNowNum == 0) { //刷新数据
                view!!.findViewById<BetterRefreshLayout>(R.id.retention_refresh)
                    .finishRefresh()
                mLiveList = data.room_list
                mVideoList = data.video_list
            } else { //加载更多
                // An empty page means there is nothing more to load, so load-more is switched off.
                if (data.room_list.isEmpty() && data.video_list.isEmpty()) {
                    view!!.findViewById<BetterRefreshLayout>(R.id.retention_refresh)
                        .finishLoadmore()
                    view!!.findViewById<BetterRefreshLayout>(R.id.retention_refresh)
                        .setLoadmoreFinished(true)
                } else {
                    view!!.findViewById<BetterRefreshLayout>(R.id.retention_refresh)
                        .finishLoadmore()
                    mLiveList.addAll(data.room_list)
                    mVideoList.addAll(data.video_list)
                }
            }
            sLiveNowNum = data.returned_room_cnt
            sVideoNowNum = data.returned_video_cnt
            pudLiveData()
            pudVideoData()
        }
    }

    override fun onError(code: Int, message: String?) {
        val root = fragment.view ?: return
        val refresh = root.findViewById<BetterRefreshLayout>(R.id.retention_refresh)
        // Either gesture may have sent this request; finishing the one not running does nothing.
        refresh.finishRefresh()
        refresh.finishLoadmore()
        root.findViewById<LoadingEmptyView>(R.id.retention_loading)
            .showEmptyPage("数据解析异常", "重新加载", R.drawable.empty_course_icon,
                object : LoadingEmptyView.CornerBtnClick {
                    override fun onClick() {
                        fragment.getNetData()
                    }
                })
    }
}
