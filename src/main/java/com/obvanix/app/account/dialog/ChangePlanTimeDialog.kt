/*
 * Shows a titled list of AllotTime choices, checks the row whose v equals the current value, and
 * returns the v of the tapped row. newInstance stores the current value, the list as a
 * Serializable and the title in the arguments; onCreate restores them. onViewCreated binds the
 * adapter and onStart sets the window width. Rows come from the caller rather than from a fixed
 * type. The listener set through setListener gets the item's v instead of a position.
 */
package com.obvanix.app.account.dialog

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.BetterDialogFragment

import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.AllotTime
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.view.MyListView

import java.io.Serializable
import java.util.ArrayList

class ChangePlanTimeDialog : BetterDialogFragment() {
    var list: ArrayList<AllotTime> = ArrayList()
    private var listener: ItemListener? = null
    private var title = ""
    /**
     * The v of the current choice. getView compares each row's v to it with ==, so the check mark
     * is placed by value equality, not identity.
     */
    var tagString: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.upgrade_dialog)
        isCancelable = true
        arguments?.let {
            tagString = it.getString(ARG_PARAM1).toString()
            // The stored object must read back as an ArrayList of AllotTime. Otherwise this cast
            // throws a ClassCastException when the dialog is created.
            list = it.getSerializable(ARG_PARAM2) as ArrayList<AllotTime>
            title = it.getString(ARG_PARAM3).toString()
        }

    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"

        /**
         * param2 must be Serializable at runtime, such as an ArrayList, or the cast below fails
         * while the arguments are built.
         */
        fun newInstance(param1: String, param2: List<AllotTime>, param3: String) =
                ChangePlanTimeDialog().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putSerializable(ARG_PARAM2, param2 as Serializable)
                        putString(ARG_PARAM3, param3)
                    }
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter shares the list read from the arguments, so rows match its order and size.
        val adapter = MyAdapter(this@ChangePlanTimeDialog.mActivity, list)
        this.view!!.findViewById<TextView>(R.id.tv_title).setText(title)
        this.view!!.findViewById<MyListView>(R.id.lv_list_view).adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            // Same sizing as ChangePlanDialog: four fifths of BaseUtil.getScreenMiniHeight(), e.g.
            // 1000 gives 800, with the height wrapping the content.
            val width = BaseUtil.getScreenMiniHeight() * 4 / 5
            dialog.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.dialog_change_plan, container, true)

    inner class MyAdapter(private var myContext: Context, listString: ArrayList<AllotTime>) : BaseAdapter() {

        private var listString = ArrayList<AllotTime>()

        init {
            this.listString = listString
        }

        override fun getCount(): Int {
            return listString.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var contentView = convertView
            val holder: MyViewHolder
            if (contentView == null) {
                contentView = LayoutInflater.from(myContext).inflate(R.layout.item_change_select, parent, false)
                holder = MyViewHolder(contentView)
                contentView.tag = holder
            } else {
                holder = contentView.tag as MyViewHolder
            }
            // The label joins v and desc with no separator. A v of "30" and a desc of "min" show
            // as "30min".
            holder.textView.text = listString[position].v + listString[position].desc
            // Every row whose v matches gets a mark, and every other row is explicitly hidden.
            // This clears a mark left on a recycled view.
            if (tagString == listString[position].v) {
                holder.imageView.visibility = View.VISIBLE
            } else {
                holder.imageView.visibility = View.GONE
            }
            // Rebound each time so the click uses this row's item. Dismissing with state loss
            // allowed lets the dialog close even after the host has saved its state.
            holder.rlChange.setOnClickListener {

                listener?.onSelectItems(listString[position].v)
                dismissAllowingStateLoss()
            }
            return contentView!!
        }

    }

    fun setListener(itemListener: ItemListener) {
        listener = itemListener
    }

    /**
     * Holds the row's text, mark and clickable container. getView stores it in the view tag so
     * recycled rows skip findViewById.
     */
    class MyViewHolder(view: View) {
        var textView = view.findViewById<TextView>(R.id.tv_name)
        var imageView = view.findViewById<ImageView>(R.id.iv_select)
        var rlChange = view.findViewById<RelativeLayout>(R.id.rl_change)
    }

}
