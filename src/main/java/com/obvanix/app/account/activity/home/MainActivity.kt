/*
 * Hosts the app's five-tab home screen and runs its one-time startup work. When a subject is set,
 * onCreate inflates the layout and starts several network requests: upgrade check, push tags,
 * comment tags, the user's unsigned count, unread notices and a system report. It also moves the
 * legacy PDF, video and audio download tables into folder-based tables. Tab changes go through
 * setTabSelection, which finds each tab fragment by tag, hides the current one and adds or shows
 * the target in one transaction; switchPosition also restyles the tab bar. EventBus events from
 * the socket, network and WeChat flows refresh the network banner, red dots and notice tip, and
 * onDestroy cancels the pending calls and unregisters.
 */
package com.obvanix.app.account.activity.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import butterknife.ButterKnife

import cn.jpush.android.api.JPushInterface

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.mine.AllSubjectsActivity
import com.obvanix.app.account.activity.mine.MyPackageActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.bean.LoginInfo
import com.obvanix.app.account.bean.NetChangeStatus
import com.obvanix.app.account.bean.NoticeCount
import com.obvanix.app.account.database.AudioInfo
import com.obvanix.app.account.database.DownloadInfo
import com.obvanix.app.account.database.DownloadVideoInfo
import com.obvanix.app.account.database.DownloadWebPage
import com.obvanix.app.account.database.FolderBean
import com.obvanix.app.account.database.PdfInfo
import com.obvanix.app.account.database.VideoDownload
import com.obvanix.app.account.database.VideoInfo
import com.obvanix.app.account.dialog.AddWeChatNoFragment
import com.obvanix.app.account.dialog.DialogUpGrade
import com.obvanix.app.account.event.EventSocketChange
import com.obvanix.app.account.event.EventWeChatNoAddSuccess
import com.obvanix.app.account.event.MainTabChangedEvent
import com.obvanix.app.account.event.RefreshRedPoint
import com.obvanix.app.account.event.UnsignCntEvent
import com.obvanix.app.account.fragment.ChapterFragment
import com.obvanix.app.account.fragment.LiveFragment
import com.obvanix.app.account.fragment.MineFragment
import com.obvanix.app.account.fragment.SyFragment
import com.obvanix.app.account.fragment.VipCoursePageFragment
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.modle.ObvaNixModel
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.receiver.ExampleUtil
import com.obvanix.app.account.receiver.TagAliasOperatorHelper
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.FloderUtils
import com.obvanix.app.account.util.PushUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.PictureFileUtils
import com.socks.library.KLog
import com.elranex.util.upLoadUtil

import java.io.File
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

/**
 * The activity stays registered with EventBus from onCreate until onDestroy. Its fields cache the
 * tab fragments, the latest notice data and the pending network calls, so later callbacks and
 * onDestroy can reach them.
 */
class MainActivity : BetterActivity() {

    /**
     * Time in milliseconds of the last back press that showed the exit toast. onBackPressed
     * measures a 2000 ms window from it.
     */
    private var exitTime: Long = 0

    /**
     * Written by onSaveInstanceState and read back in onRestoreInstanceState, where the restored
     * value is passed to switchPosition.
     */
    private var position: Int = 0

    /**
     * These references are reloaded from the fragment manager by tag in setTabSelection and
     * releaseFragment, so they stay null until their tab is first shown. newMore and trunPublicVip
     * dereference them right after switching.
     */
    private var mSyFragment: SyFragment? = null
    private var mLiveFragment: LiveFragment? = null
    private var mVipFragment: VipCoursePageFragment? = null
    private var mChapterFragment: ChapterFragment? = null

    internal var upGradeDialog: DialogUpGrade? = null
    /**
     * Holds the last NoticeCount response. The tip's click listener reads it to choose between the
     * WeChat dialog and the package page, and does nothing while it is still null.
     */
    private var noticeData: NoticeCount? = null

    /**
     * Whether the back-pack tip banner should be visible. setTabSelection hides the banner on
     * every switch and shows it again only on the home tab when this is true.
     */
    private var isShowTip: Boolean = false
    private var fragmentManager: FragmentManager? = null
    private var bShow: Boolean = false
    /**
     * The fragment selected last. hideFragments hides it by its tag, and showNewMessagePoint
     * forwards to it.
     */
    private var currentFragment: AppBaseFragment? = null

    private var addWeChatNoFragment: AddWeChatNoFragment? = null

