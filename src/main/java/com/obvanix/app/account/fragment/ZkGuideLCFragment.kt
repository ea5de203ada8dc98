/*
 * Shows an exam guide's process tab: each process_list entry becomes a titled section with one row
 * per step, and tapping a row fetches that step's article and opens it in WebViewActivity. Content
 * arrives only through initData once the view exists. applyNetWork runs later from the row click
 * listeners, and its network callback checks isAdded before it uses the context, because the reply
 * can come after the fragment has left its activity.
 */
package com.obvanix.app.account.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.ArticleBean
import com.obvanix.app.account.bean.ktlin.ZkExamGuideDetail
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.DeviceUuidFactory

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * These keys are written by newInstance and read back in onCreate, so both must use the same
 * strings.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ZkGuideLCFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ZkGuideLCFragment : AppBaseFragment() {

    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_zk_guide_lc, container, false)
    }

    /**
     * Builds one titled section per process_list entry, with a row for each step, and tapping a
     * row opens that step's article. The same view check and clear-before-fill apply as in
     * the other guide tabs.
     */
    fun initData(data: ZkExamGuideDetail) {
        if(view?.findViewById<LinearLayout>(R.id.ll_zk_guide) == null)
            return
        requireView().findViewById<LinearLayout>(R.id.ll_zk_guide).removeAllViews()
        // Each section is attached to ll_zk_guide before its step rows go into the section's own
        // ll_zkguide_lc. Sections therefore appear in list order, and the steps inside each
        // section keep their list order.
        for(i in data.process_list.indices){
            var itemView = LayoutInflater.from(activity).inflate(R.layout.item_zk_guide_lc, null)
            itemView.findViewById<TextView>(R.id.tv_title).text = data.process_list[i].title

            requireView().findViewById<LinearLayout>(R.id.ll_zk_guide).addView(itemView)

            data.process_list[i].list.forEach { processBean ->
                var itemChildView = LayoutInflater.from(activity).inflate(R.layout.item_zk_guide_lc_item, null)
                itemChildView.findViewById<TextView>(R.id.tv_zklc_bl).text = processBean.title
                itemChildView.findViewById<TextView>(R.id.tv_info).text = processBean.intro
                itemView.findViewById<LinearLayout>(R.id.ll_zkguide_lc).addView(itemChildView)
                // The lambda captures this step's processBean, so each row requests its own id,
                // and a new request starts on every tap.
                itemChildView.findViewById<RelativeLayout>(R.id.rl_info).setOnClickListener {
                    applyNetWork(processBean.id)
                }
            }
        }

    }

    private fun applyNetWork(id: String) {
        // An empty id sends no request, so the tap has no visible effect.
        if(TextUtils.isEmpty(id))
            return

        val map = HashMap<String,String>()
        map["id"] = id
        map["with_content"] = "0"
        BetterHttpService.getInstance().postGetData(R.string.url_get_article_info, map,
            object : NetListener<ArticleBean>() {
                // Passes the full generic type, NetGsonBean wrapping ArticleBean, through a
                // TypeToken subclass so that Gson can see the type argument that erasure would
                // otherwise remove.
                override fun needType(): Type {
                    return object : TypeToken<NetGsonBean<ArticleBean>>() {
                    }.type
                }

                override fun onSuccess(response: ArticleBean) {
                    super.onSuccess(response)
                    // The reply may arrive after the fragment is detached, and startActivity on a
                    // fragment that is not attached throws IllegalStateException, so the callback
                    // returns first.
                    if (!isAdded)
                        return

                    val bundle = Bundle()
                    var jumpUrl = response.jump_url
                    // Only jump_url_type "1" gets the app flag and device uuid appended, so a url
                    // U becomes U?from_app=1&uuid=<device uuid>. Other types pass jump_url
                    // unchanged.
                    if(response.jump_url_type=="1") {
                        jumpUrl = response.jump_url + "?from_app=1&uuid=" + DeviceUuidFactory(context).deviceUuid.toString()
                    }

                    val intent = Intent()
                    // The four extras are stored under the keys url, intro, cover_url and title;
                    // renaming one here changes what the receiving activity finds.
                    bundle.putString("url",jumpUrl)
                    bundle.putString("intro",response.intro)
                    bundle.putString("cover_url",response.cover_url)
                    bundle.putString("title",response.title)
                    context?.let { intent.setClass(it, WebViewActivity::class.java) }
                    intent.putExtras(bundle)
                    startActivity(intent)

                }
            })
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ZkGuideLCFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
