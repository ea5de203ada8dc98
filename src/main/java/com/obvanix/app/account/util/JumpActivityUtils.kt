/*
 * Turns a type key plus an id string into navigation: an in-app screen, a WeChat mini program, a
 * BaiduWallet H5 page, another installed app or the app market. isSupportJump checks a key against
 * an accepted list, and jumpToPage switches on the key, parses biz_id in that key's format, sends
 * logged-out users to login for gated pages and fills an Intent. Every in-app start goes through
 * jumpIntent, where tag "0" routes it through trunActivity. The "room_detail" key fetches room
 * data asynchronously and opens the live screen only from the success callback.
 * BaseApplication.fromOrgin is the one shared value written here.
 */
package com.obvanix.app.account.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.baidu.wallet.api.BaiduWallet
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.chapter.ChapterContentActivity
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.activity.exam.ExamScheduleActivity
import com.obvanix.app.account.activity.home.BooksActivity
import com.obvanix.app.account.activity.home.MainActivity
import com.obvanix.app.account.activity.live.GenLiveActivity
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.activity.mine.AccountRecordActivity
import com.obvanix.app.account.activity.mine.AllSubjectsActivity
import com.obvanix.app.account.activity.mine.AppLoginCard
import com.obvanix.app.account.activity.mine.ClassInfoActivity
import com.obvanix.app.account.activity.mine.MyAccountActivity
import com.obvanix.app.account.activity.mine.MyPackageActivity
import com.obvanix.app.account.activity.mine.NoticeActivity
import com.obvanix.app.account.activity.mine.PersonalInfoActivity
import com.obvanix.app.account.activity.mine.PrivateMessageActivity
import com.obvanix.app.account.activity.mine.StudyCardActivity
import com.obvanix.app.account.activity.mine.StudyCollectActivity
import com.obvanix.app.account.activity.mine.UserMedalLeverActivity
import com.obvanix.app.account.activity.paperstory.PaperStoryActivity
import com.obvanix.app.account.activity.postservice.PersonalPostServiceActivity
import com.obvanix.app.account.activity.pushadtopage.JPKListActivity
import com.obvanix.app.account.activity.pushadtopage.LiveListActivity
import com.obvanix.app.account.activity.pushadtopage.VipListActivity
import com.obvanix.app.account.activity.scholarship.ScholarShipActivity
import com.obvanix.app.account.activity.setting.TuCaoActivity
import com.obvanix.app.account.activity.studyplan.StudyPlanActivity
import com.obvanix.app.account.activity.studyplan.StudyPlanNoticeActivity
import com.obvanix.app.account.activity.vip.ProtocolInsuraceActivity
import com.obvanix.app.account.activity.vip.VipGatherActivity
import com.obvanix.app.account.activity.weixin.AddWeiXinActivity
import com.obvanix.app.account.base.ActivitiesManager
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.mine.TicketActivity
import com.obvanix.app.account.module.calendar.VIPCalendarActivity
import com.obvanix.app.account.module.homework.HomeWorkActivity
import com.obvanix.app.account.module.laboratory.LaboratoryShowActivity
import com.obvanix.app.account.module.meiti.MockExamActivity
import com.obvanix.app.account.module.meiti.MockSignActivity
import com.obvanix.app.account.module.meiti.exam.ExamReportActivity
import com.obvanix.app.account.module.queryscore.QueryScoreActivity
import com.obvanix.app.account.module.rank.RankIndexActivity
import com.obvanix.app.account.module.retention.MyRetentionActivity
import com.obvanix.app.account.module.service.ServiceIndexActivity
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.pay.activity.OrderActivity
import com.obvanix.app.account.pay.activity.OrderInfoActivity
import com.obvanix.app.account.queryscore.EnterSchoolActivity
import com.obvanix.app.account.queryscore.ExamScoreActivity
import com.obvanix.app.account.queryscore.QueryScoreActivity2
import com.obvanix.app.account.queryscore.StudyWeekReportActivity
import com.obvanix.app.account.vip.activity.CourseDetailsActivity
import com.obvanix.app.account.vip.activity.MyVipCourseActivity
import com.obvanix.app.account.vip.activity.VipRereadActivity
import com.socks.library.KLog
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic
import kotlin.text.Regex

