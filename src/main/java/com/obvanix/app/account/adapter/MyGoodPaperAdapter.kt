/*
 * Fills paper cards: a cover scaled to the screen width, a title that may start with a tag badge,
 * the question count, duration and difficulty, a background chosen from the subject id, an
 * optional teacher line and PDF entry, and a do-paper button. Each visibility is set in both
 * branches because holders are reused, so a card must not keep a previous item's state. The
 * do-paper label and its click action make the same last_submit_id test, so "继续做" always resumes
 * the stored submission. The PDF entry opens SinglePPTViewActivity with the item's URL and name.
 */
package com.obvanix.app.account.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.QuestionActivity
import com.obvanix.app.account.activity.common.SinglePPTViewActivity
import com.obvanix.app.account.bean.ktlin.PaperStoryBean
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.VerticalImageSpan
import com.obvanix.app.account.util.find
import com.obvanix.app.account.view.RoundLayout
import com.scwang.smartrefresh.RecyclerAdapter

class MyGoodPaperAdapter(context: Context) : RecyclerAdapter(context) {
    override fun getResId(viewType: Int): Int = R.layout.item_mygoodpaper

    override fun createHolder(view: View?, viewType: Int): RecyclerView.ViewHolder = MyGoodPaperHolder(view!!)

    override fun executeHolder(holder: Any?, item: Any?, position: Int) {
        item as PaperStoryBean
        holder as MyGoodPaperHolder
        val lp1 = holder.roundLayout.layoutParams
        // The cover is 69/360 of the screen width wide and 89/360 high. Multiplying before
        // dividing keeps the integer result accurate: a 1080 px screen gives 207 × 267.
        lp1.width = BaseUtil.getScreenWidth(context) * 69 / 360
        lp1.height = BaseUtil.getScreenWidth(context) * 89 / 360
        holder.roundLayout.layoutParams = lp1

        if (!TextUtils.isEmpty(item.tag_name)) {
            // The text is the tag, a space, then the paper name. The span covers only the tag
            // characters, so the badge sits behind the tag alone.
            val sb = SpannableString(item.tag_name + " " + item.goods_name)
            holder.tvLable.visibility = View.VISIBLE
            holder.tvLable.text = item.tag_name
            // This Paint is used only to measure the tag text at an 11-unit size, so the badge can
            // be made to fit it.
            val paint = Paint()
            paint.textSize = BaseUtil.dip2px(11f).toFloat()
            val lp = holder.tvLable.layoutParams as RelativeLayout.LayoutParams
            lp.leftMargin = BaseUtil.dip2px(3f)
            holder.tvLable.layoutParams = lp

            val drawbale = context.getResources().getDrawable(R.drawable.biaoqian_icon)
            // The bounds run from 0 to the tag width plus dip2px(6f) across, and from dip2px(2f)
            // to dip2px(16f) down. For example, a measured width of 30 with dip2px(6f) = 18 puts
            // the right edge at 48.
            drawbale.setBounds(0, BaseUtil.dip2px(2f), paint.measureText(item.tag_name).toInt() + BaseUtil.dip2px(6f), BaseUtil.dip2px(16f))
            val span = VerticalImageSpan(drawbale)
            sb.setSpan(span, 0, item.tag_name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.tvPaperName.text = sb
        } else {
            holder.tvLable.visibility = View.GONE
            holder.tvPaperName.text = item.goods_name
        }
        holder.tvCoverName.text = BaseUtil.stringFilter(BaseUtil.ToDBC(item.subject_name))
        // The size is chosen from the unfiltered subject_name length: 11 characters give 11sp, and
        // 10 characters give 13sp.
        if (item.subject_name.length > 10) {
            holder.tvCoverName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        } else {
            holder.tvCoverName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
        holder.tvCnt.text = "共" + item.small_cnt + "道"
        holder.tvTime.text = item.exam_duration.toString() + "分钟"
        holder.tvDifficuty.text = "难度" + item.difficulty
        // toInt throws NumberFormatException on a non-numeric subject_id. An id of 7 gives 7 % 5 =
        // 2, which selects storybg3.
        setBg(item.subject_id.toInt(), holder.ivStory)
        // The PDF entry and its separator view are shown or hidden together.
        if (item.pdf_url.length == 0) {
            holder.mLlPdf.visibility = View.GONE
            holder.viewPdf.visibility = View.GONE
        } else {
            holder.mLlPdf.visibility = View.VISIBLE
            holder.viewPdf.visibility = View.VISIBLE
        }

        if (item.teacher_name.length == 0) {
            holder.tvTeacherName.visibility = View.GONE
        } else {
            holder.tvTeacherName.visibility = View.VISIBLE
            holder.tvTeacherName.text = item.teacher_name + " 编"
        }
        // A stored submission takes priority over the attempt count, so "继续做" appears even when
        // exercise_cnt is above 0.
        if (item.last_submit_id.length > 0) {
            holder.tvDoPaper.text = "继续做"
        } else if (item.exercise_cnt > 0) {
            holder.tvDoPaper.text = "做过" + item.exercise_cnt + "次"
        } else {
            holder.tvDoPaper.text = "开始做题"
        }
        holder.rlDopaper.setOnClickListener {
            val intent = Intent(context, QuestionActivity::class.java)
            // Resuming sends the submission id with type 1. Starting fresh sends the paper id with
            // type 0.
            if (item.last_submit_id.length > 0) {
                intent.putExtra("paperId", item.last_submit_id)
                intent.putExtra("type", 1)
            } else {
                intent.putExtra("paperId", item.paper_id)
                intent.putExtra("type", 0)
            }
            context.startActivity(intent)
        }
        holder.mLlPdf.setOnClickListener {
            val intent = Intent(context, SinglePPTViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url", item.pdf_url)
            bundle.putString("title", item.goods_name)
            // file_type is always "1" for this entry.
            bundle.putString("file_type", "1")
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * The position argument receives the subject id, not the row position. Its remainder by 5
     * picks one of five backgrounds.
     */
    private fun setBg(position: Int, ivStory: ImageView) {
        when (position % 5) {
            0 -> ivStory.setImageResource(R.drawable.storybg1)
            1 -> ivStory.setImageResource(R.drawable.storybg2)
            2 -> ivStory.setImageResource(R.drawable.storybg3)
            3 -> ivStory.setImageResource(R.drawable.storybg4)
            4 -> ivStory.setImageResource(R.drawable.storybg5)
        }
    }

    /**
     * Each cast throws if the layout's view with that id is a different type.
     */
    class MyGoodPaperHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var roundLayout: RoundLayout = itemView.find(R.id.roundLayout) as RoundLayout
        var ivStory: ImageView = itemView.find(R.id.ivStory) as ImageView
        var tvPaperName: TextView = itemView.find(R.id.tvPaperName) as TextView
        var tvCoverName: TextView = itemView.find(R.id.tvCoverName) as TextView
        var tvTeacherName: TextView = itemView.find(R.id.tvTeacherName) as TextView
        var tvLable: TextView = itemView.find(R.id.tvLable) as TextView
        var tvCnt: TextView = itemView.find(R.id.tvCnt) as TextView
        var tvTime: TextView = itemView.find(R.id.tvTime) as TextView
        var tvDifficuty: TextView = itemView.find(R.id.tvDifficuty) as TextView
        var rlDopaper: LinearLayout = itemView.find(R.id.rlDopaper) as LinearLayout
        var tvDoPaper: TextView = itemView.find(R.id.tvDoPaper) as TextView
        var mLlPdf: LinearLayout = itemView.find(R.id.mLlPdf) as LinearLayout
        var viewPdf: View = itemView.find(R.id.viewPdf)
    }
}
