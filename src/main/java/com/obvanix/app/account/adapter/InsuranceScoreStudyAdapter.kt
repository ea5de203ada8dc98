/*
 * Shows each score record as a row with its subject, its score and an action label, and opens the
 * grade editor when that label is tapped on an editable record. executeHolder first writes the raw
 * subject and score text, and then switchData replaces the label, its colour and sometimes the
 * score text. The click listener repeats the same tests to build the editor's extras. A can_edit
 * value of "0" locks the row. A score of "-1" means no score yet: the row shows "未知" and the
 * editor receives "0".
 */
package com.obvanix.app.account.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.examinfograde.GradeManagerActivity
import com.obvanix.app.account.bean.ktlin.ScoreInsurance
import com.obvanix.app.account.util.toast
import com.scwang.smartrefresh.RecyclerAdapter

class InsuranceScoreStudyAdapter(context: Context) : RecyclerAdapter(context) {
    override fun getResId(viewType: Int): Int = R.layout.item_search_grade

    /**
     * The `!!` throws if the base adapter passes a null view.
     */
    override fun createHolder(view: View?, viewType: Int): RecyclerView.ViewHolder = MyViewHolder(view!!)

    override fun executeHolder(holder: Any?, item: Any?, position: Int) {
        // These casts throw ClassCastException if the adapter's data holds anything but
        // ScoreInsurance.
        holder as MyViewHolder
        item as ScoreInsurance
        holder.tvSubject.text = item.subject_name
        holder.tvScore.text = item.score

        // This must run after the score text is set, because switchData may overwrite it with
        // "未知".
        switchData(holder, item)

        holder.tvControl.setOnClickListener {
            if (item.can_edit != "0") {
                val intent = Intent(context, GradeManagerActivity::class.java)
                intent.putExtra("subject_id", item.subject_id)
                intent.putExtra("subject_name", item.subject_name)
                // A missing score ("-1") is sent as "0", so the editor never receives the -1
                // marker.
                if (item.score == "-1") {
                    intent.putExtra("score", "0")
                } else {
                    intent.putExtra("score", item.score)
                }

                if (item.exam_year == "-1") {
                    intent.putExtra("date", "")
                } else {
                    // Joins the year, "年", the month and "月"; a year of "-1" sends an empty date
                    // instead.
                    intent.putExtra("date", item.exam_year + "年" + item.exam_month + "月")
                }
                intent.putExtra("url", item.img_url)
                context.startActivity(intent)
            } else {
                toast("分数已确认，无法修改")
            }
        }
    }

    /**
     * can_edit is tested first, so a locked record whose score is "-1" keeps the raw "-1" score
     * text and the "不可修改" label.
     */
    private fun switchData(holder: MyViewHolder, item: ScoreInsurance) {
        if (item.can_edit == "0") {
            holder.tvControl.text = "不可修改"
            holder.tvControl.setTextColor(Color.parseColor("#333333"))
        } else if (item.score == "-1") {
            holder.tvControl.text = "填写"
            holder.tvScore.text = "未知"
            holder.tvControl.setTextColor(Color.parseColor("#00b861"))
        } else {
            holder.tvControl.text = "修改"
            holder.tvControl.setTextColor(Color.parseColor("#00b861"))
        }
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvSubject: TextView = view.findViewById<TextView>(R.id.tvSubject)!!
        var tvScore: TextView = view.findViewById<TextView>(R.id.tvScore)!!
        var tvControl: TextView = view.findViewById<TextView>(R.id.tvControl)!!
    }
}
