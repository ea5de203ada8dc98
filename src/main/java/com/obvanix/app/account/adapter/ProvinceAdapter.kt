/*
 * Lists provinces and reports the user's pick. The row whose id equals the current id is drawn
 * bold on a light grey background. Tapping any row posts an EventProvince with the row's name, its
 * id and the bZiKao flag to the default EventBus, then finishes the hosting Activity. The
 * two-argument notifyDataSetChanged stores the current id before reloading the list.
 */
package com.obvanix.app.account.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.ProvinceItem
import com.obvanix.app.account.event.EventProvince
import com.scwang.smartrefresh.RecyclerAdapter
import org.greenrobot.eventbus.EventBus

class ProvinceAdapter(context: Context,private var bZiKao:Boolean) : RecyclerAdapter(context) {
    /**
     * Holds "-1" until notifyDataSetChanged supplies an id, so no row is highlighted unless an
     * item's own id is "-1".
     */
    private var current="-1"
    override fun executeHolder(holder: Any?, item: Any?, position: Int) {
        val viewHolder = holder as ProvinceViewHolder
        val provinceItem = item as ProvinceItem
        viewHolder.mTvProvinceName.text = provinceItem.name
        var paint= viewHolder.mTvProvinceName.getPaint();
        // Bold and background are both reset on every bind, because recycled rows keep the
        // previous item's styling.
        paint.isFakeBoldText = current==provinceItem.id
        if(current==provinceItem.id)
        {
            //这个id对应的是目前的省份
            viewHolder.mTvProvinceName.setBackgroundColor(Color.parseColor("#F9F9F9"))
        }
        else
        {
            viewHolder.mTvProvinceName.setBackgroundColor(Color.parseColor("#FFFFFF"))

        }

        viewHolder.mTvProvinceName.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                EventBus.getDefault().post(EventProvince(provinceItem.name, provinceItem.id,bZiKao))
                (context as Activity).finish()

            }
        })
    }

    override fun createHolder(view: View?, viewType: Int): RecyclerView.ViewHolder {
        return ProvinceViewHolder(view!!)
    }

    override fun getResId(viewType: Int): Int {
        return R.layout.adapter_province_item
    }

    fun notifyDataSetChanged( list : List<ProvinceItem>,  currentSubject : String)
    {
        current=currentSubject
        notifyDataSetChanged(list);
    }
}
