/*
 * Binds a list of TaskItem rows into a RecyclerView using two row kinds: ordinary task rows and a
 * single row that links to the medal screen. getItemViewType picks the kind from the item's
 * position field. getResId and createHolder map that kind to a layout and a holder. executeHolder
 * fills the row and wires the status button to either a page jump or getReward.
 */
package com.obvanix.app.account.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.mine.UserMedalLeverActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ktlin.TaskItem
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.util.JumpActivityUtils
import com.obvanix.app.account.util.UmengStatistic
import com.scwang.smartrefresh.RecyclerAdapter

/**
 * needDaka is kept for click handling: it turns on the statistics event and is passed on to
 * getReward, where it decides whether the reward dialog gets a listener.
 */
class TaskAdapter(context: Activity, needDaKa: Boolean) : RecyclerAdapter(context) {

    private var mContext = context
    private var needDaka = needDaKa

    override fun getItemViewType(position: Int): Int {
        // Items are cast without a check, so every list entry must be a TaskItem or this throws
        // ClassCastException.
        val taskItem= list[position] as TaskItem
        when{
            // Only the exact string "-100" selects the medal row (type 1); any other value,
            // including null, gives an ordinary task row (type 0).
            taskItem.position!="-100" ->{
                return 0
            }
            else -> return 1
        }
    }

    override fun createHolder(view: View?, viewType: Int): RecyclerView.ViewHolder {
        // View types must agree with getResId: 0 pairs item_task with TaskViewHolder, and every
        // other value pairs item_task_showmedal with TaskShowHolder; a null view throws on the
        // non-null assertion.
        when(viewType){
            0 -> return TaskViewHolder(view!!)
            else ->  return TaskShowHolder(view!!)
        }
    }

    override fun executeHolder(holder: Any?, item: Any?, position: Int) {
        if (holder is TaskShowHolder){
            val viewHolder = holder
            // The label is HTML so that part of it can be tinted; the medal row ignores item and
            // position entirely.
            viewHolder.tvShowMedal.text = Html.fromHtml("查看 <font color=\'#00b861\'>我的勋章</font>")
            viewHolder.tvShowMedal.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent()
                    intent.setClass(context, UserMedalLeverActivity::class.java)
                    // The medal screen is opened for the current user, taken from BaseApplication,
                    // with itemType 1.
                    intent.putExtra("mUserId", BaseApplication.getUserId_2())
                    intent.putExtra("itemType", 1)
                    mContext.startActivity(intent)
                }
            })
        }
        else{
            // Any holder that is not a TaskShowHolder is assumed to be a TaskViewHolder, and its
            // item a TaskItem.
            val viewHolder = holder as TaskViewHolder
            val taskItem = item as TaskItem

            HttpBetter.applyShowImage(context, taskItem.img_url, viewHolder.imageView)
            viewHolder.tvTitle.text = taskItem.name
            viewHolder.btnStatus.text = taskItem.button_lable
            viewHolder.tvPercent.text = taskItem.progress_lable
            viewHolder.tvInfo.text = taskItem.reward_desc
            // Status "1" shows a solid filled button, "2" a grey disabled look, and any other
            // value a red outlined button with the progress label visible; because holders are
            // recycled, the last branch restores the label and clickability that the other two
            // hide or disable.
            when {
                taskItem.progress_status == "1" -> {
                    viewHolder.tvPercent.visibility = View.GONE
                    viewHolder.btnStatus.setTextColor(Color.parseColor("#FFFFFF"))
                    viewHolder.btnStatus.setBackgroundResource(R.drawable.btn_reward_solid_corner)
                }
                taskItem.progress_status == "2" -> {
                    viewHolder.tvPercent.visibility = View.GONE
                    viewHolder.btnStatus.isClickable = false
                    viewHolder.btnStatus.setTextColor(Color.parseColor("#999999"))
                    viewHolder.btnStatus.setBackgroundResource(R.drawable.btn_ee_solid_corner)
                }
                else -> {
                    viewHolder.btnStatus.visibility = View.VISIBLE
                    viewHolder.tvPercent.visibility = View.VISIBLE
                    viewHolder.btnStatus.isClickable = true
                    viewHolder.btnStatus.setBackgroundResource(R.drawable.btn_red_stroke_corner)
                    viewHolder.btnStatus.setTextColor(Color.parseColor("#ff5757"))
                }
            }
            // With status "1", a task_login task jumps to its page while every other task claims
            // its reward through getReward; any other status jumps to the task's page, and for "2"
            // the button is made unclickable below.
            viewHolder.btnStatus.setOnClickListener {
                if (taskItem.progress_status == "1") {
                    if (needDaka){
                        UmengStatistic.onEventMap("task_receive_btn")
                    }
                    if (taskItem.jump_biz_type == "task_login") {
                        JumpActivityUtils.jumpToPage(taskItem.jump_biz_type, taskItem.jump_biz_id, context, "1")
                    } else {
                        getReward(taskItem.user_task_id,mContext, needDaka)
                    }
                } else {
                    JumpActivityUtils.jumpToPage(taskItem.jump_biz_type, taskItem.jump_biz_id, context, "1")
                }
            }
            // setOnClickListener makes the view clickable again, so finished tasks are disabled afterwards
            viewHolder.btnStatus.isClickable = taskItem.progress_status != "2"
        }
    }

    /**
     * Must match the view types from getItemViewType: 0 inflates the task row, and anything else
     * inflates the medal row layout.
     */
    override fun getResId(viewType: Int): Int {
        return if (viewType==0){
            R.layout.item_task
        }else {
            R.layout.item_task_showmedal
        }
    }

}
