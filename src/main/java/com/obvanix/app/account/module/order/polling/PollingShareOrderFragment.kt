/*
 * Shows the share page for a group-buy order: it loads the group's state over the network, fills a
 * grid with joined members plus empty slots, and wires buttons that behave differently depending
 * on whether the group is full. newInstance must set the id and join type before onCreate, which
 * starts the load. A join type of 999 first turns an order id into a polling id through an
 * order-detail request. putPollData then drives the layout, the countdown timer and the click
 * handlers, while mShareNum and isShowShare let onResume offer a share dialog after the user
 * returns from sharing.
 */
package com.obvanix.app.account.module.order.polling

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.UserInfoActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.OrderBean
import com.obvanix.app.account.bean.ShareBean
import com.obvanix.app.account.bean.ktlin.PollingInforBean
import com.obvanix.app.account.bean.ktlin.PollingPeople
import com.obvanix.app.account.dialog.DialogPollingShare
import com.obvanix.app.account.module.adapter.CommonAdapter
import com.obvanix.app.account.module.adapter.ViewHolder
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.pay.activity.OrderInfoActivity
import com.obvanix.app.account.util.getCountTimeByLong
import com.obvanix.app.account.view.ShareCommonView
import com.obvanix.app.account.vip.activity.MyVipCourseActivity

import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.fragment_polling_share_order.*

import java.lang.reflect.Type

/**
 * 拼团订单分享页面
 */

class PollingShareOrderFragment : AppBaseFragment() {
    /**
     * Created only when the remaining time is positive; onDestroy cancels it so no more ticks
     * reach the views.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Holds a polling id, or an order id while sJoinType is 999, until getNetData replaces it with
     * the polling id from the order detail.
     */
    private var sPollID: String = ""
    private var sJoinType: Int = 0
    private var sCourseSingle: Boolean = false
    private var sCourseTitle: String = ""
    /**
     * Set when the share button opens the share view and cleared by the order-info button;
     * together with mShareNum > 0 it decides whether onResume brings up the share dialog.
     */
    private var isShowShare: Boolean = false
    private var mShareBean: ShareBean? = null
    private var mShareNum: Int = 0
    /**
     * Built on the first qualifying onResume and reused on later ones.
     */
    private var mShareDialog: DialogPollingShare? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_polling_share_order, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    /**
     * Fills fields of an existing instance rather than creating one; it must run before onCreate,
     * because the request started there reads sPollID and sJoinType.
     */
    fun newInstance(poll_id: String, joinType: Int, course_single: Boolean, course_title: String) {
        this.sPollID = poll_id
        this.sJoinType = joinType
        this.sCourseSingle = course_single
        this.sCourseTitle = course_title
    }

    private fun initData() {
        getNetData()
    }

