/*
 * A bottom-anchored dialog that edits a study plan over two pages: the first page picks a learn
 * mode, and the second picks workday and weekend time allotments on snapping seek bars.
 * getInstance packs height, learn_mode and initConfig into the arguments, onCreate reads them
 * back, and onActivityCreated builds the views from them. currentWeek and currentWeekend are
 * written by the seek bar handlers and read when saving. The confirm button first moves from page
 * 0 to page 1, then posts the chosen values; on success the dialog dismisses itself and notifies
 * the listener set through setListener.
 */
package com.obvanix.app.account.dialog

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.BetterDialogFragment

import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ktlin.InitConfig
import com.obvanix.app.account.bean.ktlin.PlanStudyConfig
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import kotlin.math.roundToInt

class DialogStudyPlanSetting : BetterDialogFragment() {

    /**
     * Window height in pixels, applied in onStart with full width.
     */
    var height = 0
    /**
     * Learn mode sent on save; 1 highlights the rl_begin card, and any other value highlights
     * rl_chapter.
     */
    var learn_mode = 0
    var initConfig: InitConfig? = null
    /**
     * Index into allot_time_workday of the selected entry; its v is what gets saved.
     */
    var currentWeek = 0
    var currentWeekend = 0
    /**
     * Page shown: 0 is ll_first, 1 is ll_second.
     */
    var currentPage = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog)
        val bundle: Bundle? = arguments
        bundle?.let {
            height = it.getInt("height")
            learn_mode = it.getInt("learn_mode")
            // The arguments must hold initConfig, because casting a missing (null) value to the
            // non-null InitConfig throws.
            initConfig = it.getSerializable("initConfig") as InitConfig

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_studyplan_setting, container, true)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The page and mode are drawn first; initWeek and initWeekend then read initConfig and the
        // current indices to place the bars.
        initCurrentPgae()
        initLearnMode()
        initWeek()
        initWeekend()

        requireView().findViewById<Button>(R.id.btnConfrim).setOnClickListener {
            // A press on page 0 only switches to page 1; only a press on page 1 sends the request.
            if (currentPage == 0) {
                currentPage = 1;
                initCurrentPgae()
            } else {
                var map = HashMap<String, String>()
                map.put("subject_id", BaseApplication.getInstance().subjectId)
                map.put("learn_mode", learn_mode.toString())
                // The index comes from the snapped seek bar, so it stays between 0 and size - 1 of
                // the list.
                map.put("allot_time_workday", initConfig?.allot_time_workday!![currentWeek].v)
                map.put("allot_time_weekend", initConfig?.allot_time_weekend!![currentWeekend].v)
                BetterHttpService.getInstance()
                        .postGetData(R.string.url_studyplan_editConfig, map,
                                object : NetListener<PlanStudyConfig>() {
                                    override fun onSuccess(data: PlanStudyConfig) {
                                        super.onSuccess(data)
                                        ToastBetter.show("保存配置成功", Toast.LENGTH_SHORT)
                                        dismissAllowingStateLoss()
                                        // The listener is called after dismissing; a listener that
                                        // was never set is skipped through the safe call.
                                        listener?.onSelectItems(0)
                                    }

                                    // Gives Gson the full generic type, since the type argument of
                                    // NetListener is not available at runtime.
                                    override fun needType(): Type {
                                        return object : TypeToken<NetGsonBean<PlanStudyConfig>>() {

                                        }.type
                                    }
                                })
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_begin).setOnClickListener {
            learn_mode = 1; initLearnMode()
        }
        // Each card sets its mode (begin 1, chapter 2) and redraws both cards so only one looks
        // selected.
        requireView().findViewById<RelativeLayout>(R.id.rl_chapter).setOnClickListener { learn_mode = 2; initLearnMode() }
    }

    private fun initWeek() {
        // Throws if initConfig was not supplied in the arguments.
        val listWeek = initConfig!!.allot_time_workday
        // 初始化默认选中项
        listWeek.forEachIndexed { index, allotTime ->
            if ("3" == allotTime.v) {
                // The last entry whose v is "3" wins; if none matches, the index stays 0.
                currentWeek = index
            }
        }

        // Shows the value enlarged and bold, followed by its desc.
        requireView().findViewById<TextView>(R.id.tv_week).text = Html.fromHtml("<big><big><strong>" + listWeek[currentWeek].v + "</big></big></strong>" + listWeek[currentWeek].desc)
        // Progress units per step on a 0–100 bar, 100 / (size - 1); five entries give 25 units per
        // step.
        val quar = 10f / ((listWeek.size - 1) * 0.1f)
        requireView().findViewById<SeekBar>(R.id.seekbar_week).max = 100
        // Places the thumb on the default step, for example index 2 with quar 25 gives progress
        // 50.
        requireView().findViewById<SeekBar>(R.id.seekbar_week).progress = (currentWeek * quar).roundToInt()

        requireView().findViewById<SeekBar>(R.id.seekbar_week).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {

            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val newProgress = seekBar!!.progress
                // Rounds the released progress to the nearest step index. With quar 25, a release
                // at 60 gives (60 + 12.5) / 25 = 2.9, cut to 2, so the thumb lands on index 2 at
                // progress 50.
                currentWeek = ((newProgress + quar / 2) / quar).toInt()
                // Animates from the released position to the snapped one rather than jumping.
                val valueAnim = ValueAnimator.ofInt(newProgress, (currentWeek * quar).roundToInt())
                // Ten milliseconds per progress unit: a release at 60 snapping to 50 takes 100 ms.
                valueAnim.duration = Math.abs(newProgress - (currentWeek * quar).roundToInt()) * 10L
                valueAnim.addUpdateListener {
                    // 配置“点”的动画
                    requireView().findViewById<SeekBar>(R.id.seekbar_week).progress = (it.animatedValue as Int)
                    // currentWeek is already fixed before the animation starts, so every frame
                    // shows the same snapped entry.
                    requireView().findViewById<TextView>(R.id.tv_week).text = Html.fromHtml("<big><big><strong>" + listWeek[currentWeek].v + "</big></big></strong>" + listWeek[currentWeek].desc)
                }
                valueAnim.start()
            }
        })
        // Adds size - 1 pairs of a weight-1 spacer and a 2 dp grey tick, so the ticks split the
        // row into equal segments matching the seek bar steps.
        for (i in 2..listWeek.size) {
            val line = View(mActivity)
            val text = View(mActivity)
            text.layoutParams = LinearLayout.LayoutParams(0, BaseUtil.dip2px(11f))
            (text.layoutParams as LinearLayout.LayoutParams).weight = 1f
            line.layoutParams = LinearLayout.LayoutParams(BaseUtil.dip2px(2f), BaseUtil.dip2px(11f))
            line.setBackgroundColor(Color.parseColor("#EEEEEE"))
            requireView().findViewById<LinearLayout>(R.id.ll_week).addView(text)
            requireView().findViewById<LinearLayout>(R.id.ll_week).addView(line)
        }

    }


    /**
     * Mirrors initWeek for the weekend list and its own views: it uses the same "3" default, the
     * same step size, snapping and tick row, and stores the result in currentWeekend.
     */
    private fun initWeekend() {
        val listWeekend = initConfig!!.allot_time_weekend
        // 初始化默认选中项
        listWeekend.forEachIndexed { index, allotTime ->
            if ("3" == allotTime.v) {
                currentWeekend = index
            }
        }

        requireView().findViewById<TextView>(R.id.tv_weekend).text = Html.fromHtml("<big><big><strong>" + listWeekend[currentWeekend].v + "</big></big></strong>" + listWeekend[currentWeekend].desc)
        val quar = 10f / ((listWeekend.size - 1) * 0.1f)
        requireView().findViewById<SeekBar>(R.id.seekbar_weekend).max = 100
        requireView().findViewById<SeekBar>(R.id.seekbar_weekend).progress = (currentWeekend * quar).roundToInt()

        requireView().findViewById<SeekBar>(R.id.seekbar_weekend).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {

            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val newProgress = seekBar!!.progress
                // Same nearest-step rounding as the workday bar: with quar 25, progress 40 gives
                // (40 + 12.5) / 25 = 2.1, which truncates to index 2.
                currentWeekend = ((newProgress + quar / 2) / quar).toInt()
                val valueAnim = ValueAnimator.ofInt(newProgress, (currentWeekend * quar).roundToInt())
                // Animation length is again ten milliseconds per progress unit between the release
                // and the snapped position.
                valueAnim.duration = Math.abs(newProgress - (currentWeekend * quar).roundToInt()) * (10).toLong()
                valueAnim.addUpdateListener {
                    // 配置“点”的动画
                    requireView().findViewById<SeekBar>(R.id.seekbar_weekend).progress = (it.animatedValue as Int)
                    requireView().findViewById<TextView>(R.id.tv_weekend).text = Html.fromHtml("<big><big><strong>" + listWeekend[currentWeekend].v + "</big></big></strong>" + listWeekend[currentWeekend].desc)
                }
                valueAnim.start()
            }
        })
        // One spacer and tick pair per gap between adjacent weekend entries.
        for (i in 2..listWeekend.size) {
            val line = View(mActivity)
            val text = View(mActivity)
            text.layoutParams = LinearLayout.LayoutParams(0, BaseUtil.dip2px(11f))
            (text.layoutParams as LinearLayout.LayoutParams).weight = 1f
            line.layoutParams = LinearLayout.LayoutParams(BaseUtil.dip2px(2f), BaseUtil.dip2px(11f))
            line.setBackgroundColor(Color.parseColor("#EEEEEE"))
            requireView().findViewById<LinearLayout>(R.id.ll_weekend).addView(text)
            requireView().findViewById<LinearLayout>(R.id.ll_weekend).addView(line)
        }

    }


    /**
     * Exactly one card gets the green stroke, the selected icon and a visible check mark; mode 1
     * picks begin, and every other value, including 0, picks chapter.
     */
    private fun initLearnMode() {
        if (learn_mode == 1) {
            requireView().findViewById<RelativeLayout>(R.id.rl_begin).setBackgroundResource(R.drawable.corner_green_stroke_6dp)
            requireView().findViewById<ImageView>(R.id.iv_begin).setImageResource(R.drawable.studyplan_begin_select)
            requireView().findViewById<ImageView>(R.id.iv_begin_select).visibility = View.VISIBLE

            requireView().findViewById<RelativeLayout>(R.id.rl_chapter).setBackgroundResource(R.drawable.corner_ee_stroke_6dp)
            requireView().findViewById<ImageView>(R.id.iv_chapter).setImageResource(R.drawable.studyplan_chapter_normal)
            requireView().findViewById<ImageView>(R.id.iv_chapter_select).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_begin).setBackgroundResource(R.drawable.corner_ee_stroke_6dp)
            requireView().findViewById<ImageView>(R.id.iv_begin).setImageResource(R.drawable.studyplan_begin_normal)
            requireView().findViewById<ImageView>(R.id.iv_begin_select).visibility = View.GONE

            requireView().findViewById<RelativeLayout>(R.id.rl_chapter).setBackgroundResource(R.drawable.corner_green_stroke_6dp)
            requireView().findViewById<ImageView>(R.id.iv_chapter).setImageResource(R.drawable.studyplan_chapter_select)
            requireView().findViewById<ImageView>(R.id.iv_chapter_select).visibility = View.VISIBLE
        }

    }

    /**
     * Switches between the two page layouts and relabels the button as next step or save; values
     * other than 0 and 1 leave the views untouched.
     */
    fun initCurrentPgae() {
        if (currentPage == 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_first).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_second).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btnConfrim).setText("下一步")


        } else if (currentPage == 1) {
            requireView().findViewById<LinearLayout>(R.id.ll_first).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_second).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btnConfrim).setText("保存配置")
        }
    }

    /**
     * Runs on each start, so the window settings below are reapplied whenever the dialog returns
     * to the foreground.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = DisplayMetrics()
            // The dialog cannot be closed by an outside touch or by cancel; only a successful save
            // dismisses it.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            // Full screen width and the height from the arguments; combined with bottom gravity,
            // this makes the dialog rise from the bottom edge.
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
            // Consumes the back key's down event so back does nothing; all other keys, and back's
            // up event, are passed on.
            dialog.setOnKeyListener { p0, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return@setOnKeyListener event.action == KeyEvent.ACTION_DOWN
                }
                return@setOnKeyListener false
            }
            dialog.window!!.setGravity(Gravity.BOTTOM);
            dialog.window!!.setWindowAnimations(R.style.up_dialog);
        }
    }

    companion object {
        /**
         * Stores everything in the arguments bundle so onCreate can read the values back after the
         * fragment is recreated; InitConfig must be Serializable for this.
         */
        fun getInstance(height: Int, learn_mode: Int, initConfig: InitConfig): DialogStudyPlanSetting {
            val instance = DialogStudyPlanSetting()
            val bundle = Bundle()
            bundle.putInt("height", height)
            bundle.putInt("learn_mode", learn_mode)
            bundle.putSerializable("initConfig", initConfig)
            instance.arguments = bundle
            return instance
        }
    }

    /**
     * Receives onSelectItems(0) after a successful save; it stays null until setListener is
     * called.
     */
    private var listener: ItemListener? = null

    fun setListener(itemListener: ItemListener) {
        this.listener = itemListener
    }

}
