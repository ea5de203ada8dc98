/*
 * Lets the user choose which subjects go into the daily practice set and how many questions it
 * has, then saves that choice to the server. onCreate installs the save action and the radio
 * listener, then applyNetWork loads the saved configuration and splits the subjects into
 * choiceList (upper panel, removable chips) and no_choiceList (lower panel, addable chips). Each
 * chip tap moves one subject between the two lists and redraws both panels, which enables the save
 * action. saveConfig sends the chosen ids with the count at currentIndex, posts an event, may open
 * the practice screen, and finishes. mCountConfig and allConfig are only filled by the load
 * callback.
 */
package com.obvanix.app.account.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.bean.PractiseConfig
import com.obvanix.app.account.bean.Subject
import com.obvanix.app.account.bean.ktlin.PaperConfigEvent
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.toast
import com.obvanix.app.account.view.photoview.SubjectButton
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.Type

class EveryDaySettingActivity : AppBaseActivity() {
    /**
     * Chosen subjects shown in the upper panel; stays null until the load finds a saved choice or
     * the user taps a first subject, so the radio listener and saveConfig can tell "never chosen"
     * from "emptied".
     */
    private var choiceList: java.util.ArrayList<Subject>? = null
    /**
     * Unchosen subjects shown in the lower panel; both load branches create it, and the chip
     * handlers use it with !! afterwards.
     */
    private var no_choiceList: java.util.ArrayList<Subject>? = null
    private lateinit var allConfig: List<Subject>
    /**
     * Question-count options from the server; index 0 feeds radioTen and index 1 feeds radioTwe,
     * and currentIndex picks which one is sent on save.
     */
    private lateinit var mCountConfig: IntArray
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_everyday_setting)
        setTitle("偏好设置")
        // init disables this action right after, so a save can only start once a chip tap or a
        // radio change turns it back on.
        showHideRight("保存", 0, object : ItemListener() {
            override fun onSelectItems(position: Int) {
                super.onSelectItems(position)
                saveConfig()
            }
        })
        // init runs before applyNetWork so the radio listener is in place when the load callback
        // checks a button; at that moment currentIndex is still -1, so the listener does not
        // enable saving.
        init()
        applyNetWork()
    }

    private fun saveConfig() {
        var subjects = ""
        // Guards the join below: with at least one subject the trailing-comma trim can never cut
        // an empty string.
        if (choiceList == null || choiceList!!.size == 0) {
            toast("请选择至少一个练习科目")
            return
        }
        // Builds a comma-joined id list, e.g. ids 3 and 7 give "3,7," and the substring then
        // leaves "3,7".
        choiceList?.forEach {
            subjects = "$subjects${it.id},"
        }
        subjects = subjects.substring(0, subjects.length - 1)
        val betterDialog = BetterDialog(this)
        betterDialog.setTextTip("正在保存")
        betterDialog.show()
        // The subject id comes from the launching intent and is sent with both the load and the
        // save requests.
        val subjectId = intent.getStringExtra("subject_id")
        val netParams = HashMap<String, String>()
        netParams["subject_id"] = subjectId
        // With count_config [10, 20] and radioTwe checked, currentIndex is 1 and "20" is sent.
        netParams["select_count"] = mCountConfig[currentIndex].toString()
        netParams["select_subjects"] = subjects

        BetterHttpService.getInstance()
                .postGetData(
                        R.string.url_setPractiseConfig,
                        netParams,
                        object : NetListener<String>() {
                            override fun needType(): Type {
                                return object : TypeToken<NetGsonBean<String>>() {}.type
                            }

                            override fun onSuccess(data: String) {
                                super.onSuccess(data)
                                // The event carries "1" and is posted before finish so that
                                // subscribers can react to the new configuration.
                                EventBus.getDefault().post(PaperConfigEvent("1"))
                                // When launched with the fromHome extra, the practice screen opens
                                // at once; otherwise the message says the change applies from the
                                // next day.
                                if (intent.hasExtra("fromHome")) {
                                    jumpQuestion()
                                    toast("保存成功，请开始练习吧！")
                                } else {
                                    toast("保存成功，明日开始生效哦~")
                                }
                                finish()
                            }
                        },
                        betterDialog
                )
    }

    /**
     * Opens QuestionActivity with the subject id as both paperId and subject_id, type 21 and the
     * daily-practice title.
     */
    fun jumpQuestion() {
        val dailyIntent = Intent(this, QuestionActivity::class.java)
        dailyIntent.putExtra("paperId", intent.getStringExtra("subject_id"))
        dailyIntent.putExtra("subject_id", intent.getStringExtra("subject_id"))
        dailyIntent.putExtra("title", "每日一练")
        dailyIntent.putExtra("type", 21)
        startActivity(dailyIntent)
    }

    /**
     * Loads the subject list, the saved choice and the count options, then builds both panels and
     * the radio state from them.
     */
    fun applyNetWork() {
        val netParams = HashMap<String, String>()
        val subjectId = intent.getStringExtra("subject_id")
        netParams["subject_id"] = subjectId
        BetterHttpService.getInstance()
                .postGetData(
                        R.string.url_getPractiseConfig,
                        netParams,
                        object : NetListener<PractiseConfig>() {
                            override fun needType(): Type {
                                return object : TypeToken<NetGsonBean<PractiseConfig?>>() {}.type
                            }

                            override fun onSuccess(data: PractiseConfig) {
                                super.onSuccess(data)
                                allConfig = data.subject_config
                                // With no saved choice, every subject goes to the lower panel, the
                                // upper panel is hidden and choiceList stays null.
                                if (TextUtils.isEmpty(data.choice_info.choice_subject)) {
                                    findViewById<View>(R.id.ll_needsubject).visibility = View.GONE
                                    findViewById<View>(R.id.ll_allsubject).visibility = View.VISIBLE
                                    no_choiceList = ArrayList()
                                    allConfig.forEach {
                                        no_choiceList?.add(it)
                                    }
                                    initAllCourses(no_choiceList!!, findViewById(R.id.ll_scrollview_courses))
                                } else {
                                    choiceList = ArrayList()
                                    no_choiceList = ArrayList()
                                    allConfig.forEach {
                                        // Matches each subject id exactly against the comma-split
                                        // saved choice, e.g. "3,7" with subjects 3, 5, 7 gives
                                        // choiceList [3, 7] and no_choiceList [5].
                                        if (data.choice_info.choice_subject.split(",").contains(it.id)) {
                                            choiceList?.add(it)
                                        } else {
                                            no_choiceList?.add(it)
                                        }
                                    }
                                    initNeedCourses(choiceList!!, findViewById(R.id.ll_scrollview_courses1))
                                    // If every subject is already chosen the lower panel is hidden
                                    // instead of drawn empty.
                                    if (no_choiceList!!.size > 0) {
                                        initAllCourses(no_choiceList!!, findViewById(R.id.ll_scrollview_courses))
                                    } else {
                                        findViewById<View>(R.id.ll_allsubject).visibility = View.GONE
                                    }
                                }
                                mCountConfig = data.count_config
                                findViewById<RadioButton>(R.id.radioTen).text = mCountConfig[0].toString() + "道"
                                findViewById<RadioButton>(R.id.radioTwe).text = mCountConfig[1].toString() + "道"
                                // Only an exact string match with the second option selects
                                // radioTwe; any other saved count, including an empty one, falls
                                // back to the first option.
                                if (data.choice_info.practise_count == data.count_config[1].toString()) {
                                    findViewById<RadioButton>(R.id.radioTwe).isChecked = true
                                    // Checking the button already fired the listener, which set
                                    // currentIndex to the same index; it is set again here
                                    // explicitly.
                                    currentIndex = 1
                                } else {
                                    findViewById<RadioButton>(R.id.radioTen).isChecked = true
                                    currentIndex = 0
                                }
                            }
                        }
                )
    }

    fun init() {
        // The save text uses a colour state list so its look follows isEnabled.
        mTvRight.setTextColor(ContextCompat.getColorStateList(this, R.color.blue_enable))
        mTvRight.isEnabled = false
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                group?.let {
                    // Any checked id other than radioTen is treated as index 1.
                    val currentId = if (it.checkedRadioButtonId == R.id.radioTen) 0 else 1
                    // Enables saving only for a real change after the load: currentIndex -1 marks
                    // the load's own check, and there must be at least one chosen subject.
                    if (currentIndex != -1 && currentId != currentIndex && choiceList != null) {
                        if (choiceList!!.isNotEmpty()) {
                            mTvRight.isEnabled = true
                        }
                    }
                    currentIndex = currentId
                }
            }
        })
        // Sizes the header layout to screen width by half screen width.
        findViewById<RelativeLayout>(R.id.rlLayout).layoutParams = LinearLayout.LayoutParams(BaseUtil.getScreenWidth(mActivity), BaseUtil.getScreenWidth(mActivity) / 2)
    }

    /**
     * -1 until the first radio check, which happens when the load callback selects the saved
     * count.
     */
    private var currentIndex = -1
    /**
     * Draws unchosen subjects as grey chips in rows that wrap to the width of the lower scroll
     * container.
     */
    private fun initAllCourses(
            listCourses: List<Subject>, mLLCourses: LinearLayout
    ) {
        findViewById<View>(R.id.ll_allsubject).visibility  = View.VISIBLE

        // Clears old rows first, since this is called again after each move between panels.
        mLLCourses.removeAllViews()
        // Both panels take their row width from this lower container.
        val allWidth = findViewById<View>(R.id.ll_scrollview_courses).width
        val btnMarginLeft = BaseUtil.dip2px(16f)
        var leftWidth = 0
        var llHorizontalLayout: LinearLayout? = null
        for (nameBean in listCourses) {
            val button = SubjectButton(this@EveryDaySettingActivity)
            val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    BaseUtil.dip2px(32f)
            )
            val margin=btnMarginLeft/2
            layoutParams.setMargins(margin, margin, margin, margin)
            button.layoutParams = layoutParams
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f) // 此处字体大小单位为sp
            button.setPadding(btnMarginLeft, 0, btnMarginLeft, 0)
            button.setBackgroundResource(R.drawable.btn_f5_solid_corner)
            button.setTextColor(
                    ContextCompat.getColor(
                            this@EveryDaySettingActivity,
                            R.color.center_gray_color
                    )
            )
            // Tapping moves the subject to the upper panel, creating choiceList on the first tap,
            // enables saving, and redraws or hides the lower panel.
            button.initView(nameBean.name, object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (choiceList == null) {
                        choiceList = ArrayList()
                        choiceList!!.add(nameBean)
                        initNeedCourses(choiceList!!, findViewById(R.id.ll_scrollview_courses1))
                        choiceList?.let {
                            if (it.isNotEmpty()) {
                                mTvRight.isEnabled = true
                            }
                        }
                        no_choiceList!!.remove(nameBean)
                        if (no_choiceList!!.size > 0) {
                            initAllCourses(no_choiceList!!, findViewById(R.id.ll_scrollview_courses))
                        } else {
                            findViewById<LinearLayout>(R.id.ll_allsubject).visibility = View.GONE
                        }
                    } else {
                        if (!choiceList!!.contains(nameBean)) {
                            choiceList!!.add(nameBean)
                            initNeedCourses(choiceList!!, findViewById(R.id.ll_scrollview_courses1))
                            choiceList?.let {
                                if (it.isNotEmpty()) {
                                    mTvRight.isEnabled = true
                                }
                            }
                            no_choiceList!!.remove(nameBean)
                            if (no_choiceList!!.size > 0) {
                                initAllCourses(no_choiceList!!, findViewById(R.id.ll_scrollview_courses))
                            } else {
                                findViewById<LinearLayout>(R.id.ll_allsubject).visibility = View.GONE
                            }
                        }
                    }
                }
            })
            // Row packing example: allWidth 1000 with widths 400, 400, 300: the first opens a row
            // (left 600), the second fits (left 200), the third opens a new row (left 700).
            val viewWidth = button.initBtnWidth(btnMarginLeft)
            // start a new row when the remaining width can't hold this button
            if (leftWidth < viewWidth) {
                leftWidth = allWidth - viewWidth
                llHorizontalLayout = LinearLayout(this@EveryDaySettingActivity)
                llHorizontalLayout.addView(button)
                mLLCourses.addView(llHorizontalLayout)
            } else {
                llHorizontalLayout!!.addView(button)
                leftWidth -= viewWidth
            }
        }
    }

    /**
     * Draws chosen subjects as chips with a delete icon, wrapping rows the same way as the lower
     * panel.
     */
    private fun initNeedCourses(
            listCourses: List<Subject>, mLLCourses: LinearLayout
    ) {
        // Shown again here because emptying the list hides it.
        findViewById<LinearLayout>(R.id.ll_needsubject).visibility = View.VISIBLE
        mLLCourses.removeAllViews()
        val allWidth = findViewById<View>(R.id.ll_scrollview_courses).width
        val btnMarginLeft = BaseUtil.dip2px(16f)
        var leftWidth = 0
        var llHorizontalLayout: LinearLayout? = null
        for (nameBean in listCourses) {
            val button = SubjectButton(this@EveryDaySettingActivity)
            val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    BaseUtil.dip2px(32f)
            )
            val margin=btnMarginLeft/2
            layoutParams.setMargins(margin, margin, margin, margin)
            button.layoutParams = layoutParams
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f) // 此处字体大小单位为sp
            button.setPadding(btnMarginLeft, 0, btnMarginLeft, 0)
            button.setBackgroundResource(R.drawable.btn_ee_solid_corner)
            button.setTextColor(
                    ContextCompat.getColor(
                            this@EveryDaySettingActivity,
                            R.color.little_black
                    )
            )
            button.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.vip_examine_delect_icon),
                    null
            ) // 设置按钮icon
            button.compoundDrawablePadding = BaseUtil.dip2px(10f)
            // Tapping removes the subject from the chosen list and appends it to the end of the
            // unchosen list, so its position in the lower panel can change.
            button.initView(nameBean.name, object : View.OnClickListener {
                override fun onClick(v: View) {
                    choiceList!!.remove(nameBean)
                    // Emptying the chosen list hides the panel and disables saving, leaving
                    // choiceList empty but non-null.
                    if (choiceList!!.size == 0) {
                        findViewById<LinearLayout>(R.id.ll_needsubject).visibility = View.GONE
                        mTvRight.isEnabled = false
                    } else {
                        initNeedCourses(choiceList!!, findViewById(R.id.ll_scrollview_courses1))
                        choiceList?.let {
                            if (it.isNotEmpty()) {
                                mTvRight.isEnabled = true
                            }
                        }
                    }
                    no_choiceList!!.add(nameBean)
                    // initAllCourses also makes the lower panel visible again if it had been
                    // hidden.
                    initAllCourses(no_choiceList!!, findViewById(R.id.ll_scrollview_courses))


                }
            })
            // Unlike the lower panel, a further 30dp value is passed with the margin when
            // computing each button's width.
            val viewWidth = button.initBtnWidth(btnMarginLeft, BaseUtil.dip2px(30.0f))
            // start a new row when the remaining width can't hold this button
            if (leftWidth < viewWidth) {
                leftWidth = allWidth - viewWidth
                llHorizontalLayout = LinearLayout(this@EveryDaySettingActivity)
                llHorizontalLayout.addView(button)
                mLLCourses.addView(llHorizontalLayout)
            } else {
                llHorizontalLayout!!.addView(button)
                leftWidth -= viewWidth
            }
        }
    }
}
