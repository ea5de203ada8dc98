/*
 * Holds the province-name TextView, looked up once per row view; it fails at once if the layout
 * lacks tv_province.
 */
package com.obvanix.app.account.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvanix.app.account.R

class ProvinceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var mTvProvinceName : TextView = view.findViewById<TextView>(R.id.tv_province)!!
    
}
