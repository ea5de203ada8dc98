/*
 * Binds RankScore entries into alternating-color ranking rows that show rank, nickname, user name
 * and score. getResId supplies the row layout, createHolder wraps a row view in a RankViewHolder,
 * and executeHolder fills that holder for one item and its position. Tapping a nickname logs an
 * event and opens UserInfoActivity for that row's user.
 */
package com.obvanix.app.account.activity.scholarship

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.UserInfoActivity
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.find
import com.scwang.smartrefresh.RecyclerAdapter

/**
 * The context is cast to Activity, so passing any other Context throws ClassCastException at
 * construction.
 */
class ScholarShipRankAdapter(context: Context) : RecyclerAdapter(context as Activity) {
    override fun createHolder(layout: View?, viewType: Int): RecyclerView.ViewHolder {
        return RankViewHolder(layout!!)
    }

    override fun getResId(viewType: Int): Int {
        return R.layout.adapter_scholarship_rank
    }

    /**
     * Both casts are unchecked: an item that is not a RankScore, or a holder that is not a
     * RankViewHolder, throws ClassCastException.
     */
    override fun executeHolder(innerHolder: Any?, innerItem: Any?, position: Int) {
        val item = innerItem as RankScore
        val holder = innerHolder as RankViewHolder

        holder.mTvNickName.text = item.nickname
        holder.mTvName.text = item.user_name
        holder.mTvScore.text = item.score

        // Even positions get light gray and odd ones white (0 gray, 1 white, 2 gray); both
        // branches set a color because a recycled holder keeps its old background.
        if (position % 2 == 0) {
            holder.mLlContent.setBackgroundColor(Color.parseColor("#f8f8f8"))
        } else {
            holder.mLlContent.setBackgroundColor(Color.parseColor("#ffffff"))
        }

        // open userinfo
        holder.mTvNickName.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                UmengStatistic.onEventMap("bonusrank_nickname")
                // The user_id of the item bound here goes in the "id" extra; each bind replaces
                // the listener, so a recycled row opens the user it currently shows.
                var intent: Intent = Intent(context, UserInfoActivity::class.java)
                intent.putExtra("id", item.user_id)
                context.startActivity(intent)
            }
        })

        // Ranks 1 to 3 show a medal image, and any other rank shows its number as text; each
        // branch sets both visibilities so a recycled holder never keeps the other mode.
        when (item.rank) {
            1 -> {
                holder.mIvRank.visibility = View.VISIBLE
                holder.mTvRank.visibility = View.GONE
                holder.mIvRank.setImageResource(R.drawable.exam_pornt_rank_first_icon)
            }
            2 -> {
                holder.mIvRank.visibility = View.VISIBLE
                holder.mTvRank.visibility = View.GONE
                holder.mIvRank.setImageResource(R.drawable.exam_pornt_rank_second_icon)
            }
            3 -> {
                holder.mIvRank.visibility = View.VISIBLE
                holder.mTvRank.visibility = View.GONE
                holder.mIvRank.setImageResource(R.drawable.exam_pornt_rank_third_icon)
            }
            else -> {
                holder.mIvRank.visibility = View.GONE
                holder.mTvRank.visibility = View.VISIBLE
                holder.mTvRank.text = item.rank.toString()
            }
        }
    }

    class RankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mLlContent: LinearLayout = view.find<LinearLayout>(R.id.llContent)
        var mTvRank: TextView = view.find<TextView>(R.id.mTvRank)
        var mIvRank: ImageView = view.find<ImageView>(R.id.mIvRank)
        var mTvNickName: TextView = view.find<TextView>(R.id.mTvNickName)
        var mTvName: TextView = view.find<TextView>(R.id.mTvName)
        var mTvScore: TextView = view.find<TextView>(R.id.mTvScore)
    }

}
