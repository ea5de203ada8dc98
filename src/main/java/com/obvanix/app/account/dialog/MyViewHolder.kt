/*
 * Holds the two views of one time-slot row: the label that shows the time range and the container
 * that takes the click, both looked up once when the holder is built.
 */
package com.obvanix.app.account.dialog

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.util.find

class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
{
       //时间
       var tvDruationTime: TextView = itemView.find<TextView>(R.id.tv_duration_time)
       //点击
       var linearClick: LinearLayout = itemView.find<LinearLayout>(R.id.linear_click)
}
