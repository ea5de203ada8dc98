/*
 * Binds MockItem entries to RecyclerView rows inflated from layout_mocklist_item. createHolder
 * wraps each inflated row in MyViewHolder. executeHolder casts the holder and item back to their
 * types, sets the exam name and subject, and picks the status tag from cur_status. A tap on the
 * row opens MockSignActivity with the item's id as the "id" extra.
 */
package com.obvanix.app.account.module.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.MockItem
import com.obvanix.app.account.module.meiti.MockSignActivity
import com.scwang.smartrefresh.RecyclerAdapter

class MockListAdapter(context: Context):RecyclerAdapter(context) {
    override fun createHolder(view: View?, viewType: Int): RecyclerView.ViewHolder {
        // The non-null assertion throws if a null view is passed in.
        return MyViewHolder(view!!)
    }

    override fun executeHolder(holder: Any?, item: Any?, position: Int) {
        val holder = holder as MyViewHolder
        val itemBean = item as MockItem

        holder.tvExamName.text = itemBean.name
        holder.tvExamSubject.text = itemBean.subject_name
        getTagName(itemBean.cur_status,holder.ivSignTag,holder.ivSignedTag)

        // The listener is reset on every bind so that it uses this item's id and not the one the
        // recycled holder showed before.
        holder.itemview.setOnClickListener {
            val intent = Intent(context,MockSignActivity::class.java)
            intent.putExtra("id",itemBean.id)
            context.startActivity(intent)
        }
    }

    /**
     * Status 2 hides the image tag and shows the separate signed view. Statuses 0, 1, 3 and 4 show
     * the image tag with their own drawable and hide the signed view. Any other value changes
     * nothing, so a recycled holder keeps the tag state of the item it last showed.
     */
    private fun getTagName(tag: Int,ivSignTag:ImageView,ivSignedTag:View): String {
        var contentStr = ""
        when(tag){
            //预报名
            0->{
                ivSignTag.visibility = View.VISIBLE
                ivSignedTag.visibility =View.GONE
                ivSignTag.setImageResource(R.drawable.mock_besign_icon)
            }
            //正在报名
            1->{
                ivSignTag.visibility = View.VISIBLE
                ivSignedTag.visibility =View.GONE
                ivSignTag.setImageResource(R.drawable.mock_signing_icon)
            }
            //已经报名
            2->{
                ivSignTag.visibility = View.GONE
                ivSignedTag.visibility =View.VISIBLE
            }
            //考试中
            3->{
                ivSignTag.visibility = View.VISIBLE
                ivSignedTag.visibility =View.GONE
                ivSignTag.setImageResource(R.drawable.mock_examing_icon)
            }
            //考试结束
            4->{
                ivSignTag.visibility = View.VISIBLE
                ivSignedTag.visibility =View.GONE
                ivSignTag.setImageResource(R.drawable.mock_finish_icon)
            }
        }
        return contentStr
    }

    override fun getResId(viewType: Int): Int {
        return R.layout.layout_mocklist_item
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvExamName: TextView = view.findViewById(R.id.tvExamName)
        val itemview: RelativeLayout = view.findViewById(R.id.itemview)
        val ivSignTag: ImageView = view.findViewById(R.id.ivSignTag)
        val ivSignedTag: ImageView = view.findViewById(R.id.ivSignedTag)
        val tvExamSubject: TextView = view.findViewById(R.id.tvExamSubject)
    }
}
