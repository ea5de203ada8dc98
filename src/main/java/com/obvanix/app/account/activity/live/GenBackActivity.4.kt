package com.obvanix.app.account.activity.live

import android.content.pm.ActivityInfo
import android.graphics.drawable.AnimationDrawable
import android.provider.Settings
import android.text.TextUtils
import android.view.OrientationEventListener
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.NetChangeStatus
import com.obvanix.app.account.bean.TeacherInfoBean
import com.obvanix.app.account.bean.VipDetailBean
import com.obvanix.app.account.colorUi.widget.ColorButton
import com.obvanix.app.account.colorUi.widget.ColorImageBgView
import com.obvanix.app.account.dialog.AnswerDialog
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.dialog.DialogFragmentUpComm
import com.obvanix.app.account.dialog.LiveVipCheckDialog
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.event.CommStatueEvent
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.listener.LivingListener
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.socket.bean.AnswerBean
import com.obvanix.app.account.socket.bean.AnswerOkbean
import com.obvanix.app.account.socket.bean.ReplayContentSocket
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.view.WxAddView
import com.gensee.media.BetterVodPlayer
import com.gensee.taskret.OnTaskRet
import com.gensee.view.GSDocViewGx
import com.gensee.view.GSVideoViewEx
import com.gensee.vod.VodSite
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class GenBackActivity : BaseNightModeActivity(), View.OnTouchListener, OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, LivingListener, PlaySettingsFragment.PlaySettingListener {

    private var teacherInfo: TeacherInfoBean? = null
    private var wxAddView: WxAddView? = null
    private var bShipin=true
    private var isVip=false

    private var autoStop=false
    private lateinit var mSmallShowView: RelativeLayout
    private var isMessage=true
    private var retryArray: LinkedHashMap<String, String>? = null
    private var isRetrying=false
    private var mDialog: DialogFragmentUpComm? = null


    internal var hasComment = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(answerBean: AnswerOkbean){
        ToastBetter.show("提交成功",0)
    }

    private var mAnswerDialog: AnswerDialog?=null
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(answerBean: AnswerBean){
        // A dialog for the same push_id that is still showing is kept; otherwise a new
        // AnswerDialog replaces the reference.
        if(mAnswerDialog!=null&&mAnswerDialog!!.isShowing&&mAnswerDialog!=null&&mAnswerDialog!!.push_id==answerBean.push_id){
        }else{
            mAnswerDialog=AnswerDialog(this,answerBean,true)
        }
    }

    internal var mVipDialog: LiveVipCheckDialog? = null
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(vipDetailBean: VipDetailBean) {
        openDialogCheck(vipDetailBean)
    }

    private fun openDialogCheck(mVipDetail: VipDetailBean?) {
        if (mVipDetail == null || BaseUtil.isDestroyed(this))
            return

        // The same VIP check already on screen is not opened a second time.
        if (mVipDialog != null && mVipDialog!!.isShowing && mVipDialog!!.id == mVipDetail.id) {
            return
        }

        mVipDialog = LiveVipCheckDialog(this, mVipDetail, object : OnDialogListener() {
            override fun onRightButton() {
                super.onRightButton()
                // Buying starts only after the login check passes.
                if (isLoginDialog()) {
                    mVipDialog!!.isStartBuy()
                }
            }
        })
        mVipDialog!!.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(teacherInfoBean: TeacherInfoBean){
        teacherInfo=teacherInfoBean
        // One WxAddView is reused; each new TeacherInfoBean refreshes its card.
        if(wxAddView==null){
            wxAddView=WxAddView(this)
        }
        wxAddView!!.initWxCard(teacherInfo)
        showTeacherWxDialog()
    }

    override fun switchYinpin() {
        // A hidden audio container means video is showing, so this switches to audio-only mode and
        // bShipin becomes false. The videoSet results are ignored.
        if(findViewById<RelativeLayout>(R.id.mYpContainer).visibility==View.GONE){
            player?.videoSet(true, OnTaskRet { _, _, _ -> })
            findViewById<RelativeLayout>(R.id.mYpContainer).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.mInitBgView).visibility=View.VISIBLE
            startAnimation()
            if(mSmallShowView!=null){
                mSmallShowView.visibility=View.GONE
            }
            bShipin=false

        }else{
            player?.videoSet(false, OnTaskRet { _, _, _ -> })
            findViewById<RelativeLayout>(R.id.mYpContainer).visibility=View.GONE
            findViewById<ImageView>(R.id.mInitBgView).visibility=View.GONE
            if(mSmallShowView!=null){
                mSmallShowView.visibility=View.VISIBLE
            }
            bShipin=true

        }
    }
    private fun startAnimation() {
        // The background must be an AnimationDrawable or the cast throws. start is skipped while
        // it is already running.
        findViewById<ImageView>(R.id.mYpLoading).background.let {
            val drawable: AnimationDrawable = it as AnimationDrawable
            if (!drawable.isRunning) {
                drawable.start()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(replayContentSocket: ReplayContentSocket){
        val content=replayContentSocket.data
        addRetryContent(content)
    }
    private fun addRetryContent(content: String){
        try {
            val jsonObject = JSONObject(content)
            // An empty object clears isMessage and returns before isRetrying is reset.
            if (jsonObject.length() == 0) {
                isMessage = false
                return
            }
            val keys = jsonObject!!.keys()
            while (keys.hasNext()) {
                val key = keys.next().toString() + ""
                // Entries under this key are never copied. put overwrites an existing key, and
                // LinkedHashMap keeps the first insertion order.
                if(key!="36000000"){
                    retryArray!!.put(key, jsonObject!!.getString("" + key))
                }
            }
            // isRetrying is cleared only after every key has been copied. Malformed content throws
            // JSONException, which leaves the map and both flags unchanged.
            isRetrying = false
        } catch (e: JSONException) {
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(netChangeStatus: NetChangeStatus) {
        // The prompt appears only while mobile data has not yet been allowed. Once it is allowed,
        // later switches only show a toast.
        if (BaseUtil.getNetworkType() == "NO_WIFI" && !BaseApplication.allow_nowifi ) {
            //是否要弹出网络切换对话框
            DialogCenter(this, true, "继续观看将产生流量费用，建议您在WIFI环境下观看", "您正在使用非WIFI网络", arrayOf("退出","继续观看"), false, object: OnDialogListener(){
                override fun onLeftButton() {
                    super.onLeftButton()
                    finishBackActivity()
                }

                override fun onRightButton() {
                    super.onRightButton()
                    // The network is checked again on confirm, so if Wi-Fi came back meanwhile,
                    // allow_nowifi stays false.
                    if (BaseUtil.getNetworkType() == "NO_WIFI") {
                        BaseApplication.allow_nowifi = true
                        ToastBetter.show("正在使用流量播放",1)
                    }
                }
            })

        } else if (BaseUtil.getNetworkType() == "NO_WIFI" && BaseApplication.allow_nowifi ) {
            ToastBetter.show("正在使用流量播放",1)
        } else if (BaseUtil.getNetworkType() == "WIFI" && !BaseApplication.allow_nowifi && vod==null) {
            joinPlay()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CommStatueEvent) {
        val act_id = event.sourceId
        // Only events for this room with sourceType 1 are handled. Any positive eventType marks
        // the room as commented.
        if (TextUtils.equals(act_id, room_id) && event.sourceType == 1) {
            hasComment = event.eventType>0

            if (event.eventType==2) {
                findViewById<CheckBox>(R.id.mBtnCommentTop).isChecked=true
                findViewById<ColorButton>(R.id.mBtnComment).setText("我的评价")
                mDialog = null

            } else if (event.sourceType==0) {
                comment()
            }else if(event.sourceType==1){
                commentFinishLong()
            }
        }
    }

    override fun jumpQuestionActivity() {
        autoStop = true
        pauseStatus()
    }

    //检测屏幕转动的方向
    private var mOrientation: Int = 0
    private var mScreenIsLocked = false
    private fun startListener() {
        mOrientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(rotate: Int) {

                // Sensor callbacks can still arrive while the activity is finishing; they are
                // ignored.
                if (isFinishing) {
                    return
                }

                val oldOrientation = mOrientation
                // A flat phone reports -1; storing -1 makes the next valid angle count as a
                // change, so the screen turns again once the phone is lifted.
                if (rotate == -1) {
                    //手机平放时，检测不到有效的角度
                    mOrientation = -1
                    return
                } else if (rotate > 350 || rotate < 10) {
                    mOrientation = 0
                } else if (rotate in 81..99) {
                    mOrientation = 90
                } else if (rotate in 171..189) {
                    mOrientation = 180
                } else if (rotate in 261..279) {
                    mOrientation = 270
                } else {

                }
                // mOrientation is still updated while locked, so after unlocking the screen only
                // turns when the phone moves into a different band.
                if (mScreenIsLocked)
                    return

                //检查系统设置屏幕是否可以自动转屏
                try {
                    // A value of 0 means auto-rotate is off in system settings; if the setting is
                    // missing, the exception is logged and rotation goes ahead.
                    if (Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 0) {
                        //系统设置没有开启自动转屏功能
                        return
                    }
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                }

                // requestedOrientation is set only when the band changes. A reading of 90 maps to
                // reverse landscape and 270 to landscape.
                if (oldOrientation != mOrientation) {
                    when (mOrientation) {
                        0 -> {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        }
                        90 -> {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        }
                        270 -> {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        }
                        180 -> {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        }
                    }
                }

            }
        }
        // Sensor callbacks start only after enable.
        mOrientationListener.enable()

    }
    private fun addWxVisable(isVisable: Boolean){
        // VIP users never see the WeChat button, whatever isVisable says.
        if(isVip){
            findViewById<ColorImageBgView>(R.id.mBtnWx).visibility=View.GONE
        }else{
            if(isVisable){
                findViewById<ColorImageBgView>(R.id.mBtnWx).visibility=View.VISIBLE
            }else{
                findViewById<ColorImageBgView>(R.id.mBtnWx).visibility=View.GONE
            }
        }
    }

    /*视频初始化过程动画效果*/
    private fun startVideoAnimation() {
        findViewById<ImageView>(R.id.mInitBgView).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.mInitLoading).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.mInitLoading).background.let {
            val drawable: AnimationDrawable = it as AnimationDrawable
            if (!drawable.isRunning) {
                drawable.start()
            }
        }
    }


    private fun stopVideoAnimation() {
        findViewById<ImageView>(R.id.mInitLoading).background.let {
            val drawable: AnimationDrawable = it as AnimationDrawable
            // stop is called only on a running animation.
            if (!drawable.isRunning) {

            } else {
                drawable.stop()
            }

        }
    }

    private lateinit var mOrientationListener: OrientationEventListener
    private lateinit var mDocView: GSDocViewGx
    lateinit var mVideoSurfaceView: GSVideoViewEx
    private var vod: VodSite? = null
    private var player: BetterVodPlayer? = null
    lateinit var room_id: String



    private fun initRoomView() {
        getIntentInfo()
        initBaseView()
        initBaseLiving()

        initLookTime()
        initMengcneg()
        initGesture()

        getCommentStat()
    }

    private fun initVideoView() {
        mDocView = GSDocViewGx(applicationContext)
        findViewById<RelativeLayout>(R.id.mBigShowView).addView(mDocView)
        mVideoSurfaceView = GSVideoViewEx(applicationContext)
        findViewById<RelativeLayout>(R.id.mTopContainer).setOnTouchListener(this)
    }

}
