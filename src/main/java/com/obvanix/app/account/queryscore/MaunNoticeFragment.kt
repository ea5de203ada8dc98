/*
 * Shows a live-class reminder card whose image, title and settings row depend on whether system
 * notifications are enabled for the app. Arguments are read in onCreate, views are looked up in
 * onCreateView, and refresh runs once the activity is created. refresh is public, so callers can
 * run it again to re-check the notification setting and redraw the card.
 */
package com.obvanix.app.account.queryscore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.PushUtil
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.find

class MaunNoticeFragment : AppBaseFragment() {
    private var resId = 0
    private var strTitle = ""
    private var mIvImage: ImageView? = null
    private var mTvTitle: TextView? = null
    private var mBtnNotice: Button? = null
    private var mLinearNotice: LinearLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The key must match the one newInstance writes.
            resId = arguments!!.getInt("RESID")
            // If the key is missing, getString returns null and toString() turns it into the text
            // "null", so strTitle is never null.
            strTitle = arguments!!.getString("TITLE").toString()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_maun_notice, container, false)
        mIvImage = view.find<ImageView>(R.id.mIvImage)
        mTvTitle = view.find<TextView>(R.id.mTvName)
        mBtnNotice = view.find<Button>(R.id.mBtnNotice)
        mLinearNotice = view.find<LinearLayout>(R.id.ll_notice)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        refresh()
    }

    fun refresh() {
        // mLinearNotice is only non-null after onCreateView, so this guard also keeps refresh from
        // touching views before they exist. The !! on the other three views relies on them being
        // set together with mLinearNotice.
        if (mActivity != null && !BaseUtil.isDestroyed(mActivity) && mLinearNotice != null) {
            val enabled = PushUtil.isNotificationEnabled(mActivity)
            // When notifications are already enabled the row with the settings button is hidden;
            // otherwise it is shown.
            mLinearNotice!!.visibility = if (enabled) View.GONE else View.VISIBLE
            //背景图
            if (enabled) {
                mIvImage!!.setImageResource(R.drawable.manu1_4bg)
            } else {
                mIvImage!!.setImageResource(R.drawable.manu1_4norbg)
            }
            mTvTitle!!.text = if (enabled) "直播课开始前我们会发送通知提醒您" else "直播上课提醒"
            // Each refresh replaces the previous listener, so repeated calls do not stack
            // handlers.
            mBtnNotice!!.setOnClickListener {
                PushUtil.goToSet(mActivity)
                UmengStatistic.subjectOnEvent("manual_open_btn")
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: Int, param2: String): MaunNoticeFragment {
            val fragment = MaunNoticeFragment()
            val args = Bundle()
            args.putInt("RESID", param1)
            args.putString("TITLE", param2)
            fragment.arguments = args
            return fragment
        }
    }
}
