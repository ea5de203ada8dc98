/*
 * Shows a strip of reward cells above a task list and claims a reward when a cell is tapped.
 * onActivityCreated attaches a TaskAdapter to the recycler view. After that, setData splits
 * incoming tasks by their position value: topTasks feeds the strip built by initTopTask, and
 * listTasks goes to the adapter. Tapping a cell whose status is not "2" posts its user_task_id
 * through getReward. On success, that cell's status is set to "2" and the whole strip is rebuilt.
 * setData does nothing until both the layout and the adapter exist.
 */
package com.obvanix.app.account.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.mine.StudyCardActivity
import com.obvanix.app.account.adapter.TaskAdapter
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.ktlin.RewardBean
import com.obvanix.app.account.bean.ktlin.TaskItem
import com.obvanix.app.account.image.HttpBetter
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.find
import com.obvanix.app.account.view.FancyCaseView
import com.obvanix.app.account.view.MyRecyclerView

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads them
 * back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [DaKaPaperFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class DaKaPaperFragment : AppBaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
     private var taskAdapter: TaskAdapter? = null
     /**
      * Assigned only in setData, so initTopTask must not run before setData has filled it.
      */
     private lateinit var topTasks: ArrayList<TaskItem>
     private lateinit var listTasks: ArrayList<TaskItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is built without newInstance, and both params then
        // stay null.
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
        return inflater.inflate(R.layout.fragment_da_ka_paper, container, false)
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().find<MyRecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(
                activity)
        // The adapter is created only here, and setData checks it for null, so data that arrives
        // before this point is dropped rather than queued.
        taskAdapter = TaskAdapter(mActivity!!, true)
        requireView().find<MyRecyclerView>(R.id.recyclerview).adapter = taskAdapter

    }


    /**
     * 拆分顶部任务与列表任务并刷新
     */
    fun setData(listTasks: List<TaskItem>) {
        //页面销毁时不继续更新
        if (BaseUtil.isDestroyed(mActivity) || view?.findViewById<LinearLayout>(R.id.ll_total) == null) {
            return
        }
        if (taskAdapter != null) {
            // Fresh lists on each call make a repeated setData replace the previous split instead
            // of appending to it; this. selects the field over the parameter of the same name.
            this.listTasks = ArrayList<TaskItem>()
            topTasks = ArrayList<TaskItem>()

            listTasks.forEach {
                // This is a string comparison, so every other value, including an empty one, goes
                // to the top strip; both lists keep the input order.
                if (it.position.equals("6")){
                    this.listTasks.add(it)
                }else{
                    topTasks.add(it)
                }
            }
            initTopTask()
            initListTask()
        }

    }

    fun initTopTask() {
        // Clearing first lets the rebuild after a successful claim redraw every cell without
        // duplicating them.
        requireView().find<LinearLayout>(R.id.ll_total)!!.removeAllViews()
        for (i in topTasks.indices) {
            val taskItem = topTasks[i]
            val view = LayoutInflater.from(activity).inflate(R.layout.item_leiji, null)
            var rl_view = view.find<RelativeLayout>(R.id.rl_view)

            // Each cell takes a sixth of the screen width by 80dp, so a 1080px-wide screen gives
            // 180px cells; more than six cells overflow the row.
            rl_view.layoutParams = RelativeLayout.LayoutParams(BaseUtil.getScreenWidth(mActivity) / 6, BaseUtil.dip2px(80f))
            // With a single task only this branch runs, so that cell shows line2 and hides line1;
            // middle cells keep whatever the item layout defines.
            if (i == 0) {
                view.find<View>(R.id.line2).visibility = View.VISIBLE
                view.find<View>(R.id.line1).visibility = View.GONE
            } else if (i == topTasks.size -1) {
                view.find<View>(R.id.line1).visibility = View.VISIBLE
                view.find<View>(R.id.line2).visibility = View.GONE
            }
            view.find<TextView>(R.id.textview1).text = taskItem.reward_desc
            view.find<TextView>(R.id.tv_desc).text = taskItem.name
            // progress_status is parsed on every check, so a non-numeric value throws
            // NumberFormatException here and in the click handler.
            if (taskItem.progress_status.toInt() == 2) {
                view.find<TextView>(R.id.textview1).setTextColor(Color.parseColor("#999999"))
                view.find<ImageView>(R.id.iv_icon).setImageResource(R.drawable.daka_hadreward)
            } else if (taskItem.progress_status.toInt() == 0) {
                view.find<TextView>(R.id.textview1).setTextColor(Color.parseColor("#999999"))
                view.find<ImageView>(R.id.iv_icon).setImageResource(R.drawable.daka_default)
            } else {
                view.find<TextView>(R.id.textview1).setTextColor(Color.parseColor("#FF7E00"))
                // Any status other than 0 and 2 takes this branch, with orange text and an
                // animated GIF loaded from assets.
                HttpBetter.applyShowImage(this, "file:///android_asset/daka_needreward.gif", view.find<ImageView>(R.id.iv_icon))
            }

            // The handler captures this iteration's taskItem and index i, and getReward later uses
            // i to find the same entry in topTasks.
            rl_view.setOnClickListener {
                if (taskItem.progress_status.toInt() == 2) {//已经领过
                    ToastBetter.show("已经领过奖励啦！", Toast.LENGTH_SHORT)
                } else {
                    // A user_task_id of "0" sends no request, so the tap does nothing.
                    if (taskItem.user_task_id != "0") {
                        getReward(taskItem.user_task_id, i)
                    }
                }
            }
            requireView().find<LinearLayout>(R.id.ll_total)!!.addView(view)
        }
    }

    private fun initListTask() {
        taskAdapter!!.notifyDataSetChanged(listTasks)
    }

    private fun getReward(user_task_id: String, position: Int) {
        var map = HashMap<String, String>()
        map.put("user_task_id", user_task_id)
        BetterHttpService.getInstance().postGetData(R.string.url_acceptReward, map,
                object : NetListener<RewardBean>() {
                    override fun onSuccess(data: RewardBean) {
                        // The reply can arrive after the activity is gone, so it is dropped
                        // instead of opening a dialog.
                        if (BaseUtil.isDestroyed(activity)) {
                            return
                        }
                        FancyCaseView.appCardDiamond(activity!!, data, object : ItemListener() {
                            override fun down() {
                                super.down()
                                //学习卡弹窗
                                (mActivity as StudyCardActivity).openCard()
                            }
                        })
                        // The item is marked locally rather than refetched. The rebuild then shows
                        // the claimed icon, and later taps on the cell only show the toast.
                        topTasks[position].progress_status = "2"
                        initTopTask()
                    }

                    // Gson cannot see RewardBean through the erased generic at runtime, so the
                    // full wrapper type is supplied through a TypeToken subclass.
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<RewardBean>>() {

                        }.type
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
         * @return A new instance of fragment DaKaPaperFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                DaKaPaperFragment().apply {
                    // Parameters go into the arguments Bundle so they are restored when the system
                    // recreates the fragment.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
