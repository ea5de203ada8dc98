package com.obvanix.app.account.activity.live

import android.text.TextUtils
import android.view.OrientationEventListener
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.ChatItemInfo
import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.bean.LiveTranMessage
import com.obvanix.app.account.bean.UserInfo
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo
import com.obvanix.app.account.colorUi.widget.ColorImageBgView
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.MessageInfoFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.fragment.RoomContributeFragment
import com.obvanix.app.account.fragment.RoomMessageFragment
import com.obvanix.app.account.fragment.RoomPPTNightFragment
import com.obvanix.app.account.fragment.RoomTeacherFragment
import com.obvanix.app.account.listener.LivingListener
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.socket.bean.Chat
import com.obvanix.app.account.socket.bean.ChatItemMsg
import com.obvanix.app.account.socket.bean.EnterGroup
import com.obvanix.app.account.socket.bean.Light
import com.obvanix.app.account.socket.bean.LoginSuccess
import com.obvanix.app.account.socket.bean.UserEnterRoom
import com.obvanix.app.account.socket.bean.UserEnterRoomAll
import com.obvanix.app.account.socket.bean.UserQuitRoom
import com.obvanix.app.account.socket.send.RoomEnter
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.FavoriteManager
import com.socks.library.KLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GenBackActivity : BaseNightModeActivity(), View.OnTouchListener, OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, LivingListener, PlaySettingsFragment.PlaySettingListener {

    private var favoriteManager: FavoriteManager? = null

    var mLiveInfo:LiveInfo?=null
    private var teacherid: String? = null

    private var room_online_count: Int = 0

    lateinit var room_id: String
    private var roomMessageFragment: RoomMessageFragment? = null
    private var roomContributeFragment: RoomContributeFragment? = null
    private var roomTeacherFragment: RoomTeacherFragment? = null
    private var dialogInfoFragment: MessageInfoFragment?=null
    private var mCourseIntroFragment: RoomPPTNightFragment?=null

    private var isOnceEnter: Boolean = true


    lateinit private var mOrientationListener:OrientationEventListener
    private var selfInfo: UserInfo? = null
    protected var anchorInfo: UserInfo? = null
    private var roomInfo: RoomInfo? = null
    private var index = 0

    private var currentNum: Int = 0

    private fun initLectureView() {
        if (roomMessageFragment == null ||BaseUtil.isDestroyed(this)) return
        // Prefers the lecture download URL and falls back to lecture_url only when the download
        // URL is null or empty.
        val pdfUrl: String = if (!TextUtils.isEmpty(mLiveInfo!!.extras_data.lecture_download_url)) {
            mLiveInfo!!.extras_data.lecture_download_url
        } else mLiveInfo!!.lecture_url

        // The first argument is 1 when the live has any homework questions, otherwise 0.
        roomMessageFragment!!.showDoHomeWork(
            if (mLiveInfo!!.homework_question_cnt > 0) 1 else 0,
            true,
            mLiveInfo!!.room_id,
            mLiveInfo!!.homework_unfinish_submit_id
        )

        // Needs mCourseIntroFragment already set; the guard above checks only roomMessageFragment.
        mCourseIntroFragment!!.setLectureUrl(pdfUrl, mLiveInfo!!.room_name)

        initCollectView(pdfUrl)
    }

    private fun initCollectView(lecture_url: String) {
        if (mLiveInfo == null)
            return
        // With no lecture URL the collect button is hidden and no favorite state is set up.
        if (TextUtils.isEmpty(lecture_url)) {
            findViewById<ImageView>(R.id.mChapterCollect).visibility = View.GONE
            return
        }
        // Only index 1 makes the button visible; other values leave its visibility unchanged.
        if (index == 1)
            findViewById<ImageView>(R.id.mChapterCollect).visibility = View.VISIBLE
        // This is a substring match, so "a.pdf?x=1" also counts as PDF ("1"); anything else is
        // HTML ("2").
        val lecture_type = if (lecture_url.contains(".pdf")) "1" else "2"
        val flag = if(lecture_type=="1") mLiveInfo!!.lecture_pdf_favorite else mLiveInfo!!.lecture_html_favorite
        // Counts as favorited only when the flag is exactly "1"; null or empty means not
        // favorited.
        val lecture_favorite = !TextUtils.isEmpty(flag) && flag == "1"

        // The manager is created once and re-initialised on later calls, so the button keeps a
        // single manager.
        if (favoriteManager == null)
            favoriteManager =
                FavoriteManager(findViewById<ImageView>(R.id.mChapterCollect), 2, mLiveInfo!!.room_id, "2", lecture_type)
        else
            favoriteManager!!.initFavoriteInfo(2, mLiveInfo!!.room_id, "2", lecture_type)
        favoriteManager!!.initFavoriteButton(lecture_favorite, R.drawable.new_chapter_collected_icon, R.drawable.new_chapter_collect_icon)
    }

    override fun onDestroy() {
        KLog.e("GenBackActivity", "onDestroy")
        super.onDestroy()
        // mOrientationListener is lateinit, so it must be assigned before the activity is
        // destroyed or this line throws.
        mOrientationListener.disable()
        BaseApplication.isLiving = false
        stopVisitorTime()
    }

    override fun onPause() {
        super.onPause()
        KLog.e("GenBackActivity", "onPause")
    }

    override fun onStop() {
        super.onStop()
        KLog.e("GenBackActivity", "onStop")
    }

    private fun userEnterRoomAll(userEnterRoomAll: UserEnterRoomAll) {
        room_online_count = userEnterRoomAll.room_online_count
        // The count is stored for any room, but the label changes only for this room. Example:
        // currentNum 5 and 120 online shows "125" plus the suffix.
        if (TextUtils.equals(userEnterRoomAll.room_id, room_id)) {
            findViewById<TextView>(R.id.mTvPersonCount).text =
                (currentNum + room_online_count).toString() + initOnlineStr()
        }
        val liveTranMessage = LiveTranMessage()
        liveTranMessage.sender_id = userEnterRoomAll.user_info.id
        liveTranMessage.nickname = userEnterRoomAll.user_info.nickname
        liveTranMessage.medal_url=userEnterRoomAll.user_info.medal_url
        liveTranMessage.level = userEnterRoomAll.user_info.level.toString()
        liveTranMessage.info = userEnterRoomAll.message
        // Enter notices use type 10. Chat and first-light lines use 6, and replayed stored
        // messages use 8.
        liveTranMessage.msg_type_room = 10
        addItemMsg(liveTranMessage)
    }

    private fun userQuitRoom(userQuitRoom: UserQuitRoom) {
        room_online_count = userQuitRoom.room_online_count
        // The count is still stored when the anchor quits, but the label is not refreshed.
        if (userQuitRoom.is_anchor != 1)
            findViewById<TextView>(R.id.mTvPersonCount).text =
                (currentNum + room_online_count).toString() + initOnlineStr()
    }
    /**
     * 登入成功
     *
     * @param loginSuccess
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginSuccess: LoginSuccess) {
        // Every login success, including a repeated one, sends a room-enter for room_id.
        BaseApplication.getInstance().sendObjectMessage(RoomEnter(room_id))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userEnterRoom: UserEnterRoom) {
        // Enter events for other rooms are dropped, so the room check further down is always true.
        if(!TextUtils.equals(room_id, userEnterRoom.room_info.room_id)) return
        BaseApplication.currentEnterRoom=room_id
        findViewById<RelativeLayout>(R.id.mBottomContainer).visibility = View.VISIBLE
        room_online_count = userEnterRoom.room_online_count
        roomInfo = userEnterRoom.room_info
        selfInfo = userEnterRoom.user_info
        anchorInfo = userEnterRoom.anchor_info
        teacherid = roomInfo!!.class_teacher_id
        if (TextUtils.equals(userEnterRoom.room_info.room_id, room_id)) {
            findViewById<TextView>(R.id.mTvPersonCount).text =
                (currentNum + room_online_count).toString() + initOnlineStr()
        }
        // The stored messages are replayed once. The flag is cleared only if the list was
        // non-empty, so an empty list is checked again on the next enter.
        if(isOnceEnter){
            if(BaseApplication.alsetMessagelist!=null&&BaseApplication.alsetMessagelist.size>0){
                for(info in BaseApplication.alsetMessagelist){
                    if(!TextUtils.isEmpty(info)){
                        addItemMsg(LiveTranMessage("", "", "", 8, info))
                    }
                }
                isOnceEnter=false
            }
        }
        setOnClick()
        // The WeChat button shows only when the teacher id is non-null, not "0" and not empty.
        addWxVisable(roomInfo!!.class_teacher_id != null && roomInfo!!.class_teacher_id != "0" && roomInfo!!.class_teacher_id.length != 0)
        // This must run after addWxVisable, because it reads the button's visibility. The tip
        // shows only when the button is visible and the tip text is non-empty.
        if (roomMessageFragment == null || findViewById<ColorImageBgView>(R.id.mBtnWx).visibility == View.GONE || BaseApplication.add_class_teacher_wx_tips == null || TextUtils.equals("", BaseApplication.add_class_teacher_wx_tips))
            roomMessageFragment?.setTipVisable(false)
        else
            roomMessageFragment?.setTipVisable(true)
        roomMessageFragment?.setTipText(BaseApplication.add_class_teacher_wx_tips)
        roomMessageFragment?.isClickLightSend=true
        // mLiveInfo must be set before an enter event arrives.
        roomContributeFragment?.refresh(mLiveInfo!!.anchor_id)
        roomTeacherFragment?.initUserId(mLiveInfo!!.anchor_id)
    }

    /**
     * 聊天内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(chat: Chat) {
        val currenttype = chat.msg_type
        val liveTranMessage = LiveTranMessage()
        liveTranMessage.info = chat.msg_content
        liveTranMessage.sender_id = chat.sender_info.id
        liveTranMessage.nickname = chat.sender_info.nickname
        liveTranMessage.gender = chat.sender_info.gender.toString()
        liveTranMessage.level = chat.sender_info.level.toString()
        liveTranMessage.faceImg = chat.sender_info.avatar_url
        // Message type 7 marks the chat as a barrage.
        liveTranMessage.isBarrage = currenttype == 7
        liveTranMessage.receiver_id = chat.receiver_id
        liveTranMessage.msg_type_room = 6
        liveTranMessage.medal_url=chat.sender_info.medal_url
        addItemMsg(liveTranMessage)
    }




    //点亮
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(light: Light) {
        // A light from the current user only re-enables sending. Other users' lights add a heart
        // only when they carry a color, and this needs roomInfo from an earlier enter event.
        if (!TextUtils.isEmpty(BaseApplication.getUserId_2()) && TextUtils.equals(
                light.sender_info.id,
                BaseApplication.getUserId_2()
            )
        ) {
            //如果是自己点亮
            roomMessageFragment!!.isClickLightSend = true
        } else {
            if (!TextUtils.isEmpty(light.color)) {
                roomMessageFragment!!.addHeart(light, roomInfo!!.create_time)
            }
        }
        // The first light from any sender, including the current user, also posts a chat line.
        if (light.first_lighten == 1) {
            val liveTranMessage = LiveTranMessage()
            liveTranMessage.info = light.message
            liveTranMessage.nickname = light.sender_info.nickname
            liveTranMessage.level = light.sender_info.level.toString()
            liveTranMessage.sender_id = light.sender_info.id
            liveTranMessage.medal_url=light.sender_info.medal_url
            liveTranMessage.msg_type_room = 6
            addItemMsg(liveTranMessage)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(chatItemMsg: ChatItemMsg) {
        if (dialogInfoFragment != null) {
            val item = ChatItemInfo()
            item.msgType = chatItemMsg.msg_type
            item.chatInfo = chatItemMsg.msg_content
            item.sendTime = chatItemMsg.send_time
            // Width and height apply only to type 2, and voice length only to type 3.
            if (item.msgType == 2) {//图片消息
                item.width = chatItemMsg.img_width
                item.height = chatItemMsg.img_height
            }
            item.fromId = chatItemMsg.sender_info.id
            if (item.msgType == 3)
                item.voiceTime = chatItemMsg.msg_length
            // Messages from the current user are dropped after the item is filled.
            if (item.fromId == BaseUtil.strToInt(BaseApplication.getUserId_2()))
                return
            // Only other users' messages reach here, so the avatar comes from the dialog's
            // receiver.
            item.faceImg = dialogInfoFragment!!.receiver.avatar_url

            dialogInfoFragment!!.refresh(item)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(enterGroup: EnterGroup) {
        val groupId = enterGroup.group_id
        // A group id arriving while no dialog is open is ignored.
        if (dialogInfoFragment != null) {
            dialogInfoFragment!!.getImMsgList(groupId)
        }
    }


}
