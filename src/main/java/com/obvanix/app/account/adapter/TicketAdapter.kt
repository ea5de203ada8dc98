/*
 * Binds admission-ticket records to rows of a RecyclerView on top of RecyclerAdapter. getResId
 * supplies the row layout, createHolder wraps the inflated view in a TicketViewHolder, and
 * executeHolder fills that holder from a TicketBean. A tap opens QueryScoreActivity2 with the bean
 * as an extra. A long press asks for confirmation through DialogCenter, and the right button posts
 * a delete request with the ticket id. On success the adapter only shows a toast and passes the id
 * to itemListener, so removing the row is up to that listener.
 */
package com.obvanix.app.account.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.bean.TicketBean
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.queryscore.QueryScoreActivity2
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.find
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.RecyclerAdapter

import java.lang.reflect.Type

/**
 * The context is cast to Activity for the superclass, so passing a non-Activity Context throws
 * ClassCastException here.
 */
class TicketAdapter(context: Context,var itemListener: ItemListener) : RecyclerAdapter(context as Activity) {
    override fun getResId(viewType: Int): Int {
        return R.layout.item_ticket_view
    }

    override fun createHolder(view: View?, viewType: Int): RecyclerView.ViewHolder {
        // The view must be non-null, or the !! throws.
        return TicketViewHolder(view!!)
    }

    /**
     * The item must be a TicketBean and the holder a TicketViewHolder, or the casts throw.
     */
    override fun executeHolder(holder: Any?, item: Any?, position: Int) {
        val ticketBean = item as TicketBean
        val ticketViewHolder = holder as TicketViewHolder
        ticketViewHolder.mTvDate.text = "考试年月：" + ticketBean.year_num + "年" + ticketBean.month_num + "月"
        // An empty admission_number hides the number line, though its text is still set below.
        ticketViewHolder.mTvNo.visibility = if (ticketBean.admission_number.length == 0) View.GONE else View.VISIBLE
        ticketViewHolder.mTvNo.text = "准考证号：" + ticketBean.admission_number
        ticketViewHolder.mTvSubject.text = "考试名称：" + ticketBean.subject_name
        // Only is_self equal to 1 selects the first icon; any other value, 0 included, selects the
        // second.
        if (ticketBean.is_self == 1) {
            ticketViewHolder.mIvQueryFor.setImageResource(R.drawable.zijichafen)
        } else {
            ticketViewHolder.mIvQueryFor.setImageResource(R.drawable.dairenchafen)
        }
        // Background, text colours and head image are set on every bind, whatever the item, so a
        // reused holder carries nothing over from its earlier item.
        ticketViewHolder.mRlLayout.setBackgroundResource(R.drawable.ticket_bg)
        ticketViewHolder.mTvSubject.setTextColor(Color.parseColor("#FF8a9b93"))
        ticketViewHolder.mTvDate.setTextColor(Color.parseColor("#ff8a9b93"))
        ticketViewHolder.mTvNo.setTextColor(Color.parseColor("#ff8a9b93"))
        ticketViewHolder.mIvTag.setImageResource(R.drawable.ticket_head)
        // The trailing tag is shown only on the last item
        ticketViewHolder.mIvTag2.visibility = if (position != list.size - 1) View.GONE else View.VISIBLE
        ticketViewHolder.mRlLayout.setOnClickListener {
            val mIntent = Intent(context, QueryScoreActivity2::class.java)
            mIntent.putExtra("ticketBean", ticketBean)
            context.startActivity(mIntent)
        }
        ticketViewHolder.mRlLayout.setOnLongClickListener {
            DialogCenter(context,2, "确认删除本条准考证信息吗？",arrayOf("取消","确认"), true, object : OnDialogListener() {
                override fun onRightButton() {
                    super.onRightButton()
                    // The request body carries just the captured ticket's id under the key "id".
                    BetterHttpService.instance.postGetData(R.string.url_useradmission_deleteticket, hashMapOf("id" to ticketBean.id), object : NetListener<String>() {
                        override fun needType(): Type {
                            // This type tells the parser to read the reply as a NetGsonBean
                            // wrapping a String.
                            return object : TypeToken<NetGsonBean<String>>() {}.type
                        }

                        override fun onSuccess(data: String) {
                            super.onSuccess(data)
                            ToastBetter.show("删除成功", Toast.LENGTH_SHORT)
                            itemListener.onSelectItems(ticketBean.id)
                        }
                    })
                }
            })
            // Returning true marks the long press as consumed.
            true
        }

    }

    /**
     * Each view is looked up once when the holder is created and reused on every bind.
     */
    class TicketViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mRlLayout: RelativeLayout = view.findViewById(R.id.ll_container)
        var mTvSubject: TextView = view.findViewById(R.id.tvSubject)
        var mTvDate: TextView = view.findViewById(R.id.tv_exam_date)
        var mTvNo: TextView = view.findViewById(R.id.tv_exam_no)
        var mIvTag: ImageView = view.findViewById(R.id.iv_tag1)
        var mIvQueryFor: ImageView = view.findViewById(R.id.iv_queryfor)
        var mIvTag2: ImageView = view.find(R.id.ivTag)

    }
}
