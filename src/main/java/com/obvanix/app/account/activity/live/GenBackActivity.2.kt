package com.obvanix.app.account.activity.live

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.logreg.LoginPageActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.GenseeInfo
import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo
import com.obvanix.app.account.dialog.DialogFragmentUpComm
import com.obvanix.app.account.dialog.PlayOrderDialogFragment
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.listener.LivingListener
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.MySharedPreferences
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.TurnUtil
import com.gensee.common.ServiceType
import com.gensee.entity.ChatMsg
import com.gensee.entity.InitParam
import com.gensee.entity.QAMsg
import com.gensee.entity.VodObject
import com.gensee.media.BetterVodPlayer
import com.gensee.media.PlaySpeed
import com.gensee.vod.VodSite
import com.google.gson.reflect.TypeToken

import java.io.Serializable
import java.lang.reflect.Type
import java.util.HashMap
import java.util.Random
import org.json.JSONException
import org.json.JSONObject

class GenBackActivity : BaseNightModeActivity(), View.OnTouchListener, OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, LivingListener, PlaySettingsFragment.PlaySettingListener {

    var player: BetterVodPlayer? = null
    private var vod: VodSite? = null
    private var genseeInfo: GenseeInfo? = null
    private var currentSpeed: Int = 0;//1：1.25倍 2：1.5倍 3：2倍
    private var teacherid: String? = null
    private var teacherName: String? = null

    var listLiveInfos: List<LiveInfo>? = null
    var mLiveInfo: LiveInfo? = null
    private var isEnter = false

    private var mLongDialog: DialogFragmentUpComm? = null
    private var roomInfo: RoomInfo? = null
    var hasComment = false
    var isComplete = false
    private var isRetrying: Boolean = false
    lateinit var room_id: String
    var bShowClass = false
    private var room_online_count: Int = 0


    /**
     * 设置播放倍速
     */
    override fun setSpeed(speed: Int) {
        // Stored before the switch, so a value outside 0..3 is kept here but leaves the player
        // speed and the button label unchanged.
        currentSpeed = speed
        when (speed) {
            0 -> {
                player?.setSpeed(PlaySpeed.SPEED_NORMAL, null)
                findViewById<Button>(R.id.mBtnBeiSu).text = "x1.0"
            }
            1 -> {
                player?.setSpeed(PlaySpeed.SPEED_125, null)
                findViewById<Button>(R.id.mBtnBeiSu).text = "x1.25"
            }
            2 -> {
                player?.setSpeed(PlaySpeed.SPEED_150, null)
                findViewById<Button>(R.id.mBtnBeiSu).text = "x1.5"
            }
            3 -> {
                player?.setSpeed(PlaySpeed.SPEED_200, null)
                findViewById<Button>(R.id.mBtnBeiSu).text = "x2.0"
            }
        }
    }


