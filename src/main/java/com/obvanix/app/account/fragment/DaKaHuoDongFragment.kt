/*
 * Shows a list of tasks in a vertical RecyclerView whose TaskAdapter is built with false as its
 * second argument. The adapter exists only after onActivityCreated. After that point the owner
 * fills the list through setData, which adds one extra TaskItem after the given tasks.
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

class DaKaHuoDongFragment : AppBaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Holds the last list sent to the adapter, including the extra item; it stays null until a
     * setData call gets past its guard.
     */
    private var listTasks: List<TaskItem>? = null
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
        return inflater.inflate(R.layout.fragment_da_ka_huo_dong, container, false)
    }

    /**
     * The adapter is built here, once mActivity is available; setData needs a non-null
     * taskAdapter, so data passed in before this runs is dropped, not queued.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity)
        taskAdapter = TaskAdapter(mActivity!!, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = taskAdapter
    }

    /**
     * Example: three tasks in gives the adapter four items, the last being TaskItem("-100"); the
     * plus operator builds a new list, so the caller's list keeps its three items.
     */
    fun setData(listTasks: MutableList<TaskItem>) {
        if (BaseUtil.isDestroyed(mActivity) || taskAdapter == null) {
            return;
        }
        if (taskAdapter != null) {
            this.listTasks = listTasks
            // Trailing placeholder item shown after the real tasks
            this.listTasks = this.listTasks!! + TaskItem("-100")
            taskAdapter!!.notifyDataSetChanged(this.listTasks)
        }
    }

    companion object {
        /**
         * Puts the two strings under the keys that onCreate reads, so they are there again when
         * the system recreates the fragment from its arguments.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            DaKaHuoDongFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
