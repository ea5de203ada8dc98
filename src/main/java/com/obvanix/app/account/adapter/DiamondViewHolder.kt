/*
 * Looks up a diamond row's background layout and its two text views once, so adapters can reuse
 * them through the row's tag.
 */
package com.obvanix.app.account.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.util.find

class DiamondViewHolder(view: View) {
    var linearBg: LinearLayout = view.find(R.id.linearBg) as LinearLayout
    var tvDiamondNumber: TextView = view.find(R.id.tv_diamond_number) as TextView
    var tvDiamondPrice: TextView = view.find(R.id.tv_diamond_price) as TextView
}
