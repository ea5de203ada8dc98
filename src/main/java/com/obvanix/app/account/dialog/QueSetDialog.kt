/*
 * A bottom-aligned settings dialog for a question-practice screen. It reads and writes shared
 * preferences and global QuestionConstant flags for answer-card mode, auto-jump, background theme
 * and text size. The host must call setData after newInstance and before the activity-created
 * callback, or the dialog dismisses itself. setView wires the auto-jump checkbox first. initGroup
 * then syncs every control from stored state before attaching its own listeners, so this first
 * sync fires no theme callback. Mode and text-size changes are broadcast over EventBus, while
 * theme changes go to the item listener and close the dialog.
 */
package com.obvanix.app.account.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.BetterDialogFragment

import com.obvanix.app.account.R
import com.obvanix.app.account.constants.QuestionConstant
import com.obvanix.app.account.event.PaperStateEvent
import com.obvanix.app.account.event.QueTextSizeEvent
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.paper.BasePaper
import com.obvanix.app.account.util.MySharedPreferences
import com.obvanix.app.account.util.UmengStatistic

import kotlinx.android.synthetic.main.popu_ques_setting_layout.*

import org.greenrobot.eventbus.EventBus

class QueSetDialog : BetterDialogFragment() {
    /**
     * The highlighted text-size level, 1 to 3. It copies QuestionConstant.SET_TEXT_SIZE when the
     * controls are set up and follows the size buttons after that.
     */
    private var textLevel = 0

    private lateinit var basePaper: BasePaper

    private lateinit var itemListener: ItemListener

    /**
     * Layout variant taken from the arguments: 0 shows both sections, 1 hides the top one, and 2
     * hides the bottom one and switches to the white styling. Any other value keeps the layout
     * defaults.
     */
    private var showType = 0

