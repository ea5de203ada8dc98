/*
 * Shows an exam-guide service page made of intro text, a row of teacher cards and a short list of
 * VIP packages loaded over the network. newInstance stores two strings in the arguments, and
 * onCreate reads them back into param1 and param2. param1 is then sent as subject_id in the
 * package request. The host calls initData once the view exists. initData rebuilds the teacher
 * cards, creates a new adapter and then calls applyVipSelling, whose success callback feeds the
 * result into that adapter.
 */
package com.obvanix.app.account.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.UserInfoActivity
import com.obvanix.app.account.adapter.VipRecyclerAdapter
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.VipPackage
import com.obvanix.app.account.bean.ktlin.ZkExamGuideDetail
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.view.MyRecyclerView
import com.obvanix.app.account.vip.activity.VipListActivity

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ZkGuideFWFragment.newInstance] factory method to
 * create an instance of this fragment.
 */

class ZkGuideFWFragment : AppBaseFragment() {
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
        return inflater.inflate(R.layout.fragment_zk_guide_fw, container, false)
    }

    /**
     * Assigned in initData just before applyVipSelling is called, and applyVipSelling is called
     * only from there, so the callback finds it set.
     */
    private lateinit var adapter: VipRecyclerAdapter

    /**
     * Does nothing until the view is inflated. Calling it again replaces the earlier content.
     */
    fun initData(data: ZkExamGuideDetail) {
        if (view?.findViewById<View>(R.id.tv_zkexam_need) == null) return
        requireView().findViewById<TextView>(R.id.tv_zkexam_need).setText(data.service_intro)
        // Old cards are cleared first so that repeated calls do not stack duplicates.
        requireView().findViewById<LinearLayout>(R.id.ll_shizi).removeAllViews()
        for (teacher in data.teacher_list) {
            val shiziLayout: View =
                LayoutInflater.from(activity).inflate(R.layout.item_shi_zi, null)
            val rl_teacher = shiziLayout.findViewById<RelativeLayout>(R.id.rl_teacher)
            val avatar = shiziLayout.findViewById<ImageView>(R.id.iv_avatar)
            val name = shiziLayout.findViewById<TextView>(R.id.tv_name)
            val tv_tag1 = shiziLayout.findViewById<TextView>(R.id.tv_tag1)
            val tv_tag2 = shiziLayout.findViewById<TextView>(R.id.tv_tag2)
            // Card size is derived from the screen width. A 1080 px screen gives a width of 1080 *
            // 2 / 5 = 432 and a height of (1080 * 0.49).toInt() = 529.
            rl_teacher.layoutParams =
                ViewGroup.LayoutParams(
                    BaseUtil.getScreenWidth(mActivity) * 2 / 5,
                    (BaseUtil.getScreenWidth(mActivity) * 0.49f).toInt()
                )
            requireView().findViewById<LinearLayout>(R.id.ll_shizi)
                .addView(shiziLayout)
            HttpBetter.applyShowImage(this, teacher.avatar_url, R.drawable.default_icon, avatar)
            // A nickname that already ends with the teacher character is kept as it is. Otherwise
            // the full suffix is appended.
            name.text =
                if (teacher.nickname.endsWith("师")) teacher.nickname else "" + teacher.nickname + "老师"
            // A tap opens the teacher's profile and passes teacher.id under the "id" extra.
            rl_teacher.setOnClickListener {
                val intent = Intent(context, UserInfoActivity::class.java)
                intent.putExtra("id", teacher.id)
                context?.startActivity(intent)
            }
            // Tags are comma-separated. An empty string hides both tag views.
            if (teacher.teacher_tags.isEmpty()) {
                tv_tag1.visibility = View.GONE
                tv_tag2.visibility = View.GONE
            } else {
                // Only the first two tags are shown, so "a,b,c" displays a and b. A non-empty
                // string with no comma splits into one element and shows only the first tag.
                val tags = teacher.teacher_tags.split(",")
                if (tags.size >= 2) {
                    tv_tag1.visibility = View.VISIBLE
                    tv_tag2.visibility = View.VISIBLE
                    tv_tag1.text = tags[0]
                    tv_tag2.text = tags[1]
                } else if (tags.size == 1) {
                    tv_tag1.visibility = View.VISIBLE
                    tv_tag2.visibility = View.GONE
                    tv_tag1.text = tags[0]
                }
            }
        }
        requireView().findViewById<MyRecyclerView>(R.id.recyclerview)
            .setLayoutManager(LinearLayoutManager(activity))
        // A new adapter is created on each call, and the request below fills this one.
        adapter = VipRecyclerAdapter(activity)
        requireView().findViewById<MyRecyclerView>(R.id.recyclerview).setAdapter(adapter)
        applyVipSelling()
        requireView().findViewById<TextView>(R.id.tv_showall_subject)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(activity, VipListActivity::class.java)
                    startActivity(intent)
                }
            })
    }

    private fun applyVipSelling() {
        // Asks for packages currently on sale for subject param1, starting at offset 0 with a
        // limit of 2.
        BetterHttpService.getInstance()
            .postGetData(
                R.string.url_vip_list,
                hashMapOf(
                    "subject_id" to param1!!, "only_selling" to "1",
                    "offset" to "0", "limit" to "2"
                ),
                object : NetListener<List<VipPackage>>() {
                    // Gives the parser the full response type, a NetGsonBean that wraps the
                    // package list.
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<List<VipPackage>>>() {}.type
                    }

                    // The received list is passed to the adapter's notifyDataSetChanged(data)
                    // overload, which refreshes the recycler.
                    override fun onSuccess(data: List<VipPackage>) {
                        adapter.notifyDataSetChanged(data)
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
         * @return A new instance of fragment ZkGuideFWFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) = ZkGuideFWFragment().apply {
            // The values are stored in the arguments Bundle, which Android keeps when it recreates
            // the fragment, so onCreate can read them again.
            arguments = Bundle().apply {
                putString(ARG_PARAM1, param1)
                putString(ARG_PARAM2, param2)
            }
        }
    }
}