class JumpActivityUtils {
    companion object {
        @JvmStatic
        fun isSupportJump(biz_type: String): Boolean {
            // An empty key counts as supported and returns true before the list is consulted.
            if (biz_type.isEmpty()) {
                return true
            }
            // Matching is by exact, case-sensitive string equality. This list is kept apart from
            // the when in jumpToPage, so adding a key means editing both places.
            when (biz_type) {
                "subscribed_rooms",//直播订阅列表
                "vip_live_calendar",//课程日历
                "mini_program",	//程序id#&&#小程序页面
                "chapter_list",//章节信息流列表
                "edit_user_info",//修改个人信息
                "exercise_rank",//习题排行榜，0为昨天，1为今天
                "study_plan_detail",//我的学习计划
                "my_wallet",//我的钱包
                "my_insurance_list",//我的权益列表
                "learn_sign_task",//我的学习任务
                "msg_list",//私信列表
                "index2",//首页
                "room_list",//直播信息列表
                "my_homework",//我的作业
                "my_post_list",
                "query_score",//高考查分
                "ceremony",//我的开学典礼
                "article",//公告详情
                "system_notice_list",//系统通知列表
                "remind_list",//学后服务列表
                "admission_ticket_create",//提交录取通知书
                "lottery_detail_mini_app",//抽奖页
                "ebook_list",//教材列表
                "scholarship_detail",//奖学金详情
                "learn_report_week",//学习报告周报
                "web",//web跳转
                "learn_again",//二刷页面
                "meiti",//美题通
                "exam_reminder",//考试提醒
                "room_detail",//直播详情
                "chapter_detail",//章节信息流详情
                "my_favorite",//我的收藏夹
                "order_detail",//订单详情
                "article_by_id",//公告详情
                "order_list",//我的订单
                "vip_detail",//vip详情
                "baidu_credit_jump", //百度钱包H5页
                "learn_rank",//学习出勤排行榜，0为昨天，1为今天
                "balance_history",//余额明细
                "my_vip_list",//我的直播课
                "admission_ticket_list",//我的准考证
                "live_list",//直播列表筛选页
                "mock_apply",//模考报名
                "mock_start",//参加考试
                "class_teacher_wx",//班主任联系方式
                "task_login",//签到页面
                "my_medal_list",//我的勋章页
                "class_info_detail",//学习动态详情
                "my_task_list",//我的任务页
                "vip_list",//VIP列表
                "vip_list_collection",//VIP集合
                "im_detail",//消息中心-班主任对话框
                "mock_list",//我的模考
                "wtk_app",//跳转到万题库
                "paper_goods_list",//讲义资料
                "exam_guide",//查分前置页面
                "user_score",//模考成绩
                "post_service_detail",//教材服务详情
                "mock_report",//模考报告
                "my_protocol_list" //我的协议列表
                ->return true
            }
            // Any key not in the list, including one that differs only in case, falls through to
            // false.
            return false
        }

        /**
         * Passes an empty fromOrign, which leaves BaseApplication.fromOrgin as it was.
         */
        @JvmStatic
        fun jumpToPage(biz_type: String, biz_id: String, context: Context?, tag: String) {
            jumpToPage(biz_type, biz_id, context, tag, "")
        }

        /**
         *
         * 跳转规则  biz_type-biz_id-tag-fromOrign
         * @param fromOrign  : 该页面从哪里来的 如果是   m_a_jp 从教学通知单进入
         */
        @JvmStatic
        fun jumpToPage(biz_type: String, biz_id: String, context: Context?, tag: String, fromOrign : String) {
            // id starts as biz_id and only the "article" branch rewrites it; "room_detail" and
            // "chapter_detail" read id, which in their branches still equals biz_id.
            var id = biz_id
            // Logs every call at error level, whatever the outcome.
            KLog.e("jumpToPage", "biz_type=" + biz_type + "   biz_id=" + biz_id + "  tag=" + tag + "     fromOrign = " + fromOrign)
            //跳转行为分为:内部跳转(有的必须登录才能用)和web跳转
            if (context == null) {
                // A null context ends the call before any state is touched, so fromOrgin is not
                // updated either.
                return
            }
            // Most branches share this one Intent and Bundle. A branch must call
            // intent.putExtras(bundle) itself, otherwise values put into bundle never reach the
            // target screen.
            val intent = Intent()
            val bundle = Bundle()
            // Only a non-empty source overwrites the shared fromOrgin, so a value set by an
            // earlier jump stays in place for later jumps that pass none.
            if(fromOrign.isNotEmpty()){ //只有非空时才记录来源
                BaseApplication.fromOrgin = fromOrign
            }

            // Each branch either starts something or returns; keys with no branch reach the empty
            // else, and nothing happens.
            when (biz_type) {
                "subscribed_rooms"//直播订阅列表
                -> {
                    // Login-gated branches use this pattern: with no login they open the login
                    // screen and return, and this method does not open the target page afterwards.
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, MyRetentionActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "vip_live_calendar"//课程日历
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, VIPCalendarActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "mini_program"//程序id#&&#小程序页面
                -> {
                    // The mini program launch goes through the WeChat open SDK rather than an
                    // Intent, so tag and jumpIntent play no part here.
                    val wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
                    val req = WXLaunchMiniProgram.Req()
                    // biz_id format is programId#&&#pagePath; without the separator the whole
                    // string is the program id and the mini program opens at its default page.
                    if(biz_id.contains("#&&#")){
                        // Example: "abc#&&#pages/a?x=1" splits into ["abc", "pages/a?x=1"], giving
                        // userName "abc". dropLastWhile removes trailing empty pieces, so
                        // "abc#&&#" yields just ["abc"].
                        req.userName = biz_id.split(Regex("#&&#")).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                        // getOrElse supplies "" when no second piece exists, as with "abc#&&#".
                        req.path = biz_id.split(Regex("#&&#")).dropLastWhile { it.isEmpty() }.toTypedArray().getOrElse(1) { "" } //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        val mobile = BaseApplication.getLoginInfo().mobile
                        // When the logged-in mobile is non-empty it is appended as a phoneNum
                        // parameter, e.g. "pages/a?x=1" becomes "pages/a?x=1&phoneNum=" followed
                        // by the number; the append happens even when the path is empty.
                        if(mobile.isNotEmpty()){
                            req.path += "&phoneNum=${BaseApplication.getLoginInfo().mobile}"
                        }
                    }else{
                        req.userName = biz_id //不传递二级页面
                    }
                    val versionName = BaseUtil.getVersionName()
                    // A version name ending in "TEST" selects the mini program's test build; any
                    // other name selects the release build.
                    if (versionName.endsWith("TEST")) {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST
                    } else {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                    }

                    wxapi.sendReq(req)
                }
                "chapter_list"//章节信息流列表
                -> {
                    // No login check; biz_id is handed over as subject_id.
                    intent.setClass(context, JPKListActivity::class.java)
                    bundle.putString("subject_id", biz_id)
                    intent.putExtras(bundle)
                    jumpIntent(context, tag, intent)
                }
                "edit_user_info"//修改个人信息
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, PersonalInfoActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "exercise_rank"//习题排行榜
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, RankIndexActivity::class.java)
                    intent.putExtra("rank_type", 2)   //答题排行榜
                    //格式 0|rank_data 或 0，0代表昨天，1代表今天
                    if (biz_id.contains("|")) {//需要解析|
                        // Format is day|rank_data or just day, where "1" means today and anything
                        // else means yesterday. Example: "1|abc" gives isToday true and rank_data
                        // "abc".
                        intent.putExtra("isToday", biz_id.split(Regex("\\|")).dropLastWhile { it.isEmpty() }.toTypedArray()[0] == "1")
                        // getOrNull gives a null rank_data when the second piece is missing, e.g.
                        // "1|" splits to ["1", ""] and the trailing empty piece is dropped.
                        intent.putExtra("rank_data", biz_id.split(Regex("\\|")).dropLastWhile { it.isEmpty() }.toTypedArray().getOrNull(1))
                    } else {
                        // Without "|" only the exact string "1" counts as today; "0", "" or "2"
                        // give false.
                        intent.putExtra("isToday", biz_id == "1")
                    }
                    jumpIntent(context, tag, intent)
                }
                "study_plan_detail" -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    // The source "m_a_jp" picks the notice variant of the plan screen; every other
                    // source, including an empty one, picks the regular plan screen.
                    if( fromOrign == "m_a_jp"){ //教学通知单
                        intent.setClass(context, StudyPlanNoticeActivity::class.java)
                    }else{
                        intent.setClass(context, StudyPlanActivity::class.java)
                    }
                    // subject_id is put only when biz_id is non-empty, so the target sees no key
                    // at all rather than an empty string.
                    if (biz_id.isNotEmpty()) {
                        bundle.putString("subject_id", biz_id)
                    }
                    intent.putExtras(bundle)
                    jumpIntent(context, tag, intent)
                }

                "my_wallet"//我的钱包
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, MyAccountActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "my_insurance_list"//我的权益列表
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, ProtocolInsuraceActivity::class.java)
                    // Same target as "my_protocol_list"; the index extra, 1 here and 0 there, is
                    // the only difference between the two.
                    intent.putExtra("index", 1)
                    jumpIntent(context, tag, intent)
                }
                "learn_sign_task"//我的学习打卡
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, StudyCardActivity::class.java)
                    // biz_id goes in unparsed, as a String index extra.
                    intent.putExtra("index", biz_id)
                    jumpIntent(context, tag, intent)
                }
                "msg_list"//私信列表
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    // Same target as "im_detail", with nothing taken from biz_id.
                    intent.setClass(context, PrivateMessageActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "index2" -> { //首页
                    // No login check and no extras; the home screen is started through jumpIntent
                    // like any other page.
                    intent.setClass(context, MainActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "room_list"//直播信息流列表
                -> {
                    intent.setClass(context, LiveListActivity::class.java)
                    bundle.putString("subject_id", biz_id)
                    intent.putExtras(bundle)
                    jumpIntent(context, tag, intent)
                }
                "my_homework"//我的作业
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, HomeWorkActivity::class.java)
                    // biz_id is passed under HomeworkSubjectID.
                    intent.putExtra("HomeworkSubjectID", biz_id)
                    jumpIntent(context, tag, intent)
                }
                "my_post_list"
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, com.obvanix.app.account.activity.mine.MyPackageActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "query_score"  //高考查分
                -> {
                    // No login check, and biz_id is ignored.
                    intent.setClass(context, QueryScoreActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "ceremony"//我的开学典礼
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, EnterSchoolActivity::class.java)
                    // biz_id is passed as ceremonyId.
                    intent.putExtra("ceremonyId", biz_id)
                    jumpIntent(context, tag, intent)
                }
                "article"//公告详情
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    //格式 articleId$articleUrl 或者 articleUrl，此时articleId为""
                    var articleId = ""
                    // biz_id format is articleId$articleUrl or just articleUrl. Regex("[$]") uses
                    // a character class, so "$" is matched literally rather than as end of input.
                    if (biz_id.contains("$")) {
                        val split = biz_id.split(Regex("[$]")).dropLastWhile { it.isEmpty() }.toTypedArray()
                        // The last piece becomes the URL and the first piece becomes the article
                        // id. Example: "12$page" gives id "page" and articleId "12"; without "$"
                        // id stays the whole biz_id and articleId stays "".
                        id = split[maxOf(split.size - 1, 0)]
                        articleId = split[0]
                    }
                    // Parameters are appended after a "?" whatever id already contains, e.g. id
                    // "page" becomes "page?from_app=1&uuid=" plus the DeviceUuidFactory value.
                    bundle.putString("url", "$id?from_app=1&uuid=${DeviceUuidFactory(context).deviceUuid}")
                    bundle.putBoolean("article", true)
                    bundle.putString("article_id", articleId)
                    intent.setClass(context, WebViewActivity::class.java)
                    intent.putExtras(bundle)
                    jumpIntent(context, tag, intent)
                }

                "system_notice_list"//系统通知列表
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, NoticeActivity::class.java)
                    intent.putExtra("refresh", 1)
                    jumpIntent(context, tag, intent)
                }
                "remind_list"//学后服务列表
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, ServiceIndexActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "admission_ticket_create"//提交录取通知
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    // A global subject id of "0" sends the user to the multi-subject picker with
                    // type "create_ticket"; any other id goes straight to QueryScoreActivity2.
                    if (BaseApplication.getInstance().subjectId == "0") {// 全科类  需要多选科目
                        intent.setClass(context, AllSubjectsActivity::class.java)
                        intent.putExtra("type", "create_ticket")
                        jumpIntent(context, tag, intent)
                    } else {
                        intent.setClass(context, QueryScoreActivity2::class.java)
                        jumpIntent(context, tag, intent)
                    }

                }
                "lottery_detail_mini_app"//抽奖页
                ->  {
                    val wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
                    val req = WXLaunchMiniProgram.Req()
                    // The program id is fixed here, and biz_id only supplies the lottery id
                    // parameter; "42" gives a path ending in "lottery?id=42".
                    req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始ID
                    req.path = "packageLottery/pages/lottery/lottery?id=${biz_id}"
                    val versionName = BaseUtil.getVersionName()
                    if (versionName.endsWith("TEST")) {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST
                    } else {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                    }
                    wxapi.sendReq(req)
                }

                "ebook_list"//我的教材
                ->     //跳转到电子教材列表
                {
                    // No login check, and biz_id is ignored.
                    intent.setClass(context, BooksActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "scholarship_detail"//奖学金详情
                -> {
                    intent.setClass(context, ScholarShipActivity::class.java)
                    intent.putExtra("id", biz_id)
                    jumpIntent(context, tag, intent)
                }
                "learn_report_week"//学习报告	周报
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, StudyWeekReportActivity::class.java)
                    intent.putExtra("weekStr", biz_id)
                    jumpIntent(context, tag, intent)
                }
                "web"//web
                -> {
                    // Exactly one hard-coded address is diverted to TuCaoActivity with a fresh
                    // Intent that has no extras. The comparison is exact, so any variation of that
                    // address falls through to the web view.
                    if("https://support.qq.com/products/23872" == biz_id){
                        jumpIntent(context, tag, Intent(context, TuCaoActivity::class.java))
                        return
                    }
                    // Any other biz_id is passed unchanged as the url extra, without the from_app
                    // and uuid parameters that the "article" branch adds.
                    bundle.putString("url", biz_id)
                    intent.setClass(context, WebViewActivity::class.java)
                    intent.putExtras(bundle)
                    jumpIntent(context, tag, intent)
                }

                "learn_again"//二刷页面
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, VipRereadActivity::class.java)
                    // biz_id is passed as course_id.
                    intent.putExtra("course_id", biz_id)
                    jumpIntent(context, tag, intent)

                }

                "meiti"//美题通
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, LaboratoryShowActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "exam_reminder"//考试提醒
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, ExamScheduleActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "room_detail"//直播详情
                -> {
                    // Hands off to the asynchronous room lookup; nothing is started synchronously
                    // here.
                    initRoomInfo(context, id, tag)
                }
                "chapter_detail"//章节详情	课程id:章节id 或 章节id
                -> {
                    // Format courseId:chapterId opens the player, and a bare chapterId opens the
                    // content screen. Example: "55:901" gives id "55" and chapter_id "901" to
                    // ChapterPlayActivity, while "901" alone gives id "901" to
                    // ChapterContentActivity.
                    if (id.contains(":")) {
                        intent.setClass(context, ChapterPlayActivity::class.java)
                        bundle.putString("coursename", "")
                        // getOrElse gives "" for chapter_id when nothing follows the colon, as
                        // with "55:".
                        bundle.putString("chapter_id", id.split(Regex(":")).dropLastWhile { it.isEmpty() }.toTypedArray().getOrElse(1) { "" })
                        bundle.putString("id", id.split(Regex(":")).dropLastWhile { it.isEmpty() }.toTypedArray()[0])
                    } else {
                        intent.setClass(context, ChapterContentActivity::class.java)
                        bundle.putString("intro", "")
                        bundle.putString("id", id)
                        // bStart is passed as the string "false", not as a Boolean.
                        bundle.putString("bStart", "false")
                        bundle.putString("chapterShare", "")
                    }
                    intent.putExtras(bundle)
                    jumpIntent(context, tag, intent)
                }
                "my_favorite"//我的收藏夹
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, StudyCollectActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "order_detail"//订单详情
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, OrderInfoActivity::class.java)
                    // No parsing; the whole biz_id is the order id.
                    bundle.putString("id", biz_id)
                    intent.putExtras(bundle)
                    jumpIntent(context, tag, intent)
                }
                "article_by_id"//公告详情
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    // Unlike "article", no url extra is set; WebViewActivity receives only article
                    // true and the raw biz_id as article_id.
                    bundle.putBoolean("article", true)
                    bundle.putString("article_id", biz_id)
                    intent.setClass(context, WebViewActivity::class.java)
                    intent.putExtras(bundle)
                    jumpIntent(context, tag, intent)
                }
                "order_list"//我的订单
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, OrderActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "vip_detail"//vip详情
                -> {

                    // No login check; biz_id is passed as vip_id.
                    intent.setClass(context, CourseDetailsActivity::class.java)
                    bundle.putString("vip_id", biz_id)
                    intent.putExtras(bundle)
                    jumpIntent(context, tag, intent)
                }
                "baidu_credit_jump" //跳百度钱包H5页，biz_id为H5跳转地址
                -> BaiduWallet.getInstance().openH5Module(context, biz_id, false)

                "wtk_app"//跳转到万题库
                //已安装则直接拉起该app，未安装则跳应用市场
                -> {
                    // If BaseUtil.isAvilible reports the package as installed, that package's
                    // launch Intent is started; otherwise the market URI for the same package is
                    // tried.
                    if (BaseUtil.isAvilible(context, "com.exam8.wantiku")) {
                        context.startActivity(context.packageManager.getLaunchIntentForPackage("com.exam8.wantiku"))
                    } else {
                        // This local intent shadows the shared one. startActivity throws
                        // ActivityNotFoundException when nothing on the device handles the market
                        // URI, and the catch then shows a toast asking the user to install the
                        // app.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            val uri = Uri.parse("market://details?id=com.exam8.wantiku")
                            intent.data = uri
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // 没有可打开的应用市场
                            ToastBetter.show("亲~ 请安装万题库App", Toast.LENGTH_SHORT)
                        }
                    }
                }

                "learn_rank" //学习排行榜
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, RankIndexActivity::class.java)
                    // Same parsing as "exercise_rank"; only rank_type differs, 1 here and 2 there.
                    intent.putExtra("rank_type", 1)   // 出勤排行榜
                    //格式 0|rank_data 或 0，0代表昨天，1代表今天
                    if (biz_id.contains("|")) {//需要解析|
                        intent.putExtra("isToday", biz_id.split(Regex("\\|")).dropLastWhile { it.isEmpty() }.toTypedArray()[0] == "1")
                        intent.putExtra("rank_data", biz_id.split(Regex("\\|")).dropLastWhile { it.isEmpty() }.toTypedArray().getOrNull(1))
                    } else {
                        intent.putExtra("isToday", biz_id == "1")
                    }
                    jumpIntent(context, tag, intent)
                }
                "vip_list" -> {
                    intent.setClass(context, VipListActivity::class.java)
                    bundle.putString("subject_id", biz_id)
                    intent.putExtras(bundle)
                    jumpIntent(context, tag, intent)

                }
                "vip_list_collection" -> { // VIP 集合，格式 parent_id#title
                    // Format is parent_id#title, split at the first "#". Example: "7#Spring#A"
                    // gives parent_id "7" and title "Spring#A"; without "#" parent_id is the whole
                    // biz_id and the default title is kept.
                    var parent_id = biz_id
                    var title = "VIP集合"
                    if(biz_id.contains("#")){
                        parent_id = biz_id.substring(0, biz_id.indexOf("#"))
                        title = biz_id.substring(biz_id.indexOf("#") + 1)
                    }
                    intent.setClass(context, VipGatherActivity::class.java)
                    bundle.putString("title", title)
                    bundle.putString("parent_id", parent_id)
                    intent.putExtras(bundle)

                    jumpIntent(context, tag, intent)

                }
                "balance_history"   //余额明细
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, AccountRecordActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "my_vip_list"//我的直播课
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, MyVipCourseActivity::class.java)
                    // biz_id is put directly on the Intent, not through the shared bundle.
                    intent.putExtra("subject_id", biz_id)
                    jumpIntent(context, tag, intent)
                }
                "admission_ticket_list"//我的准考证
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    // Same global subject check as "admission_ticket_create", but the picker type
                    // here is "ticket" and the non-zero case opens TicketActivity.
                    if (BaseApplication.getInstance().subjectId == "0") {// 全科类  需要多选科目
                        intent.setClass(context, AllSubjectsActivity::class.java)
                        intent.putExtra("type", "ticket")
                        jumpIntent(context, tag, intent)
                    } else {
                        intent.setClass(context, TicketActivity::class.java)
                        jumpIntent(context, tag, intent)
                    }
                }
                "live_list"//直播列表筛选页
                -> {
                    // Reuses MainActivity with the live_list flag rather than starting a separate
                    // screen.
                    intent.putExtra("live_list", true)
                    intent.setClass(context, MainActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "mock_apply"//模考报名
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    // "mock_apply" and "mock_start" build identical Intents to MockSignActivity.
                    intent.setClass(context, MockSignActivity::class.java)
                    intent.putExtra("id", biz_id)
                    jumpIntent(context, tag, intent)
                }
                "mock_start"//参加考试
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, MockSignActivity::class.java)
                    intent.putExtra("id", biz_id)
                    jumpIntent(context, tag, intent)

                }
                "class_teacher_wx"//班主任微信
                -> {
                    // No login check; biz_id is passed as id.
                    intent.setClass(context, AddWeiXinActivity::class.java)
                    intent.putExtra("id", biz_id)
                    jumpIntent(context, tag, intent)
                }
                "task_login"//签到页面
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, AppLoginCard::class.java)
                    jumpIntent(context, tag, intent)
                }
                "my_medal_list"//我的勋章页
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, UserMedalLeverActivity::class.java)
                    // The user id comes from BaseApplication, not from biz_id, which this branch
                    // ignores.
                    intent.putExtra("mUserId", BaseApplication.getUserId_2())
                    intent.putExtra("itemType", 1)
                    jumpIntent(context, tag, intent)
                }
                "class_info_detail"//学习动态详情
                -> {
                    // Builds its own Intent and Bundle instead of the shared ones, and has no
                    // login check.
                    val infoIntent = Intent(context, ClassInfoActivity::class.java)
                    val infoBundle = Bundle()
                    infoBundle.putString("id", biz_id)
                    infoIntent.putExtras(infoBundle)
                    jumpIntent(context, tag, infoIntent)
                }
                "my_task_list" ->  //我的任务页
                {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    // Same screen as "learn_sign_task", but without the index extra.
                    intent.setClass(context, StudyCardActivity::class.java)
                    jumpIntent(context, tag, intent)

                }
                "im_detail"//消息中心-班主任对话框
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, PrivateMessageActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "mock_list"//我的模考
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, MockExamActivity::class.java)
                    // The subject comes from the global BaseApplication value, and biz_id is
                    // ignored.
                    intent.putExtra("subject_id", BaseApplication.getInstance().subjectId)
                    jumpIntent(context, tag, intent)
                }

                "paper_goods_list"//讲义资料
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, PaperStoryActivity::class.java)
                    jumpIntent(context, tag, intent)

                }
                "user_score"//模考成绩
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, ExamScoreActivity::class.java)
                    jumpIntent(context, tag, intent)
                }
                "post_service_detail"//教材服务详情	订单id
                -> {
                    // No login check; biz_id is the order id.
                    intent.setClass(context, PersonalPostServiceActivity::class.java)
                    bundle.putString("order_id",biz_id )
                    intent.putExtras(bundle)
                    jumpIntent(context, tag, intent)
                }
                "mock_report"//模考报告	模考报告id
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, ExamReportActivity::class.java)
                    intent.putExtra("id", biz_id)
                    jumpIntent(context, tag, intent)
                }
                "my_protocol_list"//我的协议列表
                -> {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context)
                        return
                    }
                    intent.setClass(context, ProtocolInsuraceActivity::class.java)
                    intent.putExtra("index", 0)
                    jumpIntent(context, tag, intent)
                }

                else -> {   //未匹配的类型不处理
                }
            }

        }

        @JvmStatic
        private fun jumpIntent(context: Context, tag: String, intent: Intent) {
            // Only the exact tag "0" takes the new-task path. Any other value, including "",
            // starts the Intent from context as is, keeping whatever flags it already has.
            if (tag == "0") {
                trunActivity(context, intent)
            } else {
                context.startActivity(intent)
            }
        }

        @JvmStatic
        private fun trunActivity(context: Context, intent: Intent) {
            // Assigning flags replaces any flags set earlier on the Intent. FLAG_ACTIVITY_NEW_TASK
            // is what Android requires to start an activity from a context that is not an
            // Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // When BaseUtil.isRunningForeground() is false, MainActivity and the target are
            // started together through startActivities, so the target shows on top and Back
            // returns to MainActivity.
            if (!BaseUtil.isRunningForeground()) {
                val i1 = Intent(context, MainActivity::class.java)
                i1.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivities(arrayOf(i1, intent))
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * 获取直播间信息
         * @param context
         * @param roomId
         * @param tag
         */
        @JvmStatic
        private fun initRoomInfo(context: Context, roomId: String, tag: String) {
            // Without a connection the call returns silently: no request, no message and no
            // screen.
            if (!NetUtils.isNetConnected(context)) {
                return
            }

            val params = HashMap<String, String>()
            params["room_id"] = roomId
            // Posts room_id to the endpoint named by R.string.url_getroominfo. The listener runs
            // after the response arrives, so context is used later than the call to jumpToPage.
            BetterHttpService.getInstance().postGetData(R.string.url_getroominfo, params,
                    object : NetListener<LiveInfo>() {

                        // The anonymous TypeToken subclass keeps the generic type
                        // NetGsonBean<LiveInfo> at runtime, which lets the response be parsed into
                        // that wrapper with a LiveInfo inside.
                        override fun needType(): Type {
                            val type = object : TypeToken<NetGsonBean<LiveInfo>>() {

                            }.type
                            return type
                        }

                        override fun onSuccess(data: LiveInfo) {
                            // While a live session is marked active, the condition below reduces
                            // to this: there is no stored live room id, or the stored id differs
                            // from the fetched room.
                            if (BaseApplication.isLiving) {//如果正在直播，需先关闭直播页才能进入直播间
                                val livingRoomId = BaseApplication.livingRoomId
                                // Example: livingRoomId "A" and data.room_id "B" closes the
                                // current live screen and opens B. "A" and "A" does nothing,
                                // leaving the already open room in place. When not living, the
                                // room opens directly.
                                if (TextUtils.isEmpty(livingRoomId) ||
                                        !TextUtils.isEmpty(livingRoomId) &&
                                        livingRoomId != data.room_id) {
                                    // Closing comes before opening, so the screen finished is the
                                    // old live screen, not the one just started.
                                    closeLiveActivity()
                                    trunLiveActivity(data, context, tag)
                                }
                            } else {
                                trunLiveActivity(data, context, tag)
                            }
                        }
                    }
            )
        }

        @JvmStatic
        private fun closeLiveActivity() {
            // Only the activity that ActivitiesManager reports as current is checked; a live
            // screen further down the stack is left alone.
            val mainActivity = ActivitiesManager.getInstance().currentActivity
            if (mainActivity is GenLiveActivity) {
                mainActivity.finish()
            }
        }

        @JvmStatic
        private fun trunLiveActivity(data: LiveInfo, context: Context, tag: String) {
            val intent = Intent()
            // The target is named by package and class string rather than a class reference, so
            // renaming GenLiveActivity means updating this string too.
            intent.setClassName(BaseApplication.getInstance().packageName, "com.obvanix.app.account.activity.live.GenLiveActivity")
            // TextUtils.isEmpty also treats null as empty, so anchor_url is never null.
            intent.putExtra("anchor_url", if (TextUtils.isEmpty(data.anchor_avatar)) "" else data.anchor_avatar)
            intent.putExtra("video_id", data.video_id)
            intent.putExtra("room_id", data.room_id)
            intent.putExtra("living", true)
            // The cast throws at runtime unless extras_data is Serializable.
            intent.putExtra("genseeInfo", data.extras_data as Serializable)

            // Goes through jumpIntent, so tag "0" gives the same new-task and MainActivity
            // handling as other pages.
            jumpIntent(context, tag, intent)
        }

    }
}
