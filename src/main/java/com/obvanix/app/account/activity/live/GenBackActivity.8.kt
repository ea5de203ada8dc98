package com.obvanix.app.account.activity.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.UserInfoActivity
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.bean.LiveTranMessage
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.bean.ShareBean
import com.obvanix.app.account.bean.UserInfo
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.dialog.UserInfoDialog
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.MessageFragment
import com.obvanix.app.account.fragment.MessageInfoFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.fragment.RoomTeacherFragment
import com.obvanix.app.account.listener.LivingListener
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.socket.send.UserFollowAnchor
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.GsonUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.view.ShareCommonView
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class GenBackActivity : BaseNightModeActivity(), View.OnTouchListener, OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, LivingListener, PlaySettingsFragment.PlaySettingListener {
    companion object

    private var mLiveInfo: LiveInfo? = null
    lateinit var room_id: String
    private var selfInfo: UserInfo? = null
    private var anchorInfo: UserInfo? = null
    private var bShipin = true
    private var isCollect = false
    private var isVip = false
    private var currentSpeed: Int = 0//当前倍数
    private var dialogFragment: MessageFragment? = null
    private var dialogInfoFragment: MessageInfoFragment? = null
    private var roomTeacherFragment: RoomTeacherFragment? = null
    private var dialogCenter: DialogCenter? = null


    override fun onClickPlayMessageListener(sender_id: String) {
        onClickPlayMessage(sender_id)
    }

    override fun bfollowedUser(user: UserInfo?, followUser: UserInfo) {
        // Throws if user is null. The follower's nickname and the second user's nickname are both
        // passed in. The medal passed here is then replaced on the next lines by followUser's own
        // medal_url.
        val message = LiveTranMessage(followUser.id, user!!.medal_url, followUser.nickname, 11, user!!.nickname)
        message.level = "" + followUser.level.toString()
        message.medal_url = followUser.medal_url
        addItemMsg(message)
        // Without an attached teacher fragment, the message is still added to the list, but no
        // follow count is raised.
        if (roomTeacherFragment != null)
            roomTeacherFragment!!.addFollowNum()
    }

    override fun openDialog(context: Context, tag: UserInfo, listener: LivingListener, room_id: String) {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        // b is true when the tapped user is the anchor, and b2 is true when the current user is
        // the anchor. Both need mLiveInfo and selfInfo already loaded, or the !! throws.
        val b = TextUtils.equals(mLiveInfo!!.anchor_id, tag.id)
        val b2 = TextUtils.equals(mLiveInfo!!.anchor_id, selfInfo!!.id)
        showUserInfoDialog(tag, b, b2, selfInfo!!.room_permission == 2, room_id, true, listener)
    }

    private fun showUserInfoDialog(tag: UserInfo, bAnchor: Boolean, bMyAnchor: Boolean, bManager: Boolean, room_id: String, isRetry: Boolean, listener: LivingListener) {
        // Users with become_anchor == 1 open the full profile screen instead of the in-room
        // dialog, so bAnchor, bManager and the listener are ignored for them.
        if (tag.become_anchor == 1) {
            val intent = Intent(this@GenBackActivity, UserInfoActivity::class.java)
            intent.putExtra("id", tag.id)
            startActivity(intent)
        } else {
            val userInfoDialog = UserInfoDialog.getInstance(tag, bAnchor, bMyAnchor, bManager, room_id, isRetry)
            userInfoDialog.setListener(listener)
            userInfoDialog.show(supportFragmentManager, "userInfoDialog")
        }
    }

    private fun openPlaySettings() {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        // An existing dialog is reused by tag, so repeated taps do not stack a second settings
        // dialog.
        val dialog = supportFragmentManager.findFragmentByTag("dialogPlaySettingsFragment") as PlaySettingsFragment?
                ?: PlaySettingsFragment.newInstance(2, isCollect, bShipin, 0, true, isVip)
        // The listener and currentSpeed are set on every open, so a reused dialog gets the current
        // speed.
        dialog!!.setListener(this, currentSpeed)
        dialog.show(supportFragmentManager, "dialogPlaySettingsFragment")
    }

    fun followAnchor() {//关注老师
        if (!isLoginDialog()) return
        if (anchorInfo!!.is_followed == 1) {
            ToastBetter.show("您已经订阅了老师的公开课啦~", 0)
        } else {
            BaseApplication.getInstance().sendObjectMessage(UserFollowAnchor())
        }
    }

    fun noFollowAnchor() {//取消关注老师
        anchorInfo!!.is_followed = 0
    }

    fun showShareDialog() {
        if (BaseUtil.isDestroyed(this) || mLiveInfo == null) {
            return
        }
        // room_id is lateinit and must be assigned before sharing, or reading it throws.
        if (TextUtils.isEmpty(room_id)) {
            ToastBetter.show("请稍后...", 0)
            return
        }

        // The local copy lets the fields below be read without repeating !! on the mutable
        // property.
        val mLiveInfo = this.mLiveInfo!!
        val pic = if (mLiveInfo.anchor_avatar == null) "" else mLiveInfo.anchor_avatar
        val title: String = resources.getString(R.string.app_name) + "APP，有颜又有才的直播学习平台~"
        // room_name is used when it is non-empty; otherwise subject_name is used.
        val subjectntent = "分享" + mLiveInfo.anchor_name + "的直播回看【" + (if (mLiveInfo.room_name != null && !TextUtils.isEmpty(mLiveInfo.room_name)) mLiveInfo.room_name!! else mLiveInfo.subject_name) + "】给你~"
        val url = "http://m.liveshare.example/zhibo/" + room_id + ".html"//生成链接
        val shareCommonView = ShareCommonView(this)
        shareCommonView.showTextImage(ShareBean(subjectntent, title, url, pic), true)
    }

    override fun deleteMessageListener(s: String, message: com.obvanix.app.account.bean.Message, group_type: Int) {
        if (dialogFragment != null) {
            // Messages are forwarded only while the list dialog is attached.
            if (dialogFragment!!.isAdded) {
                dialogFragment!!.deleteMessageListener(s, message, group_type)
            }
        }
    }

    override fun intoMessageInfo(bundle: Bundle) {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        val type = bundle.getInt("type", 0)
        // Type 1 opens the help page in a web view. Any other type, including a missing one
        // (default 0), shows the message detail dialog.
        if (type == 1) {
            val intent = Intent(this@GenBackActivity, WebViewActivity::class.java)
            val bundle1 = Bundle()
            bundle1.putString("url", GsonUtil.initHelpUrl())
            intent.putExtras(bundle1)
            startActivity(intent)
        } else {
            dialogInfoFragment = supportFragmentManager.findFragmentByTag("basicInfoDialog") as MessageInfoFragment?
            if (dialogInfoFragment == null) {
                dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog");
            }
            dialogInfoFragment!!.setData(bundle)
            dialogInfoFragment!!.show(supportFragmentManager, "basicInfoDialog");
        }
    }

    private fun showPrivateMessage(isOpenChatPanl: Boolean, receiver: UserInfo?) {
        if (!isLoginDialog()) return
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        if (isOpenChatPanl) {
            val bundle = Bundle()
            bundle.putSerializable("sender", selfInfo)
            bundle.putSerializable("receiver", receiver)
            dialogInfoFragment = supportFragmentManager.findFragmentByTag("basicInfoDialog") as MessageInfoFragment?
            if (dialogInfoFragment == null) {
                dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog");
            }
            dialogInfoFragment!!.setData(bundle)
            // The isAdded guard keeps an already shown dialog from being shown again while its
            // data is refreshed.
            if (!dialogInfoFragment!!.isAdded)
                dialogInfoFragment!!.show(supportFragmentManager, "basicInfoDialog");
        } else {
            dialogFragment = supportFragmentManager.findFragmentByTag("basicDialog") as MessageFragment?
            if (dialogFragment == null) {
                dialogFragment = MessageFragment.newInstance("", "basicDialog");
            }
            if (!dialogFragment!!.isAdded)
                dialogFragment!!.show(supportFragmentManager, "basicDialog");
        }
    }

    private fun onClickPlayMessage(sender_id: String) {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        // The tap is recorded before the empty-id check, so taps on an empty sender are still
        // counted.
        val event = HashMap<String, String>();
        event.put("video_type", "livevideo");
        UmengStatistic.onEventMap("play_chat_username_btn", event);
        if (TextUtils.isEmpty(sender_id)) {
            return
        }
        // A tap on the anchor uses the cached anchorInfo without a network request, with manager
        // rights always false.
        if (anchorInfo != null && mLiveInfo != null) {
            if (TextUtils.equals(mLiveInfo!!.anchor_id, sender_id)) {
                showUserInfoDialog(anchorInfo!!, true, TextUtils.equals(selfInfo!!.id, mLiveInfo!!.anchor_id), false, room_id, true, this@GenBackActivity)
                return
            }
        }
        val map = HashMap<String, String>();
        map.put("target_id", sender_id);
        // Other senders are fetched by id. The TypeToken keeps the generic UserInfo type for
        // parsing, and the callback is tied to this activity.
        BetterHttpService.getInstance().postGetData(R.string.url_getUserInfoById, map, object : NetListener<UserInfo>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<UserInfo>>() {

                }.type
            }

            override fun needBindActivity(): Activity? {
                return this@GenBackActivity

            }

            override fun onSuccess(data: UserInfo) {
                openUserInfoDialog(data);
            }

        })

    }

    public fun openUserInfoDialog(userInfo: UserInfo?) {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        // Null responses or users without an id are dropped.
        if (userInfo == null || userInfo.id == null) {
            return
        }
        if (selfInfo == null || anchorInfo == null) {
            return
        }
        // bAnchor is always false here. The manager flag comes from room_permission == 2.
        showUserInfoDialog(userInfo, false, TextUtils.equals(selfInfo!!.id, mLiveInfo!!.anchor_id), selfInfo!!.room_permission == 2, room_id, true, this@GenBackActivity)
    }

    private fun showMoneyDialog() {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        // A single money dialog is created lazily and reused. It is shown only if it is not
        // already showing.
        dialogCenter = dialogCenter ?: BaseUtil.showMoneyDialog(this)
        if (!dialogCenter!!.isShowing)
            dialogCenter!!.show()
    }

}
