/*
 * Shows a bottom dialog of subject buttons built from a serialized list of TextBooksInfo, where
 * the user can toggle several subjects and then confirm. newInstance stores the list in the
 * arguments, and onCreate reads it back. onCreateView binds the header and flow-layout views, then
 * onActivityCreated calls initData to set the texts, the click handlers and the first set of
 * buttons. selectIds keeps the chosen ids across redraws: each tap changes it, rebuilds every
 * button and recolors the confirm text. On confirm, a non-empty selection goes to the listener set
 * through setListener; an empty one shows a toast instead.
 */
package com.obvanix.app.account.bean.ktlin

import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.BetterDialogFragment
import androidx.fragment.app.DialogFragment
import com.obvanix.app.account.R
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.view.SubjectFlowLayout
import java.io.Serializable

/**
 * Key shared by newInstance and onCreate for the subject list argument.
 */
private const val ARG_PARAM1 = "param1"

class PostServiceSubjectFragment : BetterDialogFragment() {
    private var list : List<TextBooksInfo> ?= null

    private var ivHeadLeft : ImageView?= null
    private var tvHeadRight:TextView?= null
    private var linearLayout : SubjectFlowLayout ?= null
    /**
     * Ids of the subjects picked so far, in the order they were tapped; it outlives each rebuild
     * of the buttons.
     */
    private var selectIds = arrayListOf<String>()
    private var tvTitle : TextView ?= null

    private var selectListener : SelectListener ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.upgrade_dialog)
        arguments?.let {
            // Only arguments built by newInstance carry this key; without arguments, list is left
            // unset.
            list = it.getSerializable(ARG_PARAM1) as List<TextBooksInfo>
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_postservice_subject, container, false)
        ivHeadLeft = view.findViewById(R.id.iv_head_left)
        tvHeadRight = view.findViewById(R.id.tv_head_right)
        linearLayout = view.findViewById(R.id.ll_scrollview_subjects)
        tvTitle = view.findViewById(R.id.tv_calendar_title)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    /**
     * Sizes the dialog window to full width and content height at the bottom of the screen, and
     * lets back or an outside tap close it.
     */
    override fun onStart() {
        super.onStart()
        var dialog = dialog
        if (dialog != null) {
            var dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window?.setGravity(Gravity.BOTTOM)
            dialog.window?.setWindowAnimations(R.style.up_dialog)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)

        }
    }

    /**
     * Clears the layout and inflates one button per subject, so it can be called again after every
     * toggle. A posted subject gets the muted style and its posted marker, a selected one the
     * filled style, and any other the outlined style.
     */
    private fun initLLcourses() {
        linearLayout?.removeAllViews()
        for (nameBean in list!!) {
            var view = layoutInflater.inflate(R.layout.button_subject_view, null)
            val btn = view.findViewById<TextView>(R.id.btn_subject)
            val ivHasPosted = view.findViewById<ImageView>(R.id.iv_has_posted)
            btn.text = nameBean.subject_name
            if (nameBean.is_posted == 1) {
                btn.setBackgroundResource(R.drawable.btn_f5_solid_corner)
                btn.setTextColor(Color.parseColor("#999999"))
                ivHasPosted.visibility= View.VISIBLE
            } else {
                if (selectIds.contains(nameBean.subject_id)) {
                    btn.setBackgroundResource(R.drawable.btn_green_solid_corner)
                    btn.setTextColor(Color.parseColor("#FFFFFF"))
                    ivHasPosted.visibility= View.GONE
                } else {
                    btn.setBackgroundResource(R.drawable.btn_ee_stroke_corner)
                    btn.setTextColor(Color.parseColor("#4A4A4A"))
                    ivHasPosted.visibility= View.GONE
                }
            }
            // Subjects already posted cannot be toggled
            view.setOnClickListener {
                if (nameBean.is_posted != 1) {
                    if (selectIds.contains(nameBean.subject_id)) {
                        selectIds.remove(nameBean.subject_id)
                    } else {
                        selectIds.add(nameBean.subject_id)
                    }
                    // Rebuilds every button from selectIds instead of restyling only this one, so
                    // all buttons follow the same styling rules.
                    initLLcourses()
                    updateHeadRight()
                }
            }
            linearLayout?.addView(view)
        }
    }


    /**
     * The confirm text is highlighted when at least one id is selected and gray when none is.
     */
    private fun updateHeadRight() = if (selectIds!=null && selectIds.isNotEmpty()) { tvHeadRight?.setTextColor(Color.parseColor("#00b861")) } else { tvHeadRight?.setTextColor(Color.parseColor("#999999"))}

    /**
     * Must run after onCreateView has bound the views, because each view is reached through a
     * null-safe call and would be skipped while unbound.
     */
    private fun initData() {
        tvTitle?.text = "选择科目（可多选）"
        tvHeadRight?.text = "确认"
        updateHeadRight()
        ivHeadLeft?.setOnClickListener {
            dismiss()
        }
        tvHeadRight?.setOnClickListener {
            if (selectIds==null || selectIds.isEmpty()) {
                ToastBetter.show("请先选择科目",Toast.LENGTH_SHORT)
            } else {
                // Passes the live selectIds list itself, not a copy, and leaves the dialog open.
                selectListener?.chooseIds(selectIds)
            }
        }
        initLLcourses()
    }

    fun setListener(selectListener:SelectListener){
        this.selectListener = selectListener
    }

    interface SelectListener {
        fun chooseIds(ids:ArrayList<String>)
    }

    companion object {

        /**
         * Casts the list to Serializable, so callers must pass a list type that implements it,
         * such as ArrayList.
         */
        fun newInstance(param1: List<TextBooksInfo>) =
            PostServiceSubjectFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, param1 as Serializable)
                }
            }
    }
}
