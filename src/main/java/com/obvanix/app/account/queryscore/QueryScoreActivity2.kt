/*
 * Builds a form for creating or editing a score-query ticket. onCreate wires each section, and
 * when a TicketBean comes in the intent, initData fills the form from it and stores its id in
 * initId. Text watchers, the year-month wheel dialog and two picker activities update the member
 * fields. Each change that matters calls changeButton, which enables saving only when province,
 * year, name and id card are set. Saving posts every field to the server, sometimes after an
 * agreement dialog, and retries with override "1" when the server answers 501; initId, ticketBean
 * and changed() decide when save or back can close without a request or a warning.
 */
package com.obvanix.app.account.queryscore

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.exam.SelectKaoQuActivity
import com.obvanix.app.account.activity.mine.AllSubjectsActivity
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.ProviceInfo
import com.obvanix.app.account.bean.TicketBean
import com.obvanix.app.account.bean.ktlin.EditBean
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.dialog.PrivateConfirmDialog
import com.obvanix.app.account.dialog.YearMonthWheelDialog
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.VerticalImageSpan

import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_query_score2.*

import java.lang.reflect.Type

/**
 * 考试服务-查分
 */
class QueryScoreActivity2 : AppBaseActivity() {
    /**
     * Set only by initData from the intent extra; changed() compares the current fields against it
     * to detect edits.
     */
    private var ticketBean: TicketBean? = null
    /**
     * Filled later by the logTrack callback in onCreate; while it is still null, clickSave sends
     * nothing.
     */
    private var logId: String? = null
    /**
     * 0 means no year chosen yet; changeButton, mBtnTips and onBackPressed all treat 0 as missing.
     */
    var year = 0
    var month = 0
    /**
     * true marks the "for me" button as selected; saveInfo sends it as is_self "1" or "0".
     */
    private var bScoreForMe = true
    /**
     * Stays null until a province is picked or loaded from a ticket; it is one of the four fields
     * required to enable saving.
     */
    private var mProvince: ProviceInfo? = null
    /**
     * lateinit: initSubject assigns both before anything reads them, and onCreate calls it before
     * initData so a ticket's subject replaces the application's default.
     */
    private lateinit var strSubjectName: String
    private lateinit var strSubjectId: String
    private var mName: String = ""
    private var mShenFenCard: String = ""
    private var mExamCard: String = ""
    private var mPassword: String = ""
    /**
     * "0" marks a new ticket; otherwise it holds the loaded ticket's id, which saveInfo sends as
     * "id".
     */
    private var initId: String = "0"
    /**
     * With 1, year and month come fixed from the intent and the for-me/for-other row is hidden;
     * any other value lets the user choose them.
     */
    var type = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_score2)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Read before initview and initYearMonth because both branch on it.
        type = intent.getIntExtra("type",0)
        initview()
        initSubject()
        initEdit()
        initData()
        initScoreFor()
        initKaoQu()
        initYearMonth()
        initBtnSave()
        mIvBack.setOnClickListener { onBackPressed() }

        // Discards the masked number shown for a loaded ticket and makes the field editable again,
        // so the user types a full new number.
        mTvShenfenCard.setOnClickListener {
            mEtShenFenCard.setText("")
            mTvShenfenCard.visibility = View.GONE
            mEtShenFenCard.isEnabled = true
            mEtShenFenCard.setTextColor(Color.parseColor("#333333"))
        }
        // The tracking call hands back an id through onSelectItems; it is kept as logId for
        // clickSave.
        BaseUtil.logTrack("5",object :ItemListener(){
            override fun onSelectItems(position: Int) {
                super.onSelectItems(position)
                logId = position.toString()
            }
        })

    }

    private fun initview() {
        if (type == 1){
            val builder = SpannableString("notice 您的个人信息安全非常重要，请勿与他人共享准考证信息，否则将无法通过反作弊验证，导致无法申领奖学金。")
            val drawable = resources.getDrawable(R.drawable.ticket_notice)
            drawable.setBounds(0, 0, BaseUtil.dip2px(12f), BaseUtil.dip2px(12f))
            val imageSpan = VerticalImageSpan(drawable)
            // The span range 0 to 6 covers exactly the six characters of the leading "notice"
            // placeholder, which the 12dp icon replaces.
            builder.setSpan(imageSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mTvTag.text = builder
            rl_forme.visibility = View.GONE
            // With type 1 the caller must pass year and month as numeric strings; they are parsed
            // here and shown as fixed text.
            year = intent.getStringExtra("year").toInt()
            month = intent.getStringExtra("month").toInt()
            mTvYearMonth.text = "$year" + "年" + "$month" +"月"
            mTvYearMonth.setTextColor(Color.parseColor("#333333"))
        }else{
            val builder = SpannableString("notice 查分之前您需要创建电子准考证，我们将在考后第一时 间为您推送考试成绩，请勿卸载APP。")
            val drawable = resources.getDrawable(R.drawable.ticket_notice)
            drawable.setBounds(0, 0, BaseUtil.dip2px(12f), BaseUtil.dip2px(12f))
            val imageSpan = VerticalImageSpan(drawable)
            builder.setSpan(imageSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mTvTag.text = builder
            rl_forme.visibility = View.VISIBLE
        }

    }

    /**
     * Each watcher copies its field into a member; only name and id card call changeButton,
     * because exam number and password are not required to save.
     */
    private fun initEdit() {
        BaseUtil.initEditChange(mEtName,mIvName,object :ItemListener(){
            override fun onSelectItems(params: String?) {
                mName = params!!
                changeButton()
            }

        })
        BaseUtil.initEditChange(mEtShenFenCard,mIvShenfenCard,object :ItemListener(){
            override fun onSelectItems(params: String?) {
                mShenFenCard = params!!
                changeButton()
            }

        })
        BaseUtil.initEditChange(mEtExamCard,mIvExamCard,object :ItemListener(){
            override fun onSelectItems(params: String?) {
                mExamCard = params!!
            }

        })
        BaseUtil.initEditChange(mEtPassword,mIvPassword,object :ItemListener(){
            override fun onSelectItems(params: String?) {
                mPassword = params!!
            }

        })
    }

    private fun initYearMonth() {

        mTvYearMonth.setOnClickListener {
            // type 1 keeps the year and month from the intent, so a tap only explains that they
            // cannot change.
            if (type == 1){
                ToastBetter.show("正在申请${year}年${month}月奖学金，时间不可修改。",Toast.LENGTH_LONG)
            }else{
                val dialog = YearMonthWheelDialog(this,R.style.upgrade_dialog)
                // Opens the wheel at the current choice when there is one; year 0 means nothing
                // has been chosen.
                if (year != 0){
                    dialog.setYearMonth(year, month)
                }
                // On confirm, takes year and month from the dialog and rechecks the save button.
                dialog.setTimerListener(object :ItemListener(){
                    override fun onSelectItems(position: Int) {
                        mTvYearMonth.text = dialog.getTimeStr()
                        mTvYearMonth.setTextColor(Color.parseColor("#333333"))
                        year = dialog.getYear()
                        month = dialog.getMonth()
                        changeButton()
                    }

                })
                dialog.show()
            }
        }
    }

    private fun initKaoQu() {
        mTvKaoQu.setOnClickListener {
            val intent = Intent(this,SelectKaoQuActivity::class.java)
            // Passes the current province id to the picker; the result returns under request code
            // 546.
            if (mProvince != null){
                intent.putExtra("id", mProvince?.province_id)
            }
            startActivityForResult(intent,546)
        }
    }

    private fun initSubject() {
        strSubjectName = BaseApplication.getInstance().subjectName
        strSubjectId = BaseApplication.getInstance().subjectId
        mTvSubject.setOnClickListener {
            val intent = Intent(this,AllSubjectsActivity::class.java)
            intent.putExtra("type", "select_exam")
            // The chosen subject returns under request code 273 and is handled in
            // onActivityResult.
            startActivityForResult(intent,273)
        }
        mTvSubject.text = "已选“" + strSubjectName + "”"
    }

    private fun initScoreFor() {
        mBtnScoreMe.setOnClickListener {
            bScoreForMe = true
            setScoreForMe()
        }
        mBtnScoreOther.setOnClickListener {
            bScoreForMe = false
            setScoreForMe()
        }
    }

    /**
     * Redraws both radio-style buttons from bScoreForMe; every change to that flag must be
     * followed by this call.
     */
    private fun setScoreForMe(){
        if (bScoreForMe){
            mBtnScoreMe.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.radiobtn_checkedgreen_style),null,null,null)
            mBtnScoreOther.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.radiobtn_unchecked_style),null,null,null)
        }else{
            mBtnScoreMe.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.radiobtn_unchecked_style),null,null,null)
            mBtnScoreOther.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.radiobtn_checkedgreen_style),null,null,null)
        }
    }

    /**
     * 是否有准考证信息过来
     */
    private fun initData() {
        // Without the extra every field stays empty and initId stays "0", so the screen creates a
        // new ticket.
        if (intent.hasExtra("ticketBean")) {
            ticketBean = intent.getSerializableExtra("ticketBean") as TicketBean
            initId = ticketBean?.id.toString()
            // is_self 1 means "for me"; any other value, null included, selects "for other".
            bScoreForMe = ticketBean?.is_self == 1
            setScoreForMe()
            strSubjectName = ticketBean?.subject_name.toString()
            strSubjectId = ticketBean?.subject_id.toString()
            mTvSubject.text = "已选“" + strSubjectName + "”"
            mProvince = ProviceInfo()
            mProvince!!.province_id = ticketBean?.province_id!!.toInt()
            mProvince!!.province = ticketBean?.province_name.toString()
            mTvKaoQu.text = mProvince?.province
            mTvKaoQu.setTextColor(Color.parseColor("#333333"))
            year = ticketBean?.year_num!!.toInt()
            month = ticketBean?.month_num!!.toInt()
            mTvYearMonth.text = "${year}年$month"+"月"
            mTvYearMonth.setTextColor(
                Color.parseColor(
                    "#333333"
                )
            )
            mName = ticketBean?.name.toString()
            mEtName.setText(mName)
            // For a loaded ticket the id card is shown masked and read-only, while mShenFenCard
            // keeps the full number, so saving and changed() use the real value.
            mEtShenFenCard.isEnabled = false
            mIvShenfenCard.visibility = View.GONE
            mTvShenfenCard.visibility = View.VISIBLE
            mShenFenCard = ticketBean?.id_card.toString()
            mEtShenFenCard.setTextColor(Color.parseColor("#CCCCCC"))
            val length = mShenFenCard.length
            // 身份证号只显示首尾各一位，其余用*遮挡
            if (length >= 4) {
                var s = ""
                // Builds length minus 2 stars; an 18-character number keeps its first and last
                // character, and replaceRange(1, 17) puts 16 stars between them.
                while (s.length < length - 2) {
                    s += "*"
                }
                val masked = mShenFenCard.replaceRange(1, length - 1, s)
                mEtShenFenCard.setText(masked.toString())
            } else {
                mEtShenFenCard.setText(mShenFenCard)
            }
            mExamCard = ticketBean?.admission_number.toString()
            mEtExamCard.setText(mExamCard)
            mPassword = ticketBean?.passwd.toString()
            mEtPassword.setText(mPassword)
            // A loaded ticket normally has every required field, so this usually enables saving at
            // once.
            changeButton()
        }
        title = "官网代查分服务"
        mIvDelTag.setOnClickListener { mRlTag.visibility = View.GONE }
    }

    /**
     * Only province, year, name and id card are checked; subject, month, exam number and password
     * are not. While saving is disabled, mBtnTips is shown and tells which field is missing.
     */
    fun changeButton() {
        if (mProvince != null && year != 0 &&
            mName.isNotEmpty() && mShenFenCard.isNotEmpty()
        ) {
            mBtnSave.isEnabled = true
            mBtnTips.visibility = View.GONE
        } else {
            mBtnSave.isEnabled = false
            mBtnTips.visibility = View.VISIBLE
        }
    }



    /*
    选择考区科目返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes match those used in initSubject (273) and initKaoQu (546); cancelled
        // pickers change nothing.
        if (requestCode == 273 && resultCode == Activity.RESULT_OK){
            strSubjectName = data?.getStringExtra("name").toString()
            strSubjectId = data?.getStringExtra("id").toString()
            mTvSubject.text = "已选“$strSubjectName”"
        }else if (requestCode == 546 && resultCode == Activity.RESULT_OK){
            mProvince = data?.getSerializableExtra("province") as ProviceInfo
            mTvKaoQu.text = mProvince?.province
            mTvKaoQu.setTextColor(
                Color.parseColor(
                    "#333333"
                )
            )
            // Only the province result calls changeButton, since the subject is not part of the
            // required set.
            changeButton()
        }
    }

    private fun initBtnSave() {
        mTvShowTips.setOnClickListener {
            DialogCenter(this, 1,
                    "部分考区查分时需要“准考证号”和“查分密码”，请注意关注您的考区查分规则。",
                    arrayOf("我知道了"), true, object : OnDialogListener() {
            })
        }
        mTvShowTips1.setOnClickListener {
            DialogCenter(this, 1,
                    "部分考区查分时需要“准考证号”和“查分密码”，请注意关注您的考区查分规则。",
                    arrayOf("我知道了"), true, object : OnDialogListener() {
            })
        }
        // Checks in the same order as changeButton and names only the first missing field.
        mBtnTips.setOnClickListener {
            if (mProvince == null){
                ToastBetter.show("请选择考区",Toast.LENGTH_SHORT)
            }else if (year == 0){
                ToastBetter.show("请选择考试年月",Toast.LENGTH_SHORT)
            }else if (mName.isEmpty()){
                ToastBetter.show("请填写考生姓名",Toast.LENGTH_SHORT)
            }else if (mShenFenCard.isEmpty()) {
                ToastBetter.show("请填写身份证号",Toast.LENGTH_SHORT)
            }

        }
        mBtnSave.setOnClickListener {
            // The click is logged before saving, whether or not the save goes ahead.
            clickSave()
            // When the login info shows the query-score agreement not yet accepted, a dialog asks
            // first; only the right button posts the acceptance, and its onOver saves and marks it
            // accepted locally so later saves skip the dialog.
            if (BaseApplication.getLoginInfo().agreed_query_score == 0){
                PrivateConfirmDialog(this,2, arrayOf("拒绝", "允许"), false,object :OnDialogListener(){
                    override fun onRightButton() {
                        super.onRightButton()
                        BetterHttpService.getInstance().postGetData(R.string.url_acceptAgreement,
                            hashMapOf("type" to "query_score"),object :NetListener<String>(){
                                override fun needType(): Type {
                                    return object : TypeToken<NetGsonBean<String>>() {}.type
                                }

                                override fun onOver() {
                                    saveInfo("0")
                                    BaseApplication.getLoginInfo().agreed_query_score = 1
                                }

                            })
                    }
                })
            }else{
                // The first attempt always sends override "0"; only the 501 retry sends "1".
                saveInfo("0")
            }
        }
    }
    /**
     * Sends the click log tied to logId; the callbacks only call their base versions, so the
     * result does not affect the screen.
     */
    fun clickSave(){
        if (logId == null) return
        BetterHttpService.getInstance().postGetData(R.string.url_log_admissionClickSave,
                hashMapOf("log_id" to logId!!, "ver" to "1"),
                object : NetListener<String>() {
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<String>>() {}.type
            }

            override fun onSuccess(data: String) {
                super.onSuccess(data)
            }

            override fun onError(code: Int, errorMsg: String?) {
                super.onError(code, errorMsg)
            }

            override fun onFail() {
                super.onFail()
            }
        })
    }

    /**
     * override  0首次优先修改并保存   1表示不是首次创建，覆盖保存
     */
    fun saveInfo(override:String){

        // Editing an existing ticket with nothing changed closes the screen without a request and
        // without setting RESULT_OK.
        if (initId != "0"){
            if (ticketBean != null){
                if (!changed()){
                    finish()
                    return
                }
            }
        }
        val map = hashMapOf<String, String>()
        val dialog = BetterDialog(this)
        // "0" asks the server to create a ticket; any other id edits that ticket.
        map["id"] = initId
        map["is_self"] = if (bScoreForMe) "1" else "0"
        map["year_num"] = "$year"
        map["month_num"] = "$month"
        map["subject_id"] = strSubjectId
        map["province_id"] = mProvince?.province_id.toString()
        map["name"] = mName
        map["id_card"] = mShenFenCard
        map["admission_number"] = mExamCard
        map["passwd"] = mPassword
        map["override"] = override
        // The dialog carries the saving tip and goes to postGetData together with the request.
        dialog.setTextTip("正在保存...")
        BetterHttpService.getInstance().postGetData(R.string.url_useradmission_editicket,
                map, object : NetListener<EditBean>(){
            override fun needType(): Type {
                return object : TypeToken<NetGsonBean<EditBean>>() {}.type
            }

            override fun needBindActivity(): Activity? {
                return mActivity
            }

            override fun onSuccess(data: EditBean) {
                super.onSuccess(data)
                ToastBetter.show("保存成功",Toast.LENGTH_SHORT)
                // RESULT_OK tells the starting screen that a ticket was saved.
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onError(code: Int, msg: String?) {
                super.onError(code, msg)
                // The answer can arrive after the screen is gone, so no dialog is shown for a
                // destroyed activity.
                if (BaseUtil.isDestroyed(mActivity)) return
                // Per the dialog text, 501 means a ticket for the same year, month and subject
                // already exists; confirming calls saveInfo again with override "1", so it runs
                // through the same checks and request.
                if (code == 501){
                    DialogCenter(mActivity,2,"您曾经创建过${year}年${month}月" +
                            "${strSubjectName}考试的准考证，继续保存将覆盖原有准考证。是否覆盖保存？",
                            arrayOf("取消","覆盖保存"),false,object :OnDialogListener(){
                        override fun onRightButton() {
                            super.onRightButton()
                            saveInfo("1")
                        }
                    })
                }

            }
        },dialog)

    }

    /**
     * 修改的是否有相对于初始化不同的数值
     */
    fun changed():Boolean{
        // Compares each field with the ticket in a fixed order and returns true at the first
        // difference; is_self values other than 0 or 1 are only treated as changed when the ticket
        // value is 0 or 1.
        if (bScoreForMe && ticketBean?.is_self == 0){
            return true
        }else if (!bScoreForMe && ticketBean?.is_self == 1){
            return true
        }else if (strSubjectId != ticketBean?.subject_id){
            return true
        }
        // Province is compared only when one is set; the ticket's province_id must hold a number.
        if (mProvince != null){
            if (mProvince!!.province_id != ticketBean?.province_id!!.toInt())
                return true
        }
        if (year != ticketBean?.year_num!!.toInt()){
            return true
        }else if (month != ticketBean?.month_num!!.toInt()){
            return true
        }else if (mName != ticketBean?.name.toString()){
            return true
        }else if (mShenFenCard != ticketBean?.id_card.toString()){
            return true
        }else if (mExamCard != ticketBean?.admission_number.toString()){
            return true
        }else if (mPassword != ticketBean?.passwd.toString()){
            return true
        }
        return false
    }

    override fun onBackPressed() {
        // New ticket: leave at once only if nothing was entered; with type 1 the year came from
        // the intent, so it is not counted as input.
        if (initId == "0"){
            if (mProvince == null && mName.isEmpty() && mShenFenCard.isEmpty() &&
                mPassword.isEmpty() && mExamCard.isEmpty() && (year == 0 || type == 1)){
                finish()
            }else{
                // The left button, "退出", leaves; the right one keeps the screen open.
                DialogCenter(mActivity, 2, "直接退出会导致您刚刚编辑的信息丢失，是否直接退出？", arrayOf("退出", "不退出"), false,
                        object : OnDialogListener() {
                            override fun onLeftButton() {
                                super.onLeftButton()
                                finish()
                            }
                        })
            }
        }else if(ticketBean != null){
            if (changed()){
                DialogCenter(mActivity,2,"直接退出会导致您刚刚修改的信息丢失，是否直接退出？",
                        arrayOf("退出","不退出"),false,object : OnDialogListener(){
                    override fun onLeftButton() {
                        super.onLeftButton()
                        finish()
                    }
                })
            }else{
                finish()
            }
        }else{
            // initData sets initId and ticketBean together, so this branch just closes the screen.
            finish()
        }
    }

}
