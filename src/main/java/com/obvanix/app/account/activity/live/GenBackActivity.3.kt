package com.obvanix.app.account.activity.live

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.GenseeInfo
import com.obvanix.app.account.bean.JumpingRoom
import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.bean.LiveTranMessage
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.bean.RoomExit
import com.obvanix.app.account.bean.UserInfo
import com.obvanix.app.account.colorUi.widget.ColorImageView
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.dialog.LiveVipCheckDialog
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.event.SpeedCheckEvent
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.fragment.RoomMessageFragment
import com.obvanix.app.account.listener.LivingListener
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.socket.bean.ErrorSocket
import com.obvanix.app.account.socket.bean.UserEnterRoomAll
import com.obvanix.app.account.socket.bean.UserQuitRoom
import com.obvanix.app.account.socket.send.RoomEnter
import com.obvanix.app.account.socket.send.RoomQuit
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.MySharedPreferences
import com.obvanix.app.account.util.ToastBetter
import com.gensee.media.BetterVodPlayer
import com.gensee.view.GSDocViewGx
import com.gensee.view.GSVideoViewEx
import com.google.gson.reflect.TypeToken
import com.socks.library.KLog
import java.lang.reflect.Type
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GenBackActivity : BaseNightModeActivity(), View.OnTouchListener, OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, LivingListener, PlaySettingsFragment.PlaySettingListener {
    lateinit var room_id:String
    private var isVip = false
    private var teacherName: String? = null
    private var autoStop: Boolean = false
    private var isSuccess: Boolean = false
    private var isLandScape: Boolean = false
    private var selfInfo: UserInfo? = null
    internal var bPlay = false
    private var isEnter = false
    private var _mRoomQuit = "/v1/room.quit"
    private var mVipDialog: LiveVipCheckDialog? = null
    private var listLiveInfos: List<LiveInfo>? = null
    private var mScreenIsLocked: Boolean = false
    private var teacherid: String? = null
    private var roomMessageFragment: RoomMessageFragment? = null
    private var genseeInfo: GenseeInfo? = null
    private var player: BetterVodPlayer? = null
    private lateinit var mDocView: GSDocViewGx
    private lateinit var mSmallShowView: RelativeLayout
    lateinit var mVideoSurfaceView: GSVideoViewEx
    var mLiveInfo: LiveInfo? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(roomClose: RoomExit) {
        finishBackActivity()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(jumpingRoom: JumpingRoom) {
        // Only a jump to a non-VOD room pauses playback, and only while playing; autoStop marks
        // the pause as automatic so onResume can restart it.
        if (!jumpingRoom.isVod && bPlay) {
            autoStop = true
            pauseStatus()
        }
    }

    /**
     * @param hasCreated 是否已经创建
     */
    private fun getRoomInfo(hasCreated:Boolean) {

        val params = HashMap<String, String>()
        params.put("room_id", room_id)
        // The call is kept in mActivityCall and bound to this activity through needBindActivity.
        mActivityCall = BetterHttpService.getInstance().postGetData(R.string.url_getroominfo, params, object : NetListener<LiveInfo>() {
            override fun needBindActivity(): Activity? {
                return this@GenBackActivity
            }

            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<LiveInfo>>() {

                }.type
            }

            override fun onSuccess(data: LiveInfo) {
                // RoomEnter goes out before the response is applied, so the socket joins even if
                // the view setup below fails.
                BaseApplication.getInstance().sendObjectMessage(RoomEnter(room_id))
                mLiveInfo = data
                teacherid = mLiveInfo!!.anchor_id.toString() + ""
                teacherName = mLiveInfo!!.anchor_name
                isVip = mLiveInfo!!.is_vip == 1
                controlDiffentRoom()
                initRoomView()
                // The VIP track event fires only on the first load of this activity, not on later
                // room switches.
                if (isVip && !hasCreated)
                    BaseUtil.logTrack("2")
            }

            override fun onError(code: Int, message: String?) {
                super.onError(code, message)
                // Without room info there is nothing to play, so any error closes the activity.
                finishBackActivity()
            }
        })
    }

    /**
     * 控制刷新房间
     */
    private fun controlDiffentRoom() {
        genseeInfo = mLiveInfo!!.extras_data
        teacherid = mLiveInfo!!.anchor_id.toString() + ""
        teacherName = mLiveInfo!!.anchor_name
        initInfo()
        // initInfo has already paused, stopped and released the previous player, so dropping that
        // reference here leaves nothing running.
        player = BetterVodPlayer()
        clearWindow()
        // On a non-WIFI network a confirm dialog is shown once per app run; after the user
        // accepts, allow_nowifi skips it and only a toast is shown.
        if ("NO_WIFI" == BaseUtil.getNetworkType() && !BaseApplication.allow_nowifi) {
            DialogCenter(this@GenBackActivity, true, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络", arrayOf("退出", "继续观看"), false, object : OnDialogListener() {
                override fun onLeftButton() {
                    super.onLeftButton()
                    finishBackActivity()
                }

                override fun onRightButton() {
                    super.onRightButton()
                    if ("" + "NO_WIFI" == BaseUtil.getNetworkType()) {
                        BaseApplication.allow_nowifi = true
                        ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG)
                        joinPlay()
                    }
                }
            })
        } else if ("" + "NO_WIFI" == BaseUtil.getNetworkType() && BaseApplication.allow_nowifi) {
            ToastBetter.show("正在使用流量播放", Toast.LENGTH_LONG)
            joinPlay()
        } else {
            joinPlay()
        }

        // 显示整个文档
        mDocView.showFillView()
        // 设置不能滚动并且不能缩放
        mDocView.setTouchforbidden(true)
        mDocView.setClickable(false)
        mVideoSurfaceView.setVisibility(View.GONE)
        mDocView.setVisibility(View.VISIBLE)
        if (player != null) {
            player!!.setGSVideoView(mVideoSurfaceView)
        }
        if (player != null) {
            player!!.setGSDocViewGx(mDocView)
        }

        findViewById<View>(R.id.mPlaySeekBar).visibility = View.VISIBLE

        (findViewById<View>(R.id.mPlaySeekBar) as SeekBar).setOnSeekBarChangeListener(mSeekBarListener)
        findViewById<View>(R.id.mPlaySeekBar).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Returning true consumes the touch, so the seek bar cannot be dragged until
                // isSuccess becomes true.
                return !isSuccess
            }
        })
        // Set only after a room has been fully wired to a new player.
        BaseApplication.getToRetry = true
    }

    private fun initInfo() {
        if (player != null) {
            player!!.pause()
            player!!.stop()
            player!!.release()
        }
        // Requires roomMessageFragment to be set before any room loads, or this throws.
        roomMessageFragment!!.clearMsg()
    }

    fun playStatus() {
        bPlay = true
        (findViewById<View>(R.id.mBtnPlayStop) as ImageView).setImageResource(R.drawable.play_icon)
        if (player != null) {
            player!!.resume()
        }
    }

    fun pauseStatus() {
        bPlay = false
        (findViewById<View>(R.id.mBtnPlayStop) as ImageView).setImageResource(R.drawable.stop_icon)
        if (player != null) {
            player!!.pause()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reopening the room already playing only shows a toast and keeps the current session.
        if (room_id == intent.getStringExtra("room_id")) {
            ToastBetter.show("正在播放当前课程", Toast.LENGTH_SHORT)
            return
        }
        room_id = intent.getStringExtra("room_id")
        if (listLiveInfos != null) {
            // indexOf gives -1 when no list entry equals LiveInfo(room_id), and that -1 is posted
            // unchanged.
            EventBus.getDefault().post(SpeedCheckEvent(listLiveInfos!!.indexOf(LiveInfo(room_id))))
        }
        this.initBaseLiving()
        val mBtnRetry = findViewById<Button>(R.id.mBtnRetryPlayer)
        mBtnRetry.visibility = View.GONE
        startVideoAnimation()
        // true marks a room switch, so the VIP track event is not sent again.
        this.getRoomInfo(true)
    }

    override fun onResume() {
        KLog.e("GenBackActivity", "onResume")
        super.onResume()
        // When the app's current room is known and differs from this one, RoomEnter is sent again
        // so the socket rejoins this room after the pause.
        if (!BaseApplication.currentEnterRoom.isNullOrEmpty()) {
            if (BaseApplication.currentEnterRoom != room_id)
                BaseApplication.getInstance().sendObjectMessage(RoomEnter(room_id))
        }
        (findViewById<View>(R.id.mIvNewPoint) as ColorImageView).visibility = if (BaseApplication.msgNewTotal > 0) View.VISIBLE else View.GONE
        BaseUtil.changeAppBrightness(BaseUtil.getSystemBrightness(this@GenBackActivity), this@GenBackActivity)
        // Refreshes the cached balance from the login info, which may have changed while paused.
        if (selfInfo != null) selfInfo!!.diamond = BaseApplication.getLoginInfo().diamond
        (findViewById<View>(R.id.mIvNewPoint) as ColorImageView).visibility = if (BaseApplication.msgNewTotal > 0) View.VISIBLE else View.GONE
        if (mVipDialog != null)
            if (mVipDialog!!.isShowing) {
                mVipDialog?.gouVip
            }
        // Resumes only a pause made by the JumpingRoom handler, so a pause the user chose stays
        // paused; the flag is cleared so this happens once.
        if (!bPlay && autoStop) {
            playStatus()
            autoStop = false
        }
    }

    private fun playerControl() {
        if (bPlay) {
            pauseStatus()
        } else {
            playStatus()
        }
    }

    /**
     * RoomQuit is sent before the views and player are torn down; getToRetry is reset here after
     * controlDiffentRoom set it.
     */
    fun closeRelease() {
        BaseApplication.getInstance().sendObjectMessage(RoomQuit())
        findViewById<RelativeLayout>(R.id.mBigShowView).removeAllViews()
        mSmallShowView.removeAllViews()
        BaseApplication.getToRetry = false
        this.clearWindow()
        this.playRelease()
    }

    private fun beginSeekTo(time: Int) {
        if (player != null) {
            player!!.seekTo(time)
        }
    }

    /**
     * player is set to null so later pause, resume and seek calls become no-ops after release.
     */
    private fun playRelease() {
        if (player != null) {
            player!!.pause()
            player!!.stop()
            player!!.release()
            player = null
        }
        // Errors while tearing down the document view are ignored so teardown always completes.
        try {
            mDocView.removeAllViews()
            mDocView.setDefImg(null, true)
            mDocView.closeDoc()
        } catch (e: Exception) {
        }

    }

    /**
     * Order matters: a locked screen swallows Back, landscape first returns to portrait, and only
     * then does the "close_alert" preference choose between closing directly and asking first.
     */
    override fun onBackPressed() {
        if (mScreenIsLocked) {
            return
        }
        if (isLandScape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }
        if (MySharedPreferences.getInstance().getBoolean("close_alert", false)) {
            finishBackActivity()
        } else {
            openCloseDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userEnterRoomAll: UserEnterRoomAll) {
        userEnterRoomAll(userEnterRoomAll)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userQuitRoom: UserQuitRoom) {
        userQuitRoom(userQuitRoom)
        // Only the anchor leaving adds a chat line, using message type 8.
        if (userQuitRoom.is_anchor == 1) {
            val msg = userQuitRoom.message
            addItemMsg(LiveTranMessage(userQuitRoom.user_info.id, userQuitRoom.user_info.medal_url, userQuitRoom.user_info.nickname, 8, msg))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(errorSocket: ErrorSocket) {
        when (errorSocket.code) {
            1603 -> {
                //余额不足
                showMoneyDialog()
            }
            // Re-enters the room on 1602 unless the failed request was the quit itself, which
            // would otherwise rejoin a room being left.
            1602 -> if (!TextUtils.equals(errorSocket._m, _mRoomQuit)) {
                BaseApplication.getInstance().sendObjectMessage(RoomEnter(room_id))
            }
            // Only acts on 1600 while the room has not been entered.
            1600 -> if (!isEnter) {
                trunLiveAfter(5)
            }
        }
    }

    companion object
}
