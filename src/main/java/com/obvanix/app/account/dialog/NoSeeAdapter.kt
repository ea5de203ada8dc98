/*
 * Binds TimeStr slots to rows that show a start–end time range and report taps by index to the
 * supplied ItemListener. The layout depends only on the position string, never on the view type,
 * so every row in one adapter shares a layout.
 */
package com.obvanix.app.account.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.listener.ItemListener
import com.scwang.smartrefresh.RecyclerAdapter

class NoSeeAdapter(context: Context,var param: ItemListener,var position:String="por") : RecyclerAdapter(context)
{

    /**
     * Returns item_nosee_land only when position is exactly "land"; the default "por" and any
     * other value give item_nosee.
     */
    override fun getResId(viewtype: Int): Int
    {
        //viewtype是一个int，我们传递过来的是item的类型
        return if (TextUtils.equals("land",position)){
            R.layout.item_nosee_land
        }else{
            R.layout.item_nosee
        }
    }


    override fun createHolder(itemView: View, viewtype: Int): RecyclerView.ViewHolder
    {
        //创建对应Holder，会自动传递item的view过来
        return MyViewHolder(itemView)
    }

    override fun executeHolder(holder: Any?, item: Any?, index: Int)
    {


        /**
         * 实体数据
         */
        item as TimeStr

        /**
         * holder里面是我们创建好的ViewHolder，这里操作控件完成数据绑定。
         */
        holder as MyViewHolder

        // begin and end are minute counts, each formatted as hours and minutes by getTime.
        holder.tvDruationTime.text = getTime(item.begin) + " ~ " + getTime(item.end)

        holder.linearClick.setOnClickListener(View.OnClickListener {

            // Passes the adapter index rather than the item, so the listener must look the slot up
            // in the same list the adapter shows.
            param.onSelectItems(index)
        })

    }

     /**
      * Splits a minute count into hours and minutes and zero-pads each part below 10, e.g. 545
      * gives 9 and 5, so "09:05"; hours are never wrapped at 24.
      */
     private fun getTime(begin:Int):String{

        val h = begin/60
        val m = begin%60
        var hh = h.toString()
        if (h < 10)
        {
            hh = "0$hh"
        }
        var mm = m.toString()
        if (m < 10)
        {
            mm = "0$mm"
        }
        return "$hh:$mm"

    }
}
