package com.obvanix.app.account.activity.live

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.mine.UserMedalLeverActivity
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.bean.UserInfo
import com.obvanix.app.account.colorUi.widget.ColorImageBgView
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout
import com.obvanix.app.account.dialog.DialogWxGroup
import com.obvanix.app.account.dialog.PrizeDialog
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.MessageFragment
import com.obvanix.app.account.fragment.NetWorkFragment
import com.obvanix.app.account.fragment.NetWorkLandFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.fragment.RoomMessageFragment
import com.obvanix.app.account.fragment.VipRetryXJFragment
import com.obvanix.app.account.listener.LivingListener
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.socket.bean.PrizeBean
import com.obvanix.app.account.socket.bean.WxGroupBean
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.view.ColorSelectItemsView
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GenBackActivity : BaseNightModeActivity(), View.OnTouchListener, OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, LivingListener, PlaySettingsFragment.PlaySettingListener {
    companion object

    var isVip = false
    internal var isCollect = false
    lateinit var room_id:String
    var mLiveInfo: LiveInfo?=null

    private var dialogFragment: MessageFragment? = null
    private var dialogNetWorkFragment: NetWorkFragment? = null
    private var dialogNetWorkLandFragment: NetWorkLandFragment? = null
    private var dialogXjFragment: VipRetryXJFragment? = null
    private var index = 0
    private var mDownVideoFragment: DownPopPagerFragment? = null
    private lateinit var mSmallShowView: RelativeLayout
    private var roomMessageFragment: RoomMessageFragment? = null
    private var bShipin = true

    private fun initLandView() {
        findViewById<CheckBox>(R.id.mBtnSwitchQuan).visibility = View.GONE
        findViewById<ImageView>(R.id.mChapterCollect).visibility = View.GONE
        // In landscape only bShipin and isClose decide this. The index is ignored here, unlike in
        // the portrait layout.
        mSmallShowView.visibility = if (bShipin&&!isClose){View.VISIBLE}else{View.GONE}
        initWindowPoint()
        findViewById<ViewPager>(R.id.viewPager).visibility = View.GONE
        findViewById<ColorSelectItemsView>(R.id.selectItems).visibility = View.GONE
        findViewById<ColorRelativeLayout>(R.id.mBottomViews).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.mTopContainer).setPadding(0, 0, 0, 0)
        findViewById<RelativeLayout>(R.id.mBottomContainer).setPadding(0, 0, 0, 0)
        val mTopView = findViewById<RelativeLayout>(R.id.mTopContainer)
        val params = mTopView.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT

        params.setMargins(0, 0, 0, 0)
        val ypLoading = findViewById<ImageView>(R.id.mYpLoading)
        val paramsYP = ypLoading.layoutParams as RelativeLayout.LayoutParams
        // The loading image is 290x210 dp in landscape and 220x160 dp in portrait.
        paramsYP.width = BaseUtil.dip2px(this, 290f)
        paramsYP.height = BaseUtil.dip2px(this, 210f)
        paramsYP.setMargins(0, 0, 0, 0)
        val videoHeight = BaseUtil.getScreenWidth(this@GenBackActivity)
        val mSelectView = findViewById<ColorSelectItemsView>(R.id.selectItems)
        val params6 = mSelectView.layoutParams as RelativeLayout.LayoutParams
        // selectItems is hidden in landscape, but its top margin is still set to the full screen
        // width.
        params6.setMargins(0, videoHeight, 0, 0)
        findViewById<Button>(R.id.mBtnBeiSu).visibility = View.VISIBLE
        // The playback-speed button shows in every landscape layout. The KeBiao button shows only
        // for VIP users, and both are hidden again in portrait.
        findViewById<Button>(R.id.mBtnKeBiao).visibility = if (isVip){View.VISIBLE}else{View.GONE}
    }

    override fun openMedalLever(context: Context, userId: String, itemType: Int) {
        // An empty userId is treated as the user having left the room. A toast is shown and the
        // medal page is not opened.
        if (TextUtils.isEmpty(userId)) {
            ToastBetter.show("用户已离开该房间", 0)
            return
        }
        UserMedalLeverActivity.startMyActivty(context, userId, itemType)
    }

    private fun changeView() {
        // Dismisses any of the four dialog fragments that is showing. Fragments never created stay
        // null and are skipped.
        if (dialogFragment != null) {
            if (dialogFragment!!.showsDialog) {
                dialogFragment!!.dismiss()
            }
        }
        if (dialogNetWorkFragment != null) {
            if (dialogNetWorkFragment!!.showsDialog) {
                dialogNetWorkFragment!!.dismiss()
            }
        }
        if (dialogNetWorkLandFragment != null) {
            if (dialogNetWorkLandFragment!!.showsDialog) {
                dialogNetWorkLandFragment!!.dismiss()
            }
        }
        if (dialogXjFragment != null) {
            if (dialogXjFragment!!.showsDialog) {
                dialogXjFragment!!.dismiss()
            }
        }
    }

    internal var isClose = false

    override fun scrollMessage() {
        // Throws if roomMessageFragment has not been created yet.
        roomMessageFragment!!.scrollMessage()
    }

    private fun initPortraitView() {
        initCollectVisable(index)
        findViewById<CheckBox>(R.id.mBtnSwitchQuan).visibility = View.VISIBLE
        findViewById<ViewPager>(R.id.viewPager).visibility = View.VISIBLE
        findViewById<ColorSelectItemsView>(R.id.selectItems).visibility = View.VISIBLE
        // In portrait the small view also needs index 0. It stays hidden while the download pager
        // fragment is visible, which overrides this line.
        mSmallShowView.visibility = if (bShipin&&index==0&&!isClose){View.VISIBLE}else{View.GONE}
        if (mDownVideoFragment!=null)
            if (mDownVideoFragment!!.isVisible)
                mSmallShowView.visibility = View.GONE
        initWindowPoint()
        // Bottom views are shown only for page 0. For other pages this method leaves them in
        // whatever state they were.
        if (index == 0) findViewById<ColorRelativeLayout>(R.id.mBottomViews).visibility = View.VISIBLE
        // 16:9 video area
        val videoHeight = BaseUtil.getScreenWidth(this@GenBackActivity) * 9 / 16
        findViewById<RelativeLayout>(R.id.mTopContainer).setPadding(0, 0, 0, 0)
        findViewById<RelativeLayout>(R.id.mBottomContainer).setPadding(0, 0, 0, 0)

        val mSelectView = findViewById<ColorSelectItemsView>(R.id.selectItems)
        val params6 = mSelectView.layoutParams as RelativeLayout.LayoutParams
        // Puts selectItems directly below the 16:9 video. For example, a screen width of 1080 px
        // gives 1080 * 9 / 16 = 607 px, because integer division drops the .5.
        params6.setMargins(0, videoHeight, 0, 0)
        val mTopView = findViewById<RelativeLayout>(R.id.mTopContainer)
        val params = mTopView.layoutParams as RelativeLayout.LayoutParams
        // The top container is exactly as tall as the video. In landscape it fills the whole
        // screen instead.
        params.height = videoHeight

        params.setMargins(0, 0, 0, 0)
        val ypLoading = findViewById<ImageView>(R.id.mYpLoading)
        val paramsYP = ypLoading.layoutParams as RelativeLayout.LayoutParams
        paramsYP.width = BaseUtil.dip2px(this, 220f)
        paramsYP.height = BaseUtil.dip2px(this, 160f)
        paramsYP.setMargins(0, 0, 0, 0)
        findViewById<Button>(R.id.mBtnBeiSu).visibility = View.GONE
        findViewById<Button>(R.id.mBtnKeBiao).visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(wxGroupBean: WxGroupBean) {
        // A dialog cannot be attached to the window of a destroyed activity, so late events are
        // dropped.
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        showWxGroupDialog(wxGroupBean)
    }

    private fun showWxGroupDialog( wxGroupBean: WxGroupBean) {
        if (!BaseUtil.isDestroyed(this)){
            val wxDialog = DialogWxGroup(this,wxGroupBean)
            wxDialog.show()
        }
    }

    /**
     * 用户基本信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userInfo: UserInfo) {
        if (BaseUtil.isDestroyed(this)) {
            return
        }
        // Assumes mLiveInfo and selfInfo are already set, since both are force-unwrapped. The
        // flags passed are whether the tapped user is the anchor, whether this user is the anchor,
        // and whether this user's room_permission is 2.
        showUserInfoDialog(
            userInfo,
            TextUtils.equals(
                mLiveInfo!!.anchor_id,
                userInfo.id
            ),
            TextUtils.equals(
                mLiveInfo!!.anchor_id,
                selfInfo!!.id
            ),
            selfInfo!!.room_permission == 2,
            room_id,
            true,this)
    }

    override fun collect() {
        if (room_id == null) {
            return
        }
        // Toggles between add and cancel based on the locally stored isCollect flag.
        if (isCollect) {
            cancelCollect()
        } else {
            addCollect()
        }
    }
    var prizeDialog: PrizeDialog?=null
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(prizeBean: PrizeBean) {
        // One PrizeDialog is created on the first prize event and reused for every later prize.
        if (prizeDialog == null) {
            prizeDialog = PrizeDialog(this)
        }
        prizeDialog?.prizeStart(prizeBean)
    }
    private var selfInfo: UserInfo? = null

    /**
     * 收藏
     */
    private fun addCollect() {
        val params = HashMap<String, String>()
        params["source_id"] = room_id
        // addCollect and cancelCollect send the same source_id and source_type pair. Only the
        // endpoint differs.
        params["source_type"] = "4"
        BetterHttpService.getInstance().postGetData(R.string.url_add_coursefavorite, params,
            object : NetListener<String>() {
                // The anonymous TypeToken subclass keeps the generic NetGsonBean<String> type for
                // Gson, which erasure would otherwise lose.
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<String>>() {

                    }.type
                }

                override fun needBindActivity(): Activity? {
                    return this@GenBackActivity
                }

                override fun onSuccess(data: String) {
                    // The collected state changes only after the server reports success, so a
                    // failed request leaves the icon and flag as they were.
                    isCollect = true
                    findViewById<ColorImageBgView>(R.id.mBtnCollect).setAttrImageResource(if (isCollect) R.attr.video_chapter_collect_downed else R.attr.video_chapter_collect_icon)
                    ToastBetter.show("课程收藏成功", 0)
                }
            })
    }

    /**
     * 取消收藏
     */
    private fun cancelCollect() {
        val params = HashMap<String, String>()
        params["source_id"] = room_id
        params["source_type"] = "4"
        BetterHttpService.getInstance().postGetData(R.string.url_cancel_bysource, params,
            object : NetListener<String>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<String>>() {

                    }.type
                }

                override fun needBindActivity(): Activity? {
                    return this@GenBackActivity
                }

                override fun onSuccess(data: String) {
                    isCollect = false
                    findViewById<ColorImageBgView>(R.id.mBtnCollect).setAttrImageResource(if (isCollect) R.attr.video_chapter_collect_downed else R.attr.video_chapter_collect_icon)
                    ToastBetter.show("取消收藏成功", 0)
                }
            })
    }
}
