/*
 * Feeds an adapter-backed list with rows built from MeiYuanConfig entries. Each row shows an
 * entry's amount and a 元 sale price taken from its key, and one row is drawn as selected. Callers
 * pass data in through notifyDataSetChanged(list) and move the highlight through
 * notifyDataSetChanged(index). Both overloads store their value and then trigger the inherited
 * redraw. After that, getView styles each row by comparing its position with index.
 */
package com.obvanix.app.account.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.obvanix.app.account.R
import com.obvanix.app.account.bean.MeiYuanConfig

import java.util.ArrayList

class DiamondAdapter(var context: Context) : BaseAdapter() {
    private var list: java.util.ArrayList<MeiYuanConfig>? = null
    /**
     * Highlighted row position; because it starts at 0, the first row is highlighted until another
     * index is set.
     */
    private var index: Int = 0
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        // Reports 0 while no list has been set, so no rows are requested and the list!! in getView
        // is not reached before then.
        return list?.size ?: 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        lateinit var holder: DiamondViewHolder
        // A new row is inflated and tagged only when no recycled row is given; a recycled row
        // hands back its DiamondViewHolder from the tag, which skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_diamond, parent, false)
            holder = DiamondViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as DiamondViewHolder
        }

        val model = list!!.get(position)
        holder.tvDiamondNumber.text = "${model.amount}"
        holder.tvDiamondPrice.text = "售价 ${model.key}元"
        // Recycled rows keep the previous row's styling, so both branches set the background and
        // both text colors; with index 2, only position 2 gets the selected background and green
        // text.
        if (index == position) {
            holder.linearBg.setBackgroundResource(R.drawable.btn_select_bg)
            holder.tvDiamondPrice.setTextColor(Color.parseColor("#00b861"))
            holder.tvDiamondNumber.setTextColor(Color.parseColor("#00b861"))
        } else {
            holder.linearBg.setBackgroundResource(R.drawable.btn_nor_bg)
            holder.tvDiamondPrice.setTextColor(Color.parseColor("#999999"))
            holder.tvDiamondNumber.setTextColor(Color.parseColor("#666666"))
        }
        return convertView
    }

    fun notifyDataSetChanged(list: ArrayList<MeiYuanConfig>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged(index: Int) {
        this.index = index
        notifyDataSetChanged()
    }

}
