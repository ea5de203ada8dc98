/*
 * Binds PaperStoryBean items into cards for a RecyclerView through RecyclerAdapter's hooks.
 * getResId gives item_goodpaper for every view type, and createHolder wraps the inflated view in a
 * GoodViewHolder. executeHolder then fills that holder for one item. Binding sizes the cover from
 * the screen width, builds the title with an optional tag label, and picks a cover image from the
 * subject id. It also formats the teacher and buyer-count lines and wires a click that opens
 * PaperDetailActivity.
 */
package com.obvanix.app.account.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.paperstory.PaperDetailActivity
import com.obvanix.app.account.bean.ktlin.PaperStoryBean
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.VerticalImageSpan
import com.obvanix.app.account.util.find
import com.obvanix.app.account.view.RoundLayout
import com.scwang.smartrefresh.RecyclerAdapter

class GoodPaperAdapter(context: Context) : RecyclerAdapter(context) {
    /**
     * Caches the card's subviews, so each bind skips the id lookups.
     */
    class GoodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var roundLayout: RoundLayout = itemView.find(R.id.roundLayout) as RoundLayout
        var ivStory: ImageView = itemView.find(R.id.ivStory) as ImageView
        var tvPaperName: TextView = itemView.find(R.id.tvPaperName) as TextView
        var tvCoverName: TextView = itemView.find(R.id.tvCoverName) as TextView
        var tvTeacherName: TextView = itemView.find(R.id.tvTeacherName) as TextView
        var tvBuyNumber: TextView = itemView.find(R.id.tvBuyNumber) as TextView
        var rlContent: RelativeLayout = itemView.find(R.id.rlContent) as RelativeLayout
        var viewLine: View = itemView.find(R.id.viewLine) as View
        var tvLable: TextView = itemView.find(R.id.tvLable) as TextView

    }

    override fun createHolder(view: View?, viewType: Int): RecyclerView.ViewHolder {
        return GoodViewHolder(view!!)
    }

    override fun executeHolder(holder: Any?,item: Any?, position: Int) {
       val good=item as PaperStoryBean
        val storyViewHolder = holder as GoodViewHolder
        val params = storyViewHolder.roundLayout.layoutParams
        // The cover is 69/360 by 89/360 of the screen width using integer division; a
        // 1080-pixel-wide screen gives 207 by 267.
        params.width = BaseUtil.getScreenWidth(context)*69/360
        params.height = BaseUtil.getScreenWidth(context)*89/360
        storyViewHolder.roundLayout.layoutParams = params
        if (!TextUtils.isEmpty(good.tag_name)) {
            // The title starts with the tag name and a space, and the tag's characters are then
            // covered by a span holding the label drawable, so the goods name follows the label.
            val ss = SpannableString(good.tag_name+" "+good.goods_name)
            storyViewHolder.tvLable.visibility = View.VISIBLE
            storyViewHolder.tvLable.text = good.tag_name

            val p = Paint()
            p.textSize = BaseUtil.dip2px(11f).toFloat()
            val params2 = storyViewHolder.tvLable.layoutParams as RelativeLayout.LayoutParams
            params2.leftMargin = BaseUtil.dip2px(3f)
            storyViewHolder.tvLable.layoutParams = params2
            val drawablep2 = context.resources.getDrawable(R.drawable.biaoqian_icon)
            // The drawable runs from 2dp to 16dp vertically and is as wide as the tag text
            // measured at 11dp, plus 6dp.
            drawablep2.setBounds(0, BaseUtil.dip2px(2f), p.measureText(good.tag_name).toInt()+BaseUtil.dip2px(6f), BaseUtil.dip2px(16f))
            val span2 = VerticalImageSpan(drawablep2)
            ss.setSpan(span2, 0, good.tag_name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            storyViewHolder.tvPaperName.text = ss
        } else {
            // Holders are recycled, so each branch sets the label's visibility as well as the
            // title text.
            storyViewHolder.tvLable.visibility = View.GONE
            storyViewHolder.tvPaperName.text = good.goods_name
        }

        storyViewHolder.tvCoverName.text = (BaseUtil.stringFilter(BaseUtil.ToDBC(good.subject_name)))
        // The size choice uses the raw subject name's length, not the filtered text: 12 characters
        // give 11sp, while 10 or fewer give 13sp.
        if (good.subject_name.length > 10) {
            storyViewHolder.tvCoverName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        } else {
            storyViewHolder.tvCoverName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
        setBg(good.subject_id.toInt(), storyViewHolder.ivStory)
        //判断编者是否为空
        if (good.teacher_name.isEmpty() == true) {
            storyViewHolder.tvTeacherName.visibility = View.GONE
            storyViewHolder.viewLine.visibility = View.GONE
        } else {
            storyViewHolder.tvTeacherName.visibility = View.VISIBLE
            storyViewHolder.viewLine.visibility = View.VISIBLE
            storyViewHolder.tvTeacherName.text = (good.teacher_name + " 编")
        }
        //判断已获数量是否大于999
        if (good.buy_count_sum.toInt() > 999) {
            storyViewHolder.tvBuyNumber.text="999+人已获取"
        } else {
            storyViewHolder.tvBuyNumber.text=(good.buy_count_sum + "人已获取")
        }
        // A new listener is set on every bind, so a recycled card opens the item now bound to it.
        // The click passes the id, and the subject id as the position extra, and records
        // papermall_list_paper_card with the goods name.
        storyViewHolder.rlContent.setOnClickListener {
            val intent = Intent(context, PaperDetailActivity::class.java)
            intent.putExtra("id", good.id)
            intent.putExtra("position", good.subject_id.toInt())
            context.startActivity(intent)
            UmengStatistic.onEventMap("papermall_list_paper_card",hashMapOf("goods_name" to good.goods_name))
        }
    }

    private fun setBg(position: Int, ivStory: ImageView) {
        // Cycles five backgrounds by subject id: id 7 leaves remainder 2 and shows storybg3. A
        // negative id gives a negative remainder that matches no branch, so the image is left as
        // it was.
        when (position % 5) {
            0 -> {
                ivStory.setImageResource(R.drawable.storybg1)
            }
            1 -> {
                ivStory.setImageResource(R.drawable.storybg2)
            }
            2 -> {
                ivStory.setImageResource(R.drawable.storybg3)
            }
            3 -> {
                ivStory.setImageResource(R.drawable.storybg4)
            }
            4 -> {
                ivStory.setImageResource(R.drawable.storybg5)
            }
        }
    }

    override fun getResId(viewType: Int): Int {
        return R.layout.item_goodpaper
    }

}
