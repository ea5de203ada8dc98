/*
 * Shows a confirmation dialog for a mailing request: it lists the chosen textbooks and the subject
 * name, then reports the user's answer through an ItemListener. newInstance packs the list and the
 * name into arguments, and onCreate reads them back. onActivityCreated wires the two buttons and
 * then calls initData, which fills the header texts and adds one inflated row per TextBook. Each
 * button dismisses the dialog first, then reports 1 for tvRight or 0 for tvLeft.
 */
package com.obvanix.app.account.dialog

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.BetterDialogFragment
import androidx.fragment.app.DialogFragment
import com.obvanix.app.account.R
import com.obvanix.app.account.bean.ktlin.TextBook
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.util.BaseUtil
import java.io.Serializable
import java.util.Calendar

/**
 * 申请邮寄确认dialog
 */
class PostServiceConfirmDialog : BetterDialogFragment() {
    private lateinit var list:List<TextBook>
    private var name = ""
    /**
     * Set this directly or through addOnListener before either button is tapped, because both
     * click handlers use !! on it.
     */
    var listener: ItemListener? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvRight).setOnClickListener{
            dialog?.dismiss()
            listener!!.onSelectItems(1)
        }
        requireView().findViewById<TextView>(R.id.tvLeft).setOnClickListener{
            dialog?.dismiss()
            listener!!.onSelectItems(0)
        }
        initData()
    }
    fun addOnListener(mListener:ItemListener){
        listener = mListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.upgrade_dialog)
        setCancelable(true)
        // The name is read with !!, so a Bundle without ARG_PARAM2 throws NullPointerException;
        // newInstance always puts both keys.
        if (arguments != null) {
            list = arguments?.getSerializable(ARG_PARAM1) as List<TextBook>
            name = arguments?.getString(ARG_PARAM2)!!
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.dialog_postservice,
            container, true
        )
    }
    private fun initData(){
        requireView().findViewById<TextView>(R.id.tv_subject_name).text = "您选择的科目：$name"
        // The year is the device's current calendar year when the dialog is shown. The count is
        // the list size; for example, three books produce "（共3本）".
        val year = Calendar.getInstance().get(Calendar.YEAR)
        requireView().findViewById<TextView>(R.id.tv_info).text = "将邮寄的" + year + "年教材" + "（共" + list.size + "本）"
        // Clearing the container first keeps repeated initData calls from stacking duplicate rows.
        requireView().findViewById<LinearLayout>(R.id.ll_views).removeAllViews();
        for (textbook in list){
            // The row is inflated without a parent, so it gets the default layout params that
            // addView supplies.
            val view = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_postservice_textbook,
                null
            );
            val tv_type_name = view.findViewById<TextView>(R.id.tv_type_name);
            val tv_type_title = view.findViewById<TextView>(R.id.tv_type_title);
            tv_type_name.text = textbook.type_name;
            tv_type_title.text = textbook.title;
            requireView().findViewById<LinearLayout>(R.id.ll_views).addView(view);
        }
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val metrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            // Uses the same width as the other dialogs here: three quarters of
            // BaseUtil.getScreenMiniHeight(), for example 1280 * 3 / 4 = 960.
            dialog!!.window!!.setLayout(BaseUtil.getScreenMiniHeight() * 3 / 4, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        fun newInstance(param1: List<TextBook>, param2: String): PostServiceConfirmDialog {
            val fragment = PostServiceConfirmDialog()
            val args = Bundle()
            // This cast needs the runtime List to be Serializable, as ArrayList is; any other list
            // throws ClassCastException here.
            args.putSerializable(ARG_PARAM1, param1 as Serializable)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