    /**
     * Which answer-card mode the controls currently show. It decides which auto-jump flag and
     * preference key the checkbox writes to.
     */
    private var isOpenShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.que_upgrade_dialog)
        arguments?.let {
            // A missing argument falls back to 0, the layout with both sections.
            showType = it.getInt("showType", 0)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(showType: Int) =
                QueSetDialog().apply {
                    arguments = Bundle().apply {
                        putInt("showType", showType)
                    }
                }
    }

    /**
     * Must be called before the dialog reaches onActivityCreated. These references are not kept in
     * the arguments, so an instance recreated by the framework has neither.
     */
    fun setData(
        itemListener: ItemListener,
        basePaper: BasePaper
    ) {
        this.itemListener = itemListener
        this.basePaper = basePaper
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Guards the lateinit fields: without setData, initGroup would throw on basePaper, so the
        // dialog closes instead.
        if (!::basePaper.isInitialized || !::itemListener.isInitialized) {
            dismiss()
            return
        }
        setView()
        initVisable(showType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.popu_ques_setting_layout, container, false)
    }

    @SuppressLint("ResourceType")
    private fun initVisable(showType: Int) {
        when (showType) {
            0 -> {
                ll_top.visibility = View.VISIBLE
                ll_bottom.visibility = View.VISIBLE
            }
            1 -> {
                ll_top.visibility = View.GONE
                ll_bottom.visibility = View.VISIBLE
            }
            2 -> {
                ll_top.visibility = View.VISIBLE
                ll_bottom.visibility = View.GONE
                ll_main.setBackgroundResource(R.attr.theme_meiti_white_setting_bg)
                popu_ques_setting_next_txt.setTextColor(ContextCompat.getColor(mActivity, R.color.more_gray_color))
                cb_auto_next.setButtonDrawable(R.drawable.select_set_check_blue_img)
            }
        }
    }

    private fun setView() {
        // This listener is attached before initGroup, so the isChecked assignments in isOpen also
        // run through it and write the current flag back to its own key.
        cb_auto_next.setOnCheckedChangeListener { _, isChecked ->
            //答对自动跳转
            if (isOpenShown) { //答题卡开
                QuestionConstant.IS_JUMP = isChecked
                MySharedPreferences.getInstance().putBoolean("IS_JUMP", isChecked)
            } else {
                QuestionConstant.IS_CLOSE_JUMP = isChecked
                MySharedPreferences.getInstance().putBoolean("IS_CLOSE_JUMP", isChecked)
            }
        }
        initGroup()

        // ANSWER_TYPE: 4097 = answer card open, 4098 = answer card closed
        popu_ques_setting_open.setOnClickListener {
            // A missing key reads as 4097, so tapping open before any mode was ever stored does
            // nothing.
            val preAnswer = MySharedPreferences.getInstance().getInt("ANSWER_TYPE", 4097)
            if (preAnswer != 4097) {
                MySharedPreferences.getInstance().putInt("ANSWER_TYPE", 4097)
                isOpen(true)
                // The event is posted only on a real change, so repeated taps on the active mode
                // send nothing.
                EventBus.getDefault().post(PaperStateEvent(true))
                UmengStatistic.onEventMap("practice_page_open")
            }
        }

        popu_ques_setting_close.setOnClickListener {
            val preAnswer = MySharedPreferences.getInstance().getInt("ANSWER_TYPE", 4097)
            if (preAnswer != 4098) {
                MySharedPreferences.getInstance().putInt("ANSWER_TYPE", 4098)
                isOpen(false)
                EventBus.getDefault().post(PaperStateEvent(false))
                UmengStatistic.onEventMap("practice_page_close")
            }
        }
    }


    private fun initGroup() {
        // The mode is restored from the paper, not from ANSWER_TYPE, and isOpen also sets the
        // checkbox.
        isOpen(basePaper.isOpenPaper)
        //背景
        val themeMode = MySharedPreferences.getInstance().getInt("BG_THEME", 0)
        // For stored values other than 0, 1 or 2, no button is checked here.
        if (themeMode == 0) {
            dialog_set_day_night_group.check(R.id.dialog_set_radio_day)
        } else if (themeMode == 2) {
            dialog_set_day_night_group.check(R.id.dialog_set_radio_eye)
        } else if (themeMode == 1) {
            dialog_set_day_night_group.check(R.id.dialog_set_radio_night)
        }

        // Attached after the initial check, so restoring the stored theme neither notifies the
        // listener nor dismisses the dialog.
        dialog_set_day_night_group.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.dialog_set_radio_day -> {
                    if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) !=
                            0
                    ) {
                        MySharedPreferences.getInstance().putInt("BG_THEME", 0)
                        // Re-reads the value just written, so the listener receives 0. The eye and
                        // night branches pass 2 and 1 the same way.
                        itemListener.onSelectItems(
                                MySharedPreferences.getInstance().getInt(
                                        "BG_THEME",
                                        0
                                )
                        )
                    }
                }
                R.id.dialog_set_radio_eye -> {
                    if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) !=
                            2
                    ) {
                        MySharedPreferences.getInstance().putInt("BG_THEME", 2)
                        itemListener.onSelectItems(
                                MySharedPreferences.getInstance().getInt(
                                        "BG_THEME",
                                        2
                                )
                        )
                    }
                }
                R.id.dialog_set_radio_night -> {
                    if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) !=
                            1
                    ) {
                        MySharedPreferences.getInstance().putInt("BG_THEME", 1)
                        itemListener.onSelectItems(
                                MySharedPreferences.getInstance().getInt(
                                        "BG_THEME",
                                        1
                                )
                        )
                    }
                }
            }
            // Runs on every change of the group, even when the stored theme already matched and
            // nothing was written.
            dismiss()
        }

        textLevel = QuestionConstant.SET_TEXT_SIZE
        // Disables the button for the current size, so it cannot be tapped again.
        initBg(textLevel)
        dialog_set_size1.setOnClickListener {
            setTextSize(1)
        }
        dialog_set_size2.setOnClickListener {
            setTextSize(2)
        }
        dialog_set_size3.setOnClickListener {
            setTextSize(3)
        }

    }

    @SuppressLint("ResourceType")
    private fun isOpen(isOpen: Boolean) {
        // Set before the checkbox changes below, so the checkbox listener writes to the key of the
        // mode now shown.
        isOpenShown = isOpen
        val blueSelect = R.attr.theme_meiti_white_setting_select_bg
        val noSelect = R.attr.theme_meiti_white_setting_noselect_bg


        if (isOpen) {
            // Variant 2 uses the white select and no-select backgrounds, and every other variant
            // uses the default theme ones.
            popu_ques_setting_open.setBackgroundResource(if (showType == 2) blueSelect else R.attr.theme_meiti_setting_select_bg)
            popu_ques_setting_oper_top.setColorResource(R.attr.theme_my_meiti_blue_text_color)
            popu_ques_setting_oper_bottom.setTextColor(mActivity.resources.getColor(R.color.meiti_main_blue_color))
            popu_ques_setting_close.setBackgroundResource(if (showType == 2) noSelect else R.attr.theme_meiti_setting_noselect_bg)
            popu_ques_setting_close_top.setColorResource(R.attr.theme_meiti_setting_text_color)
            popu_ques_setting_close_bottom.setTextColor(Color.parseColor("#999999"))
            popu_ques_setting_next_txt.text = "答对自动跳转下一题"
            // Each mode keeps its own auto-jump flag, so switching modes reloads the checkbox from
            // the matching flag.
            cb_auto_next.isChecked = QuestionConstant.IS_JUMP
        } else {
            popu_ques_setting_close.setBackgroundResource(if (showType == 2) blueSelect else R.attr.theme_meiti_setting_select_bg)
            popu_ques_setting_close_top.setColorResource(R.attr.theme_my_meiti_blue_text_color)
            popu_ques_setting_close_bottom.setTextColor(mActivity.resources.getColor(R.color.meiti_main_blue_color))
            popu_ques_setting_open.setBackgroundResource(if (showType == 2) noSelect else R.attr.theme_meiti_setting_noselect_bg)
            popu_ques_setting_oper_top.setColorResource(R.attr.theme_meiti_setting_text_color)
            popu_ques_setting_oper_bottom.setTextColor(Color.parseColor("#999999"))
            popu_ques_setting_next_txt.text = "单选自动跳转下一题"
            cb_auto_next.isChecked = QuestionConstant.IS_CLOSE_JUMP
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Full width and content height, pinned to the bottom with a slide animation. Outside
            // taps and back both cancel the dialog.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.up_dialog)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
    }


    /**
     * Example: with SET_TEXT_SIZE at 2, tapping size 3 disables button 3, stores 3 in the constant
     * and under text_level, and posts QueTextSizeEvent. Passing the current level only refreshes
     * the buttons.
     */
    fun setTextSize(checkId: Int) {
        textLevel = checkId
        initBg(checkId)
        if (textLevel != QuestionConstant.SET_TEXT_SIZE) {
            QuestionConstant.SET_TEXT_SIZE = textLevel
            EventBus.getDefault().post(QueTextSizeEvent())
            MySharedPreferences.getInstance().putInt("text_level", QuestionConstant.SET_TEXT_SIZE)
        }
    }

    private fun initBg(checkId: Int) {
        // Exactly one of the three buttons ends up disabled. Any other checkId leaves their states
        // untouched.
        if (checkId == 1) {
            dialog_set_size1.isEnabled = false
            dialog_set_size2.isEnabled = true
            dialog_set_size3.isEnabled = true
        } else if (checkId == 2) {
            dialog_set_size2.isEnabled = false
            dialog_set_size1.isEnabled = true
            dialog_set_size3.isEnabled = true
        } else if (checkId == 3) {
            dialog_set_size3.isEnabled = false
            dialog_set_size2.isEnabled = true
            dialog_set_size1.isEnabled = true
        }
    }


}
