/*
 * Binds ExamGuideList entries into rows that show the profession name, the subject count, a
 * five-star difficulty display with its label, and the pass rate. The selected province is held in
 * two mutable fields that changeProvinceInfo replaces. Each row's "look info" click handler reads
 * those fields only when tapped, so a province switch applies to rows already on screen without
 * rebinding. A tap opens ExamZkGuideActivity with the row's profession id and the current
 * province.
 */
package com.obvanix.app.account.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.exam.ExamZkGuideActivity
import com.obvanix.app.account.bean.ktlin.ExamGuideList
import com.obvanix.app.account.event.EventProvince
import com.scwang.smartrefresh.RecyclerAdapter

class ZkGuideAdapter(context: Context, mSubjectId: String, mProvinceId: String, mProvinceName: String) : RecyclerAdapter(context) {

    /**
     * These start with the constructor values, are overwritten by changeProvinceInfo, and are read
     * only inside the click listeners set in executeHolder.
     */
    private var provinceId: String = mProvinceId
    private var provinceName: String = mProvinceName

    override fun getResId(viewType: Int): Int {
        return R.layout.item_exam_guidelist
    }

    override fun createHolder(view: View?, viewType: Int): RecyclerView.ViewHolder {
        // The view!! assertion throws if a null view is passed. The holder resolves every child
        // view once, so binding a row does no lookups.
        return ExamGuideViewHolder(view!!)
    }

    /**
     * 地区切换
     */
    public fun changeProvinceInfo(provinceItem: EventProvince) {
        // No notify call is needed, because these values are never displayed; they are only read
        // when a row is tapped.
        provinceId = provinceItem.id
        provinceName = provinceItem.name
    }

    /**
     * All ten views are resolved in the constructor into non-null properties, so a layout that
     * lacks any of these ids fails when the holder is created, not when it is bound.
     */
    class ExamGuideViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var tv_exam_guide_name: TextView = view.findViewById(R.id.tv_exam_guide_name)
        var ll_exam_guide_lookinfo: LinearLayout = view.findViewById(R.id.ll_exam_guide_lookinfo)
        var tv_exam_guide_subjectnum: TextView = view.findViewById(R.id.tv_exam_guide_subjectnum)
        var tv_exam_subject_level: TextView = view.findViewById(R.id.tv_exam_subject_level)
        var tv_exam_subject_ok: TextView = view.findViewById(R.id.tv_exam_subject_ok)

        var rating1: ImageView = view.findViewById(R.id.rating1)
        var rating2: ImageView = view.findViewById(R.id.rating2)
        var rating3: ImageView = view.findViewById(R.id.rating3)
        var rating4: ImageView = view.findViewById(R.id.rating4)
        var rating5: ImageView = view.findViewById(R.id.rating5)
    }

    override fun executeHolder(holder: Any?, item: Any?, position: Int) {
        // Both casts are unchecked, so a holder or item of another type throws ClassCastException
        // here.
        val viewHolder = holder as ExamGuideViewHolder

        val guide: ExamGuideList = item as ExamGuideList
        viewHolder.tv_exam_guide_name.text = guide.profession_name
        // The count is shown with a 科 suffix, so a count of 3 appears as 3科.
        viewHolder.tv_exam_guide_subjectnum.text = guide.subject_cnt + "科"
        //难度
        val level: String = getLevel(viewHolder,guide.difficulty)
        viewHolder.tv_exam_subject_level.text = level
        //通过率
        viewHolder.tv_exam_subject_ok.text = guide.pass_rate+"%"

        // A new listener replaces the old one on every bind, so a recycled row never opens the
        // profession of an item it showed earlier.
        viewHolder.ll_exam_guide_lookinfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(context,ExamZkGuideActivity::class.java)
                intent.putExtra("subject_id",guide.profession_id)
                intent.putExtra("province_id",provinceId)
                intent.putExtra("province_name",provinceName)
                context.startActivity(intent)
            }

        })
    }

    /**
     * Maps difficulty codes "1" to "5" to that many filled stars plus a label. For example, "3"
     * fills rating1 to rating3, clears rating4 and rating5, and returns 中等. Every branch sets all
     * five images, because holders are reused and stars filled for an earlier row would otherwise
     * remain. Any unrecognised code gets the same display as "1".
     */
    private fun getLevel(viewHolder: ExamGuideViewHolder,tag: String): String {
        when(tag){
            "1"->{
                viewHolder.rating1.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating2.setBackgroundResource(R.drawable.litter_rating_normal)
                viewHolder.rating3.setBackgroundResource(R.drawable.litter_rating_normal)
                viewHolder.rating4.setBackgroundResource(R.drawable.litter_rating_normal)
                viewHolder.rating5.setBackgroundResource(R.drawable.litter_rating_normal)
                return "容易"
            }
            "2"->{
                viewHolder.rating1.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating2.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating3.setBackgroundResource(R.drawable.litter_rating_normal)
                viewHolder.rating4.setBackgroundResource(R.drawable.litter_rating_normal)
                viewHolder.rating5.setBackgroundResource(R.drawable.litter_rating_normal)
                return "较容易"
            }
            "3"->{
                viewHolder.rating1.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating2.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating3.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating4.setBackgroundResource(R.drawable.litter_rating_normal)
                viewHolder.rating5.setBackgroundResource(R.drawable.litter_rating_normal)
                return "中等"
            }
            "4"->{
                viewHolder.rating1.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating2.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating3.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating4.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating5.setBackgroundResource(R.drawable.litter_rating_normal)
                return "较难"
            }
            "5"->{
                viewHolder.rating1.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating2.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating3.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating4.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating5.setBackgroundResource(R.drawable.litter_rating_select)
                return "困难"
            }
            else->{
                viewHolder.rating1.setBackgroundResource(R.drawable.litter_rating_select)
                viewHolder.rating2.setBackgroundResource(R.drawable.litter_rating_normal)
                viewHolder.rating3.setBackgroundResource(R.drawable.litter_rating_normal)
                viewHolder.rating4.setBackgroundResource(R.drawable.litter_rating_normal)
                viewHolder.rating5.setBackgroundResource(R.drawable.litter_rating_normal)
                return "容易"
            }
        }
    }
}
