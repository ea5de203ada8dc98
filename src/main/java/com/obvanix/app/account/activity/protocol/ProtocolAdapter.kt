/*
 * Binds a list of ProtocolBean items to a RecyclerView, with each item's protocol_type serving as
 * its view type. Items of type 1 are plain title rows. Any other type gets a clickable row that
 * opens ProtocolSetPersonInfo, and its extras depend on whether the item has a status.
 * createHolder, getResId and executeHolder each branch on the same value of 1, so the layout, the
 * holder and the binding for one position stay matched.
 */
package com.obvanix.app.account.activity.protocol

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.ProtocolBean
import com.scwang.smartrefresh.RecyclerAdapter

/**
 * The context is cast to Activity at construction, so passing any other kind of Context throws
 * ClassCastException here.
 */
class ProtocolAdapter(context: Context) : RecyclerAdapter(context as Activity) {
    override fun createHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1){
            ZeroViewHolder(view)
        }else{
            OneViewHolder(view)
        }
    }

    /**
     * The raw protocol_type is returned, so every value other than 1, such as 0 or 2, uses the
     * clickable row layout.
     */
    override fun getItemViewType(position: Int): Int {
        return (list[position] as ProtocolBean).protocol_type
    }

    override fun executeHolder(holder: Any?, item: Any?, position: Int) {
        val protocolBean = item as ProtocolBean
        if (getItemViewType(position)==1){
            (holder as ZeroViewHolder).mTvName.text = protocolBean.protocol_title
        }else{
            (holder as OneViewHolder).let {
                holder.mTvName.text = protocolBean.protocol_title
                holder.mLinearView.setOnClickListener {
                    var intent = Intent(context, ProtocolSetPersonInfo::class.java)
                    intent.putExtra("title", protocolBean.protocol_title)

                    // A null status sends protocol_id along with both the bSign and nosign flags
                    // set to true. Otherwise the item's id is sent with the insurance flag, and
                    // bSign is true only when status is exactly "1"; for example, status "0" gives
                    // bSign false.
                    if (protocolBean.status == null){
                        intent.putExtra("id", protocolBean.protocol_id)
                        intent.putExtra("bSign", true)
                        intent.putExtra("nosign", true)
                    }else{
                        intent.putExtra("id", protocolBean.id)
                        intent.putExtra("bSign", protocolBean.status == "1")
                        intent.putExtra("insurance", true)
                    }
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Must agree with createHolder. OneViewHolder looks up ll_textview1, so giving it the other
     * layout would leave a non-null property holding null.
     */
    override fun getResId(viewType: Int): Int {
        return if (viewType==1)  R.layout.item_textview else R.layout.item_textview1
    }


    class ZeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mTvName: TextView = itemView.findViewById(R.id.tv_name)
    }

    class OneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mTvName: TextView = itemView.findViewById(R.id.tv_name)
        var mLinearView: LinearLayout = itemView.findViewById(R.id.ll_textview1)


    }
}
