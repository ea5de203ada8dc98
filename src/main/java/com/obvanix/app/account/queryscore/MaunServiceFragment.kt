/*
 * Shows a title and an image taken from the fragment arguments, plus a button that logs an event,
 * asks the server for a study plan page address and opens it in WebViewActivity. newInstance
 * stores the values, onCreate reads them, and onCreateView fills the views and wires the button.
 * The request callback is tied to the host activity and stops before navigating if that activity
 * has been destroyed by the time the reply arrives.
 */
package com.obvanix.app.account.queryscore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.CommTagApiBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.UmengStatistic
import com.obvanix.app.account.util.find
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class MaunServiceFragment : AppBaseFragment() {
    private var resId = 0
    private var strTitle = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            resId = arguments!!.getInt("RESID")
            // A missing title becomes the text "null" through toString(), so strTitle stays
            // non-null.
            strTitle = arguments!!.getString("TITLE").toString()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_maun_service, container, false)
        val mTvName = view.find<TextView>(R.id.mTvName)
        val mIvimage = view.find<ImageView>(R.id.mIvImage)
        val mBtnBeginStudy = view.find<Button>(R.id.mBtnBeginStudy)
        mTvName.text = strTitle
        mIvimage.setImageResource(resId)
        mBtnBeginStudy.setOnClickListener {
            UmengStatistic.subjectOnEvent("manual_start_btn")
            val params = HashMap<String, String>()
            // The key asked for here must match the field read from the reply in onSuccess,
            // study_plan_html_url.
            params["keys"] = "study_plan_html_url"
            BetterHttpService.getInstance().postGetData(R.string.url_comment_tags,
                    params, object : NetListener<CommTagApiBean>() {
                override fun needType(): Type {
                    // The TypeToken keeps the full generic type NetGsonBean<CommTagApiBean> at
                    // runtime, which plain class literals lose to erasure, so the reply can be
                    // parsed into the wrapper.
                    return object : TypeToken<NetGsonBean<CommTagApiBean>>() {}.type
                }

                override fun needBindActivity(): Activity? {
                    return mActivity
                }

                override fun onSuccess(data: CommTagApiBean) {
                    // The reply can arrive after the user has left the screen; starting an
                    // activity from a destroyed host is skipped.
                    if (BaseUtil.isDestroyed(mActivity)) {
                        return
                    }
                    val intent = Intent(activity, WebViewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("url", data.study_plan_html_url)
                    // The extras keys must match those WebViewActivity reads, and the two boolean
                    // flags go along with the page address.
                    bundle.putBoolean("studyplan", true)
                    bundle.putBoolean("fromService", true)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            })
        }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: Int, param2: String): MaunServiceFragment {
            val fragment = MaunServiceFragment()
            val args = Bundle()
            args.putInt("RESID", param1)
            args.putString("TITLE", param2)
            fragment.arguments = args
            return fragment
        }
    }
}
