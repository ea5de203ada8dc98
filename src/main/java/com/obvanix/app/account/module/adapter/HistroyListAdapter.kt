/*
 * Shows a list of MockGrade records as rows built from adapter_mockgrade_item. The list comes from
 * setlist, and until it is set getCount reports 0, so no row is requested. getView reuses a
 * recycled row through the ViewHolder kept in its tag. It fills in the submit date, the score and
 * the comparison icon, and makes the row's report area open ExamReportActivity with that record's
 * mock_id as the "id" extra.
 */
package com.obvanix.app.account.module.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.MockGrade
import com.obvanix.app.account.module.meiti.exam.ExamReportActivity
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.find

import java.text.SimpleDateFormat
import java.util.Date

class HistroyListAdapter : BaseAdapter {
    var context: Context
    private var list: List<MockGrade>? = null


    constructor(context: Context) {
        this.context = context
    }


    fun setlist(list: List<MockGrade>) {
        this.list = list
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder


        // A null convertView means no recycled row is available, so one is inflated and its holder
        // stored in the tag. Otherwise the holder saved at inflation is reused, so the views are
        // not looked up again.
        if (convertView == null) {
            convertView =
                LayoutInflater.from(context).inflate(R.layout.adapter_mockgrade_item, parent, false)
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val bean = list!![position]
        holder.tvTime.text = getDate(bean.submit_time)
        holder.tvGrade.text = BaseUtil.subZeroAndDot(bean.right_score)
        // Zero and 999 both show the same-score icon with an empty difference. A negative value
        // shows its magnitude with the down icon, e.g. -2.5f passes "2.5" on. A positive value
        // shows as it is with the up icon.
        if (bean.compare_score == 0f || bean.compare_score == 999f) {
            holder.tvCompare.text = ""
            holder.ivGrade.setImageResource(R.drawable.grade_same_icon)
        } else if (bean.compare_score < 0) {
            holder.tvCompare.text = BaseUtil.subZeroAndDot(Math.abs(bean.compare_score).toString())
            holder.ivGrade.setImageResource(R.drawable.grade_bottom_icon)
        } else if (bean.compare_score > 0) {
            holder.tvCompare.text = BaseUtil.subZeroAndDot(bean.compare_score.toString())
            holder.ivGrade.setImageResource(R.drawable.grade_top_icon)
        }
        // The listener is set on every bind because rows are recycled, so it captures this
        // position's bean in place of the previous record's.
        holder.showReport.setOnClickListener {
            val id = bean.mock_id
            val intent = Intent(context, ExamReportActivity::class.java)
            intent.putExtra("id",id)
            context.startActivity(intent)
        }

        return convertView!!
    }


    override fun getItem(position: Int): Any {
        return list!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return if (list == null) 0 else list!!.size
    }

    private fun getDate(time: String): String {
        val date = Date()
        // submit_time is taken as seconds since the epoch, so multiplying by 1000 gives Date its
        // milliseconds. A non-numeric string throws NumberFormatException. The result shows month
        // and day only, in the default time zone.
        date.time = time.toLong() * 1000
        return SimpleDateFormat("MM.dd").format(date)
    }

    class ViewHolder(view: View) {
        var tvTime: TextView
        var tvGrade: TextView
        var tvCompare: TextView
        var ivGrade: ImageView
        var showReport: LinearLayout

        init {
            tvTime = view.find<TextView>(R.id.tvTime)
            tvGrade = view.find<TextView>(R.id.tvGrade)
            tvCompare = view.find<TextView>(R.id.tvCompare)
            ivGrade = view.find<ImageView>(R.id.ivGrade)
            showReport = view.find(R.id.showReport)
        }
    }
}
