/*
 * Monthly login check-in screen showing the current month, a calendar of login days and up to five
 * reward milestones. applyNetWork fetches the task data, records the login count in hasCardNum and
 * the milestones in topList, then paints the five slots. Tapping a claimable slot or a calendar
 * item sends an acceptReward request with a user_task_id; on success a reward dialog is shown and
 * applyNetWork runs again so slot states refresh. initData must run before applyNetWork, because
 * it fills the slot view lists that the response handler indexes.
 */
package com.obvanix.app.account.activity.mine

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.obvanix.app.account.R
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.bean.ktlin.RewardBean
import com.obvanix.app.account.bean.ktlin.TaskData
import com.obvanix.app.account.bean.ktlin.TaskItem
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.view.FancyCaseView
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_app_login_card.*
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date

open class AppLoginCard : BetterActivity() {
    /**
     * Count of entries in month_login_detail from the last response, used as the days already
     * checked in when telling the user how many remain.
     */
    var hasCardNum = 0
    /**
     * images, zuanshis and nums are parallel: index i in each list belongs to slot i and to
     * topList[i].
     */
    private var images = mutableListOf<ImageView>()
    private var zuanshis = mutableListOf<TextView>()
    private var nums = mutableListOf<TextView>()
    /**
     * Empty until the first response arrives, so taps made earlier fall into the index guard and
     * do nothing.
     */
    var topList: MutableList<TaskItem> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_login_card)
        ImmersionBar.with(this).keyboardEnable(false).statusBarDarkFont(true).init()//透明状态栏
        // Header label showing the current year and month joined by a dot.
        tv_time.text = SimpleDateFormat("yyyy.MM").format(Date())
        subject_tv_head_left.setOnClickListener { onBackPressed() }
        initData()
        applyNetWork()
    }

    fun initData() {
        images = mutableListOf(iv_icon01, iv_icon02, iv_icon03, iv_icon04, iv_icon05)
        zuanshis = mutableListOf(tv_zuanshi01, tv_zuanshi02, tv_zuanshi03, tv_zuanshi04, tv_zuanshi05)
        nums = mutableListOf(tv_num01, tv_num02, tv_num03, tv_num04, tv_num05)
        for ((index, view) in images.withIndex()) {
            view.setOnClickListener() {
                // Guards slots that have no milestone, for example when the response lists only
                // three tasks.
                if (index >= topList.size) {
                    return@setOnClickListener
                }
                // Status 2 means the reward was already claimed, 0 means not yet reached, and any
                // other value is treated as claimable.
                if (topList.get(index).progress_status.toInt() == 2) {
                    ToastBetter.show("已经领过奖励啦！", Toast.LENGTH_SHORT)
                } else if (topList.get(index).progress_status.toInt() == 0) {
                    // Remaining days are need_days minus hasCardNum, e.g. need_days 7 with 3 login
                    // entries shows 3 less than 7, that is 4.
                    ToastBetter.show("再打卡${topList.get(index).need_days.toInt()-hasCardNum}天就能领奖啦！", Toast.LENGTH_SHORT)
                } else {
                    BetterHttpService.getInstance().postGetData(R.string.url_acceptReward, hashMapOf("user_task_id" to topList.get(index).user_task_id), object : NetListener<RewardBean>() {
                        override fun needType(): Type {
                            // The anonymous TypeToken subclass keeps the generic type, so the
                            // response can be parsed as NetGsonBean wrapping RewardBean.
                            return object : TypeToken<NetGsonBean<RewardBean>>() {

                            }.type
                        }

                        override fun needBindActivity(): Activity? {
                            return this@AppLoginCard
                        }

                        override fun onSuccess(data: RewardBean) {
                            FancyCaseView.appCardDiamond(this@AppLoginCard,data,null)
                            // Refetching repaints the slots, so the claimed slot switches to the
                            // claimed icon.
                            applyNetWork()
                        }
                    })
                }
            }
        }
        calendarView.setListener(object : ItemListener() {
            override fun onSelectItems(position: String?) {
                // The calendar hands over a string that is sent unchanged as user_task_id;
                // position!! throws if it is null.
                BetterHttpService.getInstance().postGetData(R.string.url_acceptReward, hashMapOf("user_task_id" to position!!), object : NetListener<RewardBean>() {
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<RewardBean>>() {

                        }.type
                    }

                    override fun needBindActivity(): Activity? {
                        return this@AppLoginCard
                    }

                    override fun onSuccess(data: RewardBean) {
                        FancyCaseView.appCardDiamond(this@AppLoginCard,data,null)
                        applyNetWork()
                    }
                })
            }
        })
    }

    fun applyNetWork() {
        // Sends no parameters; everything the screen shows comes from this response.
        BetterHttpService.getInstance().postGetData(R.string.url_getlogintaskdata, null, object : NetListener<TaskData>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<TaskData>>() {

                }.type
            }

            override fun needBindActivity(): Activity? {
                return this@AppLoginCard
            }

            override fun onSuccess(data: TaskData) {
                super.onSuccess(data)
                // The number of login entries, not a day-of-month value, is what the
                // remaining-days message subtracts from.
                hasCardNum = data.month_login_detail.size
                calendarView.setData(data.month_login_detail)
                topList = data.month_login_task
                // Fills at most five slots; slots past the end of month_login_task stay as they are.
                for (i in 0 until minOf(5, topList.size)) {
                    var item = topList[i]
                    zuanshis[i].text = item.reward_desc
                    nums[i].text = item.name
                    if (item.progress_status.toInt() == 2) {
                        // Claimed and not-reached slots get grey text and a static icon; claimable
                        // slots get orange text and an animated asset.
                        zuanshis[i].setTextColor(Color.parseColor("#999999"))
                        images[i].setImageResource(R.drawable.daka_hadreward)
                    } else if (item.progress_status.toInt() == 0) {
                        zuanshis[i].setTextColor(Color.parseColor("#999999"))
                        images[i].setImageResource(R.drawable.daka_default)
                    } else {
                        zuanshis[i].setTextColor(Color.parseColor("#FF7E00"))
                        // The response can arrive after the activity is finished, so the image
                        // load is skipped once it is destroyed.
                        if (!BaseUtil.isDestroyed(this@AppLoginCard)) {
                            HttpBetter.applyShowImage(this@AppLoginCard,"file:///android_asset/daka_needreward.gif", images[i] )
                        }
                    }
                }
            }
        });
    }
}
