/*
 * Feeds a ViewPager with up to eight task cards from the list given to setData. Each page is
 * inflated in instantiateItem, filled from its TaskItem, and returned as its own key, which
 * isViewFromObject compares and destroyItem removes. Taps on the card or its button either claim
 * the task's reward through getReward, which posts a request and, on success, broadcasts
 * RewardSuccess on EventBus, or open the task's target page.
 */
package com.obvanix.app.account.adapter

import android.app.Activity
import android.graphics.Color
import androidx.viewpager.widget.PagerAdapter
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.RewardBean
import com.obvanix.app.account.bean.ktlin.TaskItem
import com.obvanix.app.account.event.RewardSuccess
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.view.FancyCaseView

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.greenrobot.eventbus.EventBus

class StudyCardSyAdapter(private val context: Activity) : PagerAdapter() {
    private var mContext: Activity = context
    /**
     * Stays null until setData is called; in the meantime getCount reports 0, so no page is built.
     */
    private var mList: List<TaskItem>? = null
    fun setData(mList: MutableList<TaskItem>) {
        this.mList = mList
    }

    override fun getCount(): Int {
        // Caps the page count at eight: a list of 12 items gives 8 pages, a list of 5 gives 5.
        return if (mList == null) 0 else {
            if (mList!!.size > 8) 8 else mList!!.size
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_studycard_sy, null)
        val btn_status = view.findViewById<TextView>(R.id.btn_status)
        val tv_percent = view.findViewById<TextView>(R.id.tv_percent)
        val layout = view.findViewById<RelativeLayout>(R.id.rl_studycard)
        // position is always below getCount, which never exceeds the list size, so this index
        // stays in range.
        val it = mList!![position]
        val name = it.name + it.reward_desc
        // Colors the text only when the marker starts at index 2 or later; at index 0 or 1, or
        // when it is absent (-1), the plain text is shown. For example, with a 9-character name
        // and the marker at index 4, the span covers indexes 6 to 8, the text after the marker.
        if (name.indexOf("奖励") > 1) {
            val styleText = SpannableString(name)
            //设置文字颜色
            styleText.setSpan(ForegroundColorSpan(Color.parseColor("#FF7E00")), name.indexOf("奖励") + 2, name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            view.findViewById<TextView>(R.id.tv_title).text = styleText
        } else {
            view.findViewById<TextView>(R.id.tv_title).text = name
        }
        btn_status.text = it.button_lable
        tv_percent.text = it.progress_lable
        HttpBetter.applyShowImage(context, it.img_url, view.findViewById<ImageView>(R.id.iv_icon))
        // Statuses "1" and "2" hide the progress label; any other value shows it.
        if (it.progress_status == "1") {
            tv_percent.visibility = View.GONE
            btn_status.setBackgroundResource(R.drawable.btn_green_stroke_corner)
            btn_status.setTextColor(Color.parseColor("#00b861"))
        } else if (it.progress_status == "2") {
            tv_percent.visibility = View.GONE
            btn_status.setBackgroundResource(R.drawable.btn_green_stroke_corner)
            btn_status.setTextColor(Color.parseColor("#00b861"))
        } else {
            tv_percent.visibility = View.VISIBLE
            btn_status.setBackgroundResource(R.drawable.btn_green_stroke_corner)
            btn_status.setTextColor(Color.parseColor("#00b861"))
        }
        // Status "1" claims the reward unless the jump type is "task_login"; every other case
        // opens the page given by jump_biz_type and jump_biz_id.
        layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BaseUtil.subjectOnEvent("SB_HOME_LEARNTASK_MODEL")
                if (it.progress_status == "1" && it.jump_biz_type != "task_login") {
                    getReward(it.user_task_id)
                } else {
                    BaseUtil.jumpToPage(it.jump_biz_type, it.jump_biz_id, context, "1")
                }
            }
        })
        // Makes the same decision as the card click, written as nested checks.
        btn_status.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BaseUtil.subjectOnEvent("SB_HOME_LEARNTASK_MODEL")
                if (it.progress_status == "1") {
                    if (it.jump_biz_type == "task_login") {
                        BaseUtil.jumpToPage(it.jump_biz_type, it.jump_biz_id, context, "1")
                    } else {
                        getReward(it.user_task_id)
                    }
                } else {
                    BaseUtil.jumpToPage(it.jump_biz_type, it.jump_biz_id, context, "1")
                }
            }
        })
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Posts user_task_id to the accept-reward endpoint; needType supplies the TypeToken type for
     * the NetGsonBean<RewardBean> reply.
     */
    private fun getReward(user_task_id: String) {
        val paramMap = hashMapOf<String, String>("user_task_id" to user_task_id)
        BetterHttpService.getInstance().post(R.string.url_acceptReward, paramMap, object : NetListener<RewardBean>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<RewardBean>>() {}.type
            }

            // RewardSuccess is posted before the reward data is handed to
            // FancyCaseView.appCardDiamond with the adapter's Activity.
            override fun onSuccess(data: RewardBean) {
                EventBus.getDefault().post(RewardSuccess())
                FancyCaseView.appCardDiamond(mContext, data, null)
            }
        })
    }

    /**
     * POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged, so a list
     * passed to setData is shown.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }


}
