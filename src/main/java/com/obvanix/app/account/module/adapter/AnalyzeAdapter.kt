/*
 * Shows each RoomBean as one row built from the view_analyze_item layout, filling in the room
 * name, anchor name, a time line and the anchor's avatar. The base RecyclerAdapter takes the
 * layout id from getResId and a MyViewHolder from createHolder, and executeHolder fills that
 * holder for one item. A tap on a row sends that row's position to the optional ItemListener.
 */
package com.obvanix.app.account.module.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.RoomBean
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.util.getDateBegin2End
import com.obvanix.app.account.util.getDateString
import com.scwang.smartrefresh.RecyclerAdapter

class AnalyzeAdapter(context: Context, private val itemListener: ItemListener?) : RecyclerAdapter(context) {
    override fun getResId(viewType: Int): Int {
        return R.layout.view_analyze_item
    }

    override fun createHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(view)
    }

    override fun executeHolder(holder: Any?, item: Any?, position: Int) {
        // Both casts are unchecked, so any holder other than MyViewHolder, or any item other than
        // RoomBean, throws ClassCastException here.
        val myViewHolder = holder as MyViewHolder
        val bean = item as RoomBean
        myViewHolder.tvAnalyzeName.text = bean.room_name
        myViewHolder.tvAnalyzeTeacher.text = bean.anchor_name
        // The line joins the begin date, two spaces, and the span that getDateBegin2End builds
        // from the begin and end times.
        myViewHolder.tvAnalyzeTime.text = getDateString(bean.begin_time) + "  " + getDateBegin2End(bean.begin_time, bean.end_time)
        // The anchor avatar loads into the row's image view, and R.drawable.default_icon is passed
        // as the default image.
        HttpBetter.applyShowImage(context, bean.anchor_avatar, R.drawable.default_icon, myViewHolder.mIvImageView)

        // Taps do nothing when no listener was given; each row reports its position.
        myViewHolder.linear_analyze_item.setOnClickListener {
            if (itemListener !=null){
                // The position is captured when the row is bound, so it is the index at bind time.
                itemListener.onSelectItems(position)
            }
        }
    }

    /**
     * Each view is looked up once when the holder is made, and later binds reuse it.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvAnalyzeName: TextView = view.findViewById(R.id.tvAnalyzeName)
        val tvAnalyzeTeacher: TextView = view.findViewById(R.id.tvAnalyzeTeacher)
        val tvAnalyzeTime: TextView = view.findViewById(R.id.tvAnalyzeTime)
        val linear_analyze_item: LinearLayout = view.findViewById(R.id.linear_analyze_item)
        val mIvImageView: ImageView = view.findViewById(R.id.mIvImageView)
    }
}