    private fun getNetData() {//获取页面数据
        // With join type 999 the stored id is sent as order_id, and the polling id and real join
        // type come back in the order detail before the group is loaded.
        if (sJoinType == 999) {
            var map = HashMap<String, String>()
            map.put("order_id", sPollID)
            BetterHttpService.getInstance().postGetData(R.string.url_get_orderdetail, map, object : NetListener<OrderBean>() {
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<OrderBean>>() {

                    }.type
                }

                override fun onSuccess(data: OrderBean) {
                    sPollID = data.polling_info.polling_id
                    sJoinType = data.polling_info.join_type
                    getPollInfor()
                }
            })
        } else {
            getPollInfor()
        }
    }

    private fun getPollInfor() {//获取拼团信息
        var map = HashMap<String, String>()
        map.put("polling_id", sPollID)
        // The TypeToken makes the response parse as NetGsonBean<PollingInforBean>, and a
        // successful result goes straight to putPollData.
        BetterHttpService.getInstance().postGetData(R.string.url_get_order_for_poll, map, object : NetListener<PollingInforBean>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<PollingInforBean>>() {

                }.type
            }

            override fun onSuccess(data: PollingInforBean) {
                putPollData(data)
            }
        })
    }

    private fun putPollData(data: PollingInforBean) {
        // Open slots left in the group, for example capacity 3 and user_count 1 give num 2; the
        // grid uses one column per capacity slot so all members and empty slots fit on one row.
        var num = data.polling_info.capacity - data.polling_info.user_count
        polling_share_order_grid.setNumColumns(data.polling_info.capacity)
        // A full group hides the waiting layout and turns the share button into a shortcut to the
        // user's courses; no timer starts and no placeholders are added.
        if (num == 0) {
            polling_share_order_no_layout.setVisibility(View.GONE)
            polling_share_order_success_layout.setVisibility(View.VISIBLE)
            polling_share_order_look.setVisibility(View.GONE)
            polling_share_order_share_icon.setVisibility(View.GONE)
            polling_share_order_share_txt.setText("查看我的课程")
            polling_share_order_share.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(Intent(activity, MyVipCourseActivity::class.java))
                }
            })
        } else {
            var ss = SpannableString("只差 " + num + " 人即可拼成！\n快去邀请朋友吧~")
            // Colors the characters from index 2 up to but not including 4 of the message, the run
            // around the count, in red.
            ss.setSpan(ForegroundColorSpan(Color.parseColor("#F73733")), 2, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            polling_share_order_title.setText(ss)
            // end_remain is in seconds, so 90 becomes 90000 ms for the timer.
            putTimerData(data.polling_info.end_remain * 1000L)
            mShareBean = ShareBean(data.share_info.title, data.share_info.desc, data.share_info.link, null)
            // Pads user_list with num entries whose id is "0", which MyAdapter draws as empty
            // invite slots; with num 2 and one member, the grid shows three cells.
            for (i in num downTo 1) {
                data.user_list.add(PollingPeople("0", "0", "", "0"))
            }
            polling_share_order_share.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    if (mShareBean != null) {
                        isShowShare = true
                        // Counting the share lets onResume tell that at least one share was
                        // attempted.
                        mShareNum++
                        ShareCommonView(mActivity).showTextImage(mShareBean!!, false)
                    }
                }

            })
            polling_share_order_look.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    // Clearing the flag keeps the share dialog from appearing when the user comes
                    // back from order info.
                    isShowShare = false
                    val intent = Intent(activity, OrderInfoActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("id", data.order_id)
                    intent.putExtras(bundle)
                    activity?.startActivity(intent)
                }
            })
        }
        polling_share_order_grid.setAdapter(MyAdapter(data.user_list))
        // Join types 3 and 4 explain that the original group was full, with a new group opened or
        // the user placed in another group; any other type hides the text but keeps its space.
        when (sJoinType) {
            3 -> polling_share_join_type_txt.setText("原拼课已人满，已为您开新团")
            4 -> polling_share_join_type_txt.setText("原拼课已人满，已为您加入其它人拼课")
            else -> polling_share_join_type_txt.setVisibility(View.INVISIBLE)
        }
        polling_share_order_reback.setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                // When the group is full, going back first opens the order info for this order,
                // then finishes the host activity in every case.
                if (num == 0) {
                    val intent = Intent(activity, OrderInfoActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("id", data.order_id)
                    intent.putExtras(bundle)
                    activity?.startActivity(intent)
                }
                activity?.finish()
            }
        })
    }

    private fun putTimerData(millis: Long) {
        // A remaining time of zero or less skips the timer and shows zero directly.
        if (millis > 0) {
            // Ticks once per second, and getCountTimeByLong formats the milliseconds left.
            countDownTimer = object : CountDownTimer(millis, 1000) {
                override fun onFinish() {
                    polling_share_order_time.setText("00:00:00")
                }

                override fun onTick(millisUntilFinished: Long) {
                    polling_share_order_time.setText("拼团倒计时：" + getCountTimeByLong(millisUntilFinished))
                }
            }
            countDownTimer!!.start()
        } else {
            polling_share_order_time.setText("00:00:00")
        }

    }

    inner class MyAdapter(mList: MutableList<PollingPeople>) : CommonAdapter<PollingPeople>(activity, mList, R.layout.fragment_polling_share_people_item) {
        override fun convert(holder: ViewHolder, data: PollingPeople, position: Int) {
            holder.setText(R.id.share_polling_people_item_name, data.nickname)
            // An id of "0" marks a padding slot from putPollData; it gets the empty avatar, a gray
            // badge and no click handler.
            if (data.id == "0") {
                holder.setBackground(R.id.share_polling_people_header_item_layout, 0)
                        .setImage(R.id.share_polling_people_header_item_img, R.mipmap.polling_share_nopeople_header_icon)
                        .setBackground(R.id.share_polling_people_item_type, R.drawable.gray_99_round8_bg)
                        .setText(R.id.share_polling_people_item_type, "待邀请", "#FFFFFF")
            } else {
                holder.setBackground(R.id.share_polling_people_header_item_layout, R.mipmap.polling_share_header_bg)
                        .setImage(R.id.share_polling_people_header_item_img, data.avatar_url, activity)
                        .setOnClick(R.id.share_polling_people_header_item_layout, object : OnClickListener {
                            // Tapping a real member's avatar opens that user's profile by user_id.
                            override fun onClick(v: View?) {
                                var intent = Intent(context, UserInfoActivity::class.java)
                                intent.putExtra("id", data.user_id)
                                context?.startActivity(intent)
                            }
                        })
                // The member at position 0 is labeled the initiator with a filled badge; every
                // other member is labeled a participant with an outlined badge.
                if (position == 0) {
                    holder.setBackground(R.id.share_polling_people_item_type, R.drawable.orange_ff7_round8_bg)
                            .setText(R.id.share_polling_people_item_type, "发起人", "#FFFFFF")
                } else {
                    holder.setBackground(R.id.share_polling_people_item_type, R.drawable.orange_ff7_line_round8_bg)
                            .setText(R.id.share_polling_people_item_type, "参与人", "#FF7E00")
                }
            }

        }

    }

    override fun onResume() {
        super.onResume()
        // Runs only after the share button was used and not later overridden by the order-info
        // button.
        if (mShareNum > 0 && isShowShare) {
            // The first qualifying resume only constructs the dialog; later resumes call show on
            // the stored one.
            if (mShareDialog == null) {
                mShareDialog = DialogPollingShare(activity, object : OnClickListener {
                    override fun onClick(v: View?) {
                        if (mShareBean != null) {
                            // Sharing again from the dialog bumps the count, reopens the share
                            // view and hides the dialog.
                            mShareNum++
                            ShareCommonView(mActivity).showTextImage(mShareBean!!, false)
                            mShareDialog?.hide()
                        }
                    }
                })
            } else if (mShareDialog != null) {
                mShareDialog?.show()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it does not keep updating views after the fragment is gone.
        countDownTimer?.cancel()
    }
}
