/*
 * Binds one row per post history entry in a recycler list: each row shows the textbook year, the
 * entry's subject names joined by "、", and a package link. The `post_plan_status` field decides
 * the link's text, its colour and what a tap does. When the status is 1, a tap opens
 * `PackageDetailActivity` for the plan. For any other status, a tap only shows a toast.
 */
package com.obvanix.app.account.activity.postservice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.mine.PackageDetailActivity
import com.obvanix.app.account.bean.ktlin.PostHistroy
import com.obvanix.app.account.util.ToastBetter
import com.scwang.smartrefresh.RecyclerAdapter

/**
 * 个人定制信息
 */
class PersonalPostAdapter(context: Context) : RecyclerAdapter(context as Activity) {
    /**
     * Every row uses the same layout, whatever the view type.
     */
    override fun getResId(viewType: Int): Int {
        return R.layout.item_personal_postservice
    }

    override fun createHolder(view: View?, viewType: Int): RecyclerView.ViewHolder {
        return PersonalViewHolder(view!!)
    }

    override fun executeHolder(holder: Any?, item: Any?, position: Int) {
        // The cast fails unless the holder was made by `createHolder`. Likewise, every item must
        // be a `PostHistroy`.
        val holder = holder as PersonalViewHolder
        val itemBean = item as PostHistroy
        holder.mTvYear.text = itemBean.textbook_year
        var subjectStr = ""
        itemBean.subjects.forEach {
            subjectStr += it.name + "、"
        }
        // Drops the trailing separator, so subjects A and B give "A、B、" and then "A、B". This
        // expects at least one subject.
        subjectStr = subjectStr.substring(0, subjectStr.length - 1)
        holder.mTvSubject.text = subjectStr
        holder.mTvPackage.text = if (itemBean.post_plan_status == 1) "查看包裹物流" else "包裹被禁用"
        holder.mTvPackage.setTextColor(Color.parseColor(if (itemBean.post_plan_status == 1) "#00b861" else "#999999"))
        // The listener is replaced on every bind, so a reused holder always acts on its current
        // item's status and plan id.
        holder.mTvPackage.setOnClickListener {
            if (itemBean.post_plan_status == 1) {
                val intent = Intent(context, PackageDetailActivity::class.java)
                intent.putExtra("plan_id", itemBean.post_plan_id)
                context.startActivity(intent)
            } else ToastBetter.show("您的包裹已被禁用，详询班主任", Toast.LENGTH_SHORT)
        }
    }

    class PersonalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mTvYear: TextView = view.findViewById(R.id.tv_year)!!
        var mTvSubject: TextView = view.findViewById(R.id.tv_subject)!!
        var mTvPackage: TextView = view.findViewById(R.id.tv_package)!!
    }
}
