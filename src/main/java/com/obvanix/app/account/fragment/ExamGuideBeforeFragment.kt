/*
 * Fills an exam-guide screen with admission-ticket print details and offers a small popup for the
 * print link. The host calls initData once the view exists. initData writes the print time,
 * method, notice and title into text views and wires the title to showPopupWindow. The popup
 * appears just above that title. It either opens the link in WebViewActivity or copies it to the
 * clipboard, and it dismisses itself after either action.
 */
package com.obvanix.app.account.fragment

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.ktlin.ExamGuideDetail
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.find

/**
 * 考前指引 考试
 */


private const val ARG_PARAM1 = "param1"
/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ExamGuideBeforeFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ExamGuideBeforeFragment : AppBaseFragment() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a Bundle, both params stay null.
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
        return inflater.inflate(R.layout.fragment_exam_guide_before, container, false)
    }

    /**
     * Returns early when the activity is destroyed or the view is missing tv_zhunkaozheng_print,
     * for example before onCreateView; the data is not kept for later.
     */
    fun initData(data: ExamGuideDetail) {
        //页面销毁时不继续更新
        if (BaseUtil.isDestroyed(mActivity) || view?.findViewById<TextView>(R.id.tv_zhunkaozheng_print) == null) {
            return
        }
        // A start time alone is shown when there is no end time, and both are joined with " - "
        // when both exist. If printime_start is empty, printime_predicted is shown whatever
        // printime_end holds.
        if (data.printime_start.length > 0) {
            if (data.printime_end.length > 0) {
                requireView().find<TextView>(R.id.tv_zhunkaozheng_print).text =
                    data.printime_start + " - " + data.printime_end
            } else {
                requireView().find<TextView>(R.id.tv_zhunkaozheng_print).text =
                    data.printime_start
            }
        } else {
            requireView().find<TextView>(R.id.tv_zhunkaozheng_print).text = data.printime_predicted
        }
        requireView().find<TextView>(R.id.tv_print_style).text = data.printime_method
        requireView().find<TextView>(R.id.tv_zhunkaozheng_warn).text = data.printime_notice
        requireView().find<TextView>(R.id.tv_zhunkaozheng_down).text = data.printime_title

        // The listener is replaced on each call, so the popup always uses the link from the latest
        // data.
        requireView().find<TextView>(R.id.tv_zhunkaozheng_down).setOnClickListener {
            showPopupWindow(data.printime_title_url)
        }
    }

    /**
     * A new popup is inflated on every tap. It is 140dp by 42dp and focusable.
     */
    private fun showPopupWindow(url: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_copy, null)
        //创建PopupWindow对象，其中：
        //第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
        //第三个参数是PopupWindow的高度，第四个参数指定PopupWindow能否获得focus
        val popupWindow = PopupWindow(
            view,
            BaseUtil.dip2px(140f),
            BaseUtil.dip2px(42f), true
        )
        //设置PopupWindow是否能响应点击事件
        popupWindow.isTouchable = true
        //设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(BitmapDrawable())

        //获取点的坐标
        var location = IntArray(2)
        // The on-screen position is used only for the vertical placement.
        requireView().find<TextView>(R.id.tv_zhunkaozheng_down).getLocationOnScreen(location)
        //应该是控件的右上角
        var x = requireView().find<TextView>(R.id.tv_zhunkaozheng_down).right - BaseUtil.dip2px(140f)
        // x starts at the title's right edge within its parent minus the popup width, so the
        // popup's right edge lines up with the title. When that leaves less than 140dp, x moves
        // 70dp to the right. At density 2, a right edge of 500px gives 220, which is below 280, so
        // x becomes 360.
        if (x < BaseUtil.dip2px(140f)) {
            x += BaseUtil.dip2px(70f)
        }
        // Opening the link passes it to WebViewActivity under the "url" extra.
        view.find<TextView>(R.id.tv_openlink).setOnClickListener {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
            popupWindow.dismiss()
        }
        view.find<TextView>(R.id.tv_copylink).setOnClickListener {
            val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as (ClipboardManager)
            cm.setText(url)
            ToastBetter.show("链接已复制到剪贴板", Toast.LENGTH_SHORT)
            popupWindow.dismiss()
        }
        //在控件上方弹出悬浮框
        popupWindow.showAtLocation(
            requireView().find<TextView>(R.id.tv_zhunkaozheng_down),
            Gravity.NO_GRAVITY, x, location[1] - BaseUtil.dip2px(42f)
        )
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ExamGuideBeforeFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ExamGuideBeforeFragment().apply {
                // Parameters are kept in arguments so they survive recreation of the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
