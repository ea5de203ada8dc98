/*
 * A dialog that cannot be cancelled and shows one of two fixed explanatory texts. The text is
 * chosen by an index. getInstance stores the index in the arguments Bundle, and onCreate reads it
 * back, so the choice survives re-creation. onViewCreated sets the text and makes the bottom view
 * the only way to dismiss. onStart sizes the window.
 */
package com.obvanix.app.account.activity.examinfograde

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.BetterDialogFragment
import androidx.fragment.app.DialogFragment
import com.obvanix.app.account.R
import com.obvanix.app.account.util.BaseUtil

class WaringInfoDialog:BetterDialogFragment() {

    /**
     * Stays 0 when no arguments are set, which selects the first text.
     */
    private var index = 0


    companion object {
        fun getInstance(index: Int): WaringInfoDialog {
            val fragment = WaringInfoDialog()
            val arguments = Bundle()
            arguments.putInt("index", index)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.upgrade_dialog)
        // Back presses and outside touches do not close the dialog, so only the bottom_view click
        // in onViewCreated calls dismiss.
        setCancelable(false)
        val args = arguments
        if (args != null) {
            index = args.getInt("index")
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dialog = dialog
        requireView().findViewById<LinearLayout>(R.id.bottom_view).setOnClickListener {
            dismiss()
        }

        // Index 0 selects the first text and every other value selects the second.
        if(index==0){
            requireView().findViewById<TextView>(R.id.tvTitle).text= "根据您购买保险时关联的VIP课，对您的学习数据进行统计。若您当日对保险相关课程的实际听课进度大于“标准分钟数”记为一个活跃天。标准分钟数值请以保险详情页面展示为准。"
        }else{
            requireView().findViewById<TextView>(R.id.tvTitle).text= "仅供星辰学堂平台内查看，不作为保险理赔依据。实际理赔时以保险公司在各地考试官网查询到您的真实成绩为准。"
        }
    }


    override fun onStart() {

        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)

            val window = dialog.window
            // Width is three quarters of the screen width, for example 1080 px gives 810 px, while
            // height wraps the content. This runs in onStart because the dialog window exists by
            // then.
            window?.setLayout(
                BaseUtil.getScreenWidth(mActivity) * 3 / 4,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_warning, container, true)
    }
}