    /**
     * Both calls are stored so that onDestroy can cancel them if they are still running.
     */
    private var unJpushCall: Call<*>? = null
    private var updateCall: Call<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).keyboardEnable(false).statusBarDarkFont(true).init()
        // Registration happens before the subject check, so the redirect path below is registered
        // too; onDestroy unregisters in both cases.
        EventBus.getDefault().register(this)
        // A subjectId of "0" opens AllSubjectsActivity and finishes this activity without
        // inflating the layout, so none of the view-dependent setup below runs.
        if (BaseApplication.getInstance().subjectId == "0") {
            startActivity(Intent(this, AllSubjectsActivity::class.java))
            finish()
        } else {
            // The layout must be set before ButterKnife.bind and initData, because initData uses
            // the synthetic view references such as mRlHome and mNetWorkLayout.
            setContentView(R.layout.activity_main)
            ButterKnife.bind(this)
            checkUpgrade()
            initData()
            setTag()
            addAlias()
            initComment()
            unsignCntNet()
            // bNotify decides whether the push service is resumed or stopped on every launch of
            // this screen.
            if (BaseApplication.bNotify) {
                JPushInterface.resumePush(applicationContext)
            } else {
                JPushInterface.stopPush(applicationContext)
            }
            uploadData()
            showHideNetworkStatus()
            // The flag is set to true here and back to false in onDestroy.
            BaseApplication.canShowDialog = true

            // The three migrations are called directly in onCreate, one after another. Each one
            // ends by calling a remove-all on its legacy table.
            controllPdfDao()
            controllVideoDao()
            controllAudioDao()

            BaseApplication.getInstance().initScreenShot()

            // The response to the class_unaddcount request is handled entirely by
            // ClassUnaddcountListener.
            BetterHttpService.getInstance().postGetData(R.string.class_unaddcount, null, ClassUnaddcountListener())

            // Both flags are sent as the strings "1" or "0". The location flag is "1" only when
            // ACCESS_FINE_LOCATION is granted.
            val isNotification = if (PushUtil.isNotificationEnabled(this)) "1" else "0"
            //将定位权限开启状态上报服务器
            val isGpsOpen = if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) "0" else "1"

            BetterHttpService.getInstance().postGetData(R.string.log_sysReport,
                    hashMapOf(
                            "open_push" to isNotification,
                            "open_location" to isGpsOpen
                    ), SysReportListener())
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // This reuses onNewIntent with the current intent. On a configuration change the tab
        // fragments are removed and rebuilt on the home tab, or on the live tab when the intent
        // has "live_list". If the intent carries "close_app", the activity finishes instead.
        onNewIntent(this.intent)
    }

    /**
     * Status bar text for the home page's header as it scrolls: dark for mode 1, light otherwise.
     */
    fun setStatusBarTextColor(mode: Int) {
        ImmersionBar.with(this).statusBarDarkFont(mode == 1).init()
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param dir 将要删除的文件目录
     */
    fun deleteDirWihtFile(dir: File) {
        // The method returns without doing anything when the path is missing or is a plain file.
        if (!dir.exists() || !dir.isDirectory)
            return
        // Children are removed first because File.delete fails on a non-empty directory; the final
        // dir.delete depends on this order.
        for (file in dir.listFiles()) {
            if (file.isFile)
                file.delete() // 删除所有文件
            else if (file.isDirectory)
                deleteDirWihtFile(file) // 递规的方式删除文件夹
        }
        dir.delete()// 删除目录本身
    }

    // 迁移旧表数据，旧表中记录的 400 表示下载完成
    // 1、删除webpage目录及其下所有文件
    // 2、过滤掉不是已完成的pdf的数据
    // 3、通过downUrl查找VideoDownload表得出itemId
    // 4、通过itemId查找CourseId
    // 5、通过CourseId查找到课程名称和该课程是否属于vip
    // 6、创建文件夹并将数据搬运到新表
    // 7、删除旧表所有数据
    fun controllPdfDao() {
        // Legacy web-page rows are split in memory. Rows with downStatue 400 and a URL ending in
        // ".pdf" are kept, and every other row goes into filterList. For example, with rows (400,
        // a.pdf), (200, b.pdf) and (400, c.html), filterList gets b and c and one row remains.
        // Rows that are filtered out or fail a lookup are not migrated, but they are still cleared
        // with the table at the end.
        val commonUtils = BaseApplication.getInstance().commonUtils
        val allDownloadWebPage = commonUtils.allDownloadWebPage as MutableList<DownloadWebPage>?
        KLog.e("DownWebPage", "DOWNLOAD_WEB_PAGE  表中数据 ${allDownloadWebPage!!.size} 条")

        if (allDownloadWebPage != null && !allDownloadWebPage.isEmpty()) {

            // The webpage directory is deleted before any row is migrated. The new PdfInfo rows
            // record only the downUrl and no local path.
            deleteDirWihtFile(File(FloderUtils.getBaseFloder(), "webpage"))

            val filterList = ArrayList<DownloadWebPage>()
            //status 400 pdf 下载完成
            for (data in allDownloadWebPage) {
                // The empty branch keeps matching rows in the list; only non-matching rows are
                // collected for removal.
                if (data.downStatue == 400 && data.downUrl.endsWith(".pdf")) {
                } else {
                    filterList.add(data)
                }
            }
            val result = allDownloadWebPage.removeAll(filterList)
            KLog.e("DownWebPage", "不符合的数据${filterList.size}条，删除${result}  剩余数据 ${allDownloadWebPage.size} 条")

            for (data in allDownloadWebPage) {
                KLog.json("DownWebPage", BaseApplication.gson.toJson(data))
                // The lookup chain goes from downUrl to the first VideoDownload and its itemId,
                // then to the first course join item and its cId, then to the first course info.
                // If any step returns empty, the row is logged and skipped.
                val videoDownloads = BaseApplication.getInstance().commonUtils.getVideoDownloadByDownUrl(data.downUrl) as List<VideoDownload>?
                if (videoDownloads!=null&&!videoDownloads.isEmpty()){
                    val courseJoinItems = BaseApplication.getInstance().commonUtils.getCourseJoinItemBean(videoDownloads[0].itemId)
                    if (courseJoinItems != null && !courseJoinItems.isEmpty()) {
                        val courseNewInfos = BaseApplication.getInstance().commonUtils.getCourseNewInfo(courseJoinItems[0].cId)
                        if (courseNewInfos != null && !courseNewInfos.isEmpty()) {

                            KLog.e("DownWebPage", "${data.downUrl} 开始移植数据库")

                            KLog.e("DownWebPage", "${data.downUrl} 创建新的FolderBean表")
                            // The folder key is "PDF" plus the courseId, so courseId 57 gives
                            // "PDF57". The same string becomes pdfInfo.folderId, which links the
                            // file to the folder. addFolder is called once for each migrated row,
                            // so a course with several PDFs passes the same key more than once.
                            val folderBean = FolderBean()
                            folderBean.itemId = "PDF" + courseNewInfos[0].courseId
                            folderBean.contentType = "PDF"
                            folderBean.folderName = courseNewInfos[0].courseName
                            // A courseType of "1" marks the folder as VIP; any other value,
                            // including null, does not.
                            folderBean.isVip = courseNewInfos[0].courseType == "1"
                            BaseApplication.getInstance().commonUtils.addFolder(folderBean)

                            KLog.e("DownWebPage", "${data.downUrl} 创建新的PDF表")
                            KLog.json("DownWebPage", BaseApplication.gson.toJson(videoDownloads[0]))
                            val pdfInfo = PdfInfo()
                            pdfInfo.title = videoDownloads[0].title
                            // Sizes and downTime start at zero, and downStatue 400 marks the new
                            // row as complete.
                            pdfInfo.downSize = 0
                            pdfInfo.allSize = 0
                            pdfInfo.downUrl = videoDownloads[0].downUrl
                            pdfInfo.downStatue = 400
                            pdfInfo.teacher_name = if (videoDownloads[0].teacher_name.isNullOrEmpty()) "" else videoDownloads[0].teacher_name
                            pdfInfo.folderId = "PDF" + courseNewInfos[0].courseId
                            pdfInfo.downTime = 0
                            // A downtype of "downback" maps to BACK; every other value, including
                            // null, maps to RECORD.
                            if ("downback" == videoDownloads[0].downtype) {
                                pdfInfo.pdfType = "BACK"
                            } else {
                                pdfInfo.pdfType = "RECORD"
                            }
                            BaseApplication.getInstance().commonUtils.inOrUpdatePdfInfo(pdfInfo)
                        } else KLog.e("DownWebPage", "${data.downUrl} 没有找到对应的courseNewInfos")
                    } else KLog.e("DownWebPage", "${data.downUrl} 没有找到对应的courseJoinItems")
                }else KLog.e("DownWebPage", "${data.downUrl} 没有找到对应的VideoDownload")
            }

            KLog.e("DownWebPage", " 删除原来数据库所有的pdf文件")
            // The whole legacy table is cleared after the loop, including rows that were filtered
            // out or could not be matched.
            BaseApplication.getInstance().commonUtils.removeAllDownloadWebPage()

        }
    }

    // 1、删除未下载完成的数据及其本地文件
    // 2、通过videoId查找VideoDownload表得出itemId
    // 3、通过itemId查找CourseId
    // 4、通过CourseId查找到课程名称和该课程是否属于vip
    // 5、创建文件夹并将数据搬运到新表
    // 6、删除旧表所有数据
    fun controllVideoDao() {
        // This follows the same pattern as the PDF migration, with three differences. The row is
        // kept when status is 400, and incomplete rows also have their local file deleted when
        // filepath exists. The VideoDownload is looked up by videoId. The type mapping has three
        // cases.
        val commonUtils = BaseApplication.getInstance().commonUtils
        val allDownloadInfo = commonUtils.allDownloadInfo as MutableList<DownloadInfo>?
        KLog.e("DownVideoPage", "DOWNLOAD_INFO  表中数据 ${allDownloadInfo!!.size} 条")

        if (allDownloadInfo != null && !allDownloadInfo.isEmpty()) {
            val filterList = ArrayList<DownloadInfo>()
            //status 400 下载完成
            for (data in allDownloadInfo) {
                if (data.status != 400) {
                    filterList.add(data)
                    if (data.filepath != null && File(data.filepath).exists())
                        // File.delete returns false for a directory that still has files in it,
                        // and this log line prints that result.
                        KLog.e("DownVideoPage", "删除正在下载视频及文件夹数据 ${File(data.filepath).delete()}")

                }

            }
            val result = allDownloadInfo.removeAll(filterList)
            KLog.e("DownVideoPage", "不符合的数据${filterList.size}条，删除${result}  剩余数据 ${allDownloadInfo.size} 条")

            for (data in allDownloadInfo) {
                KLog.json("DownVideoPage", BaseApplication.gson.toJson(data))
                val videoDownloads = BaseApplication.getInstance().commonUtils.getVideoDownloadByVideoId(data.videoId) as List<VideoDownload>?
                if (videoDownloads!=null&&!videoDownloads.isEmpty()){
                    val courseJoinItems = BaseApplication.getInstance().commonUtils.getCourseJoinItemBean(videoDownloads[0].itemId)
                    if (courseJoinItems != null && !courseJoinItems.isEmpty()) {
                        val courseNewInfos = BaseApplication.getInstance().commonUtils.getCourseNewInfo(courseJoinItems[0].cId)
                        if (courseNewInfos != null && !courseNewInfos.isEmpty()) {

                            KLog.e("DownVideoPage", "${data.videoId} 开始移植数据库")

                            KLog.e("DownVideoPage", "${data.videoId} 创建新的FolderBean表")
                            val folderBean = FolderBean()
                            folderBean.itemId = "VIDEO" + courseNewInfos[0].courseId
                            folderBean.contentType = "VIDEO"
                            folderBean.folderName = courseNewInfos[0].courseName
                            folderBean.isVip = courseNewInfos[0].courseType == "1"
                            BaseApplication.getInstance().commonUtils.addFolder(folderBean)

                            KLog.e("DownVideoPage", "${data.videoId} 创建新的VideoInfo表")
                            KLog.json("DownVideoPage", BaseApplication.gson.toJson(videoDownloads[0]))
                            val videoInfo = VideoInfo()
                            // Fields are copied from the legacy DownloadInfo. progress 100 and
                            // status 400 mark the entry as finished, and localPath keeps the old
                            // filepath, so the file already on disk is used again.
                            videoInfo.videoId = data.videoId
                            videoInfo.roomId = data.roomId
                            videoInfo.title = data.title
                            videoInfo.progress = 100
                            videoInfo.status = 400
                            videoInfo.videoSize = data.videoSize
                            videoInfo.folderId = "VIDEO" + courseNewInfos[0].courseId
                            videoInfo.duration = 0

                            videoInfo.back_room_number = data.back_room_number
                            videoInfo.back_vod_pwd = data.back_vod_pwd
                            videoInfo.teacher_name = if (data.teacher_name.isNullOrEmpty()) "" else data.teacher_name
                            videoInfo.downTime = 0

                            videoInfo.localPath = data.filepath

                            // downback maps to BACK, downchapter maps to CHAPTER, and anything
                            // else maps to RECORD.
                            if ("downback" == videoDownloads[0].downtype) {
                                videoInfo.videoType = "BACK"
                            } else if ("downchapter" == videoDownloads[0].downtype) {
                                videoInfo.videoType = "CHAPTER"
                            } else {
                                videoInfo.videoType = "RECORD"
                            }

                            BaseApplication.getInstance().commonUtils.inOrUpdateVideoInfo(videoInfo)

                        } else KLog.e("DownVideoPage", "${data.videoId} 没有找到对应的courseNewInfos")
                    } else KLog.e("DownVideoPage", "${data.videoId} 没有找到对应的courseJoinItems")
                }else KLog.e("DownVideoPage", "${data.videoId} 没有找到对应的VideoDownload")
            }

            KLog.e("DownVideoPage", " 删除原来数据库所有的VideoInfo文件")
            BaseApplication.getInstance().commonUtils.removeAllDownloadInfo()

        }
    }

    // 1、删除未下载完成的数据及其本地文件
    // 2、通过videoId查找VideoDownload表得出itemId
    // 3、通过itemId查找CourseId
    // 4、通过CourseId查找到课程名称和该课程是否属于vip
    // 5、创建文件夹并将数据搬运到新表
    // 6、删除旧表所有数据
    fun controllAudioDao() {
        // This mirrors controllVideoDao but reads legacy audio rows typed as DownloadVideoInfo,
        // filters on downStatue and writes AudioInfo into "AUDIO"-prefixed folders. It logs under
        // the same DownVideoPage tag.
        val commonUtils = BaseApplication.getInstance().commonUtils
        val allDownloadInfo = commonUtils.allDownloadAudioInfo as MutableList<DownloadVideoInfo>?
        KLog.e("DownVideoPage", "DOWNLOAD_INFO  表中数据 ${allDownloadInfo!!.size} 条")

        if (allDownloadInfo != null && !allDownloadInfo.isEmpty()) {
            val filterList = ArrayList<DownloadVideoInfo>()
            //status 400 下载完成
            for (data in allDownloadInfo) {
                if (data.downStatue != 400) {
                    filterList.add(data)
                    if (data.localPath != null && File(data.localPath).exists())
                        KLog.e("DownVideoPage", "删除正在下载视频及文件夹数据 ${File(data.localPath).delete()}")

                }

            }
            val result = allDownloadInfo.removeAll(filterList)
            KLog.e("DownVideoPage", "不符合的数据${filterList.size}条，删除${result}  剩余数据 ${allDownloadInfo.size} 条")

            for (data in allDownloadInfo) {
                KLog.json("DownVideoPage", BaseApplication.gson.toJson(data))
                val videoDownloads = BaseApplication.getInstance().commonUtils.getVideoDownloadByVideoId(data.videoId) as List<VideoDownload>?
                if (videoDownloads!=null&&!videoDownloads.isEmpty()){
                    val courseJoinItems = BaseApplication.getInstance().commonUtils.getCourseJoinItemBean(videoDownloads[0].itemId)
                    if (courseJoinItems != null && !courseJoinItems.isEmpty()) {
                        val courseNewInfos = BaseApplication.getInstance().commonUtils.getCourseNewInfo(courseJoinItems[0].cId)
                        if (courseNewInfos != null && !courseNewInfos.isEmpty()) {

                            KLog.e("DownVideoPage", "${data.videoId} 开始移植数据库")

                            KLog.e("DownVideoPage", "${data.videoId} 创建新的FolderBean表")
                            val folderBean = FolderBean()
                            folderBean.itemId = "AUDIO" + courseNewInfos[0].courseId
                            folderBean.contentType = "AUDIO"
                            folderBean.folderName = courseNewInfos[0].courseName
                            folderBean.isVip = courseNewInfos[0].courseType == "1"
                            BaseApplication.getInstance().commonUtils.addFolder(folderBean)

                            KLog.e("DownVideoPage", "${data.videoId} 创建新的VideoInfo表")
                            KLog.json("DownVideoPage", BaseApplication.gson.toJson(videoDownloads[0]))
                            val videoInfo = AudioInfo()
                            videoInfo.videoId = data.videoId
                            // roomId comes from the matched VideoDownload's chapterId, because the
                            // legacy audio row has no room field.
                            videoInfo.roomId = videoDownloads[0].chapterId
                            videoInfo.title = data.title
                            videoInfo.progress = 100
                            videoInfo.status = 400
                            // allSize is converted to Float for videoSize. The back-room fields
                            // below are always empty strings for audio.
                            videoInfo.videoSize = data.allSize.toFloat()
                            videoInfo.folderId = "AUDIO" + courseNewInfos[0].courseId
                            videoInfo.duration = 0

                            videoInfo.back_room_number = ""
                            videoInfo.back_vod_pwd = ""
                            videoInfo.teacher_name = if (data.teacher_name.isNullOrEmpty()) "" else data.teacher_name
                            videoInfo.downTime = 0

                            videoInfo.localPath = data.localPath

                            // There is no BACK case for audio: downchapter maps to CHAPTER and
                            // every other value maps to RECORD.
                            when {
                                "downchapter" == videoDownloads[0].downtype -> videoInfo.videoType = "CHAPTER"
                                else -> videoInfo.videoType = "RECORD"
                            }

                            BaseApplication.getInstance().commonUtils.inOrUpdateAudioInfo(videoInfo)

                        } else KLog.e("DownVideoPage", "${data.videoId} 没有找到对应的courseNewInfos")
                    } else KLog.e("DownVideoPage", "${data.videoId} 没有找到对应的courseJoinItems")
                }else KLog.e("DownVideoPage", "${data.videoId} 没有找到对应的VideoDownload")
            }

            KLog.e("DownVideoPage", " 删除原来数据库所有的VideoInfo文件")
            BaseApplication.getInstance().commonUtils.removeAllDownloadAudioInfo()

        }
    }

    /**
     * 设置别名
     */
    private fun addAlias() {
        // The logged-in user's user_id is registered as the push alias. The shared sequence
        // counter is increased before each request, and isAliasAction true sends this through the
        // alias path rather than the tag path used in setTag.
        val aliasBean = TagAliasOperatorHelper.TagAliasBean()
        aliasBean.action = 2
        TagAliasOperatorHelper.sequence++
        aliasBean.alias = BaseApplication.getLoginInfo().user_id
        aliasBean.isAliasAction = true
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, TagAliasOperatorHelper.AliasSequence, aliasBean)
    }

    private fun uploadData() {
        // The three uploads run only when BaseUtil reports a connection; nothing here retries them
        // later.
        if (BaseUtil.isNetConnected()) {
            upLoadUtil.uploadData()
            upLoadUtil.uploadRecordHisData()
            upLoadUtil.uploadLiveStudyRecord()
        }
    }

    private fun initComment() {
        // Comment tags are fetched once per onCreate, and CommentTagsListener handles the
        // response.
        BetterHttpService.getInstance().postGetData(
                R.string.url_comment_tags, null, CommentTagsListener()
        )

    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // Only the tab position is stored under "position", and super is not called; the lint
        // check for that is suppressed above.
        outState.putInt("position", position)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getInt returns 0 when the key is absent, which selects the home tab. switchPosition
        // updates both the fragment and the tab-bar styling.
        position = savedInstanceState.getInt("position")
        switchPosition(position)
    }

    /**
     * 设置推送标签
     */
    private fun setTag() {
        // Push tags are fetched from url_jpushtag and the request requires login. This method runs
        // again from onNewIntent, and each call replaces the stored unJpushCall.
        unJpushCall = BetterHttpService.getInstance().postGetData(
                R.string.url_jpushtag, null, object : NetListener<Array<String>>() {

            override fun needType(): Type {
                // The Type from SetTagNeedTypeToken tells the listener how to parse the response
                // as Array<String>.
                return SetTagNeedTypeToken().type
            }

            override fun onSuccess(data: Array<String>) {
                addTag(data)
            }

            override fun needLogin(): Boolean {
                return true
            }

            private fun addTag(data: Array<String>) {
                // Invalid tags are dropped by ExampleUtil. The LinkedHashSet removes duplicates
                // and keeps the server's order, so ["a","b","a"] becomes {a, b}.
                val tags = LinkedHashSet<String>()
                for (tag in data) {
                    if (ExampleUtil.isValidTagAndAlias(tag)) {
                        tags.add(tag)
                    }
                }
                val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
                tagAliasBean.action = 2
                TagAliasOperatorHelper.sequence++
                tagAliasBean.tags = tags
                tagAliasBean.isAliasAction = false
                TagAliasOperatorHelper.getInstance().handleAction(applicationContext, TagAliasOperatorHelper.TagsSequence, tagAliasBean)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The current fragment's red dot is refreshed each time the activity comes back to the
        // foreground.
        showNewMessagePoint()
    }

    private fun initData() {
        fragmentManager = supportFragmentManager
        // The banner click has three outcomes. With no network type it opens NetWorkFailActivity.
        // When the socket status is 2, 3 or 4 it sets bWebScoketError and restarts the socket
        // service with "reconnect". Otherwise it reconnects only when the user is logged in but
        // the socket login has not succeeded. These are the same status values that
        // showHideNetworkStatus checks.
        mNetWorkLayout.setOnClickListener {
            if (BaseUtil.getNetworkType() == null) {
                startActivity(Intent(this@MainActivity, NetWorkFailActivity::class.java))
            } else {
                //判断套接字是否断开了
                if (4 == BaseApplication.currentSocketStatus || 2 == BaseApplication.currentSocketStatus || 3 == BaseApplication.currentSocketStatus) {
                    //发起网络重连
                    BaseApplication.bWebScoketError = true
                    BaseApplication.getInstance().startWebSocketService("reconnect", "手动点击链接")
                } else {
                    if (!BaseApplication.currentSocketLogin && BaseApplication.getLoginStatus()) {
                        BaseApplication.getInstance().startWebSocketService("reconnect", "登录失败重新连接")
                    }
                }
            }
        }
        // The arrays are ordered home, chapter, live, vip, mine, and each index matches a case 0
        // to 4 in setTabSelection. All three arrays and the when branches must be reordered
        // together.
        val relativeLayouts = arrayOf(
                mRlHome, mRlChapter,mRlLive,
                mRlVip, mRlMine)
        val imageViews = arrayOf(
                mIvHome, mIvChapter,mIvLive,
                mIvVip, mIvMine)
        val textViews = arrayOf(
                mTvHome, mTvChapter, mTvLive,
                mTvVip, mTvMine)
        ObvaNixModel.switchItems(relativeLayouts, imageViews, textViews,
                object : ItemListener() {
                    override fun onSelectItems(position: Int) {
                        // The tab-change event is posted before the fragments are switched.
                        EventBus.getDefault().post(MainTabChangedEvent(position))
                        setTabSelection(position)
                    }
                })

        // The home tab is selected first, and then the unread counts are fetched.
        setTabSelection(0)
        getNoticeCount()
    }

    private fun getNoticeCount() {
        BetterHttpService.getInstance().postGetData(
                R.string.url_get_user_unreadCnt, null, object : NetListener<NoticeCount>() {

            override fun needType(): Type {
                return GetNoticeCountNeedTypeToken().type
            }

            override fun onSuccess(data: NoticeCount) {
                noticeData = data
                // hadNoticePrize is true whenever today_can_reward_cnt is non-zero.
                BaseApplication.hadNoticePrize = data.today_can_reward_cnt != 0
                // The WeChat case wins over the address case. For example, need_wechat_order_id
                // "0" with need_confirm_address_cnt 2 shows the address tip, while "15" with 2
                // shows the WeChat tip.
                if (data.need_wechat_order_id != null
                        && data.need_wechat_order_id.length > 0
                        && data.need_wechat_order_id != "0") {
                    isShowTip = true
                    mTvBackPackTipLayout.text = "您还未填写微信号，可能无法享受后续服务"
                    mTvBackPackButton.text = "去填写"
                    mBackPackTipLayout.visibility = View.VISIBLE

                } else if (data.need_confirm_address_cnt > 0) {
                    isShowTip = true
                    mTvBackPackTipLayout.text = "您还未确认收货地址，无法为你寄送教材或发票。"
                    mTvBackPackButton.text = "去确认"
                    mBackPackTipLayout.visibility = View.VISIBLE
                } else {
                    isShowTip = false
                    mBackPackTipLayout.visibility = View.GONE
                }
            }

            override fun needLogin(): Boolean {
                return true
            }

        })

        // The listener is set again on every getNoticeCount call and replaces the previous one.
        // The WeChat case opens the dialog and leaves the tip visible, while the address case
        // hides the tip and opens MyPackageActivity.
        mBackPackTipLayout.setOnClickListener {
            if (noticeData != null) {
                if (noticeData!!.need_wechat_order_id != null
                        && noticeData!!.need_wechat_order_id.length > 0
                        && noticeData!!.need_wechat_order_id != "0") {
                    addWeChatNoFragment = AddWeChatNoFragment.getInstance(noticeData!!.need_wechat_order_id, noticeData!!.last_order_wechat_id, false)
                    addWeChatNoFragment!!.show(supportFragmentManager, "addWeChatNoFragment")

                } else if (noticeData!!.need_confirm_address_cnt > 0) {
                    isShowTip = false
                    mBackPackTipLayout.visibility = View.GONE
                    startActivity(Intent(this@MainActivity, MyPackageActivity::class.java))
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventWeChatNoAddSuccess: EventWeChatNoAddSuccess) {
        // The dialog is dismissed with state loss allowed, and only if it is showing. The counts
        // are then fetched again so the tip reflects the new WeChat number.
        if (addWeChatNoFragment != null && addWeChatNoFragment!!.isVisible) {
            addWeChatNoFragment!!.dismissAllowingStateLoss()
        }
        getNoticeCount()
    }

    /**
     * The banner is hidden first. Each case then records a statistics event, hides the current
     * fragment, looks up the target by tag, and adds it when it is missing or not yet added,
     * otherwise shows it. An index outside 0 to 4 matches no case, so only the banner is hidden
     * and an empty transaction is committed.
     */
    private fun setTabSelection(index: Int) {
        mBackPackTipLayout.visibility = View.GONE
        val transaction = fragmentManager!!.beginTransaction()
        when (index) {

            0 -> {
                UmengStatistic.onEventMap("tab_home_btn")
                hideFragments(transaction)
                mSyFragment = fragmentManager!!.findFragmentByTag("TABSY") as SyFragment?
                if (mSyFragment == null) {
                    mSyFragment = SyFragment()
                    transaction.add(R.id.content, mSyFragment!!, "TABSY")
                } else {
                    if (!mSyFragment!!.isAdded) {
                        transaction.add(R.id.content, mSyFragment!!, "TABSY")
                    } else {
                        transaction.show(mSyFragment!!)
                    }
                }
                currentFragment = mSyFragment
                // The tip banner appears again only on the home tab.
                if (isShowTip) {
                    mBackPackTipLayout.visibility = View.VISIBLE
                }
            }
            1 -> {
                UmengStatistic.onEventMap("tab_zjk_btn")
                hideFragments(transaction)
                mChapterFragment = fragmentManager!!.findFragmentByTag("TABCHAPTER") as ChapterFragment?
                if (mChapterFragment == null) {
                    mChapterFragment = ChapterFragment()
                    transaction.add(R.id.content, mChapterFragment!!, "TABCHAPTER")
                } else {
                    if (!mChapterFragment!!.isAdded) {
                        transaction.add(R.id.content, mChapterFragment!!, "TABCHAPTER")
                    } else {
                        transaction.show(mChapterFragment!!)
                    }
                }
                currentFragment = mChapterFragment
            }
            2 -> {
                UmengStatistic.onEventMap("tab_pubclass_btn")
                hideFragments(transaction)
                mLiveFragment = fragmentManager!!.findFragmentByTag("TABLIVE") as LiveFragment?
                if (mLiveFragment == null) {
                    mLiveFragment = LiveFragment()
                    transaction.add(R.id.content, mLiveFragment!!, "TABLIVE")
                } else {
                    if (!mLiveFragment!!.isAdded) {
                        transaction.add(R.id.content, mLiveFragment!!, "TABLIVE")
                    } else {
                        transaction.show(mLiveFragment!!)
                    }
                }
                currentFragment = mLiveFragment
            }
            3 -> {
                UmengStatistic.onEventMap("tab_vipclass_btn")
                hideFragments(transaction)
                mVipFragment = fragmentManager!!.findFragmentByTag("TABVIP") as VipCoursePageFragment?
                if (mVipFragment == null) {
                    mVipFragment = VipCoursePageFragment()
                    transaction.add(R.id.content, mVipFragment!!, "TABVIP")
                } else {
                    if (!mVipFragment!!.isAdded) {
                        transaction.add(R.id.content, mVipFragment!!, "TABVIP")
                    } else {
                        transaction.show(mVipFragment!!)
                    }
                }
                currentFragment = mVipFragment
            }
            4 -> {
                UmengStatistic.onEventMap("tab_me_btn")
                hideFragments(transaction)
                // The mine fragment is kept in a local variable and not in a field, so
                // releaseFragment never sees it.
                var mMineFragment: MineFragment? = fragmentManager!!.findFragmentByTag("TABMINE") as MineFragment?
                if (mMineFragment == null) {
                    mMineFragment = MineFragment()
                    transaction.add(R.id.content, mMineFragment, "TABMINE")
                } else {
                    if (!mMineFragment.isAdded) {
                        transaction.add(R.id.content, mMineFragment, "TABMINE")
                    } else {
                        transaction.show(mMineFragment)
                    }
                }
                currentFragment = mMineFragment
                // Opening the mine tab clears the mine dot, so the badge below becomes hidden.
                BaseApplication.setMineDot(false)
                mTvMessageNumber.visibility = if (BaseApplication.getMineDot()) View.VISIBLE else View.GONE
            }
        }
        // commitAllowingStateLoss lets a tab switch after the state has been saved go through
        // instead of throwing.
        transaction.commitAllowingStateLoss()
        showNewMessagePoint()
    }

    private fun releaseFragment() {
        // Each of the four tab fragments is removed with commitNow, so it is gone before
        // onNewIntent adds fresh ones. The fragment under "TABMINE" is left in place.
        mSyFragment = fragmentManager!!.findFragmentByTag("TABSY") as SyFragment?
        val transaction = supportFragmentManager.beginTransaction()
        if (mSyFragment != null) {
            transaction.remove(mSyFragment!!).commitNowAllowingStateLoss()
        }
        mLiveFragment = fragmentManager!!.findFragmentByTag("TABLIVE") as LiveFragment?
        if (mLiveFragment != null) {
            supportFragmentManager.beginTransaction().remove(mLiveFragment!!).commitNowAllowingStateLoss()
        }
        mChapterFragment = fragmentManager!!.findFragmentByTag("TABCHAPTER") as ChapterFragment?
        if (mChapterFragment != null) {
            supportFragmentManager.beginTransaction().remove(mChapterFragment!!).commitNowAllowingStateLoss()
        }
        mVipFragment = fragmentManager!!.findFragmentByTag("TABVIP") as VipCoursePageFragment?
        if (mVipFragment != null) {
            supportFragmentManager.beginTransaction().remove(mVipFragment!!).commitNowAllowingStateLoss()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        // A "close_app" extra finishes the activity. Otherwise the tabs are rebuilt, "live_list"
        // selects tab 2 instead of tab 0, and the push tags are fetched again.
        if (intent.hasExtra("close_app")) {
            finish()
        } else {
            releaseFragment()
            if (intent.hasExtra("live_list")) {
                switchPosition(2)
            } else {
                switchPosition(0)
            }
            setTag()
        }
    }

    private fun hideFragments(transaction: FragmentTransaction) {
        if (currentFragment != null) {
            // The fragment is looked up again by the current fragment's tag. If that fragment was
            // already removed or has no tag, nothing is hidden.
            hideFragments(transaction, currentFragment!!.tag)
        }
    }

    private fun hideFragments(transaction: FragmentTransaction, tab: String?) {
        val fragment = fragmentManager!!.findFragmentByTag(tab)
        if (fragment != null) {
            transaction.hide(fragment)
        }
    }

    private fun checkUpgrade() {
        val params = HashMap<String, String>()
        // device_type "2" is the only parameter sent. CheckUpgradeListener receives this activity
        // so it can act on the result.
        params.put("device_type", "2")
        updateCall = BetterHttpService.getInstance().postGetData(R.string.url_versionupgrade, params, CheckUpgradeListener(this))
    }

    /**
     * The path is the base folder, then "/", then app_name, "v", the version name and ".apk". For
     * example, app_name "Foo" and version "1.2.0" give "<base>/Foov1.2.0.apk". The file is deleted
     * only if it exists.
     */
    fun deleteAPK() {
        //删除安装文件包
        val file = File(FloderUtils.getBaseFloder().toString() + "/" + resources.getString(R.string.app_name) + "v" + BaseUtil.getVersionName() + ".apk")
        if (file.exists()) {
            file.delete()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Permission results go only to the home fragment and super is not called. If the home
        // fragment was never created, the result goes nowhere.
        mSyFragment?.requestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // Two presses within 2000 ms exit the app. Presses at 10,000 and 11,500 ms close every
        // activity, while 10,000 and 12,500 ms show the toast a second time and reset exitTime.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastBetter.show("再按一次退出程序", Toast.LENGTH_SHORT)
            exitTime = System.currentTimeMillis()
        } else {
            BaseApplication.getInstance().finishActivitys()
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(msg: EventSocketChange) {
        showHideNetworkStatus()
    }

    private fun showHideNetworkStatus() {
        // Network availability sets the first state. The socket checks below run afterwards and
        // decide the final visibility and text.
        if (BaseUtil.getNetworkType() == null) {
            mNetWorkLayout.visibility = View.VISIBLE
            mTvNetWork!!.text = "网络连接不可用"
            mTvNetWorkButton!!.visibility = View.GONE
        } else {
            mNetWorkLayout!!.visibility = View.GONE
        }
        // Statuses 2, 4 and 3 each show the same retry message with the retry button.
        if (2 == BaseApplication.currentSocketStatus) {
            mNetWorkLayout.visibility = View.VISIBLE
            mTvNetWork!!.text = "网络连接失败，请重试"
            mTvNetWorkButton!!.visibility = View.VISIBLE
        } else if (4 == BaseApplication.currentSocketStatus) {
            mNetWorkLayout.visibility = View.VISIBLE
            mTvNetWork!!.text = "网络连接失败，请重试"
            mTvNetWorkButton!!.visibility = View.VISIBLE
        } else if (3 == BaseApplication.currentSocketStatus) {
            mNetWorkLayout.visibility = View.VISIBLE
            mTvNetWork!!.text = "网络连接失败，请重试"
            mTvNetWorkButton!!.visibility = View.VISIBLE
        } else {
            // With a healthy socket status, the banner still appears when the user is logged in
            // but the socket login has not succeeded.
            if (!BaseApplication.currentSocketLogin && BaseApplication.getLoginStatus()) {
                mNetWorkLayout.visibility = View.VISIBLE
                mTvNetWork!!.text = "网络登录失败，请重试"
                mTvNetWorkButton!!.visibility = View.VISIBLE
            } else {
                mNetWorkLayout!!.visibility = View.GONE
            }
        }
    }

    fun showNewMessagePoint() {
        // This does nothing until a tab has been selected.
        currentFragment?.showNewMessagePoint()
    }

    override fun onDestroy() {
        super.onDestroy()
        //释放截屏
        BaseApplication.getInstance().removeScreenShot()
        BaseApplication.allow_nowifi = false
        BaseApplication.canShowDialog = false
        // mActivityCall is assigned in unsignCntNet. All three calls are cancelled so their
        // callbacks do not touch views after destruction.
        mActivityCall?.cancel()
        unJpushCall?.cancel()
        updateCall?.cancel()
        EventBus.getDefault().unregister(this)
        // This clears the picture selector's cached image files and then its whole cache
        // directory.
        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage())
        PictureFileUtils.deleteAllCacheDirFile(this)
    }

    fun switchPosition(position: Int) {
        // setTabSelection receives the raw position, while changeItems gets it clamped at zero.
        // For example, -1 selects no fragment but highlights the home tab.
        setTabSelection(position)
        val relativeLayouts = arrayOf(
                mRlHome, mRlChapter,mRlLive,
                mRlVip, mRlMine)
        val imageViews = arrayOf(
                mIvHome, mIvChapter,mIvLive,
                mIvVip, mIvMine)
        val textViews = arrayOf(
                mTvHome, mTvChapter, mTvLive,
                mTvVip, mTvMine)
        ObvaNixModel.changeItems(relativeLayouts, imageViews, textViews, if (position <= 0) 0 else position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(msgNewTotal: RefreshRedPoint) {
        showNewMessagePoint()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(netChangeStatus: NetChangeStatus) {
        showHideNetworkStatus()
    }

    fun newMore(isLive: Boolean) {
        // This relies on setTabSelection having assigned mLiveFragment before trunMore is called.
        switchPosition(2)
        mLiveFragment!!.trunMore(isLive)
    }

    fun trunPublicVip() {
        // Switching to tab 3 assigns mVipFragment before setShowPublic is called.
        switchPosition(3)
        mVipFragment!!.setShowPublic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(unsignCntEvent: UnsignCntEvent) {
        // The unsigned-protocol count and the user info are fetched again.
        unsignCntNet()
    }


    private fun unsignCntNet() {
        // Each call replaces mActivityCall, so onDestroy cancels only the latest request.
        mActivityCall = BetterHttpService.getInstance().postGetData(
                R.string.url_getmyinfo, null, object : NetListener<LoginInfo>() {
            override fun needType(): Type {
                return UnsignCntNetNeedTypeToken().type
            }

            override fun onSuccess(data: LoginInfo) {
                BaseApplication.setLoginInfo(data)
                // The mine dot is updated from unsign_protocol_cnt and forced off when the count
                // is 0. The badge then follows the stored dot state.
                BaseUtil.updateMineDot(data.unsign_protocol_cnt);
                if (0 == data.unsign_protocol_cnt) {
                    BaseApplication.setMineDot(false)
                }
                mTvMessageNumber.visibility = if (BaseApplication.getMineDot()) View.VISIBLE else View.GONE
            }

            override fun needLogin(): Boolean {
                return true
            }
        })
    }
}
