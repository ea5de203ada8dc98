/*
 * Shows the schedule part of an exam guide. After onCreateView inflates the layout, the host calls
 * initData with an ExamGuideDetail, which fills the subject list, the exam time and three text
 * fields. initData reads views through requireView, so it must run after the view is created, and
 * it returns early when BaseUtil.isDestroyed reports the activity gone. The subject list is fed
 * through ExamSubjectListAdapter together with the head_layout view. MyTouchListener passes every
 * list touch on to the CustomHScrollView, so the list and the horizontal scroller see the same
 * gestures.
 */
package com.obvanix.app.account.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvanix.app.account.R
import com.obvanix.app.account.activity.examinfograde.ExamSubjectListAdapter
import com.obvanix.app.account.base.AppBaseFragment
import com.obvanix.app.account.bean.ktlin.ExamGuideDetail
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.view.CustomHScrollView
import com.obvanix.app.account.view.MyListView
import kotlin.jvm.JvmStatic

/**
 * Keys written by newInstance and read back in onCreate; both places must use the same strings.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ExamGuideSchedulerFragment : AppBaseFragment() {
    private var param1: String? = null
    private var param2: String? = null

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ExamGuideSchedulerFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    /**
     * If arguments is null, param1 and param2 keep their null defaults.
     */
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
        return inflater.inflate(R.layout.fragment_exam_guide_scheduler, container, false)
    }

    fun initData(data: ExamGuideDetail) {
        if (BaseUtil.isDestroyed(mActivity)) return

        // The whole fill depends on rl_exam_schduler_subject being found. The subject section is
        // shown only when exam_subject is non-null and non-empty; otherwise it is hidden and no
        // adapter or touch listener is attached.
        if (requireView().findViewById<RelativeLayout>(R.id.rl_exam_schduler_subject) != null) {
            if (data.exam_subject != null && data.exam_subject.isNotEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rl_exam_schduler_subject).visibility =
                    View.VISIBLE
                requireView().findViewById<MyListView>(R.id.lv_list_view)
                    .setOnTouchListener(MyTouchListener())
                // The adapter's ItemListener hides iv_scroll_left when an item is reported as
                // selected, and nothing in this code shows it again.
                val adapter = ExamSubjectListAdapter(activity as Context,data.exam_subject,requireView().findViewById(R.id.head_layout),object: ItemListener() {
                    override fun onSelectItems(position: Int) {
                        requireView().findViewById<ImageView>(R.id.iv_scroll_left).visibility = View.GONE
                    }
                })
                requireView().findViewById<MyListView>(R.id.lv_list_view).adapter = adapter
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_exam_schduler_subject).visibility =
                    View.GONE
            }
            // The time section is made visible first and hidden again only when the start, end and
            // predicted fields are all empty. Choice order: start and end joined by " - " (for
            // example "A" and "B" give "A - B"), then start alone, then examtime_predicted. An end
            // time without a start time is never shown.
            requireView().findViewById<RelativeLayout>(R.id.rl_scheduler_time).visibility =
                View.VISIBLE
            if (data.examtime_start.length > 0) {
                if (data.examtime_end.length > 0) {
                    requireView().findViewById<TextView>(R.id.tv_exam_time).text =
                        data.examtime_start + " - " + data.examtime_end
                } else {
                    requireView().findViewById<TextView>(R.id.tv_exam_time).text = data.examtime_start
                }

            } else if (data.examtime_predicted.length > 0) {
                requireView().findViewById<TextView>(R.id.tv_exam_time).text = data.examtime_predicted

            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_scheduler_time).visibility =
                    View.GONE
            }

            requireView().findViewById<TextView>(R.id.tv_exam_content).text =
                data.detail_exam_title
            requireView().findViewById<TextView>(R.id.tv_enroll_tiaojian).text =
                data.detail_exam_method
            requireView().findViewById<TextView>(R.id.tv_exam_info).text =
                data.examSyllabus_txt
        }
    }

    // Forwards list touches to the horizontal scroll view
    inner class MyTouchListener : View.OnTouchListener {
        /**
         * Returns false so the touch is not consumed and the list view still handles it after the
         * scroll view has received it.
         */
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            requireView().findViewById<CustomHScrollView>(R.id.hsl_scrollview)
                .onTouchEvent(motionEvent)
            return false
        }
    }
}
