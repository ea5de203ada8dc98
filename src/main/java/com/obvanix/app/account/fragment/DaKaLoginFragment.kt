/*
 * Shows a task list in a vertical RecyclerView whose TaskAdapter is built with false as its second
 * argument. The owner fills it through setData, which passes the list to the adapter unchanged,
 * without the extra item DaKaHuoDongFragment adds.
 */
package com.obvanix.app.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvanix.app.account.R
import com.obvanix.app.account.adapter.TaskAdapter
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.ktlin.TaskItem
import com.obvanix.app.account.util.BaseUtil

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 *登录打卡
 *
 */
class DaKaLoginFragment : AppBaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Keeps the caller's list object itself, not a copy, so later changes the caller makes to that
     * list can be seen through this field.
     */
    private var listTasks: MutableList<TaskItem>? = null
    private var taskAdapter: TaskAdapter? = null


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
        return inflater.inflate(R.layout.fragment_da_ka_login, container, false)
    }

    /**
     * The adapter is built here once the activity exists; until then taskAdapter is null and
     * setData ignores what it is given.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity)
        taskAdapter = TaskAdapter(mActivity!!, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = taskAdapter
    }

    /**
     * Returns without storing anything if the activity is destroyed or the adapter is not built
     * yet. An empty list is stored and passed to the adapter like any other list.
     */
    fun setData(listTasks: MutableList<TaskItem>) {
        if (BaseUtil.isDestroyed(mActivity) || taskAdapter == null) {
            return;
        }
        if (taskAdapter != null) {
            this.listTasks = listTasks
            taskAdapter?.notifyDataSetChanged(listTasks)
        }
    }

    companion object {
        /**
         * Puts the two strings under the keys that onCreate reads, so they are there again when
         * the system recreates the fragment from its arguments.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            DaKaLoginFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
