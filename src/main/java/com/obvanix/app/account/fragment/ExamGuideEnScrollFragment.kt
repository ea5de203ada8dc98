/*
 * Shows the enrollment part of one exam guide. onCreateView inflates the layout, and the host
 * later calls initData with an ExamGuideDetail to fill the summary, dates, entry title, conditions
 * and cost, and to attach click handlers. initData reads every view through requireView, so it
 * must run only after the view exists. It returns at once when BaseUtil.isDestroyed reports the
 * host activity gone. Tapping the entry title opens a small popup built by showPopupWindow, which
 * either opens the link in WebViewActivity or copies it to the clipboard, while tapping the
 * summary opens enroll_way in WebViewActivity.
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
import kotlin.jvm.JvmStatic

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back, so
 * both must use the same strings.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ExamGuideEnScrollFragment : AppBaseFragment() {
    private var param1: String? = null
    private var param2: String? = null

    companion object {
        /**
         * Stores both strings in the arguments Bundle rather than in constructor fields, so the
         * values are still there when the system recreates the fragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ExamGuideEnScrollFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments Bundle, both fields stay null.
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
        return inflater.inflate(R.layout.fragment_exam_guide_en_scroll, container, false)

    }

    /**
     * The null check on tv_enroll_summary guards the whole fill, so nothing on screen changes when
     * that view is not in the inflated layout.
     */
    fun initData(data: ExamGuideDetail) {
        if (BaseUtil.isDestroyed(mActivity)) return
        if (requireView().findViewById<TextView>(R.id.tv_enroll_summary) != null) {
            requireView().findViewById<TextView>(R.id.tv_enroll_summary).text = data.enroll_summary

            // With a start date, tv_enroll_begin gets the labelled start date, and tv_enroll_end
            // shows a labelled end date only when one exists. Without a start date, the free text
            // enrolltime_txt goes into tv_enroll_begin and tv_enroll_end is left exactly as it
            // was.
            if (data.enrolltime_start.length > 0) {
                requireView().findViewById<TextView>(R.id.tv_enroll_begin).text =
                    "开始日期：" + data.enrolltime_start
                if (data.enrolltime_end.length > 0) {
                    requireView().findViewById<TextView>(R.id.tv_enroll_end).text =
                        "结束日期：" + data.enrolltime_end
                    requireView().findViewById<TextView>(R.id.tv_enroll_end).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_enroll_end).visibility =
                        View.GONE
                }

            } else {
                requireView().findViewById<TextView>(R.id.tv_enroll_begin).text =
                    data.enrolltime_txt
            }
            requireView().findViewById<TextView>(R.id.tv_enroll_enter).text =
                data.enroll_title

            // Both click listeners capture this data object, so each later initData call replaces
            // them with listeners bound to the newer data.
            requireView().findViewById<TextView>(R.id.tv_enroll_enter)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showPopupWindow(data.enroll_title_url)
                    }

                })
            requireView().findViewById<TextView>(R.id.tv_enroll_summary)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(activity as Context, WebViewActivity::class.java)
                        intent.putExtra("url", data.enroll_way)
                        startActivity(intent)
                    }

                })

            requireView().findViewById<TextView>(R.id.tv_enroll_tiaojian).text =
                data.condition_title
            // Only the exact string "0" hides the sale line. The price text is still written below
            // while the line is hidden, and nothing here sets the line back to visible.
            if (data.enroll_cost == "0") {
                requireView().findViewById<TextView>(R.id.tv_enroll_sale)
                    .visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.tv_enroll_sale).text =
                "费用：¥" + data.enroll_cost
            requireView().findViewById<TextView>(R.id.tv_enroll_saleinfo).text =
                data.enroll_cost_title


        }

    }

    /**
     * Inflates pop_copy into a popup dip2px(140) wide and dip2px(42) high, made focusable by the
     * last constructor argument, and places it relative to tv_enroll_enter. Each button in it acts
     * on url and then dismisses the popup.
     */
    private fun showPopupWindow(url: String) {
        val contentView: View = LayoutInflater.from(requireContext()).inflate(R.layout.pop_copy, null)
//创建PopupWindow
        val popupWindow = PopupWindow(
            contentView, BaseUtil.dip2px(140.toFloat()),
            BaseUtil.dip2px(42.toFloat()), true
        )
//设置可以点击
        popupWindow.isTouchable = true
//设置背景图，点击外部自动消失
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // getLocationOnScreen fills this array with the screen x and y of the entry view; only the
        // y value is used later, for the vertical position.
        val location = IntArray(2)
        requireView().findViewById<TextView>(R.id.tv_enroll_enter).getLocationOnScreen(location)
//右边需要向左移动的距离
        var xOffset: Int = requireView().findViewById<TextView>(R.id.tv_enroll_enter).right - BaseUtil.dip2px(140.toFloat())
        // xOffset starts as the entry's right edge within its parent minus the popup width W =
        // dip2px(140). If that is below W, it moves right by dip2px(70). For example, with W =
        // 420, dip2px(70) = 210 and right = 600, the start value 180 is under 420, so xOffset
        // becomes 390.
        if(xOffset<BaseUtil.dip2px(140.toFloat())){
            xOffset+=BaseUtil.dip2px(70.toFloat())
        }

        val tv_open = contentView.findViewById<TextView>(R.id.tv_openlink)
        tv_open.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // Uses the same "url" extra key as the summary click, so WebViewActivity receives
                // the link the same way from both places.
                val intent = Intent(activity as Context, WebViewActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
                popupWindow.dismiss()

            }

        })
        val tv_copy=contentView.findViewById<TextView>(R.id.tv_copylink)
        tv_copy.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // Writes url as plain text through ClipboardManager's text property, then confirms
                // with a short toast.
                val cmb: ClipboardManager = context?.getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
                cmb.text = url
                ToastBetter.show("链接已复制到剪贴板", Toast.LENGTH_SHORT)
                popupWindow.dismiss()
            }

        })

        // Show the popup just above the enroll entry
        popupWindow.showAtLocation(requireView().findViewById<TextView>(R.id.tv_enroll_enter), Gravity.NO_GRAVITY, xOffset, location[1]-BaseUtil.dip2px(42f))
    }

}
