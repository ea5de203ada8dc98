package com.obvanix.app.account.activity.live

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.adapter.GiftAdapter
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.CommentTongji
import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.colorUi.widget.ColorButton
import com.obvanix.app.account.colorUi.widget.ColorImageBgView
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.dialog.DialogCloseCenter
import com.obvanix.app.account.dialog.DialogFragmentUpComm
import com.obvanix.app.account.dialog.DialogFragmentUpCommFinish
import com.obvanix.app.account.dialog.PrizeDialog
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.event.EventCollectChange
import com.obvanix.app.account.event.PrizeAddWxEvent
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.listener.CancelDialogListener
import com.obvanix.app.account.listener.LivingListener
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.socket.bean.PrizeResultBean
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.WeakHandler
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.HashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GenBackActivity : BaseNightModeActivity(), View.OnTouchListener,
    OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener,
    LivingListener, PlaySettingsFragment.PlaySettingListener {
    lateinit var room_id: String
    private var mDownVideoFragment: DownPopPagerFragment? = null
    private var hasComment = false
    var listLiveInfos: List<LiveInfo>? = null
    private lateinit var mSmallShowView: RelativeLayout
    private var fragmentManager: FragmentManager? = null
    private var mDialog: DialogFragmentUpComm? = null
    private var mLongDialog: DialogFragmentUpComm? = null
    private var mCommDialog: DialogFragmentUpCommFinish? = null
    private lateinit var weakHandler: WeakHandler
    private var teacherName: String? = null
    private var teacherid: String? = null
    var mLiveInfo: LiveInfo? = null
    private var prizeDialog: PrizeDialog? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(prizeAddWxEvent: PrizeAddWxEvent) {
        showTeacherWxDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(prizeResultBean: PrizeResultBean) {//抽奖结果推送
        // The prize dialog is created once and reused for later result pushes.
        if (prizeDialog == null) {
            prizeDialog = PrizeDialog(this)
        }
        // When the WeChat button is visible, the prize result is flagged so the prize dialog can
        // offer adding WeChat.
        if (findViewById<ColorImageBgView>(R.id.mBtnWx).visibility == View.VISIBLE) {
            prizeResultBean.prize_info.isAddWx = true
        }
        prizeDialog!!.prizeResult(prizeResultBean)
    }

    override fun onFragmentInteraction(uri: Uri) {
        // The download fragment reports its close through this path; it is hidden and the close is
        // logged.
        if ("closeDown" == uri.path) {
            setTabSelection(false)
            val map = HashMap<String, String>()
            map["video_type"] = "livevideo"
            UmengStatistic.onEventMap("play_download_btn", map)
        }
    }

    private fun showDownFragment() {
        // Logged-out users get a login prompt instead of the download panel, even if building the
        // prompt fails.
        if (!BaseApplication.getLoginStatus()) {
            try {
                DialogCenter(this@GenBackActivity, 2,
                        "亲~ 您还未登录，\n无法讲义和视频下载,请登录/注册",
                        arrayOf("取消", "去登录"), true, object : OnDialogListener() {
                    override fun onRightButton() {
                        super.onRightButton()
                        LoginPageActivity.startLoginActivity(this@GenBackActivity)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return
        }
        setTabSelection(true)
    }

    private fun setTabSelection(bShow: Boolean) {
        // Without loaded live info, the panel is neither shown nor hidden.
        if (listLiveInfos == null) {
            return
        }
        val transaction = fragmentManager!!.beginTransaction()
        // Looked up by tag so a fragment already attached, for example after recreation, is reused
        // instead of added a second time.
        mDownVideoFragment = fragmentManager!!.findFragmentByTag("TAGDOWN") as DownPopPagerFragment?
        if (bShow) {
            mSmallShowView.visibility = View.GONE
            if (mDownVideoFragment == null) {
                // The subject defaults to an empty string when the intent has no subject_id.
                var subject: String? = ""
                if (intent.hasExtra("subject_id")) subject = intent.getStringExtra("subject_id")
                mDownVideoFragment = DownPopPagerFragment.newInstance(intent.getStringExtra("course_id"),
                        subject,
                        intent.getStringExtra("course_name"), true, "downback", "livevideo")
                transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_from_top)
                transaction.add(R.id.chapter_content, mDownVideoFragment!!, "TAGDOWN")// 将界面添加到容器
            } else {
                transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_from_top)
                transaction.show(mDownVideoFragment!!)
            }

        } else {
            weakHandler.sendEmptyMessageDelayed(0x112, 300)
            if (mDownVideoFragment != null) {
                transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_from_top)//动画效果
                transaction.hide(mDownVideoFragment!!)
            }
        }
        // Allowing state loss avoids an exception if this runs after the state is saved, but the
        // change may not survive a restore.
        transaction.commitAllowingStateLoss()
    }

    fun comment() {
        // Returns early because the steps below touch views of this activity.
        if (BaseUtil.isDestroyed(this)) return
        // The labels are synced with hasComment before the login check, so they are current even
        // when the user is sent to log in.
        findViewById<CheckBox>(R.id.mBtnCommentTop).isChecked = hasComment
        findViewById<ColorButton>(R.id.mBtnComment).text = if (hasComment) "我的评价" else "我要评价"
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this)
            return
        }
        if (hasComment) {
            commentFinishLong()
            return
        }
        // A cached dialog is reused only if it was built for the current room_id. An empty or
        // different source id forces a new one.
        if (mDialog == null ||
                TextUtils.isEmpty(mDialog!!.getSourceId()) ||
                mDialog!!.getSourceId() != room_id) {
            mDialog = null
            mDialog = DialogFragmentUpComm.getInstance(false, room_id, 1, teacherid, teacherName, hasComment)
        }
        val transaction = fragmentManager!!.beginTransaction()
        mDialog!!.show(transaction, "dialogCommFragment")
    }

    fun commentLong() {
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this)
            return
        }
        // Once a comment exists, the long comment form is never offered again.
        if (hasComment) return
        if (mLongDialog == null ||
                TextUtils.isEmpty(mLongDialog!!.getSourceId()) ||
                mLongDialog!!.getSourceId() != room_id) {
            mLongDialog = null
            mLongDialog = DialogFragmentUpComm.getInstance(true, room_id, 1, teacherid, teacherName, hasComment)
        }
        val transaction = fragmentManager!!.beginTransaction()
        mLongDialog!!.show(transaction, "dialogLongFragment")
    }

    private fun commentFinishLong() {
        // Without a teacher id, no finished-comment dialog can be built, so nothing is shown.
        if (teacherid == null) {
            return
        }
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this)
            return
        }

        // This only shows something after the user has commented. Otherwise it falls through
        // silently.
        if (hasComment) {

            if (mCommDialog == null ||
                    TextUtils.isEmpty(mCommDialog!!.getSourceId()) ||
                    mCommDialog!!.getSourceId() != room_id) {
                mCommDialog = null
                mCommDialog = DialogFragmentUpCommFinish.getInstance(room_id, 1, teacherid, BaseApplication.getUserId_2())
            }
            val transaction = fragmentManager!!.beginTransaction()
            mCommDialog!!.show(transaction, "dialogCommFinishFragment")
        }
    }

    private fun getCommentStat() {
        val map = HashMap<String, String>()
        // Source type "1" matches the 1 passed as the type to the comment dialogs.
        map["source_type"] = "1"
        map["source_id"] = room_id
        BetterHttpService.getInstance().postGetData(R.string.url_comment_tongji,
                map, object : NetListener<CommentTongji>() {
            override fun needBindActivity(): Activity? {
                return this@GenBackActivity
            }

            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<CommentTongji>>() {

                }.type
            }

            override fun onSuccess(data: CommentTongji) {
                // Only has_comment == 1 counts as commented. Any other value clears the flag.
                hasComment = data.has_comment == 1
                findViewById<CheckBox>(R.id.mBtnCommentTop).isChecked = hasComment
                findViewById<ColorButton>(R.id.mBtnComment).text = if (hasComment) "我的评价" else "我要评价"
            }

            override fun needLogin(): Boolean {
                return true
            }
        })
    }

    private fun finishBackActivity() {
        // Resources are released before finish() so nothing keeps playing while the activity
        // closes.
        closeRelease()
        finish()
    }

    private fun openCloseDialog() {
        DialogCloseCenter(false, this@GenBackActivity,
                arrayOf("关闭", if (!hasComment) "评价" else "继续观看"),
                "别走呀！\n回看还没结束呐~",
                true, object : CancelDialogListener() {
            override fun onLeftButton() {
                super.onLeftButton()
                finishBackActivity()
                val map = HashMap<String, String>()
                map["video_type"] = "livevideo"
                UmengStatistic.onEventMap("play_closewindow_close_btn", map)
            }

            override fun onRightButton() {
                super.onRightButton()
                if (!hasComment) {
                    commentLong()
                }
            }

            override fun onWxButton() {
                super.onWxButton()
                addWx()
            }
        }, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(collectNetEvent: EventCollectChange) {
        val map = HashMap<String, String>()
        map["video_type"] = "livevideo"
        // Logged for every collect event, whatever its type or room.
        UmengStatistic.onEventMap("play_ppt_collectppt_btn", map)
        // Only type 2 events for the room currently shown change local state.
        if (collectNetEvent.getType() == 2 && mLiveInfo != null && mLiveInfo!!.room_id == collectNetEvent.getId()) {
            // The favorite flag is chosen by the lecture format. A URL containing ".pdf" updates
            // the PDF flag, and anything else updates the HTML flag. Flags are stored as "1" or
            // "0".
            if (mLiveInfo!!.lecture_url.contains(".pdf")) {
                mLiveInfo!!.lecture_pdf_favorite = if (collectNetEvent.isCollect()) "1" else "0"
            } else {
                mLiveInfo!!.lecture_html_favorite = if (collectNetEvent.isCollect()) "1" else "0"
            }
        }
    }

    private fun initOnlineStr(): String {
        var online_str = "人看过"
        return online_str
    }

    override fun updateGiftBtn(holder: GiftAdapter.ViewHolder) {

    }

    override fun beditMessage(reply: String) {

    }
    override fun switchQingxidu(defaultDefinition: Int) {

    }

    companion object

}
