/*
 * Binds ClassChange rows for the change-class screen, drawing header rows and toggleable class
 * rows from one layout. Header rows are told apart by a negative id. Tapping a class row's switch
 * flips its isSelect and posts that same object on the default EventBus, where ChangeClassActivity
 * rebuilds the list.
 */
package com.obvanix.app.account.activity.studyplan

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.ClassChange
import com.obvanix.app.account.util.find
import com.scwang.smartrefresh.RecyclerAdapter
import org.greenrobot.eventbus.EventBus

class ChangeClassSubjectAdapter : RecyclerAdapter  {

    constructor(context: Context): super(context)

    override fun createHolder(view: View?, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(view!!)
    }

    override fun executeHolder(myholder: Any?, o: Any?, position: Int) {
        val holder = myholder as MyViewHolder
        val item = o as ClassChange
        // Negative ids mark the section header rows
        if (item.id.toInt()<0){
            holder.ll_content.setBackgroundColor(Color.parseColor("#00000000"))
            holder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
            val paint = holder.tv_name.paint
            paint.isFakeBoldText = true
            holder.tv_select.visibility = View.GONE
        }else{
            // Every property set for headers is reset here, since a recycled holder may last have
            // shown a header.
            holder.ll_content.setBackgroundColor(Color.parseColor("#FFFFFF"))
            holder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
            val paint = holder.tv_name.paint
            paint.isFakeBoldText = false
            holder.tv_select.visibility = View.VISIBLE
        }
        holder.tv_name.text = item.title
        if (item.isSelect){
            holder.tv_select.setImageResource(R.drawable.button_open)
        }else{
            holder.tv_select.setImageResource(R.drawable.button_close)
        }
        // A new listener per bind captures this item; the flag is flipped before posting, so
        // subscribers receive the new state.
        holder.tv_select.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               item.isSelect = !item.isSelect
                EventBus.getDefault().post(item)
            }
        })

    }

    /**
     * Every view type uses the same row layout; only executeHolder distinguishes headers from
     * class rows.
     */
    override fun getResId(viewType: Int): Int {
        return R.layout.view_class_change
    }

    /**
     * Looks up the row's three views once per holder through the find helper.
     */
    class  MyViewHolder  constructor(view: View) : RecyclerView.ViewHolder(view) {

        var ll_content: RelativeLayout = view.find(R.id.ll_content)
        var tv_name: TextView = view.find(R.id.tv_name)
        var tv_select: ImageView = view.find(R.id.tv_select)

    }
}
