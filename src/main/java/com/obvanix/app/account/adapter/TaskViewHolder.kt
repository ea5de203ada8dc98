/*
 * Caches the views of one task row so that TaskAdapter can rebind them without repeated lookups.
 */
package com.obvanix.app.account.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.util.find

/**
 * item的holder
 */
class TaskViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    /**
     * Each view is resolved once, when the holder is constructed, from the ids in the task row
     * layout; btnStatus is a TextView that TaskAdapter styles as a button.
     */
    var imageView: ImageView = item.find(R.id.iv_icon)
    var tvTitle: TextView = item.find(R.id.tv_title)
    var tvInfo: TextView = item.find(R.id.tv_info)
    var btnStatus: TextView = item.find(R.id.btn_status)
    var tvPercent : TextView = item.find(R.id.tv_percent)

}
