/*
 * Sends a tapped study-plan node to the screen that matches its source_type. For the live type, it
 * first asks the server for room info and then opens a screen. The two jumpToPage overloads follow
 * the same path, one for NodeBean and one for HisNodeBean, and both read source_id, vip_id and
 * extra_data. Before a playback or live screen opens, a non-empty origin string is stored in
 * BaseApplication.fromOrgin, which is app-wide state the opened screen can read. A source_type
 * outside the handled values starts nothing.
 */
package com.obvanix.app.account.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.QuestionActivity
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity
import com.obvanix.app.account.activity.live.GenBackActivity
import com.obvanix.app.account.activity.live.GenLiveActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.bean.ktlin.HisNodeBean
import com.obvanix.app.account.bean.ktlin.NodeBean
import com.obvanix.app.account.module.meiti.MockSignActivity
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * Holds only companion functions, so callers use PlanStudyUtils.jumpToPage without creating an
 * instance.
 */
class PlanStudyUtils {
    companion object {
        /**
         * Picks one branch by node.source_type, records a statistics event for that branch, then
         * starts an activity on the given context. orginString is written to
         * BaseApplication.fromOrgin only when it is non-empty, so passing an empty string keeps
         * whatever value was stored before.
         */
        public fun jumpToPage(context: Context, node: NodeBean, orginString: String) {
            if (node.source_type == 1) {
                UmengStatistic.subjectOnEvent("plan_exam_join_btn")
                var intent = Intent(context, MockSignActivity::class.java)
                intent?.putExtra("id", node.extra_data.id)
                context.startActivity(intent)
            } else if (node.source_type == 10) {
                //直播
                if (!(node.extra_data.begin_time * 1000L > System.currentTimeMillis())) {
                    UmengStatistic.subjectOnEvent("plan_live_play_btn")

                    val map = HashMap<String, String?>()
                    map["room_id"] = node.source_id

                    // The target screen depends on the server reply, so the activity starts
                    // asynchronously inside the callback. Only onSuccess is handled here, so if it
                    // is never called, nothing opens.
                    BetterHttpService.getInstance().postGetData(R.string.url_getroominfo, map, object : NetListener<LiveInfo>() {
                        // Gives the parser the full wrapped type, NetGsonBean of LiveInfo, because
                        // generic type arguments are erased at runtime and TypeToken keeps them.
                        override fun needType(): Type {
                            return object : TypeToken<NetGsonBean<LiveInfo>>() {
                            }.type
                        }

                        override fun onSuccess(data: LiveInfo) {
                            if (orginString.isNotEmpty()) {
                                // Set here rather than before the request, so the origin is only
                                // recorded once a screen is about to open.
                                BaseApplication.fromOrgin = orginString
                            }
                            // An is_vod of 1 sends the room to the replay screen with living
                            // false. Any other value, including a null reply, opens the live
                            // screen with living true. Both use the same room_id.
                            if (data?.is_vod == 1) {
                                var intent = Intent(context, GenBackActivity::class.java)
                                intent?.putExtra("living", false)
                                intent?.putExtra("room_id", node.source_id)
                                context.startActivity(intent)
                            } else {
                                var intent = Intent(context, GenLiveActivity::class.java)
                                intent?.putExtra("living", true)
                                intent?.putExtra("room_id", node.source_id)
                                context.startActivity(intent)
                            }
                        }
                    })
                } else {
                    ToastBetter.show("开课前您将收到推送通知", Toast.LENGTH_SHORT)
                }
            } else if (node.source_type == 20) {
                if (orginString.isNotEmpty()) {
                    BaseApplication.fromOrgin = orginString
                }
                UmengStatistic.subjectOnEvent("plan_livevideo_play_btn")
                // Opens the replay screen directly from source_id, with no server lookup, unlike
                // the live branch above.
                var intent = Intent(context, GenBackActivity::class.java)
                intent?.putExtra("living", false)
                intent?.putExtra("room_id", node.source_id)
                context.startActivity(intent)
            } else if (node.source_type == 30) {
                //点播
                UmengStatistic.subjectOnEvent("plan_video_play_btn")

                if (orginString.isNotEmpty()) {
                    BaseApplication.fromOrgin = orginString
                }
                // The same vip_id is stored under both vip_course_id and id, and source_id becomes
                // chapter_id. The fixed definition and the two flags are passed unchanged to the
                // chapter player.
                val bundle = Bundle()
                bundle.putString("vip_course_id", node.vip_id)
                bundle.putString("id", node.vip_id)
                bundle.putString("chapter_id", node.source_id)
                bundle.putString("teacher_name", node.extra_data.teacher_user_nickname)
                bundle.putString("room_name", node.extra_data.name)
                bundle.putInt("definition", 10)
                bundle.putBoolean("isRecording", true)
                bundle.putBoolean("isVip", true)
                val intent = Intent(context, ChapterPlayActivity::class.java)
                intent?.putExtras(bundle)
                context.startActivity(intent)
            } else if (node.source_type == 40 || node.source_type == 45) {//作业
                UmengStatistic.subjectOnEvent("plan_homework_go_btn")
                var intent = Intent(context, QuestionActivity::class.java)
                // TextUtils.isEmpty treats null and empty alike. If a submission id exists, that
                // paper reopens with type 1. Otherwise the node's own paper opens with type 24 for
                // source_type 45 and 23 for source_type 40.
                if (!TextUtils.isEmpty(node.extra_data.last_submit_id)) {

                    intent.putExtra("paperId", node.extra_data.last_submit_id)
                    intent.putExtra("type", 1)
                } else {
                    intent.putExtra("paperId", node.source_id)
                    intent.putExtra("type", if (node.source_type == 45) 24 else 23)
                }
                context.startActivity(intent)
            }
        }

        /**
         * Routes history nodes the same way as the NodeBean overload, but records no statistics
         * events, and its on-demand bundle carries id without vip_course_id.
         */
        public fun jumpToPage(context: Context, node: HisNodeBean, orginString: String) {
            if (node.source_type == 1) {//模考
                var intent = Intent(context, MockSignActivity::class.java)
                intent?.putExtra("id", node.extra_data.id)
                context.startActivity(intent)
            } else if (node.source_type == 10) {
                //直播
                if (!(node.extra_data.begin_time * 1000L > System.currentTimeMillis())) {
                    val map = HashMap<String, String?>()
                    map["room_id"] = node.source_id

                    BetterHttpService.getInstance().postGetData(R.string.url_getroominfo, map, object : NetListener<LiveInfo>() {
                        override fun needType(): Type {
                            return object : TypeToken<NetGsonBean<LiveInfo>>() {
                            }.type
                        }

                        // As in the other overload, the origin is set and the live or replay
                        // screen is chosen only after the room info arrives.
                        override fun onSuccess(data: LiveInfo) {
                            if (orginString.isNotEmpty()) {
                                BaseApplication.fromOrgin = orginString
                            }
                            if (data?.is_vod == 1) {
                                var intent = Intent(context, GenBackActivity::class.java)
                                intent?.putExtra("living", false)
                                intent?.putExtra("room_id", node.source_id)
                                context.startActivity(intent)
                            } else {
                                var intent = Intent(context, GenLiveActivity::class.java)
                                intent?.putExtra("living", true)
                                intent?.putExtra("room_id", node.source_id)
                                context.startActivity(intent)
                            }
                        }
                    })
                } else {
                    ToastBetter.show("开课前您将收到推送通知", Toast.LENGTH_SHORT)
                }
            } else if (node.source_type == 20) {
                // Origin is stored before the replay screen starts, so that screen can read it as
                // soon as it opens.
                if (orginString.isNotEmpty()) {
                    BaseApplication.fromOrgin = orginString
                }
                var intent = Intent(context, GenBackActivity::class.java)
                intent?.putExtra("living", false)
                intent?.putExtra("room_id", node.source_id)
                context.startActivity(intent)
            } else if (node.source_type == 30) {
                //点播

                if (orginString.isNotEmpty()) {
                    BaseApplication.fromOrgin = orginString
                }
                // Built the same way as the NodeBean bundle, with vip_id as id and source_id as
                // chapter_id.
                val bundle = Bundle()
                bundle.putString("id", node.vip_id)
                bundle.putString("chapter_id", node.source_id)
                bundle.putString("teacher_name", node.extra_data.teacher_user_nickname)
                bundle.putString("room_name", node.extra_data.name)
                bundle.putInt("definition", 10)
                bundle.putBoolean("isRecording", true)
                bundle.putBoolean("isVip", true)
                val intent = Intent(context, ChapterPlayActivity::class.java)
                intent?.putExtras(bundle)
                context.startActivity(intent)
            } else if (node.source_type == 40 || node.source_type == 45) {//作业
                var intent = Intent(context, QuestionActivity::class.java)
                // Same homework choice as above: a non-empty last_submit_id takes priority over
                // source_id and forces type 1.
                if (!TextUtils.isEmpty(node.extra_data.last_submit_id)) {

                    intent.putExtra("paperId", node.extra_data.last_submit_id)
                    intent.putExtra("type", 1)
                } else {
                    intent.putExtra("paperId", node.source_id)
                    intent.putExtra("type", if (node.source_type == 45) 24 else 23)
                }
                context.startActivity(intent)
            }
        }
    }
}
