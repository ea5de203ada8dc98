/*
 * Shows a titled dialog with two options, picked by the type argument, and a checkmark placed by
 * the index argument. newInstance packs type, index and title into the arguments Bundle, and
 * onCreate reads them back. onViewCreated then fills list and attaches the inner adapter, and
 * onStart sizes the window. Clicking a row passes its position to the listener given to
 * setListener and closes the dialog. The adapter reads the outer type and index on every bind.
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
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.view.MyListView

import java.util.ArrayList

class ChangePlanDialog : BetterDialogFragment() {
    /**
     * Selected option code. For learn_mode, 1 checks row 0 and 2 checks row 1. For recommend, 1
     * checks row 0 and 0 checks row 1. Any other value checks no row.
     */
    private var index = 0
    /**
     * Held only in this field, not in the arguments. If it is not set, a click just dismisses the
     * dialog.
     */
    private var listener: ItemListener? = null
    var type = ""
    var title = ""
    /**
     * Row labels. The two known types replace its contents in onViewCreated. For any other type,
     * the rows show whatever the caller put here.
     */
    var list = ArrayList<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.upgrade_dialog)
        isCancelable = true
        // Arguments are null when the dialog is built without newInstance. In that case type,
        // index and title keep their defaults.
        arguments?.let {
            type = it.getString(ARG_PARAM1).toString()
            index = it.getInt(ARG_PARAM2)
            title = it.getString(ARG_PARAM3).toString()
        }

    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"

        /**
         * param1 becomes type, param2 index and param3 title. Keeping them in the Bundle lets the
         * framework hand them back to onCreate when it recreates the fragment.
         */
        fun newInstance(param1: String, param2: Int, param3: String) =
                ChangePlanDialog().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putInt(ARG_PARAM2, param2)
                        putString(ARG_PARAM3, param3)
                    }
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<TextView>(R.id.tv_title).setText(title)
        if (type == "learn_mode") {
            // Clearing first keeps a second onViewCreated from adding the labels twice.
            list.clear()
            list.add("从头开始")
            list.add("跟着课表")
        }
        if (type == "recommend") {
            list.clear()
            list.add("需要")
            list.add("不需要")
        }
        // The adapter gets this same list instance, so later changes to list show up in the rows.
        val adapter = MyAdapter(this@ChangePlanDialog.mActivity, list)
        this.view!!.findViewById<MyListView>(R.id.lv_list_view).adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            // Width is four fifths of the value from BaseUtil.getScreenMiniHeight(). For example,
            // 1080 gives 1080 * 4 / 5 = 864; multiplying before the integer divide avoids losing
            // precision. Height wraps the content.
            val width = BaseUtil.getScreenMiniHeight() * 4 / 5
            dialog.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.dialog_change_plan, container, true)

    inner class MyAdapter(private var myContext: Context, listString: ArrayList<String>) : BaseAdapter() {


        private var listString = ArrayList<String>()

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

        // Rows are recycled. A new row is inflated and its holder stored in the view's tag, and a
        // reused row gets its holder back from that tag.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var contentView = convertView
            val holder: MyViewHolder
            //数据填充并返回

            if (contentView == null) {
                contentView = LayoutInflater.from(myContext).inflate(R.layout.item_change_select, parent, false)
                holder = MyViewHolder(contentView)
                contentView.tag = holder
            } else {
                holder = contentView.tag as MyViewHolder
            }
            holder.textView.text = listString[position]
            if (type == "learn_mode") {
                // Reset to GONE before deciding, because a recycled row may still show the mark
                // from the position it last held.
                holder.imageView.visibility = View.GONE
                if (position == 0 && index == 1) {
                    holder.imageView.visibility = View.VISIBLE
                }
                if (position == 1 && index == 2) {
                    holder.imageView.visibility = View.VISIBLE
                }
            }
            if (type == "recommend") {
                holder.imageView.visibility = View.GONE
                // Example: type recommend with index 0 leaves row 0 hidden and makes only row 1
                // visible.
                if (position == 0 && index == 1) {
                    holder.imageView.visibility = View.VISIBLE
                }
                if (position == 1 && index == 0) {
                    holder.imageView.visibility = View.VISIBLE
                }
            }
            // Set again on every bind, so the lambda always captures the row's current position.
            // The listener gets 0 or 1, not the label.
            holder.rlChange.setOnClickListener {

                listener?.onSelectItems(position)
                dismissAllowingStateLoss()
            }
            return contentView!!
        }

    }

    fun setListener(itemListener: ItemListener) {
        listener = itemListener
    }

    /**
     * Caches the three view lookups so getView does not search the row on each bind.
     */
    class MyViewHolder(view: View) {
        var textView = view.findViewById<TextView>(R.id.tv_name)
        var imageView = view.findViewById<ImageView>(R.id.iv_select)
        var rlChange = view.findViewById<RelativeLayout>(R.id.rl_change)
    }
}
