package com.obvanix.app.account.activity.live

import android.graphics.PixelFormat
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseNightModeActivity
import com.obvanix.app.account.bean.LiveInfo
import com.obvanix.app.account.bean.LiveTranMessage
import com.obvanix.app.account.bean.MyVipLiveBean
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout
import com.obvanix.app.account.download.DownPopPagerFragment
import com.obvanix.app.account.fragment.PlaySettingsFragment
import com.obvanix.app.account.fragment.RetryTimeTableFragment
import com.obvanix.app.account.fragment.RoomContributeFragment
import com.obvanix.app.account.fragment.RoomMessageFragment
import com.obvanix.app.account.fragment.RoomPPTNightFragment
import com.obvanix.app.account.fragment.RoomTeacherFragment
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.listener.LivingListener
import com.obvanix.app.account.listener.OnFragmentInteractionListener
import com.obvanix.app.account.modle.ObvaNixModel
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.view.ColorSelectItemsView
import com.gensee.view.GSDocViewGx
import com.gensee.view.GSVideoViewEx
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class GenBackActivity : BaseNightModeActivity(), View.OnTouchListener, OnFragmentInteractionListener, DownPopPagerFragment.OnFragmentInteractionListener, LivingListener, PlaySettingsFragment.PlaySettingListener {
    companion object

    private var params: WindowManager.LayoutParams? = null
    private var roomContributeFragment: RoomContributeFragment? = null
    private var roomMessageFragment: RoomMessageFragment? = null
    private var roomTeacherFragment: RoomTeacherFragment? = null
    private lateinit var wmVideo: WindowManager
    private var index = 0
    private var mRetryTimeTableFragment: RetryTimeTableFragment? = null
    private var mCourseIntroFragment: RoomPPTNightFragment? = null
    private var mDownVideoFragment: DownPopPagerFragment? = null
    private var isAdd = false
    private var isStop = false
    private var isClose = false
    private var isSuccess = false
    private var mScreenIsLocked = false
    private var bShipin = true

    fun videoNetSucess() {
        mDocView.visibility = View.VISIBLE
        findViewById<ColorSelectItemsView>(R.id.selectItems).visibility = View.VISIBLE
        findViewById<ViewPager>(R.id.viewPager).visibility = View.VISIBLE
        // The argument is true when the checked view is currently gone. While the screen is
        // locked, only the lock button's state is consulted.
        if (mScreenIsLocked) {
            videoBtnsVisable(findViewById<CheckBox>(R.id.mBtnLock).visibility == View.GONE)
        } else {
            videoBtnsVisable(findViewById<RelativeLayout>(R.id.mBtnsViews).visibility == View.GONE)
        }
    }

    private var isLandScape = false
    fun videoMinNetSucess() {
        isSuccess = true
        // isSuccess is recorded before this early return, so success is known even when the window
        // is not added (already added, or stopped).
        if (isAdd || isStop) {
            return
        }
        if (isClose) {
            mSmallShowView.visibility = View.GONE
        }
        // While the download pager is showing, the floating window stays hidden under it.
        if (mDownVideoFragment != null) {
            if (mDownVideoFragment!!.isVisible) {
                mSmallShowView.visibility = View.GONE
            }
        }
        mVideoSurfaceView.visibility = View.VISIBLE
        // At a 1080 px screen width the floating window is 360 x 270 px. Height is also derived
        // from the width, so the window keeps a 4:3 shape.
        params!!.width = BaseUtil.getScreenWidth(mActivity) / 3
        params!!.height = BaseUtil.getScreenWidth(mActivity) / 4
        // isAdd guards addView so the window is only added once. WindowManager rejects adding a
        // view that is already attached.
        if (!BaseUtil.isDestroyed(this) && !isAdd) {
            isAdd = true
            wmVideo.addView(mSmallShowView, params)
            initWindowPoint()
            stopVideoAnimation()
            findViewById<ImageView>(R.id.mInitBgView).visibility = View.GONE
            findViewById<ImageView>(R.id.mInitLoading).visibility = View.GONE
        }
    }

    var bShowClass = false

    // Places the floating video window at the right edge, below the player area
    private fun initWindowPoint() {
        // Returns until the window has been added. The call from initViewPage therefore does
        // nothing, and the position is first applied after addView in videoMinNetSucess.
        if (!isAdd) {
            return
        }
        if (isLandScape) {
            params!!.x = BaseUtil.getScreenWidth(this) - params!!.width
            // In landscape the window's bottom edge sits at 5/8 of the screen width.
            params!!.y = BaseUtil.getScreenWidth(mActivity) * 5 / 8 - params!!.height
            wmVideo.updateViewLayout(mSmallShowView, params)
        } else {
            params!!.x = BaseUtil.getScreenWidth(this) - params!!.width
            // In portrait the window starts just under a 16:9 player. At 1080 px width, y is 607
            // px plus 42 dp.
            params!!.y = BaseUtil.getScreenWidth(mActivity) * 9 / 16 + BaseUtil.dip2px(42f)
            wmVideo.updateViewLayout(mSmallShowView, params)
        }
    }

    private fun initViewPage() {
        params = WindowManager.LayoutParams()
        params!!.type = WindowManager.LayoutParams.TYPE_APPLICATION
        params!!.format = PixelFormat.OPAQUE
        // LEFT|TOP gravity makes x and y offsets from the top-left corner, which initWindowPoint
        // relies on.
        params!!.gravity = Gravity.LEFT or Gravity.TOP
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let touches and keys outside the small window reach
        // the activity. KEEP_SCREEN_ON stops the screen sleeping during playback.
        params!!.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        initWindowPoint()
        roomMessageFragment = RoomMessageFragment.newInstance("livevideo")
        roomMessageFragment!!.setListener(this)
        roomContributeFragment = RoomContributeFragment.newInstance("livevideo")
        roomTeacherFragment = RoomTeacherFragment.newInstance("livevideo")
        val listFragment = java.util.ArrayList<Fragment>()
        listFragment.add(roomMessageFragment!!)
        //加入课程介绍fragment
        mCourseIntroFragment = RoomPPTNightFragment.newInstance("livevideo")
        listFragment.add(mCourseIntroFragment!!)
        // bShowClass must be set before this runs. It inserts the timetable at index 2, shifting
        // teacher and contribute by one. The tab titles and statistics keys below follow the same
        // order.
        if (bShowClass) {
            // The timetable list is fetched right away, and the fragment is refreshed when the
            // data arrives.
            mRetryTimeTableFragment = RetryTimeTableFragment.newInstance(intent.getStringExtra("course_id"))
            listFragment.add(mRetryTimeTableFragment!!)
            getListLiveInfos_2()
        }
        listFragment.add(roomTeacherFragment!!)
        listFragment.add(roomContributeFragment!!)
        ObvaNixModel.setViewPagerAdapter(this, findViewById<ViewPager>(R.id.viewPager), listFragment, null)
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                index = position
                // The bottom bar is only shown on the chat page.
                if (position == 0) {
                    findViewById<ColorRelativeLayout>(R.id.mBottomViews).visibility = View.VISIBLE
                } else {
                    findViewById<ColorRelativeLayout>(R.id.mBottomViews).visibility = View.GONE
                }
                findViewById<ColorSelectItemsView>(R.id.selectItems).changeSelected(position)
                pagerMoveVisable(position)
                initCollectVisable(position)

            }
        })

        // Titles must stay in the same order as listFragment.
        val array = arrayOf("聊天", "讲义", "老师", "贡献榜")
        val arrayWithList = arrayOf("聊天", "讲义", "课表", "老师", "贡献榜")
        findViewById<ColorSelectItemsView>(R.id.selectItems).setItems(if (bShowClass) arrayWithList else array, object : ItemListener {
            override fun onSelectItems(position: Int) {
                findViewById<ViewPager>(R.id.viewPager).currentItem = position
                // Stays empty for a position outside the known tabs.
                var umentStr = ""
                if (bShowClass) {
                    when (position) {
                        0 -> umentStr = "play_tab_chat_btn"
                        1 -> umentStr = "play_tab_ppt_btn"
                        2 -> umentStr = "play_tab_list_btn"
                        3 -> umentStr = "play_tab_teacher_btn"
                        4 -> umentStr = "play_tab_present_btn"
                    }
                } else {
                    when (position) {
                        0 -> umentStr = "play_tab_chat_btn"
                        1 -> umentStr = "play_tab_ppt_btn"
                        2 -> umentStr = "play_tab_teacher_btn"
                        3 -> umentStr = "play_tab_present_btn"
                    }
                }
                val map = HashMap<String, String>()
                map["video_type"] = "livevideo"
                UmengStatistic.onEventMap(umentStr, map)
            }
        }, findViewById<ViewPager>(R.id.viewPager), BaseUtil.getScreenWidth(this), 15, R.attr.video_selector_color_selectitem, true)
        findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        initMove()
    }

    /**
     * 获取课表数据
     */
    private fun getListLiveInfos_2() {
        val params = HashMap<String, String>()
        params["course_id"] = intent.getStringExtra("course_id")
        if (!TextUtils.isEmpty(intent.getStringExtra("subject_id"))) {
            params["subject_id"] = intent.getStringExtra("subject_id")
        }
        // A class_id of "-1" is treated as no class and is not sent.
        if (!TextUtils.isEmpty(intent.getStringExtra("class_id")) && intent.getStringExtra("class_id") != "-1") {
            params["class_id"] = intent.getStringExtra("class_id")
        }
        BetterHttpService.getInstance().postGetData(R.string.url_getmyvip_video, params, object : NetListener<MyVipLiveBean<LiveInfo>>() {
            override fun needType(): Type {
                val type = object : TypeToken<NetGsonBean<MyVipLiveBean<LiveInfo>>>() {

                }.type
                return type
            }

            override fun onSuccess(data: MyVipLiveBean<LiveInfo>) {
                super.onSuccess(data)
                setListLiveInfos(data.list)
                mRetryTimeTableFragment?.refreshData()
            }
        })
    }

    private fun initCollectVisable(position: Int) {
        if (mLiveInfo == null) {
            return
        }
        var pdfUrl = ""
        // The lecture download URL is preferred, and lecture_url is the fallback.
        if (!TextUtils.isEmpty(mLiveInfo!!.extras_data.lecture_download_url)) {
            pdfUrl = mLiveInfo!!.extras_data.lecture_download_url
        } else {
            pdfUrl = mLiveInfo!!.lecture_url
        }
        // The collect icon only shows on the handout tab (position 1), and only when a lecture URL
        // exists.
        if (!TextUtils.isEmpty(pdfUrl) && position == 1) {
            findViewById<ImageView>(R.id.mChapterCollect).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.mChapterCollect).visibility = View.GONE
        }
    }

    private fun pagerMoveVisable(index: Int) {
        if (index == 0) {
            // The floating video only shows on the chat tab, and only when video is on and it has
            // not been closed.
            mSmallShowView.visibility = if (bShipin && !isClose) View.VISIBLE else View.GONE
        } else {
            mSmallShowView.visibility = View.GONE
        }
    }

    private lateinit var mSmallShowView: RelativeLayout
    private lateinit var mDocView: GSDocViewGx
    lateinit var mVideoSurfaceView: GSVideoViewEx
    private var mLiveInfo: LiveInfo? = null

    private fun addItemMsg(msg: LiveTranMessage) {
        if (roomMessageFragment != null) {
            roomMessageFragment!!.addItemMsg(msg)
        }
    }
}
