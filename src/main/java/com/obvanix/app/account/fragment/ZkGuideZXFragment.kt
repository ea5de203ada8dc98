/*
 * Shows a list of related exam-guide articles and opens the chosen one in WebViewActivity. A host
 * calls initData with a ZkExamGuideDetail once the view exists; it rebuilds the ll_zk_guide
 * container with one row per related_list entry. Tapping a row calls applyNetWork, which posts the
 * article id to url_get_article_info. The ArticleBean that comes back becomes the url, intro,
 * cover_url and title extras of the web page. newInstance stores two strings in the arguments, and
 * onCreate reads them back.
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
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.DeviceUuidFactory
import com.obvanix.app.account.view.RoundLayout
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ZkGuideZXFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ZkGuideZXFragment : AppBaseFragment() {
    /**
     * Filled from the arguments in onCreate, so the values come back when the system recreates the
     * fragment.
     */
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
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_zk_guide_zx, container, false)
    }

    fun initData(data: ZkExamGuideDetail) {

        // With no view yet (or any more), or a layout without ll_zk_guide, it returns before
        // anything is cleared.
        if (view?.findViewById<LinearLayout>(R.id.ll_zk_guide) == null) return
        // Clearing first means a repeated call replaces the rows instead of adding to them.
        requireView().findViewById<LinearLayout>(R.id.ll_zk_guide).removeAllViews()
        for (i in 0 until data.related_list.size) {
            val relatedBean = data.related_list.get(i)
            // With no parent passed, the row's root layout attributes are ignored, and addView
            // gives the row the container's default params.
            val view =
                LayoutInflater.from(requireActivity()).inflate(R.layout.item_zk_guide_zx, null)
            requireView().findViewById<LinearLayout>(R.id.ll_zk_guide).addView(view)

            val rlCover = view.findViewById<RoundLayout>(R.id.rl_cover)
            // Cover width is 23/72 of the screen width, and the height is 5/8 of that width, in
            // integer maths with multiplication first. For a 1080 px screen: 1080 × 23 / 72 = 345
            // wide, and 345 × 5 / 8 = 215 high (215.625 truncated).
            val coverRlParam = rlCover.layoutParams.apply {
                width = BaseUtil.getScreenWidth(mActivity) * 23 / 72
                height = this.width * 5 / 8
            }
            // Reassigning the mutated params makes the view lay itself out again at the new size.
            rlCover.layoutParams = coverRlParam

            HttpBetter.applyShowImage(
                this,
                relatedBean.cover_url,
                R.drawable.default_chapter,
                view.findViewById(R.id.iv_cover_url)
            )
            view.findViewById<TextView>(R.id.tv_name).text = relatedBean.title

            view.findViewById<TextView>(R.id.tv_readnum).text = "${relatedBean.read_cnt} 阅读"

            // The lambda captures this row's relatedBean, so each row requests its own article id.
            view.findViewById<RelativeLayout>(R.id.ll_items).setOnClickListener {
                applyNetWork(relatedBean.id)
            }
        }
    }

    /**
     * An empty id sends no request. with_content is sent as "0" alongside the id.
     */
    private fun applyNetWork(article_id: String) {
        if (TextUtils.isEmpty(article_id)) {
            return
        }
        val map = HashMap<String, String>()
        map["id"] = article_id
        map["with_content"] = "0"

        BetterHttpService.instance.postGetData(R.string.url_get_article_info, map,
            object : NetListener<ArticleBean>() {
                override fun needType(): Type {
                    // The anonymous TypeToken subclass keeps the generic type
                    // NetGsonBean<ArticleBean> at runtime, so the listener can parse the response
                    // into it.
                    return object : TypeToken<NetGsonBean<ArticleBean>>() {

                    }.type
                }

                override fun onSuccess(data: ArticleBean) {
                    super.onSuccess(data)
                    // If the fragment has been detached while the request was running, the result
                    // is dropped, because startActivity needs an attached fragment.
                    if (!isAdded) return
                    val bundle = Bundle()
                    var url_articleinfo = data.jump_url
                    // Only jump_url_type "1" gets the from_app=1 and device uuid query. For
                    // example, "/a" becomes "/a?from_app=1&uuid=<uuid>". Any other type opens
                    // jump_url unchanged.
                    if (data.jump_url_type == "1") {
                        url_articleinfo = data.jump_url +
                                "?from_app=1&uuid=" + DeviceUuidFactory(context).deviceUuid.toString()
                    }
                    val intent = Intent()
                    bundle.putString("url", url_articleinfo)
                    bundle.putString("intro", data.intro)
                    bundle.putString("cover_url", data.cover_url)
                    bundle.putString("title", data.title)
                    context?.let { intent.setClass(it, WebViewActivity::class.java) }
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            })
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ZkGuideZXFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ZkGuideZXFragment().apply {
                // Arguments survive recreation of the fragment, unlike constructor parameters.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
