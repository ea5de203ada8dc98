/*
 * Binds exam guide rows in a RecyclerView. Each row shows a profession name, its subject count and
 * a pass rate, and opens ExamZkGuideActivity when tapped. The base RecyclerAdapter asks getResId
 * for the row layout, createHolder wraps the inflated view in ExamGuideViewHolder, and
 * executeHolder fills that holder from one ExamGuideList item. The province id and name given to
 * the constructor are shared by every row and passed on unchanged in each launch intent.
 */
package com.obvanix.app.account.adapter

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.exam.ExamZkGuideActivity
import com.obvanix.app.account.bean.ktlin.ExamGuideList
import com.obvanix.app.account.util.BaseUtil
import com.scwang.smartrefresh.RecyclerAdapter

class ExamGuideAdapter(context: Context,pSubjectId:String, mExamGuideSubject: String,mProvinceName:String) : RecyclerAdapter(context) {
    private var subjectId = pSubjectId
    /**
     * Sent as the province_id extra on every row click, together with provinceName as
     * province_name.
     */
    private var provinceId = mExamGuideSubject
    private var provinceName = mProvinceName

    /**
     * Every view type maps to the same layout, so the list has a single kind of row.
     */
    override fun getResId(viewType: Int): Int {
        return R.layout.item_exam_guide
    }

    override fun createHolder(view: View?, viewType: Int): RecyclerView.ViewHolder {
        // The view is asserted non-null, so a null view from the base adapter would throw here.
        return ExamGuideViewHolder(view!!)
    }

    override fun executeHolder(holder: Any?, item: Any?, position: Int) {
        // Both casts are unchecked, so an item that is not an ExamGuideList throws
        // ClassCastException when its row binds.
        val holer = holder as ExamGuideViewHolder
        val train = item as ExamGuideList
        holer.tv_exam_guide_name.text = train.profession_name
        // Counts and rates are shown with fixed suffixes: subject_cnt 3 becomes 3科, and pass_rate
        // 85 becomes 85%.
        holer.tv_exam_guide_subjectnum.text = train.subject_cnt.toString() + "科"
        holer.tv_exam_subject_ok.text = "${train.pass_rate}%"
        // The listener is replaced on each bind and captures this train. A recycled row therefore
        // opens the item it shows now, not one it showed before.
        holer.rl_contain.setOnClickListener {
            BaseUtil.subjectOnEvent("SB_HOME_TESTGUIDE_MODEL")
            val intent = Intent(context, ExamZkGuideActivity::class.java)
            // The target screen gets the row's profession_id under the subject_id key, while the
            // province extras come from the adapter's fields.
            intent.putExtra("subject_id",train.profession_id)
            intent.putExtra("province_id",provinceId)
            intent.putExtra("province_name",provinceName)

            context.startActivity(intent)
        }

    }
    private fun getLevel(viewHolder:ExamGuideViewHolder, tag:String):String{/*难度1-5*/
        var value = "容易"
        when(tag){
            "1"-> {
                value = "(容易)"//显示1颗星
                viewHolder.rating1.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating2.setBackgroundResource(R.drawable.litter_rating_normal)
                viewHolder.rating3.setBackgroundResource(R.drawable.litter_rating_normal)
                viewHolder.rating4.setBackgroundResource(R.drawable.litter_rating_normal)
                viewHolder.rating5.setBackgroundResource(R.drawable.litter_rating_normal)
            }
            "2"-> {
                value = "(较容易)"
                viewHolder.rating1.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating2.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating3.setBackgroundResource(R.drawable.litter_rating_normal)
                viewHolder.rating4.setBackgroundResource(R.drawable.litter_rating_normal)
                viewHolder.rating5.setBackgroundResource(R.drawable.litter_rating_normal)

            }
            "3"-> {
                value = "(中等)"
                viewHolder.rating1.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating2.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating3.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating4.setBackgroundResource(R.drawable.litter_rating_normal)
                viewHolder.rating5.setBackgroundResource(R.drawable.litter_rating_normal)

            }
            "4"-> {
                value = "(较难)"
                viewHolder.rating1.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating2.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating3.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating4.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating5.setBackgroundResource(R.drawable.litter_rating_normal)

            }
            "5"-> {
                value = "(困难)"
                viewHolder.rating1.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating2.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating3.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating4.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating5.setBackgroundResource(R.drawable.litter_rating_select)
            }
        }
        return value
    }
    /**
     * Looks up each child view once, when the holder is created, so binding only sets values. Each
     * !! makes a layout that lacks one of these ids fail at creation instead of at bind time.
     */
    class ExamGuideViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_exam_guide_name: TextView = view.findViewById<TextView>(R.id.tv_exam_guide_name)!!
        var tv_exam_guide_subjectnum: TextView = view.findViewById<TextView>(R.id.tv_exam_guide_subjectnum)!!
        var tv_exam_subject_ok: TextView = view.findViewById<TextView>(R.id.tv_exam_subject_ok)!!
        var rl_contain: LinearLayout = view.findViewById<LinearLayout>(R.id.rl_contain)!!
        var rating1: ImageView = view.findViewById<ImageView>(R.id.rating1)!!
        var rating2: ImageView = view.findViewById<ImageView>(R.id.rating2)!!
        var rating3: ImageView = view.findViewById<ImageView>(R.id.rating3)!!
        var rating4: ImageView = view.findViewById<ImageView>(R.id.rating4)!!
        var rating5: ImageView = view.findViewById<ImageView>(R.id.rating5)!!

    }
}
