package com.obvanix.app.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.ktlin.ZkExamGuideDetail

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ZkGuideJYFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ZkGuideJYFragment : AppBaseFragment() {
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
        return inflater.inflate(R.layout.fragment_zk_guide_jy, container, false)
    }

    /**
     * Does nothing without a view (before onCreateView or after onDestroyView). Old rows are
     * removed first, so each call shows only this works_list. An empty list leaves the container
     * blank.
     */
    fun initData(data: ZkExamGuideDetail) {
        if(view?.findViewById<LinearLayout>(R.id.ll_zk_guide) == null)
            return
        requireView().findViewById<LinearLayout>(R.id.ll_zk_guide).removeAllViews()
        data.works_list.forEach {
            // Inflated with no parent, so the row's root layout params from XML are not applied.
            val childView = LayoutInflater.from(activity).inflate(R.layout.item_zk_guide_jy, null)
            childView.findViewById<TextView>(R.id.tv_title).text = it.job_name
            childView.findViewById<TextView>(R.id.tv_info).text = it.job_intro
            requireView().findViewById<LinearLayout>(R.id.ll_zk_guide).addView(childView)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ZkGuideJYFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
