/*
 * Binds each SubjectChange item into a view_class_change row. Rows with a negative id are styled
 * as bold headers with no toggle, and other rows as white, selectable entries. Tapping a row's
 * toggle flips the item's isSelect flag in place and posts that same object on the default
 * EventBus, so any list refresh is left to whoever receives it.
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
import com.obvanix.app.account.bean.ktlin.SubjectChange
import com.obvanix.app.account.util.find
import com.scwang.smartrefresh.RecyclerAdapter

import org.greenrobot.eventbus.EventBus

class ChangeSubjectAdapter(context:Context):RecyclerAdapter(context) {

    override fun getResId(viewType: Int): Int {
        return R.layout.view_class_change
    }

    override fun createHolder(view: View?, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(view!!)
    }

    override fun executeHolder(holder: Any?, item: Any?, position: Int) {

        val holder=holder as MyViewHolder
        val info=item as SubjectChange
        // The sign of the id picks the style. For example, id -1 gives a transparent, 13sp bold
        // row with no toggle, while id 5 gives a white, 14sp plain row with the toggle shown.
        val rank=info.id.toInt()

        if(rank<0){
            holder.ll_content.setBackgroundColor(Color.parseColor("#00000000"))
            holder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
            holder.tv_name.paint.setFakeBoldText(true)
            holder.tv_select.visibility=View.GONE
        }else{
            holder.ll_content.setBackgroundColor(Color.parseColor("#FFFFFF"))
            holder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
            holder.tv_name.paint.setFakeBoldText(false)
            holder.tv_select.visibility=View.VISIBLE
        }
        // The divider is hidden only on the row at position 0.
        holder.view_line.visibility= if(position==0) View.GONE else View.VISIBLE

        holder.tv_name.text=info.name

        if(info.isSelect){
            holder.tv_select.setImageResource(R.drawable.button_open)
        }else{
            holder.tv_select.setImageResource(R.drawable.button_close)
        }

        // The listener is set on every bind so a recycled holder always acts on the item now bound
        // to it. The icon is not redrawn here, so it changes only when the row is bound again.
        holder.tv_select.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                info.isSelect=!info.isSelect
                EventBus.getDefault().post(info)
            }

        })
    }


    class MyViewHolder(view:View):RecyclerView.ViewHolder(view){

        var ll_content = view.find<RelativeLayout>(R.id.ll_content)
        var tv_name = view.find<TextView>(R.id.tv_name)
        var tv_select = view.find<ImageView>(R.id.tv_select)
        var view_line = view.find<View>(R.id.view_line)
    }
}
