/*
 * Binds ExamSubjectBean entries into rows that show the subject name, whether it is required, the
 * score, the exam method and an intro. must_exam is turned into a label inline and exam_method
 * through getMethod. Tapping the intro shows its full text in a toast.
 */
package com.obvanix.app.account.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.ExamSubjectBean
import com.scwang.smartrefresh.RecyclerAdapter

class ZkGuideGlAdapter(context: Context) : RecyclerAdapter(context) {

    override fun getResId(viewType: Int): Int {
        return R.layout.item_zk_guidegl
    }

    override fun createHolder(view: View?, viewType: Int): RecyclerView.ViewHolder {
        return ZkGuideGlViewHolder(view!!)
    }

    class ZkGuideGlViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var mTvName: TextView = view.findViewById(R.id.tv_zkgl_subjectname)
        var mTvMust: TextView = view.findViewById(R.id.tv_zkgl_must)
        var mTvScore: TextView = view.findViewById(R.id.tv_zkgl_score)
        var mTvMethod: TextView = view.findViewById(R.id.tv_zkgl_method)
        var mTvIntro: TextView = view.findViewById(R.id.tv_zkgl_intro)
    }

    override fun executeHolder(holder: Any?, item: Any?, position: Int) {
        val viewHolder = holder as ZkGuideGlViewHolder
        val subjectBean: ExamSubjectBean = item as ExamSubjectBean

        viewHolder.mTvName.text = subjectBean.subject_name
        // Only the exact string "1" counts as required (必考); every other value shows 选考.
        viewHolder.mTvMust.text = if (subjectBean.must_exam == "1") "必考" else "选考"
        viewHolder.mTvScore.text = subjectBean.score
        viewHolder.mTvMethod.text = getMethod(subjectBean.exam_method)
        viewHolder.mTvIntro.text = subjectBean.intro
        // This listener is replaced on each bind, so the toast always shows the intro of the item
        // currently in this row.
        viewHolder.mTvIntro.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                // The toast uses the application context and starts with null text. setText then
                // fills it, so the message reads 备注: followed by the intro.
                val toast = Toast.makeText(context.applicationContext, null, Toast.LENGTH_SHORT)
                toast.setText("备注:${subjectBean.intro}")
                toast.show()
            }

        })
    }

    /**
     * Codes "1", "2" and "3" map to written, computer-based and interview exams; any other code
     * gives 未指定.
     */
    private fun getMethod(tag: String): String {
        when(tag){
            "1"->return "笔试"
            "2"->return "机考"
            "3"->return "面试"
            else-> return "未指定"
        }
    }
}
