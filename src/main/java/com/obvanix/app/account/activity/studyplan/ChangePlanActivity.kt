/*
 * Lets the user edit the study plan for the current subject. It loads the saved configuration from
 * the server, copies it into editable fields, and enables the save button only while those fields
 * differ from the loaded copy. Weekday and weekend time, listening order and the two
 * recommendation switches are edited through dialogs. VIP class and subject selections come back
 * as ClassChange and SubjectChange events from the two picker screens, and changeData reconciles
 * them. Saving posts every edited field in one request, while the daily reminder is posted on its
 * own as soon as it changes; initData must run after the config arrives, since it creates the
 * selection lists the other methods read.
 */
package com.obvanix.app.account.activity.studyplan

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ktlin.ClassChange
import com.obvanix.app.account.bean.ktlin.PlanStudyConfig
import com.obvanix.app.account.bean.ktlin.RemindTimeBean
import com.obvanix.app.account.bean.ktlin.SubjectChange
import com.obvanix.app.account.dialog.ChangePlanDialog
import com.obvanix.app.account.dialog.ChangePlanTimeDialog
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.dialog.TimeDialog
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.PushUtil
import com.obvanix.app.account.util.ToastBetter

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_change_plan.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChangePlanActivity : AppBaseActivity() {

    /**
     * Reminder state, seeded from the loaded config; an hour or minute of -1 means no time has
     * been picked yet.
     */
    private var currentRemind = 0
    private var currentHour = 0
    private var currentMinute = 0

    /**
     * Server copy of the plan and the baseline isChange compares against; it stays null until the
     * config request succeeds.
     */
    var configBean: PlanStudyConfig? = null
    /**
     * Editable copies of the plan fields; the -1 and empty defaults only hold until initData
     * overwrites them.
     */
    var currentLearnMode = -1
    var currentBack =-1
    var currentRetry=-1
    var currentWeek=""
    var currentWeekend =""
    /**
     * Ids of the VIP classes and subjects selected on screen; they are created in initData, so
     * reading them before the config loads would throw.
     */
    private lateinit var currentVips:ArrayList<String>
    private lateinit var currnetSubjects:ArrayList<String>
    /**
     * Rebuilt by changeData: listSubject holds the subjects offered by the selected VIPs,
     * listClass holds every VIP with its selected flag, and both are handed to the picker screens.
     */
    private lateinit var listSubject:ArrayList<SubjectChange>
    private lateinit var listClass:ArrayList<ClassChange>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy lets the picker screens deliver
        // selection events while this screen sits behind them.
        EventBus.getDefault().register(this)
        title = "调整规划"
        setContentView(R.layout.activity_change_plan)
        mIvBack.setOnClickListener { onBackPressed() }
        // The config loads asynchronously, so the call below still sees a null configBean and
        // starts the save button disabled.
        applyNetWork()
        initButtonState()

        if(intent.hasExtra("vipclass")){
            tv_vipclass.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.important_icon),null,null,null)
        }
    }

    /**
     * Green enabled style when anything differs from the loaded plan, grey disabled style
     * otherwise; it is re-run after every edit.
     */
    fun initButtonState(){
        if(isChange()){
            btn_save.setBackgroundResource(R.drawable.btn_green_stroke_corner)
            btn_save.setTextColor(Color.parseColor("#00b861"))
            btn_save.isEnabled=true
        }else{
            btn_save.setBackgroundResource(R.drawable.btn_cc_stroke_corner)
            btn_save.setTextColor(Color.parseColor("#cccccc"))
            btn_save.isEnabled=false
        }
    }
    /**
     * Returns false while configBean is null, so the lateinit lists are never read before
     * initData. Id lists are compared by size plus membership: loaded [a, b] against current [b,
     * a] has equal sizes and every loaded id present, so it counts as unchanged.
     */
    private fun isChange(): Boolean {
        configBean?.let {
            if(currentWeek != it.allot_time_workday){
                return true
            }
            if(currentWeekend !=it.allot_time_weekend){
                return true
            }
            if(currentLearnMode!=it.learn_mode){
                return true
            }
            if(currentBack !=it.need_vod){
                return true
            }
            if(currentRetry!=it.need_recording){
                return true
            }
            if(it.select_vip_ids.size !=currentVips.size){
                return true
            }
            it.select_vip_ids.forEach {
                if(!currentVips.contains(it)){
                    return true
                }
            }
            if(it.select_subject_ids.size !=currnetSubjects.size){
                return true
            }
            it.select_subject_ids.forEach {
                if(!currnetSubjects.contains(it)){
                    return true
                }
            }
        }
        return false
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * With unsaved edits the user either discards and leaves, or saves; save calls finish only in
     * its success callback, and its validation toasts return without leaving.
     */
    override fun onBackPressed() {
        if(isChange()){
            DialogCenter(this, 2, "规划信息已修改，是否保存", arrayOf("不保存", "保存"), true, object : OnDialogListener() {
                override fun onRightButton() {
                    super.onRightButton()
                    save()
                }
                override fun onLeftButton() {
                    super.onLeftButton()
                    finish()
                }
            })
        }else{
            finish()
        }
    }



    private fun save() {
        // These two checks guarantee both joined strings below are non-empty, so cutting off the
        // trailing comma cannot go out of range.
        if(currentVips.size==0){
            ToastBetter.show("至少选择一个VIP课",Toast.LENGTH_SHORT)
            return
        }
        if(currnetSubjects.size==0){
            ToastBetter.show("至少选择一个科目",Toast.LENGTH_SHORT)
            return
        }
        // Joins ids with commas and then drops the last comma: [3, 8] becomes "3,8," and then
        // "3,8".
        var vipstr = ""
        currentVips.forEach {
            vipstr += it+","
        }
        vipstr=vipstr.substring(0,vipstr.length-1)
        var subjectStr=""
        currnetSubjects.forEach {
            subjectStr += it+","
        }
        subjectStr=subjectStr.substring(0,subjectStr.length-1)
        // The subject_id sent is the application's current subject, which this screen does not let
        // the user change.
        val map = HashMap<String,String>()
        map.put("subject_id", BaseApplication.getInstance().subjectId)
        map.put("select_vip_ids",vipstr)
        map.put("select_subject_ids",subjectStr)
        map.put("learn_mode",currentLearnMode.toString())
        map.put("allot_time_workday",currentWeek)
        map.put("allot_time_weekend",currentWeekend)
        map.put("need_vod",currentBack.toString())
        map.put("need_recording",currentRetry.toString())
        // Reminder fields are not part of this request; updateRemindTime sends them separately.
        BetterHttpService.getInstance().postGetData(R.string.url_studyplan_editConfig,map,object : NetListener<PlanStudyConfig>(){
            override fun needType(): Type =  object : TypeToken<NetGsonBean<PlanStudyConfig>>(){}.type

            override fun onSuccess(data: PlanStudyConfig) {
                super.onSuccess(data)
                ToastBetter.show("规划信息已保存",Toast.LENGTH_SHORT)
                finish()
            }
        })
    }

    private fun applyNetWork() {
        BetterHttpService.getInstance().postGetData(R.string.url_studyplan_getconfig,
                hashMapOf("subject_id" to BaseApplication.getInstance().subjectId),
                object : NetListener<PlanStudyConfig>() {
                    override fun needType() = object : TypeToken<NetGsonBean<PlanStudyConfig>>() {}.getType()
                    override fun needBindActivity(): Activity? = this@ChangePlanActivity
                    override fun onSuccess(data: PlanStudyConfig) {
                        super.onSuccess(data)
                        // initData dereferences configBean with !!, so it has to be assigned
                        // first.
                        configBean=data
                        initData()
                    }
                })
    }


    /**
     * Selecting a VIP adds its own subject ids to the current subjects, skipping ones already
     * present. Deselecting removes only the VIP and leaves it to changeData to drop subjects that
     * no selected VIP offers any more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(exchange: ClassChange) {
        if(exchange.isSelect){
            if(!currentVips.contains(exchange.id)){
                currentVips.add(exchange.id)
                //取出对应subject
                exchange.ids.forEach {
                    if(!currnetSubjects.contains(it)){
                        currnetSubjects.add(it)
                    }
                }
            }
        }else{
            if(currentVips.contains(exchange.id)){
                currentVips.remove(exchange.id)
            }
        }
        changeData()
    }

    /**
     * Subject toggles from the subject picker; an id that is already present is not added again,
     * and removing an absent id does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(exchange: SubjectChange) {
        if(exchange.isSelect){
            if(!currnetSubjects.contains(exchange.id)){
                currnetSubjects.add(exchange.id)
            }
        }else{
            if(currnetSubjects.contains(exchange.id)){
                currnetSubjects.remove(exchange.id)
            }
        }
        changeData()
    }

    @Synchronized //同步加锁
    private fun changeData(){
        listClass=ArrayList<ClassChange>()
        listSubject=ArrayList<SubjectChange>()
        configBean!!.let {
            it.vip_list.forEach { bean ->
                val subjects = ArrayList<String>()
                // A null subjects list is replaced with an empty one, so the VIP still appears in
                // listClass, just with no subject ids.
                if(bean.subjects==null){
                    bean.subjects= ArrayList()
                }
                bean.subjects?.forEach {
                    subjects.add(it.id)
                    it.isSelect=currnetSubjects.contains(it.id)
                    if(currentVips.contains(bean.id)){
                        // A subject offered by two selected VIPs is added only once, as far as
                        // SubjectChange's equality treats the two as the same.
                        if(!listSubject.contains(it))listSubject.add(it)
                    }
                }
                listClass.add(ClassChange(bean.id,bean.title,currentVips.contains(bean.id),subjects))
            }

            //需要删除currentSubjects多余的科目
            val deleteSubject = ArrayList<String>()
            currnetSubjects.forEach {
                deleteSubject.add(it)
            }
            deleteSubject.forEach {
                val subject = SubjectChange(it,"",false)
                if(!listSubject.contains(subject)){
                    currnetSubjects.remove(it)
                }
            }

            // With three VIPs offered and three selected, the label shows the all-selected text.
            // With none offered and none selected, the size check falls through to the count text
            // instead.
            tv_class_num.text ="${if(currentVips.size==configBean!!.vip_list.size&&currentVips.size!=0)"已选全部" else "已选${currentVips.size}个"}"
            tv_subject_num.text = "${if(currnetSubjects.size==listSubject.size&&currnetSubjects.size!=0)"已选全部" else "已选${currnetSubjects.size}科"}"

            // Pruning can change the subject list, so the save button state is re-evaluated only
            // after both lists have settled.
            initButtonState()
        }
    }


    /**
     * Runs on each successful config load: copies the config into the editable fields, sets the
     * labels, wires every click listener, and then builds the selection lists.
     */
    private fun initData() {
        tv_current_exam.text=BaseApplication.getInstance().subjectName+"(不可更改)"
        currentLearnMode = configBean!!.learn_mode
        currentBack =configBean!!.need_vod
        currentRetry = configBean!!.need_recording
        currentWeek=configBean!!.allot_time_workday
        currentWeekend = configBean!!.allot_time_weekend



        // A learn_mode of 1 shows the first label; any other value, including 2, shows the second.
        tv_listen_order.text = if(currentLearnMode==1) "从头开始" else "跟着课表"
        tv_recommend_back.text = if(currentBack==1) "需要" else "不需要"
        tv_recommend_retry.text = if(currentRetry==1) "需要" else "不需要"

        // The label is the option whose v equals the stored value, followed by its desc; if no
        // option matches, the label keeps its layout text.
        if(configBean!!.allot_time_config.allot_time_workday!=null&&!configBean!!.allot_time_config.allot_time_workday.isEmpty()){
            configBean!!.allot_time_config.allot_time_workday.forEach {
                if(it.v==currentWeek){
                    tv_week_time.text = it.v +it.desc
                }
            }
        }

        if(configBean!!.allot_time_config.allot_time_weekend!=null&&!configBean!!.allot_time_config.allot_time_weekend.isEmpty()){
            configBean!!.allot_time_config.allot_time_weekend.forEach {
                if(it.v==currentWeekend){
                    tv_weekend_time.text = it.v +it.desc
                }
            }
        }



        // The dialog receives the current value and the option list; the chosen v string becomes
        // the new value, and the label is looked up again.
        tv_week_time.setOnClickListener {
            if(configBean!!.allot_time_config.allot_time_workday!=null&&!configBean!!.allot_time_config.allot_time_workday.isEmpty()){
                val dialog = ChangePlanTimeDialog.newInstance(currentWeek, configBean!!.allot_time_config.allot_time_workday,"工作日投入学习时长")
                dialog.setListener(object : ItemListener() {
                    override fun onSelectItems(position: String) {
                        super.onSelectItems(position)
                        currentWeek = position
                        if(configBean!!.allot_time_config.allot_time_workday!=null&&!configBean!!.allot_time_config.allot_time_workday.isEmpty()){
                            configBean!!.allot_time_config.allot_time_workday.forEach {
                                if(it.v==currentWeek){
                                    tv_week_time.text = it.v +it.desc
                                }
                            }
                        }

                        initButtonState()
                    }
                })
                dialog.show(supportFragmentManager,"changeDialog")
            }

        }

        tv_weekend_time.setOnClickListener {
            if(configBean!!.allot_time_config.allot_time_weekend!=null&&!configBean!!.allot_time_config.allot_time_weekend.isEmpty()){
                val dialog = ChangePlanTimeDialog.newInstance(currentWeekend, configBean!!.allot_time_config.allot_time_weekend,"周末投入学习时长")
                dialog.setListener(object : ItemListener() {
                    override fun onSelectItems(position: String) {
                        super.onSelectItems(position)
                        currentWeekend = position
                        if(configBean!!.allot_time_config.allot_time_weekend!=null&&!configBean!!.allot_time_config.allot_time_weekend.isEmpty()){
                            configBean!!.allot_time_config.allot_time_weekend.forEach {
                                if(it.v==currentWeekend){
                                    tv_weekend_time.text = it.v +it.desc
                                }
                            }
                        }

                        initButtonState()
                    }
                })
                dialog.show(supportFragmentManager,"changeDialog")
            }

        }

        // The VIP picker receives listClass and the current subjects; its choices return as
        // ClassChange events rather than as an activity result.
        tv_class_num.setOnClickListener {
            val intent = Intent(this,ChangeClassActivity::class.java)
            intent.putExtra("list",listClass)
            intent.putExtra("subject",currnetSubjects)
            startActivity(intent)
        }

        tv_subject_num.setOnClickListener {
            val intent = Intent(this,ChangeSubjectActivity::class.java)
            intent.putExtra("subject",listSubject)
            startActivity(intent)
        }

        btn_save.setOnClickListener {
            save()
        }

        tv_listen_order.setOnClickListener {
            // Dialog position 0 maps to learn mode 1 and any other position to 2; the two
            // recommendation dialogs below map 0 to 1 and any other position to 0.
            val dialog = ChangePlanDialog.newInstance("learn_mode",currentLearnMode,"听课顺序")
            dialog.setListener(object : ItemListener() {
                override fun onSelectItems(position: Int) {
                    super.onSelectItems(position)
                    if(position==0){
                        currentLearnMode=1
                    }else{
                        currentLearnMode=2
                    }
                    tv_listen_order.text = if(currentLearnMode==1) "从头开始" else "跟着课表"
                    initButtonState()
                }
            })
            dialog.show(supportFragmentManager,"changeDialog")
        }
        tv_recommend_back.setOnClickListener {
            val dialog = ChangePlanDialog.newInstance("recommend",currentBack,"推荐回看课程")
            dialog.setListener(object : ItemListener() {
                override fun onSelectItems(position: Int) {
                    super.onSelectItems(position)
                    if(position==0){
                        currentBack=1
                    }else{
                        currentBack=0
                    }
                    tv_recommend_back.text = if(currentBack==1) "需要" else "不需要"
                    initButtonState()
                }
            })
            dialog.show(supportFragmentManager,"changeDialog")
        }
        tv_recommend_retry.setOnClickListener {
            val dialog = ChangePlanDialog.newInstance("recommend",currentRetry,"推荐录播课程")
            dialog.setListener(object : ItemListener() {
                override fun onSelectItems(position: Int) {
                    super.onSelectItems(position)
                    if(position==0){
                        currentRetry=1
                    }else{
                        currentRetry=0
                    }
                    tv_recommend_retry.text = if(currentRetry==1) "需要" else "不需要"
                    initButtonState()
                }
            })
            dialog.show(supportFragmentManager,"changeDialog")
        }

        // Fresh lists, so edits never alter configBean's own id lists, which isChange needs as the
        // baseline.
        currentVips=ArrayList()
        configBean!!.select_vip_ids.forEach {
            currentVips.add(it)
        }
        currnetSubjects = ArrayList()
        configBean!!.select_subject_ids.forEach {
            currnetSubjects.add(it )
        }
        // changeData needs configBean and both lists, so it can run only after they are filled.
        changeData()



        currentRemind = configBean!!.is_remind
        currentHour = configBean!!.remind_hour
        currentMinute = configBean!!.remind_minute
        // A time is shown only when both hour and minute are set; getStr pads them, so 9 and 5
        // display as 09:05.
        if (currentHour != -1&&currentMinute!=-1) {
            tv_remind_time.setTextColor(Color.parseColor("#333333"))
            tv_remind_time.text = "每天  " + getStr(currentHour) + ":" + getStr(currentMinute)
        } else {
            tv_remind_time.text = "请选择提醒时间"
            tv_remind_time.setTextColor(Color.parseColor("#999999"))
        }
        iv_tuisong.setImageResource(if (currentRemind ==1) R.drawable.button_open else R.drawable.button_close)
        iv_tuisong.setOnClickListener {
            // Flips between 0 and 1. Turning the reminder on with no hour yet opens the picker
            // instead of posting; every other toggle posts the new state at once.
            currentRemind = (currentRemind + 1) % 2
            iv_tuisong.setImageResource(if (currentRemind ==1) R.drawable.button_open else R.drawable.button_close)
            if (currentRemind == 1 && currentHour == -1) {
                showHourMinute()
            } else updateRemindTime()

        }
        rl_remind_time.setOnClickListener {
            showHourMinute()
        }
    }

    /**
     * Picking a time stores it and posts the reminder. Closing the dialog while the hour is still
     * -1 turns the switch back off, which covers a dismiss without a pick.
     */
    private fun showHourMinute() {
        val timeDialog = TimeDialog(this, R.style.upgrade_dialog)
        timeDialog.setOnListener(object : TimeDialog.getHourMinute {
            override fun getHourMinute(hour: Int, minute: Int) {
                currentHour = hour
                currentMinute = minute
                tv_remind_time.text = "每天  " + getStr(currentHour) + ":" + getStr(currentMinute)
                tv_remind_time.setTextColor(Color.parseColor("#333333"))
                updateRemindTime()
            }
        })
        timeDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                if (currentHour == -1) {
                    currentRemind = 0
                    iv_tuisong.setImageResource(if (currentRemind ==1) R.drawable.button_open else R.drawable.button_close)
                }
            }
        })
        // With no stored time, the picker starts at the current hour and minute.
        if (currentHour==-1) {
            val calendar = Calendar.getInstance()
            calendar.setTimeInMillis(System.currentTimeMillis())
            timeDialog.setHourMin(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
        }
        else timeDialog.setHourMin(currentHour, currentMinute)
        timeDialog.show()
    }


    /**
     * Posts is_remind together with the current hour and minute, which are -1 when the reminder is
     * switched off before any time was picked; the response is not used.
     */
    private fun updateRemindTime() {
        val param = HashMap<String, String>()
        val subjectId = BaseApplication.getInstance().subjectId
        param["subject_id"] = subjectId
        param["is_remind"] = currentRemind.toString()
        param["remind_hour"] = currentHour.toString()
        param["remind_minute"] = currentMinute.toString()

        BetterHttpService.getInstance().postGetData(R.string.url_studyplan_editremindtime, param, object : NetListener<RemindTimeBean>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<RemindTimeBean>>() {

                }.type
            }

        })
    }

    /**
     * Pads only values under 10, so 7 gives "07" and 12 stays "12".
     */
    private fun getStr(value: Int): String {
        return if (value < 10) {
            "0$value"
        } else "" + value
    }

    private fun openPushDialog() {
        PushUtil.goToSet(this)
    }

    /**
     * Rechecked on every resume, so returning from the system notification settings refreshes the
     * banner and the push state.
     */
    override fun onResume() {
        super.onResume()
        initPushState()
    }

    /**
     * The whole check is skipped when Build.BRAND equals one specific brand string. When
     * notifications are off, the app flag is cleared and the banner is shown; JPush is then
     * resumed or stopped according to BaseApplication.bNotify.
     */
    private fun initPushState() {
        if (!TextUtils.equals("nubia", Build.BRAND)) {
            if (!PushUtil.isNotificationEnabled(this)) {
                BaseApplication.setbNotify(false)
                notifyEnable.visibility = View.VISIBLE
            } else {
                notifyEnable.visibility = View.GONE
            }
            if (BaseApplication.bNotify) {
                JPushInterface.resumePush(applicationContext)
            } else {
                JPushInterface.stopPush(applicationContext)
            }
        }

        // Tapping the banner resumes push and then sends the user to the notification settings
        // through PushUtil.
        notifyEnable.setOnClickListener {
            JPushInterface.resumePush(applicationContext)
            openPushDialog()
        }
    }

}
