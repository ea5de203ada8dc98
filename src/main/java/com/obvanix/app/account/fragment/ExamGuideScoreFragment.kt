/*
 * Shows the exam guide's score lookup page from a fixed layout. newInstance stores two strings in
 * the arguments bundle, onCreate copies them into param1 and param2, and onCreateView inflates the
 * layout.
 */
@file:JvmName("ExamGuideScoreFragmentKt")

package com.obvanix.app.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseFragment

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back;
 * renaming one side alone leaves both fields null.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * The "官网查分" page of the exam guides (ExamGuideActivity, ExamZkGuideActivity): where and how the
 * scores are looked up once they are out.
 */
class ExamGuideScoreFragment : AppBaseFragment() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are absent when the fragment is built without newInstance, and then both
        // fields stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_exam_guide_score, container, false)

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                ExamGuideScoreFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
