/*
 * Shows a ranking list fetched from the network, plus the current user's own placing in a bottom
 * bar. newInstance packs two strings and an int into the fragment arguments, and onCreate reads
 * them back. onViewCreated then sets up the list adapter before sending the request, because the
 * success callback writes into that adapter. The two strings become the "subject_id" and "id" POST
 * fields, and the int decides whether a tip banner appears. On success the list goes to the
 * adapter, and the banner and bottom bar are filled from the same response.
 */
package com.obvanix.app.account.activity.scholarship

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil

import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.fragment_scholar_rank.view.*

import java.lang.reflect.Type

class ScholarRankFragment : AppBaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Comes from ARG_PARAM3 and stays 0 if that argument is absent. Zero hides the tip banner, and
     * any other value shows it with this number in its text.
     */
    private var mRankLimit: Int = 0
    /**
     * Assigned in initView, which onViewCreated calls before applyNetWork, so the callback finds
     * it initialised.
     */
    private lateinit var adapter: ScholarShipRankAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            mRankLimit = it.getInt(ARG_PARAM3)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_scholar_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        applyNetWork()
    }

    private fun initView() {
        requireView().recyclerView.layoutManager = LinearLayoutManager(mActivity)
        adapter = ScholarShipRankAdapter(mActivity)
        requireView().recyclerView.adapter = adapter
        // Closing hides the banner only until the next successful response sets its visibility
        // again.
        requireView().ivTips.setOnClickListener {
            requireView().llTips.visibility = View.GONE
        }
    }

    private fun applyNetWork() {
        // The returned call is kept in mFragmentCall from the base class. Both parameters are
        // force-unwrapped, so the fragment must be created through newInstance.
        mFragmentCall = BetterHttpService.getInstance().postGetData(R.string.url_scholarship_ranklist,
            hashMapOf("subject_id" to param1!!, "id" to param2!!), object :
                NetListener<RankListBean>() {
                // Gives the full generic type NetGsonBean<RankListBean> so Gson can parse the
                // wrapper despite type erasure.
                override fun needType(): Type = object :
                    TypeToken<NetGsonBean<RankListBean>>() {}.type

                override fun onSuccess(data: RankListBean) {
                    super.onSuccess(data)
                    // Stops before touching any view once the host activity is destroyed.
                    if (BaseUtil.isDestroyed(mActivity) || adapter == null) return
                    adapter.notifyDataSetChanged(data.list)

                    // Updates the banner on every success, so a banner closed by the user
                    // reappears when the limit is non-zero.
                    if (mRankLimit == 0)
                        requireView().llTips.visibility = View.GONE
                    else {
                        requireView().llTips.visibility = View.VISIBLE
                        requireView().tvTips.text = "通过 ${mRankLimit} 科，方可进入全科总分排行榜。"
                    }

                    // A rank of 0 hides the whole bottom bar, and any other value fills it with
                    // the user's details.
                    if (data.my_score.rank == 0) {
                        requireView().ll_bottom.visibility = View.GONE
                    } else {
                        requireView().ll_bottom.visibility = View.VISIBLE
                        requireView().tvNickName.text = data.my_score.nickname
                        requireView().tvName.text = data.my_score.user_name
                        requireView().tvScore.text = data.my_score.score.toString()

                        // Ranks 1 to 3 show a medal image and hide the text. Ranks 4 to 10 show
                        // the number, so rank 7 gives "7". Any other non-zero value, such as 11 or
                        // a negative, shows a fixed label instead of a number.
                        when (data.my_score.rank) {
                            1 -> {
                                requireView().ivRank.visibility = View.VISIBLE
                                requireView().tvRank.visibility = View.GONE
                                requireView().ivRank.setImageResource(R.drawable.exam_pornt_rank_first_icon)
                            }
                            2 -> {
                                requireView().ivRank.visibility = View.VISIBLE
                                requireView().tvRank.visibility = View.GONE
                                requireView().ivRank.setImageResource(R.drawable.exam_pornt_rank_second_icon)
                            }
                            3 -> {
                                requireView().ivRank.visibility = View.VISIBLE
                                requireView().tvRank.visibility = View.GONE
                                requireView().ivRank.setImageResource(R.drawable.exam_pornt_rank_third_icon)
                            }
                            4, 5, 6, 7, 8, 9, 10 -> {
                                requireView().ivRank.visibility = View.GONE
                                requireView().tvRank.visibility = View.VISIBLE
                                requireView().tvRank.text = data.my_score.rank.toString()
                            }
                            else -> {
                                requireView().ivRank.visibility = View.GONE
                                requireView().tvRank.visibility = View.VISIBLE
                                requireView().tvRank.text = "未上榜"
                            }
                        }
                    }
                }
            })
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"

        /**
         * Lets Java callers use ScholarRankFragment.newInstance without going through Companion.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String, param3: Int) =
            ScholarRankFragment().apply {
                // Stored as arguments so the values survive fragment recreation and are read back
                // in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                    putInt(ARG_PARAM3, param3)
                }
            }
    }
}
