/*
 * Splits one task list into two views: a horizontal top row of reward cells built by hand, and a
 * RecyclerView list driven by a TaskAdapter created with true. The owner calls setData after
 * onActivityCreated has built the adapter. setData sorts the tasks by position into two fields and
 * then rebuilds both views. Tapping a claimable cell sends a reward request. On success the
 * fragment posts a RewardSuccess event and shows a dialog whose down callback asks the host
 * StudyCardActivity to open a card.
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
import com.obvanix.app.account.adapter.TaskAdapter
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.ktlin.RewardBean
import com.obvanix.app.account.bean.ktlin.TaskItem
import com.obvanix.app.account.event.RewardSuccess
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
import com.obvanix.app.account.activity.mine.StudyCardActivity

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.greenrobot.eventbus.EventBus

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class DaKaListenFragment : AppBaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Holds the tasks whose position is "4"; because it is lateinit, it can be read only after
     * setData has run its split.
     */
    private lateinit var listTasks: ArrayList<TaskItem>
    /**
     * Holds every other task, shown in the top row in the order received.
     */
    private lateinit var topTasks: ArrayList<TaskItem>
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
        return inflater.inflate(R.layout.fragment_da_ka_listen, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<MyRecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity)
        taskAdapter = TaskAdapter(mActivity!!, true)
        requireView().findViewById<MyRecyclerView>(R.id.recyclerview).adapter = taskAdapter

    }

    /**
     * Returns early if the activity is destroyed or ll_total is not in the view yet; it also does
     * nothing while the adapter is null. Example: positions "1", "4", "2", "4" give two top tasks
     * and two list tasks. Both fields must be filled before the two init calls, because those
     * calls read them.
     */
    fun setData(listTasks: MutableList<TaskItem>) {
        if (BaseUtil.isDestroyed(mActivity) || view?.findViewById<LinearLayout>(R.id.ll_total) == null) {
            return;
        }
        if (taskAdapter != null) {
            // Position "4" goes to the list, everything else to the top row
            this.listTasks = ArrayList()
            this.topTasks = ArrayList()
            for (i in listTasks.indices) {
                if (listTasks[i].position == "4") {
                    this.listTasks.add(listTasks[i])
                } else {
                    this.topTasks.add(listTasks[i])
                }
            }
            initTopTask()
            initListTask()
        }
    }

    private fun initTopTask() {
        if (BaseUtil.isDestroyed(activity) || requireView().findViewById<LinearLayout>(R.id.ll_total) == null) {
            return
        }
        // Clears the old cells so that a repeated setData replaces the row instead of adding to
        // it.
        requireView().findViewById<LinearLayout>(R.id.ll_total).removeAllViews()
        for (i in 0..topTasks.size - 1) {
            val taskItem: TaskItem = topTasks[i]
            val view =
                LayoutInflater.from(activity).inflate(R.layout.item_leiji, null)
            val layout = view.find<RelativeLayout>(R.id.rl_view)
            // Each cell is one sixth of the screen width and 80dp tall; on a screen 1080 pixels
            // wide, each cell is 180 pixels wide.
            val layoutParams = RelativeLayout.LayoutParams((BaseUtil.getScreenWidth(mActivity) / 6), BaseUtil.dip2px(80f))
            layout.layoutParams = layoutParams
            // The first cell shows line2 and hides line1, the last cell does the reverse, and
            // middle cells keep the layout defaults. With a single task only the first branch
            // runs.
            if (i == 0) {
                view.find<View>(R.id.line2).visibility = View.VISIBLE
                view.find<View>(R.id.line1).visibility = View.GONE
            } else if (i == topTasks.size - 1) {
                view.find<View>(R.id.line1).visibility = View.VISIBLE
                view.find<View>(R.id.line2).visibility = View.GONE
            }
            view.find<TextView>(R.id.tv_reward).text = taskItem.reward_desc
            view.find<TextView>(R.id.tv_task_name).text = taskItem.name
            // Status 2 and status 0 both grey the reward text but use different icons; any other
            // status gets orange text and a GIF loaded from the app assets.
            if (taskItem.progress_status.toInt() == 2) {
                view.find<TextView>(R.id.tv_reward)
                    .setTextColor(Color.parseColor("#999999"))
                view.find<ImageView>(R.id.iv_icon)
                    .setImageResource(R.drawable.daka_hadreward)
            } else if (taskItem.progress_status.toInt() == 0) {
                view.find<TextView>(R.id.tv_reward)
                    .setTextColor(Color.parseColor("#999999"))
                view.find<ImageView>(R.id.iv_icon)
                    .setImageResource(R.drawable.daka_default)
            } else {
                view.find<TextView>(R.id.tv_reward)
                    .setTextColor(Color.parseColor("#FF7E00"))
                HttpBetter.applyShowImage(this, "file:///android_asset/daka_needreward.gif", view.find<ImageView>(
                    R.id.iv_icon
                ))
            }
            // Copies the index so the click listener can pass it on to getReward.
            val position = i
            layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Status 2 only shows a toast. For any other status a request goes out only
                    // when user_task_id is not "0", so a cell with that id does nothing when
                    // tapped.
                    if (taskItem.progress_status.toInt() == 2) {
                        ToastBetter.show("已经领过奖励啦！", Toast.LENGTH_SHORT)
                        return
                    } else if (taskItem.user_task_id != "0") {
                        getReward(taskItem.user_task_id, position)
                    }
                }

            })
            requireView().findViewById<LinearLayout>(R.id.ll_total).addView(view)
        }
    }

    private fun initListTask() {
        // The !! holds because setData reaches this call only while taskAdapter is non-null.
        taskAdapter!!.notifyDataSetChanged(listTasks)
    }

    private fun getReward(userTaskId: String?, position: Int) {
        // Posts user_task_id to the accept-reward URL. The TypeToken from needType makes the reply
        // parse as a NetGsonBean wrapping a RewardBean.
        BetterHttpService.getInstance().postGetData(R.string.url_acceptReward, hashMapOf("user_task_id" to userTaskId), object : NetListener<RewardBean>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<RewardBean>>() {}.type
            }

            override fun onSuccess(data: RewardBean) {
                // The reply can arrive after the screen is gone; in that case both the event and
                // the dialog are skipped.
                if (BaseUtil.isDestroyed(activity)) {
                    return;
                }


                // The event goes out before the dialog opens, so subscribers hear about the reward
                // whatever the user then does in the dialog.
                EventBus.getDefault().post(RewardSuccess())
                FancyCaseView.appCardDiamond(activity!!, data, object : ItemListener() {
                    override fun down() {
                        super.down()
                        (mActivity as StudyCardActivity).openCard()
                    }
                })


            }

        })
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            DaKaListenFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