    private fun sendReplayContent(room_id: String, limit: Int, second_start: Int) {
        // Marked before the request is sent, so it stays set even when the request or the parsing
        // fails.
        isRetrying = true
        val params = HashMap<String, String>().apply {
            this["room_id"] = room_id
            // The msec_start field carries the second_start argument unchanged.
            this["msec_start"] = "" + second_start
            this["limit"] = "" + limit
        }
        mActivityCall = BetterHttpService.getInstance().postOriginal(R.string.url_replay_content, params, object : NetListener<String>() {
            override fun needType(): Type {
                return object : TypeToken<String>() {

                }.type
            }

            override fun onSuccess(data: String) {
                super.onSuccess(data)
                try {
                    // The "data" field holds JSON as a string, so it is parsed a second time to
                    // reach "list"; malformed JSON is only logged and adds nothing.
                    val listStr = JSONObject(data).getString("data")
                    val originObj = JSONObject(listStr)
                    addRetryContent(originObj.getString("list"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

        })
    }

    private fun joinPlay() {
        // Without room info there is nothing to join, so the screen closes instead.
        if (genseeInfo == null) {
            finishBackActivity()
            return
        }
        val p = InitParam()
        p.domain = "webcast.example"
        // A missing back-room number is sent as an empty string rather than null.
        p.number = if (null == genseeInfo!!.backroom_number) "" else genseeInfo!!.backroom_number
        p.nickName = BaseApplication.getLoginInfo().nickname
        p.vodPwd = genseeInfo!!.room_vod_password
        p.loginPwd = genseeInfo!!.room_password
        p.serviceType = ServiceType.WEBCAST
        val userId = Random().nextLong()
        // Use the mobile number as user id when logged in, otherwise a random id
        p.userId = (if (BaseApplication.getLoginInfo() != null) if (BaseApplication.getLoginInfo().mobile != null && !TextUtils.equals("", BaseApplication.getLoginInfo().mobile)) java.lang.Long.parseLong(BaseApplication.getLoginInfo().mobile) else userId else userId).toLong()
        p.download = false
        // mLiveInfo must be set before this call; the live id is set only when a video id exists.
        if (!TextUtils.isEmpty(mLiveInfo!!.video_id)) {
            p.liveId = mLiveInfo!!.video_id
        }
        vod = VodSite(this)
        vod!!.setVodListener(object : VodSite.OnVodListener {
            override fun onVodObject(o: String) {
                // Playback starts only once the VOD site returns the object id.
                play(o)
            }

            override fun onVodDetail(detail: VodObject) {

            }

            override fun onVodErr(i: Int) {
            }

            override fun onChatHistory(s: String, list: List<ChatMsg>, i: Int, b: Boolean) {

            }

            override fun onQaHistory(s: String, list: List<QAMsg>, i: Int, b: Boolean) {
            }
        })
        vod!!.getVodObject(p)
    }


    private fun play(bookId: String) {
        // Nothing plays until a player has been assigned to this activity.
        if (player == null) return
        // Re-applies the stored speed so a speed chosen before a rejoin carries over to the new
        // stream.
        setSpeed(currentSpeed)
        player?.play(room_id, bookId, object : BetterVodPlayer.GenseePlayListener {

            override fun onProgress(progress: Long, total: Long, buffer: Long) {
                updatePlayTime(progress)
            }

            override fun onBuffering(arg0: Boolean) {

            }

            override fun onError(msg: String) {
                findViewById<ImageView>(R.id.mInitBgView).visibility = View.VISIBLE
                // The retry button rejoins from scratch, including a new VOD object lookup.
                findViewById<Button>(R.id.mBtnRetryPlayer).setOnClickListener {
                    joinPlay()
                }
            }

            override fun onStartPlayer(duration: Long) {
                // Playback is paused at once when the saved play status is off, but the duration
                // and time label are still set.
                if (!BaseApplication.getPlayStatus(this@GenBackActivity)) {
                    player?.pause()
                }
                // Duration is in milliseconds, since updatePlayTime divides both values by 1000.
                allTime = duration.toInt()
                updatePlayTime(0)
            }

            override fun onStopPlayer() {//播放完成之后
                // Set before leaving so the after-live page asks for a comment.
                isComplete = true
                trunLiveAfter(3)
            }

            override fun onTokenError(arg0: Int, toast: String) {
            }
        }, "", false)
    }

    /**
     * 开始播放逻辑
     */
    fun playOrderSettings(index: Int) {
        // PLAY_THEME: 0 asks the user, -1 moves to the previous entry in listLiveInfos, 1 moves to
        // the next one.
        val mPlayTheme = MySharedPreferences.getInstance().getInt("PLAY_THEME", 0)

        if (mPlayTheme == 0) {
            findViewById<ImageView>(R.id.mInitBgView).visibility = View.VISIBLE
            findViewById<Button>(R.id.mBtnRetryPlayer).visibility = View.VISIBLE
            findViewById<Button>(R.id.mBtnRetryPlayer).setOnClickListener {
                room_id = ""
                TurnUtil.turnRetry(this@GenBackActivity, listLiveInfos!![index])
            }

            // Reuses a dialog already attached under this tag rather than adding a second one.
            val orderFragment = supportFragmentManager
                    .findFragmentByTag("PlayOrderDialogFragment") as PlayOrderDialogFragment?
                    ?: PlayOrderDialogFragment()

            orderFragment.setListener(object : ItemListener {
                override fun onSelectItems(index2: Int) {
                    when (index2) {
                        -1 -> {
                            // The choice is saved and the method runs again, so the dialog appears
                            // only while the setting is still 0.
                            MySharedPreferences.getInstance().putInt("PLAY_THEME", -1)
                            playOrderSettings(index)
                        }
                        0 -> {
                            // Choosing 0 ends playback here and goes to the after-live page.
                            isComplete = true
                            trunLiveAfter(3)
                        }
                        1 -> {
                            MySharedPreferences.getInstance().putInt("PLAY_THEME", 1)
                            playOrderSettings(index)
                        }
                    }
                }
            })
            orderFragment.show(supportFragmentManager, "PlayOrderDialogFragment");

        } else if (mPlayTheme == -1) {
            // At the first entry there is no previous item, so the retry button replays the
            // current one.
            if (index <= 0) {
                ToastBetter.show("已播放完所有课程", 0)
                findViewById<ImageView>(R.id.mInitBgView).visibility = View.VISIBLE
                findViewById<Button>(R.id.mBtnRetryPlayer).visibility = View.VISIBLE
                findViewById<Button>(R.id.mBtnRetryPlayer).setOnClickListener {
                    room_id = ""
                    TurnUtil.turnRetry(this@GenBackActivity, listLiveInfos!![index])
                }
            } else {

                TurnUtil.turnRetry(this@GenBackActivity, listLiveInfos!![index - 1])
            }
        } else if (mPlayTheme == 1) {
            // Example: with 5 entries and index 4, 4 + 1 >= 5, so playback stops at the last
            // entry.
            if (index + 1 >= listLiveInfos!!.size) {
                ToastBetter.show("已播放完所有课程", 0)
                findViewById<ImageView>(R.id.mInitBgView).visibility = View.VISIBLE
                findViewById<Button>(R.id.mBtnRetryPlayer).visibility = View.VISIBLE
                findViewById<Button>(R.id.mBtnRetryPlayer).setOnClickListener {
                    room_id = ""
                    TurnUtil.turnRetry(this@GenBackActivity, listLiveInfos!![index])
                }
            } else {
                TurnUtil.turnRetry(this@GenBackActivity, listLiveInfos!![index + 1])
            }
        }
    }

    private var allTime = 0
    fun updatePlayTime(time: Long) {
        // Progress past the known duration is ignored; allTime is 0 until the player starts, so
        // early updates above 0 are dropped.
        if (time > allTime) {
            return
        }
        // Example: time 65000 and allTime 600000 format 65 and 600 seconds.
        val isTime = BaseUtil.formatTime((time / 1000).toInt()) + "/" + BaseUtil.formatTime(allTime / 1000)
        findViewById<TextView>(R.id.mTvPlayTime).text = isTime
    }

    /**
     * 评论
     */
    public fun commentLong(listener: DialogFragmentUpComm.onDisListener) {
        // Commenting requires login; otherwise the login page opens instead.
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this)
            return
        }
        if (hasComment) {
            return
        }

        // The dialog is rebuilt only when none exists or it belongs to another room.
        if (mLongDialog == null || mLongDialog!!.sourceId != room_id) {
            mLongDialog = DialogFragmentUpComm.getInstance(true, room_id, 1, teacherid, teacherName,
                    false, "回看已结束,写个评论吧！")
        }
        mLongDialog!!.show(supportFragmentManager.beginTransaction(), "dialogCommFragment")
        mLongDialog!!.setOnDisListener(listener)
    }


    fun trunLiveAfter(type: Int) {
        // The player is released before any navigation, so playback stops on every path.
        playRelease()
        // VIP entries shown with bShowClass close directly without the after-live page.
        if (null != mLiveInfo && mLiveInfo!!.is_vip == 1 && bShowClass) {
            finishBackActivity()
            return
        }
        // isEnter ensures the after-live page is opened at most once, even if completion and a
        // dialog choice both call this.
        if (!isEnter && !BaseUtil.isDestroyed(this)) {
            isEnter = true
            val intent = Intent(this, LiveAfterActivity::class.java)
            intent.putExtra("liveafter1", "11")
            intent.putExtra("bShowDel", false)
            intent.putExtra("liveinfo", mLiveInfo as Serializable?)
            intent.putExtra("room_id", room_id)
            intent.putExtra("get_num", if (roomInfo != null) "" + roomInfo!!.cur_coin else "0")
            intent.putExtra("look_user_num", room_online_count)
            intent.putExtra("live_self", true)
            intent.putExtra("live_retry", true)
            intent.putExtra("live_back", true)

            // Comment extras are passed only after playback has finished.
            if (isComplete) {
                intent.putExtra("need_comment", !hasComment)
                intent.putExtra("has_comment", hasComment)
                intent.putExtra("teacher_id", teacherid)
                intent.putExtra("teacher_name", teacherName)
            }
            if (mLiveInfo != null && mLiveInfo!!.homework_question_cnt > 0) {
                intent.putExtra("need_homework", true)
                if (mLiveInfo!!.homework_unfinish_submit_id != null && !TextUtils.isEmpty(mLiveInfo!!.homework_unfinish_submit_id)) {
                    intent.putExtra("homework_submit_id", mLiveInfo!!.homework_unfinish_submit_id)
                }
            }
            startActivity(intent)
        }

    }

    companion object {
    }

}
