/*
 * Feeds an ExpandableListView with a two-level outline. Each DetailBean in the list given to
 * notifyDataSetChanged(list) becomes a group row with an icon, a stage name and an expand arrow,
 * and each entry of its list becomes a child row. A child row then inflates one extra row per
 * entry of its teach_list into a LinearLayout, showing at most five until the show-more label is
 * tapped. That tap flips the bean's showMore flag and refreshes the list, so the flag stored on
 * the data, not on the recycled view, decides how many rows appear. getGroupCount reports zero
 * before data is set; the other lookups assume a list is present.
 */
package com.obvanix.app.account.activity.studyplan

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.bean.VipOutLineInfo
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.util.find

class OutLineAdapter(context: Context) : BaseExpandableListAdapter() {
    /**
     * Null until notifyDataSetChanged(list) runs; each call stores the given reference and
     * replaces the earlier one.
     */
    private var coursePlan: List<VipOutLineInfo.DetailBean>? = null
    private var mContext = context

    /**
     * Group and child objects are just their positions; the rows read their beans straight from
     * coursePlan.
     */
    override fun getGroup(groupPosition: Int): Any {
        return groupPosition
    }

    /**
     * A null child list counts as an empty group instead of failing.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return if (coursePlan!![groupPosition].list == null) 0 else coursePlan!![groupPosition].list.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return childPosition

    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * Reuses convertView through the holder kept in its tag, then rebinds every field, because a
     * recycled row may still show another bean's teachers and show-more state.
     */
    @SuppressLint("SetTextI18n")
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val holder: ChildViewHolder?
        var child = convertView
        if (child == null) {
            child = LayoutInflater.from(mContext).inflate(R.layout.item_outline_child, parent, false)
            holder = ChildViewHolder(child)
            child!!.tag = holder
        } else {
            holder = child.tag as ChildViewHolder?
        }

        val childBean = coursePlan!![groupPosition].list[childPosition]
        holder!!.mTvTitle.text = childBean.name
        holder.tv_time.text = childBean.begin_time_str + "-" + childBean.end_time_str
        holder.tv_intro.text = childBean.intro
        // The show-more label appears only above five entries, so exactly five all fit in the
        // collapsed view; the whole teach-list area hides when the list is empty.
        holder.tv_showmore.visibility = if (childBean.teach_list.size > 5) View.VISIBLE else View.GONE
        holder.ll_teachlist.visibility = if (childBean.teach_list.size != 0) View.VISIBLE else View.GONE
        if (childBean.showMore) {
            holder.tv_showmore.text = "收起"
            holder.tv_showmore.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.resources.getDrawable(R.drawable.arrow_up_double), null)
        } else {
            holder.tv_showmore.text = "加载更多"
            holder.tv_showmore.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.resources.getDrawable(R.drawable.arrow_down_double), null)
        }
        // The listener is reset on every bind so it captures the current bean; toggling showMore
        // and refreshing rebuilds this row with the other list length.
        holder.tv_showmore.setOnClickListener {
            childBean.showMore = !childBean.showMore
            notifyDataSetChanged()
        }
        // Example: seven entries collapsed give subList(0, 5), which is five rows; expanded, all
        // seven rows show. The sublist is only read here.
        val list = if (childBean.showMore) {
            childBean.teach_list
        } else {
            if (childBean.teach_list.size > 5) childBean.teach_list.subList(0, 5) else childBean.teach_list
        }
        // Cleared first because the reused container may still hold rows from an earlier bind.
        holder.ll_content.removeAllViews()
        for (childBean in list) {
            // Inflated without a parent, so the root layout params from the XML are dropped and
            // the LinearLayout applies its default params on addView.
            val sonView = LayoutInflater.from(mContext).inflate(R.layout.item_outline_son, null)
            val tv_type = sonView.find<TextView>(R.id.tv_type)
            val tv_subject = sonView.find<TextView>(R.id.tv_subject)
            val tv_classhour = sonView.find<TextView>(R.id.tv_classhour)
            // teach_mode 1 and 2 each set their own label text, text color and stroke background;
            // any other value leaves the label as it was inflated.
            if (childBean.teach_mode == 1) {
                tv_type.text = "直播"
                tv_type.setTextColor(Color.parseColor("#00b861"))
                tv_type.setBackgroundResource(R.drawable.corner_green_stroke_2dp)
            } else if (childBean.teach_mode == 2) {
                tv_type.text = "录播"
                tv_type.setTextColor(Color.parseColor("#fffb8144"))
                tv_type.setBackgroundResource(R.drawable.corner_orange_stroke_2dp)
            }
            tv_subject.text = childBean.subject_name
            tv_classhour.text = "计划${childBean.class_hour}课时"
            holder.ll_content.addView(sonView)
        }
        return child!!
    }

    /**
     * Uses the same holder reuse as child rows; the arrow follows the isExpanded flag passed in by
     * the list, and the icon loads from icon_url through HttpBetter.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val holder: GroupViewHolder?
        var group = convertView
        if (group == null) {
            group = LayoutInflater.from(mContext).inflate(R.layout.item_outline_group, parent, false)
            holder = GroupViewHolder(group)
            group!!.tag = holder
        } else {
            holder = group.tag as GroupViewHolder?
        }
        if (!isExpanded) {
            holder?.mIvArrow!!.setImageResource(R.drawable.arrow_down_gray)
        } else {
            holder?.mIvArrow!!.setImageResource(R.drawable.arrow_up_gray)
        }
        val bean = coursePlan!![groupPosition]
        HttpBetter.applyShowImage(mContext, bean.icon_url, holder.mIcon)
        holder.mTvTitle.text = bean.stage_name
        return group!!
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupCount(): Int {
        if (coursePlan == null) {
            return 0
        }
        return coursePlan!!.size
    }

    /**
     * Entry point for new data: stores the reference, then calls the framework refresh so the list
     * queries counts and views again.
     */
    fun notifyDataSetChanged(coursePlan: List<VipOutLineInfo.DetailBean>) {
        this.coursePlan = coursePlan
        notifyDataSetChanged()
    }

    /**
     * Ids are positions, so they do not follow a bean when the list is replaced.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Caches the three group-row views so recycled rows skip repeated lookups.
     */
    class GroupViewHolder(view: View) {
        var mIcon: ImageView
        var mTvTitle: TextView
        var mIvArrow: ImageView

        init {
            mIcon = view.find(R.id.iv_icon)
            mTvTitle = view.find(R.id.tv_title)
            mIvArrow = view.find(R.id.iv_arrow)
        }
    }


    /**
     * Holds the child row's views; the begin-end time text is written into the view with id
     * tv_classhour, and ll_content is the container that getChildView clears and refills.
     */
    class ChildViewHolder(view: View) {
        var mTvTitle: TextView
        var tv_time: TextView
        var tv_intro: TextView
        var ll_content: LinearLayout
        var tv_showmore: TextView
        var ll_teachlist: LinearLayout


        init {
            mTvTitle = view.find(R.id.tv_title)
            tv_time = view.find(R.id.tv_classhour)
            tv_intro = view.find(R.id.tv_intro)
            ll_content = view.find(R.id.ll_content)
            tv_showmore = view.find(R.id.tv_showmore)
            ll_teachlist = view.find(R.id.ll_teachlist)
        }
    }
}
