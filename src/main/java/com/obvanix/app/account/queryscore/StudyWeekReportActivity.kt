/*
 * Shows the user's study report for the previous week, or for the week given in the "weekStr"
 * extra. onCreate calls applyNetWork, which shows a loading view and posts a user id and a
 * year-week string. On success it passes the parsed WeekReportBean to initData, which fills the
 * header and then shows either the statistics panels or an empty state, depending on whether
 * learn_stat is present. Share and save both render the scroll view into a bitmap through
 * ScreenUtils. Share keeps its first render and the saved path in two fields for reuse, and
 * onDestroy recycles that bitmap.
 */
package com.obvanix.app.account.queryscore

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.home.MainActivity
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ktlin.WeekReportBean
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.getDateBegin2End
import com.obvanix.app.account.util.MySharedPreferences
import com.obvanix.app.account.util.ScreenUtils
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.view.CircleImageView
import com.obvanix.app.account.view.LoadingEmptyView
import com.obvanix.app.account.view.ShareCommonView

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.Calendar
import java.util.Date

class StudyWeekReportActivity : AppBaseActivity() {

    /**
     * Path of the saved share image. It is set together with shareBitmap on the first share and
     * reused afterwards, so later shares show the report as it looked at that first tap.
     */
    private var shareUrl: String? = null
    /**
     * Cached render of the report used for sharing; recycled in onDestroy.
     */
    private var shareBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_week_report)
        setTitle("上周学习报告")
        UmengStatistic.subjectOnEvent("weeklyreport_page")
        // The retry button on the error page calls this method again after a failed request.
        applyNetWork()
    }


    /**
     * Shows the loading view, works out which week to request and posts the request. The listener
     * then either hides the loading view and calls initData, or turns the loading view into an
     * error page whose button calls this method again.
     */
    fun applyNetWork() {
        findViewById<LoadingEmptyView>(R.id.mEmptyLoading).showLoading()
        var weekStr = ""

        // A week string passed by the caller is sent unchanged, without the padding applied below.
        if (intent.hasExtra("weekStr")) {
            weekStr = intent.getStringExtra("weekStr")
        } else {
            // Previous week of the year, with weeks starting on Monday, as "yyyyww"
            val calendar = Calendar.getInstance()
            // ISO weeks, as the server reads week_str: Monday first, and week 1 is the week with at
            // least four days in the new year. Both are set before WEEK_OF_YEAR is read.
            calendar.firstDayOfWeek = Calendar.MONDAY
            calendar.minimalDaysInFirstWeek = 4
            calendar.time = Date(System.currentTimeMillis())
            // Stepping back one week with add, rather than subtracting from the week number, lets
            // Calendar roll into the previous year when the screen is opened in week 1.
            val diff = 1
            calendar.add(Calendar.WEEK_OF_YEAR, -diff)
            val weekNum = calendar.get(Calendar.WEEK_OF_YEAR)
            var yearNum = calendar.get(Calendar.YEAR)
            // Days at a year boundary can belong to a week of the neighbouring year.
            if (weekNum == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
                yearNum++
            } else if (weekNum >= 52 && calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
                yearNum--
            }
            // Example: opened in week 12 of 2024 gives "202411"; a single digit gets a leading zero,
            // so opened in week 5 gives "202404".
            weekStr = "" + yearNum + weekNum
            if(weekNum<10){
                weekStr = "" + yearNum + "0" + weekNum
            }
        }

        // Both values go into the posted map; the user id comes from BaseApplication.getUserId_2.
        val map = hashMapOf("target_user_id" to BaseApplication.getUserId_2(), "week_str" to weekStr)
        // The returned call is kept in mActivityCall, a field inherited from AppBaseActivity.
        mActivityCall =
            BetterHttpService.getInstance().postGetData(R.string.url_getweekreport, map, object : NetListener<WeekReportBean>() {
                override fun needType(): Type {
                    // A TypeToken subclass keeps the generic argument that erasure would otherwise
                    // drop, so the response can be parsed as NetGsonBean wrapping WeekReportBean.
                    return object : TypeToken<NetGsonBean<WeekReportBean>>() {}.type
                }

                override fun needBindActivity(): Activity? {
                    // Hands the listener this activity.
                    return this@StudyWeekReportActivity
                }

                override fun onSuccess(data: WeekReportBean) {
                    super.onSuccess(data)
                    // Hiding the loading view before filling the views uncovers the report layout.
                    findViewById<LoadingEmptyView>(R.id.mEmptyLoading).visibility = View.GONE
                    initData(data)

                }

                override fun onFail() {
                    super.onFail()
                    findViewById<LoadingEmptyView>(R.id.mEmptyLoading).showNetErrorPage("重新加载", object : LoadingEmptyView.CornerBtnClick {
                        override fun onClick() {
                            // Retrying repeats the whole request, including the loading view and
                            // the week string, and replaces mActivityCall.
                            applyNetWork()
                        }
                    })
                }
            })

    }

    /**
     * Fills the header from the bean and wires the save and share buttons. It then picks one of
     * two layouts: when learn_stat is present it shows the statistics panels, and when learn_stat
     * is null it shows the empty picture and a button into MainActivity.
     */
    fun initData(weekReportBean: WeekReportBean) {
        findViewById<Button>(R.id.btnStudyReportTime).text =
            "时间：" + getDateBegin2End(weekReportBean.begin_time, weekReportBean.end_time, "yyyy.MM.dd")
        HttpBetter.applyShowImage(this, weekReportBean.user_avatar_url, R.drawable.default_icon, findViewById<CircleImageView>(R.id.mIvHead))
        findViewById<TextView>(R.id.mTvNickName).text = weekReportBean.user_nickname.toString()
        findViewById<Button>(R.id.mBtnSave).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                save()
            }
        })
        findViewById<Button>(R.id.mBtnShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UmengStatistic.subjectOnEvent("weeklyreport_share_btn")

                share()
            }
        })

        // A null learn_stat selects the empty-state branch at the bottom, whose text says no study
        // happened last week.
        if (weekReportBean.learn_stat != null) {
            showHideRight("", R.drawable.share, object : ItemListener() {
                override fun onSelectItems(positionId: Int) {
                    super.onSelectItems(positionId)
                    UmengStatistic.subjectOnEvent("weeklyreport_topbar_share_btn")
                    share()
                }
            })

            // The flag defaults to true and is cleared before the popup opens, so the hint appears
            // only on the first report that has statistics.
            if(MySharedPreferences.getInstance().getBoolean("studyweek",true)) {
                MySharedPreferences.getInstance().putBoolean("studyweek", false)
                openPopView()
            }

            findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
            findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mIvLevel).visibility = View.VISIBLE
            findViewById<Button>(R.id.mBtnQuickStudy).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mLinearBottom).visibility = View.VISIBLE

            findViewById<ImageView>(R.id.mEmptyImage).visibility = View.GONE
            findViewById<TextView>(R.id.mTvInfo).text = "上周在示例学院努力学习，获得荣誉称号"

            findViewById<LinearLayout>(R.id.llTop).setBackgroundResource(R.drawable.study_week_top)
            // Titles are matched as exact strings; any other value falls back to the
            // study_week_qinmian image.
            when (weekReportBean.learn_stat.honor_title) {
                "种子选手" -> {
                    findViewById<ImageView>(R.id.mIvLevel).setImageResource(R.drawable.study_week_zhongzi)
                }
                "超级学霸" -> {
                    findViewById<ImageView>(R.id.mIvLevel).setImageResource(R.drawable.study_week_xueba)
                }
                "至尊学神" -> {
                    findViewById<ImageView>(R.id.mIvLevel).setImageResource(R.drawable.study_week_xueshen)
                }
                else -> {
                    findViewById<ImageView>(R.id.mIvLevel).setImageResource(R.drawable.study_week_qinmian)
                }
            }
            // Each statistic is built as HTML, with the number in bold and the unit in smaller
            // grey text.
            findViewById<TextView>(R.id.mTvLearnDay).text =
                Html.fromHtml("<strong>" + weekReportBean.learn_stat.learn_day + "</strong>" + "<font color='#999999'><small><small><small>天</small></small></font>")


            // From 3600 upwards the value is shown in hours with one decimal, since x * 0.1 / 360
            // equals x / 3600; for example, 5400 gives "1.5". Below that it is shown in minutes,
            // so 1800 gives 30.
            if (weekReportBean.learn_stat.learn_duration >= 3600) {
                val watch_long = "" + String.format(
                    "%.1f", weekReportBean.learn_stat.learn_duration * 0.1 / (360).toDouble()
                )
                findViewById<TextView>(R.id.mTvLearnDuration).text =
                    Html.fromHtml("<strong>" + watch_long + "</strong>" + "<font color='#999999'><small><small><small>小时</small></small></small></font>")
            } else {
                findViewById<TextView>(R.id.mTvLearnDuration).text =
                    Html.fromHtml("<strong>" + weekReportBean.learn_stat.learn_duration / 60 + "</strong>" + "<font color='#999999'><small><small><small>分钟</small></small></small></font>")
            }

            findViewById<TextView>(R.id.mTvLearnRank).text =
                Html.fromHtml("<strong>" + weekReportBean.learn_stat.learn_duration_rank + "</strong>" + "<font color='#999999'><small><small><small>名</small></small></small></font>")


            // Same hour-or-minute choice as for learn_duration, applied to watch_duration.
            if (weekReportBean.learn_stat.watch_duration >= 3600) {
                val watch_long = "" + String.format(
                    "%.1f", weekReportBean.learn_stat.watch_duration * 0.1 / (360).toDouble()
                )
                findViewById<TextView>(R.id.mWatchTotal).text =
                    Html.fromHtml("<strong>" + watch_long + "</strong>" + "<font color='#999999'><small><small><small>小时</small></small></font>")
            } else {
                findViewById<TextView>(R.id.mWatchTotal).text =
                    Html.fromHtml("<strong>" + weekReportBean.learn_stat.watch_duration / 60 + "</strong>" + "<font color='#999999'><small><small><small>分钟</small></small></font>")
            }

            // The zero check keeps the per-day average from dividing by zero; with no watch days
            // the average shows as 0 minutes.
            if (weekReportBean.learn_stat.watch_day != 0) {
                // The average per watch day picks the unit. For example, 14400 over 2 days is 7200
                // per day, so it prints 14400 * 0.1 / 720 = "2.0" hours.
                if (weekReportBean.learn_stat.watch_duration / weekReportBean.learn_stat.watch_day >= 3600) {

                    val watch_long = "" + String.format(
                        "%.1f", weekReportBean.learn_stat.watch_duration * 0.1 / (360 * weekReportBean.learn_stat.watch_day).toDouble()
                    )
                    findViewById<TextView>(R.id.mWatchEvery).text =
                        Html.fromHtml("<strong>" + watch_long + "</strong>" + "<font color='#999999'><small><small><small>小时</small></small></small></font>")
                } else {
                    findViewById<TextView>(R.id.mWatchEvery).text =
                        Html.fromHtml("<strong>" + weekReportBean.learn_stat.watch_duration / (60 * weekReportBean.learn_stat.watch_day) + "</strong>" + "<font color='#999999'><small><small><small>分钟</small></small></small></font>")
                }
            } else {
                findViewById<TextView>(R.id.mWatchEvery).text =
                    Html.fromHtml("<strong>" + 0 + "</strong>" + "<font color='#999999'><small><small><small>分钟</small></small></small></font>")
            }

            findViewById<TextView>(R.id.mWatchRank).text =
                Html.fromHtml("<strong>" + weekReportBean.learn_stat.watch_duration_rank + "</strong>" + "<font color='#999999'><small><small><small>名</small></small></small></font>")

            // Stays "0" when no answers were finished, which avoids a division by zero.
            var percent: String = "0"
            if (weekReportBean.learn_stat.answer_finish_cnt != 0) {
                // right * 10 / (finished * 0.1) equals right * 100 / finished; for example, 7
                // right out of 8 gives 70 / 0.8 = "87.5".
                percent = "" + String.format(
                    "%.1f", weekReportBean.learn_stat.answer_right_cnt * 10 / (weekReportBean.learn_stat.answer_finish_cnt * 0.1f
                    )
                )
            }
            findViewById<TextView>(R.id.mAnswerPercent).text =
                Html.fromHtml("<strong>" + percent + "</strong>" + "<font color='#999999'><small><small><small>%</small></small></small></font>")

            findViewById<TextView>(R.id.mAnswerRank).text =
                Html.fromHtml("<strong>" + weekReportBean.learn_stat.answer_finish_rank + "</strong>" + "<font color='#999999'><small><small><small>名</small></small></small></font>")

            findViewById<TextView>(R.id.mAnswerTotal).text =
                Html.fromHtml("<strong>" + weekReportBean.learn_stat.answer_finish_cnt + "</strong>" + "<font color='#999999'><small><small><small>道</small></small></font>")

        } else {
            // Empty state: hides every statistics panel and the level badge and shows the
            // quick-study button instead, the reverse of the visibility choices in the branch
            // above.
            findViewById<LinearLayout>(R.id.llTop).setBackgroundResource(R.drawable.study_week_empty)
            findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
            findViewById<View>(R.id.viewLine).visibility = View.GONE
            findViewById<ImageView>(R.id.mIvLevel).visibility = View.GONE
            findViewById<Button>(R.id.mBtnQuickStudy).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mLinearBottom).visibility = View.GONE

            findViewById<ImageView>(R.id.mEmptyImage).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvInfo).text = "您上周没有学习\n任何时候开始学习都不算晚"

            findViewById<Button>(R.id.mBtnQuickStudy).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Starts MainActivity on top of this screen; this activity is not finished.
                    startActivity(Intent(this@StudyWeekReportActivity, MainActivity::class.java))
                }
            })
        }
    }

    /**
     * Shows a one-time hint popup near the top-right of the screen.
     */
    private fun openPopView() {

        val inflate = LayoutInflater.from(this).inflate(R.layout.view_share_pop, null)
        // The last argument makes the popup focusable, so it receives touches while shown.
        val window = PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        inflate.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                // Any touch on the popup's content closes it; returning false leaves the event
                // unconsumed.
                window.dismiss()
                return false
            }
        })
        window.isTouchable = true
        // On older platform versions a focusable PopupWindow needs a background drawable before a
        // touch outside it will close it.
        window.setBackgroundDrawable(BitmapDrawable())
        // Anchored to mBaseHead, an inherited view, at the top-right corner: 12dp in from the
        // right edge, and 48dp plus the status bar height down from the top.
        window.showAtLocation(mBaseHead, Gravity.TOP.or(Gravity.RIGHT), BaseUtil.dip2px(12f), BaseUtil.dip2px(48f) + BaseUtil.getStatusBarHeight())
    }

    /**
     * Renders and saves the report once per activity; later calls reuse both cached values and
     * pass them to ShareCommonView.
     */
    private fun share() {
        // A missing value triggers a new render, so if saving left shareUrl null, the next tap
        // renders again.
        if (shareBitmap == null || shareUrl == null) {
            shareBitmap = ScreenUtils.compressImage(ScreenUtils.getStudyWeekReportView(findViewById<NestedScrollView>(R.id.mScrollView)))
            shareUrl = ScreenUtils.savePic(this, shareBitmap)
        }

        val shareCommonView = ShareCommonView(this)
        shareCommonView.showOnlyImage(shareUrl, shareBitmap, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the cached share bitmap's pixel memory; the isRecycled check skips a bitmap that
        // is already recycled.
        shareBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }
    }

    /**
     * Unlike share, renders a fresh bitmap each time and leaves the cached one alone, so every tap
     * saves another picture.
     */
    private fun save() {
        UmengStatistic.subjectOnEvent("weeklyreport_download_btn")
        ScreenUtils.savePic(this, ScreenUtils.compressImage(ScreenUtils.getStudyWeekReportView(findViewById<NestedScrollView>(R.id.mScrollView))))
        // The toast is shown whatever savePic returned.
        ToastBetter.show("已经保存到相册", Toast.LENGTH_SHORT)
    }
}
