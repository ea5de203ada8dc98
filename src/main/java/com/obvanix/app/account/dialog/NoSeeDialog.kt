/*
 * Shows a closable dialog that lists entries from an UnWatchProgressList and passes the chosen
 * entry's begin value to a listener set by the caller. getInstance stores the data as a
 * Serializable argument, and onCreate turns each unwatch_list pair into a TimeStr in array.
 * onActivityCreated calls setData, which binds a NoSeeAdapter to the RecyclerView.
 * notifyDataSetChanged later rebuilds array from new data and pushes it into that same adapter.
 * The click callback reads the same array field, so a tapped position always indexes the list that
 * was pushed last.
 */
package com.obvanix.app.account.dialog

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.BetterDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvanix.app.account.R
import com.obvanix.app.account.bean.UnWatchProgressList
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.MySharedPreferences

open class NoSeeDialog : BetterDialogFragment() {
    private lateinit var unWatchData: UnWatchProgressList
    private lateinit var adapter: NoSeeAdapter
    private lateinit var array:ArrayList<TimeStr>
    /**
     * This must be assigned before any row is tapped, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: ItemListener
    companion object{
        fun getInstance(unWatchData: UnWatchProgressList):NoSeeDialog{
            val dialog = NoSeeDialog()
            val bundle = Bundle()
            bundle.putSerializable("unwatch",unWatchData)
            dialog.arguments = bundle
            return dialog
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.upgrade_dialog)
        setCancelable(true)
        // Arguments come only from getInstance; if they are missing, unWatchData and array stay
        // uninitialized and setData fails when it reads array.
        arguments?.let {
            unWatchData = it.getSerializable("unwatch") as UnWatchProgressList

            array = arrayListOf()
            // Each unwatch_list entry is read at indexes 0 and 1, so every entry needs at least
            // two elements.
            for (timeStr in unWatchData.unwatch_list){
                array.add(TimeStr(timeStr[0],timeStr[1]))
            }
        }
    }
    /**
     * Call this only after onActivityCreated has run setData, because adapter is first assigned
     * there.
     */
    fun notifyDataSetChanged(unWatchData1:UnWatchProgressList){
        this.unWatchData = unWatchData1
        array = arrayListOf()
        for (timeStr in unWatchData.unwatch_list){
            array.add(TimeStr(timeStr[0],timeStr[1]))
        }
        // The adapter receives the new list object, so later taps index this rebuilt array.
        adapter.notifyDataSetChanged(array)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setData()
    }
    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val metrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            // The width is three quarters of BaseUtil.getScreenMiniHeight(), computed by
            // multiplying before the integer divide; for example, 1280 * 3 / 4 = 960. The height
            // wraps the content.
            dialog!!.window!!.setLayout(BaseUtil.getScreenMiniHeight() * 3 / 4, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view =
            if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) != 1) {
                inflater.inflate(
                    R.layout.dialog_nosee,
                    container, true
                )
            } else {
                inflater.inflate(
                    R.layout.dialog_nosee,
                    container,
                    true
                )
            }
        return view
    }
    fun setData() {
        requireView().findViewById<ImageView>(R.id.ivclose).setOnClickListener{
            dismiss()
        }
        unWatchData?.let {
            // The adapter reports a row position; the callback maps it to that row's begin value
            // and then closes the dialog.
            adapter = NoSeeAdapter(context!!,object : ItemListener(){
                override fun onSelectItems(position: Int) {
                    listener.onSelectItems(array[position].begin)
                    dismiss()
                }
            })
            requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.recyclerview).setHasFixedSize(true)
            // Pushes the array that onCreate built, so the list shows as soon as the view is
            // ready.
            adapter.notifyDataSetChanged(array)
        }

    }
}
