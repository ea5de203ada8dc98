/*
 * Lists the user's electronic admission tickets through BaseRecyclerActivity. getRecyclerBuilder
 * supplies the endpoint, the adapter, spacing and the response type, and the base class hands each
 * parsed page to Success. The floating button, the notice text and the empty-view button all open
 * QueryScoreActivity2 with request code 273. A RESULT_OK reply for that code reloads the list
 * through loading(). A closable notice banner sits above the list, and a link to ExamScoreActivity
 * sits below it.
 */
package com.obvanix.app.account.mine

import android.content.Intent
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.TicketAdapter
import com.obvanix.app.account.base.BaseRecyclerActivity
import com.obvanix.app.account.bean.GsonObject
import com.obvanix.app.account.bean.TicketBean
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.queryscore.ExamScoreActivity
import com.obvanix.app.account.queryscore.QueryScoreActivity2
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.VerticalImageSpan
import com.obvanix.app.account.util.find
import com.obvanix.app.account.view.LoadingEmptyView
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.RecyclerAdapter
import com.scwang.smartrefresh.RecyclerBuilder
import java.lang.reflect.Type

/**
 * 准考证页
 */
class TicketActivity : BaseRecyclerActivity<GsonObject<TicketBean>>() {

    override fun initData() {
        setTitle("电子准考证")
        setBackgroundColor(R.color.white);
        mFloatingButton.setOnClickListener {
            startActivityForResult(Intent(this@TicketActivity, QueryScoreActivity2::class.java), 273)
        }
        // Inflated with no parent, so explicit layout params are set before setTopContentView.
        val topView = LayoutInflater.from(this@TicketActivity).inflate(R.layout.activity_ticket, null)
        topView.findViewById<ImageView>(R.id.iv_del).setOnClickListener {
            // Hides the banner for this screen instance only; nothing here stores that it was
            // closed.
            topView.visibility = View.GONE
        }
        val view = topView.find<TextView>(R.id.tv_content)
        // The span offsets below depend on this exact text. The 6 characters "notice" (0–6) are
        // drawn as the icon. Range 15–22 is the seven characters "创建电子准考证", shown in green.
        // Editing the text means moving these offsets.
        val spanString = SpannableString("notice 查分之前您需要 创建电子准考证，我们将在考后第一时间为您推送考试成绩，请勿卸载APP。参加考试时，请务必携带【真实准考证】！")

        val drawable = resources.getDrawable(R.drawable.ticket_notice)
        // An ImageSpan sizes itself from the drawable bounds, so without setBounds the icon would
        // have no size. It is a 12 dp square here.
        drawable.setBounds(0, 0, BaseUtil.dip2px(12f), BaseUtil.dip2px(12f))
        val imageSpan = VerticalImageSpan(drawable)
        spanString.setSpan(imageSpan, 0, 6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@TicketActivity, R.color.rank_green)), 15, 22, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = spanString
        view.setOnClickListener {
            startActivityForResult(Intent(this@TicketActivity, QueryScoreActivity2::class.java), 273)
        }
        topView.layoutParams = android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setTopContentView(topView)

        val view1 = LayoutInflater.from(this@TicketActivity).inflate(R.layout.item_ticket, null)
        view1.find<TextView>(R.id.tv_myexam).setOnClickListener {
            startActivity(Intent(this@TicketActivity, ExamScoreActivity::class.java))
        }
        setBottomContentView(view1)
    }

    override fun getRecyclerBuilder(): RecyclerBuilder {
        return object : RecyclerBuilder() {
            override fun setUrl(): Int {
                return R.string.url_useradmission_ticketlist
            }

            /**
             * No extra request parameters; the ticket list is fetched from the URL alone.
             */
            override fun setMap(): java.util.HashMap<String, String> {
                return java.util.HashMap<String, String>()
            }

            override fun setDividerHeight(): Int {
                return BaseUtil.dip2px(29f);
            }

            override fun setFixedSize(): Boolean {
                return true
            }

            override fun setAdapter(): RecyclerAdapter {
                return TicketAdapter(this@TicketActivity, object : ItemListener() {
                    override fun onSelectItems(position: String?) {
                        // Builds a TicketBean from the value the adapter reports and removes the
                        // matching entry. The !! throws if that value is null.
                        remove(TicketBean(position!!))
                        // Once the last ticket is removed, the list is requested again rather than
                        // left empty.
                        if (listLiveInfo.size == 0) {
                            loading()
                        }
                    }

                })
            }

            override fun setFirstSpace(): Boolean {
                return true;
            }

            override fun setNullBg(): Int {
                return R.drawable.empty_ticket_icon
            }

            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<GsonObject<TicketBean>>>() {}.type
            }
        }.builder()
    }

    override fun Success(data: GsonObject<TicketBean>?, currentScrollState: Int) {
        // The floating button is hidden only when the first page comes back empty. Any later page
        // always shows it.
        if (currentPage == 0) {
            if (data!!.list.size == 0) {
                mFloatingButton.visibility = View.GONE
            } else {
                mFloatingButton.visibility = View.VISIBLE
            }
        } else {
            mFloatingButton.visibility = View.VISIBLE
        }
        // The !! throws if the response has no data. The text and callback set the empty state's
        // message and its button, which also opens the ticket query with code 273.
        onResponseSuccess(data!!.list, "查分之前，需要添加您的电子准考证", "添加准考证", object : LoadingEmptyView.CornerBtnClick {
            override fun onClick() {
                startActivityForResult(Intent(this@TicketActivity, QueryScoreActivity2::class.java), 273)
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, and results for other request codes, do not trigger a reload.
        if (requestCode == 273 && resultCode == RESULT_OK) {
            loading()
        }
    }
}
