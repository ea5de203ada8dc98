package com.obvanix.app.account.activity.live

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.LiveTranMessage
import com.obvanix.app.account.bean.TeacherInfoBean
import com.obvanix.app.account.bean.UserInfo
import com.obvanix.app.account.colorUi.widget.ColorImageView
import com.obvanix.app.account.dialog.DialogNoBgUp
import com.obvanix.app.account.dialog.RedGiftDialog
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.event.RefreshRedPoint
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.fragment.RoomTeacherFragment
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.listener.LivingListener
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.socket.bean.FollowAnchor
import com.obvanix.app.account.socket.bean.LiveCoupon
import com.obvanix.app.account.socket.bean.UserBanned
import com.obvanix.app.account.socket.bean.UserUnBanned
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.LiveModel
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.view.CircleImageView
import com.obvanix.app.account.view.WxAddView
import com.gensee.view.GSDocViewGx
import com.gensee.view.GSVideoViewEx
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.HashMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GenBackActivity : BaseNightModeActivity(), View.OnTouchListener, OnFragmentInteractionListener,
        DownPopPagerFragment.OnFragmentInteractionListener, LivingListener, PlaySettingsFragment.PlaySettingListener {

    companion object
    private var isLandScape:Boolean = false
    private lateinit var mDocView : GSDocViewGx
    private var isAdd:Boolean = false
    private var isClose:Boolean = false
    private var beisuPop : PopupWindow? = null
    private var teacherInfo : TeacherInfoBean? = null
    private var wxAddView:WxAddView? = null
    private var anchorInfo:UserInfo? = null
    lateinit var mVideoSurfaceView: GSVideoViewEx
    private lateinit var mSmallShowView: RelativeLayout
    private var teacherid:String? = null  //老师的id
    private var mScreenIsLocked = false //标志是否锁屏
    private var isChangeView:Boolean = false
    private var roomTeacherFragment : RoomTeacherFragment? = null
    private var bShipin :Boolean = true
    private var bShowPpt = true //是否显示ppt or视频

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(msgNewTotal: RefreshRedPoint) {
        // The red dot shows when new and unread message counts together are above zero.
        if (BaseApplication.msgNewTotal + BaseApplication.msgUnReadTotal > 0) {
            findViewById<ColorImageView>(R.id.mIvNewPoint).visibility = View.VISIBLE
        } else {
            findViewById<ColorImageView>(R.id.mIvNewPoint).visibility = View.GONE
        }
    }

    //用户被禁言
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userBanned: UserBanned) {
        addItemMsg(LiveTranMessage(userBanned.user_info.id, userBanned.user_info.medal_url, userBanned.user_info.nickname, 8, userBanned.message))
    }

    //用户被解禁
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userUnband: UserUnBanned) {
        addItemMsg(LiveTranMessage(userUnband.user_info.id, userUnband.user_info.medal_url, userUnband.user_info.nickname, 8, userUnband.message))
    }

    //关注老师
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(followAnchor: FollowAnchor) {
        // Events can still arrive after the activity is destroyed. They are dropped then.
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        // The toast and follow state change only when the follower is the current user.
        // bfollowedUser runs for every follow event.
        if (TextUtils.equals(followAnchor.user_info.id, BaseApplication.getUserId_2())) {
            ToastBetter.show(anchorInfo!!.nickname + "老师直播订阅成功", Toast.LENGTH_LONG)
            anchorInfo!!.is_followed = 1
            roomTeacherFragment?.initGuanTvState(anchorInfo!!.is_followed)
        }
        bfollowedUser(anchorInfo,followAnchor.user_info)
    }

    private fun showTeacherWxDialog() {
        if (teacherInfo == null) {
            applyNetWork(false)
        } else {
           showWxDialog()
        }
    }

    //加老师的微信
    fun addWx(){
        // The first call loads the teacher info and opens the add dialog when it arrives.
        if (teacherInfo == null) {
            applyNetWork(true)
        } else {
            wxAddView!!.openDialog(teacherInfo)
        }
    }

    //显示微信弹框
    private fun showWxDialog(){
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        // One WxAddView is created and reused by later dialogs and by the network callback.
        if ( wxAddView == null) {
            wxAddView = WxAddView(this)
        }
        val mDialogView = DialogNoBgUp(this)
        val inflate = layoutInflater.inflate(R.layout.dialog_room_wx_live_tran, null)
        val mTvTitle = inflate.findViewById<TextView>(R.id.mTvDialogTitle)
        val ivHead = inflate.findViewById<CircleImageView>(R.id.wx_iv_head)
        val tv_name = inflate.findViewById<TextView>(R.id.wx_tv_name)
        val tv_wx = inflate.findViewById<TextView>(R.id.wx_tv_wxaccount)
        val tv_qq = inflate.findViewById<TextView>(R.id.wx_tv_qqaccount)
        val btn_add= inflate.findViewById<TextView>(R.id.wx_btn_add)
        val btn_switch = inflate.findViewById<TextView>(R.id.wx_btn_switch)
        val TvClose = inflate.findViewById<View>(R.id.mTvDialogClose)
        TvClose.setOnClickListener { mDialogView.dismiss() }
        mTvTitle.setText("微信名片")
        HttpBetter.applyShowImage(this, teacherInfo!!.avatar_url, R.drawable.default_icon, ivHead)
        tv_name.setText(teacherInfo!!.nickname)
        tv_wx.setText(teacherInfo!!.wechat_no)
        tv_qq.setText(teacherInfo!!.qq_no)
        // Empty accounts are made INVISIBLE rather than GONE, so their rows keep their space in
        // the card.
        tv_qq.visibility = if (!TextUtils.isEmpty(teacherInfo!!.qq_no)) View.VISIBLE else View.INVISIBLE
        tv_wx.visibility = if (!TextUtils.isEmpty(teacherInfo!!.wechat_no)) View.VISIBLE else View.INVISIBLE
        btn_add.setOnClickListener{ if (wxAddView != null) wxAddView!!.openDialog(teacherInfo) }
        btn_switch.setOnClickListener{ if (wxAddView != null) wxAddView!!.shareCard() }
        mDialogView.setContentView(inflate)
        mDialogView.show()
    }

    private fun showTestDialog(liveCoupon: LiveCoupon?){
        // A null coupon shows nothing.
        if(liveCoupon == null) return
        RedGiftDialog(this, anchorInfo, liveCoupon)
    }

    //收到优惠券
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(coupon: LiveCoupon) {
        showTestDialog(coupon)
    }

    private fun applyNetWork(b:Boolean){
        // Nothing is fetched without a teacher id. Once teacherInfo is loaded it is reused, so
        // callers go straight to the dialogs instead.
        if (teacherid == null || teacherInfo != null) {
            return
        }
        var map = HashMap<String, String>()
        map["id"] = teacherid!!
        BetterHttpService.getInstance().postGetData(R.string.url_get_teacher_info, map, object : NetListener<TeacherInfoBean> {

            // Gson needs the full generic type NetGsonBean<TeacherInfoBean>, which erasure would
            // lose without a TypeToken.
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<TeacherInfoBean>>() {
                }.type
            }

            override fun needBindActivity(): Activity? {
                return this@GenBackActivity
            }

            override fun onSuccess(data: TeacherInfoBean) {
                teacherInfo = data
                if(wxAddView == null){
                    wxAddView = WxAddView(this@GenBackActivity)
                }
                wxAddView!!.initWxCard(data)
                // A true b comes from addWx and opens the add dialog directly. A false b shows the
                // card dialog.
                if (b) {
                    wxAddView!!.openDialog(data)
                } else {
                    showWxDialog()
                }
            }
        })
    }


    //    横竖屏的切换
    private fun switchQuan() {
        // This only requests the opposite orientation. The layout is rebuilt later, when the
        // system reports the change through onConfigurationChanged.
        requestedOrientation = if (isLandScape) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    //视频和ppt的切换
    override fun switchWindow() {
        // Swapping is ignored while the screen lock is on.
        if (mScreenIsLocked) return
        // A View can have only one parent, so both containers are emptied before the video and
        // document views swap places. Adding first would throw IllegalStateException.
        findViewById<RelativeLayout>(R.id.mBigShowView).removeAllViews()
        mSmallShowView.removeAllViews()
        // A true bShowPpt means the document is currently large, so the video moves into the big
        // view and the switch box is checked. The flag flips after the swap.
        if (bShowPpt) {
            findViewById<RelativeLayout>(R.id.mBigShowView).addView(mVideoSurfaceView)
            addSmallViews(mDocView)
            findViewById<CheckBox>(R.id.mBtnSwitch).isChecked = true
        } else {
            findViewById<RelativeLayout>(R.id.mBigShowView).addView(mDocView)
            addSmallViews(mVideoSurfaceView)
            findViewById<CheckBox>(R.id.mBtnSwitch).isChecked = false
        }
        bShowPpt = !bShowPpt //改变标志
        // If the user had closed the small window, the flag is reset and the small view is hidden
        // again after the swap.
        if (isAdd && isClose) {
            isClose = false
            mSmallShowView.visibility = View.GONE
            initWindowPoint()
        }
    }

    private fun viewChanged(orientation:Int){
        isChangeView = true
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE-> {
                isLandScape = true
                initLandView()
            }
            else -> {
                isLandScape = false
                initPortraitView()
                findViewById<CheckBox>(R.id.mBtnLock).visibility = View.GONE
            }
        }
        LiveModel(this).full(orientation == Configuration.ORIENTATION_LANDSCAPE)
        changeView()
        findViewById<RelativeLayout>(R.id.mBottomContainer).invalidate()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        findViewById<RelativeLayout>(R.id.mProgressContainer).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.mBtnsViews).visibility = View.GONE
        if(beisuPop != null && beisuPop!!.isShowing){
            beisuPop!!.dismiss()
        }
        // isLandScape still holds the old orientation here, because viewChanged updates it
        // afterwards. So the small window is shown again when leaving landscape, but only if video
        // is on and the user has not closed it.
        if (isLandScape && bShipin && !isClose) {
            mSmallShowView.visibility = View.VISIBLE
        }
        // Overlays and the speed popup are cleared above, before the layout is rebuilt for the new
        // orientation.
        viewChanged(newConfig.orientation)
        super.onConfigurationChanged(newConfig)
    }


}
