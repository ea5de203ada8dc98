/*
 * Shows a month of daily check-in slots and marks each day's task state on them. init inflates one
 * layout and collects its 31 number TextViews and 31 icon ImageViews in day order, so index 0 is
 * day 1. It then hides the slots the current month does not have. setData colours past and future
 * days, attaches a click handler to each day, and sets icons from the given statuses. setListener
 * stores the callback that those click handlers use to pass on a day's user_task_id.
 */
package com.obvanix.app.account.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.TaskLoginStatus
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.util.ToastBetter
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class CalendarCardView : RelativeLayout {
    //数据
    private lateinit var textViews: ArrayList<TextView>
    /**
     * Index i holds the icon for day i + 1. It is filled by addImageView in the same order as
     * textViews.
     */
    private lateinit var imageViews: ArrayList<ImageView>
    /**
     * Holds the list most recently passed to setData. Click handlers read this field when tapped,
     * so they use the latest list.
     */
    private lateinit var loginDetail: List<TaskLoginStatus>
    /**
     * Must be set through setListener before a tap reaches a day whose user_task_id is positive. A
     * lateinit field read before it is set throws.
     */
    private lateinit var listener: ItemListener

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    fun init(context: Context) {
        // The layout is inflated with no parent, so no parent layout params apply to it. That is
        // why the next lines attach MATCH_PARENT by WRAP_CONTENT params before the view is added.
        val inflate = LayoutInflater.from(context).inflate(R.layout.canlendar_view, null)
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        inflate.layoutParams = layoutParams
        // The views are collected before the view is attached. addTagView only changes visibility,
        // so the lists still hold all 31 slots even in short months.
        addImageView(inflate)
        addTextView(inflate)
        addTagView(inflate)
        this.addView(inflate)
    }

    /*
     * 适配天数
     */
    @SuppressLint("SimpleDateFormat")
    private fun addTagView(view: View) {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // This is the number of days in the current month on the device clock: 28, 29, 30 or 31.
        val maximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        //移除view
        if (maximum < 31) {
            view.findViewById<RelativeLayout>(R.id.rl_contain31).visibility = View.GONE
            view.findViewById<View>(R.id.line_31).visibility = View.GONE
            if (maximum < 30) {
                view.findViewById<RelativeLayout>(R.id.rl_contain30).visibility = View.GONE
                view.findViewById<View>(R.id.line_30).visibility = View.GONE
                if (maximum < 29) {
                    view.findViewById<RelativeLayout>(R.id.rl_contain29).visibility = View.GONE
                    view.findViewById<View>(R.id.line_29).visibility = View.GONE
                    view.findViewById<View>(R.id.line_28).visibility = View.GONE
                    view.findViewById<View>(R.id.linear05).visibility = View.GONE
                }
            }
        }
    }

    private fun addTextView(view: View) {
        //初始化数据对象
        textViews = ArrayList(31)
        // The order matters. Position i must be the TextView for day i + 1, because setData
        // indexes this list with day - 1.
        textViews.add(view.findViewById<View>(R.id.tv_num01) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num02) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num03) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num04) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num05) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num06) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num07) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num08) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num09) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num10) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num11) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num12) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num13) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num14) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num15) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num16) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num17) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num18) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num19) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num20) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num21) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num22) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num23) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num24) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num25) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num26) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num27) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num28) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num29) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num30) as TextView)
        textViews.add(view.findViewById<View>(R.id.tv_num31) as TextView)
    }

    private fun addImageView(view: View) {
        //初始化数据对象
        imageViews = ArrayList(31)
        imageViews.add(view.findViewById<View>(R.id.iv_icon01) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon02) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon03) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon04) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon05) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon06) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon07) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon08) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon09) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon10) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon11) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon12) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon13) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon14) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon15) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon16) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon17) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon18) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon19) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon20) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon21) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon22) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon23) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon24) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon25) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon26) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon27) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon28) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon29) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon30) as ImageView)
        imageViews.add(view.findViewById<View>(R.id.iv_icon31) as ImageView)
    }

    /**
     * All 31 slots get a colour and a click handler, even days the month lacks, since those are
     * only hidden. The statuses are then applied over the default colours. setData must run after
     * init, which builds both view lists.
     */
    fun setData(month_login_detail: List<TaskLoginStatus>) {
        loginDetail = month_login_detail
        // Today is read again on every pass. The click handlers capture that value, so a handler
        // keeps the day from the setData call rather than the day of the tap.
        for (i in 0..30) {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            // index of today within the month
            val today = calendar.get(Calendar.DAY_OF_MONTH) - 1

            // Today and later days get the darker grey, and earlier days get the lighter one. For
            // example, on day 15, today is 14, so indices 14 to 30 are #999999 and 0 to 13 are
            // #CCCCCC.
            if (i >= today) {
                textViews[i].setTextColor(Color.parseColor("#999999"))
            } else {
                textViews[i].setTextColor(Color.parseColor("#CCCCCC"))
            }
            //加监听
            (textViews[i].parent as RelativeLayout).setOnClickListener {
                // Only days strictly after today are blocked, so today itself can be tapped.
                if (i > today) {
                    ToastBetter.show("还没到打卡日期哦！", Toast.LENGTH_SHORT)
                } else {
                    if (loginDetail == null) {
                        return@setOnClickListener
                    }
                    // The first matching status with a positive user_task_id sends that id to the
                    // listener and stops the loop. A matching status with progress_status 2 only
                    // shows a toast, and the loop then goes on.
                    for (status in loginDetail) {
                        // The text from index 6 onward is read as the day of the month. For
                        // example, a suffix of "07" gives slot 6. A null task_time throws here.
                        val substring1 = status.task_time!!.substring(6)
                        // A day outside 1 to 31 would give an index past the 31 slots.
                        val date = substring1.toInt() - 1
                        if (i == date) {
                            if (status.user_task_id.toInt() > 0) {
                                listener.onSelectItems(status.user_task_id)
                                return@setOnClickListener
                            } else if (status.progress_status.toInt() == 2) {
                                ToastBetter.show("已经打卡领过奖了", Toast.LENGTH_SHORT)
                            }
                        }
                    }
                }

            }
        }

        // The statuses are applied after the default colours, so a rewarded day turns light grey
        // even when it falls on or after today. If two statuses name the same day, the later one
        // in the list sets that day's icon last.
        for (status in month_login_detail) {
            val substring = status.task_time!!.substring(6)
            val i = substring.toInt() - 1
            // Status 2 takes priority. A rewarded day gets the static icon, and continue skips the
            // animated image even if user_task_id is also positive.
            if (status.progress_status.toInt() == 2) {
                imageViews[i].setImageResource(R.drawable.daka_hadreward)
                textViews[i].setTextColor(Color.parseColor("#CCCCCC"))
                continue
            }

            if (status.user_task_id.toInt() > 0) {
                // A day with a positive task id that is not yet rewarded shows the asset GIF,
                // loaded through HttpBetter into that day's icon.
                HttpBetter.applyShowImage(context, "file:///android_asset/daka_needreward.gif", imageViews[i])
            }
        }
    }

    fun setListener(itemListener: ItemListener) {
        // The stored listener receives user_task_id from day taps handled in setData.
        this.listener = itemListener
    }
}
