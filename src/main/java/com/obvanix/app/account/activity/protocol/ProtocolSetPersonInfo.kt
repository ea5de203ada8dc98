/*
 * Runs a protocol screen in one of two modes, chosen by the "bSign" extra: a form that collects
 * name, ID card and phone and then signs by sequence number, or a read-only view that fetches one
 * protocol and renders its HTML. In form mode, onCreate wires the fixed listeners in initData,
 * then applyWork fetches the sign config; its callback sets the protocol flags and calls
 * initNoSign to prefill and watch the inputs. Picker results arrive through the static fields of
 * InputInsuranceData, which onResume applies once and then resets to empty strings. changeButton
 * recomputes whether the sign button is enabled after every input, checkbox or resume change.
 */
package com.obvanix.app.account.activity.protocol

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.obvanix.app.account.R
import com.obvanix.app.account.base.AppBaseActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.bean.VipProtocolInfo
import com.obvanix.app.account.bean.ktlin.PersonInfo
import com.obvanix.app.account.bean.testcenter.InsuranceSignExtConfig
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.listener.ItemListener
import com.obvanix.app.account.listener.OnDialogListener
import com.obvanix.app.account.module.meiadd.insurance.InputInsuranceData
import com.obvanix.app.account.module.meiadd.insurance.MeiAddPublicActivity
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.ToastBetter
import com.obvanix.app.account.util.toast
import com.obvanix.app.account.view.X5WebView
import java.lang.reflect.Type

//填写报名人信息
//1,协议签署页面
//2,已签署协议查看页面
//协议签署
class ProtocolSetPersonInfo : AppBaseActivity() {
    /**
     * Holds the "sour" intent extra, which is 0 when the extra is absent.
     */
    var sSour: Int = 0

    /**
     * Defaults to false when the extra is missing. It picks which layout block is visible in
     * onCreate, and in onBackPressed it decides whether to leave at once or ask first.
     */
    var bSign: Boolean = false //查看协议(true)/填写信息签署(false)

    /**
     * Built in confirmNoZaikao from the current field values and passed to the confirmation
     * dialog. It is rebuilt on every sign-button press.
     */
    private var personInfo: PersonInfo? = null

    /**
     * Toggled by taps on ll_protocal. While it is false, changeButton keeps the sign button
     * disabled and confirmNoZaikao stops with a toast.
     */
    private var bReaded = false //是否已阅读协议

    /**
     * Assigned only when the config needs self-study fields. It is set in the same success
     * callback just after initNoSign, so it is filled before any tap can reach the mTvSubject
     * handler that ziKaoInit installs and that dereferences it with !!.
     */
    private var insuranceSignExtConfig: InsuranceSignExtConfig? = null

    /**
     * initData runs before the mode branch, so the delete, checkbox, sign and back listeners exist
     * in both modes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_protocol_setinfo)

        bSign = getIntent().getBooleanExtra("bSign", false)
        sSour = getIntent().getIntExtra("sour", 0)

        initData()
        // In form mode the web view is hidden and the form and bottom bar are shown. The
        // self-study part of the form stays hidden until applyWork's response arrives.
        if (!bSign) {
            findViewById<LinearLayout>(R.id.scroll_webview).setVisibility(View.GONE)
            findViewById<ScrollView>(R.id.scroll_content).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_bottom).setVisibility(View.VISIBLE)

            setTitle("填写信息")
            applyWork()
        } else {
            // In view mode only the web view block stays visible. Its content arrives later
            // through applyNetWork and init.
            initSign()
            findViewById<LinearLayout>(R.id.scroll_webview).setVisibility(View.VISIBLE)
            findViewById<ScrollView>(R.id.scroll_content).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_bottom).setVisibility(View.GONE)
        }
    }

    /**
     * All three flags stay false until applyWork succeeds. Until then onResume does nothing and
     * changeButton checks only the three text fields and the checkbox.
     */
    private var bZiKaoProtocol = false //是否需要补充自考信息
    private var bHasInsuranceProtocol =false//是否有投保协议
    private var bHasCourseProtocol =false//是否有课程协议
    /**
     * Requests the sign config with type "2" and the "sign_seq" extra as value. A null extra is
     * sent as a null map value.
     */
    private fun applyWork() {
        val bodyMap = HashMap<String, String?>()
        bodyMap["type"] = "2"
        bodyMap["value"] = getIntent().getStringExtra("sign_seq")

        BetterHttpService.getInstance().postGetData(
            R.string.url_insurance_sign_ext_config, bodyMap,
            object : NetListener<InsuranceSignExtConfig>() {
                // Supplies the full response Type so the service can parse the body into an
                // InsuranceSignExtConfig.
                override fun needType(): Type {
                    return ApplyWorkTypeToken().type
                }

                override fun onSuccess(bean: InsuranceSignExtConfig) {
                    super.onSuccess(bean)
                    // Each flag is true only when the server sends exactly 1; any other value,
                    // including 0, means false.
                    bZiKaoProtocol = (bean.need_config_zikao == 1)
                    bHasInsuranceProtocol =(bean.has_insurance_protocol == 1)
                    bHasCourseProtocol =(bean.has_course_protocol == 1)
                    // initNoSign is called before the early return, so the plain fields are
                    // prefilled and watched whether or not self-study data is needed.
                    initNoSign()
                    if (!bZiKaoProtocol) return

                    insuranceSignExtConfig = bean
                    // Resets the selected count and seeds the shared lists and bounds that the
                    // selection screen and changeButton read.
                    InputInsuranceData.mClassSelectNum = 0
                    InputInsuranceData.mSubjectList = bean.zikao_professional
                    InputInsuranceData.mClassList = bean.course_subjects

                    InputInsuranceData.mClassMinNum = bean.zk_select_floor
                    InputInsuranceData.mClassMaxNum = bean.zk_select_ceil
                    // When the number of courses does not exceed the minimum required, every
                    // course is selected automatically. Example: floor 3 with courses 11 and 12
                    // gives mClassID "11,12".
                    if (bean.course_subjects.size <= bean.zk_select_floor) {
                        var classId = ""
                        var className = ""
                        for (subject in bean.course_subjects) {
                            classId += "${subject.subject_id},"
                            className += "${subject.subject_name},"
                        }

                        classId = classId.removeSuffix(",")
                        InputInsuranceData.mClassID = classId
                        InputInsuranceData.mClassName = className.removeSuffix(",")
                        findViewById<TextView>(R.id.mTvSubject).setText(className)

                        // The subject row is hidden because nothing is left to choose.
                        findViewById<RelativeLayout>(R.id.mRlSubject)
                            .setVisibility(View.GONE)
                    } else {
                        // Otherwise the hint shows the allowed range, for example floor 2 and
                        // ceiling 4 give a 2-4 prompt.
                        findViewById<TextView>(R.id.mTvSubject).setHint("请选择" + bean.zk_select_floor + "-" + bean.zk_select_ceil + "个考试科目")
                    }
                }
            })
    }

    /**
     * Prefills the fields from the login info and attaches one watcher per field. Each watcher
     * calls changeButton on every edit and shows its delete icon only while the field is
     * non-empty.
     */
    fun initNoSign() {
        if (bZiKaoProtocol) {
            ziKaoInit()
        }
        //手机号
        if (BaseApplication.getLoginInfo() != null && BaseApplication.getLoginInfo().mobile != "")  //用户已登录
        {
            // A non-empty mobile number is copied into the phone field, and its delete icon is
            // shown directly. The watchers are added only after this prefill, so setText here
            // triggers neither them nor changeButton.
            findViewById<EditText>(R.id.mEtPhone).setText(BaseApplication.getLoginInfo().mobile)
            findViewById<ImageView>(R.id.mIvPhoneDelete).setVisibility(View.VISIBLE)
        }

        // A non-empty ID card number prefills both the card field and the real-name field, and
        // shows both delete icons.
        if (BaseApplication.getLoginInfo() != null && BaseApplication.getLoginInfo().id_card_no.isNotEmpty())  //用户已填写身份证信息
        {
            findViewById<EditText>(R.id.mEtCard).setText(
                Editable.Factory.getInstance().newEditable(
                    BaseApplication.getLoginInfo().id_card_no
                )
            )
            findViewById<EditText>(R.id.mEtName).setText(
                Editable.Factory.getInstance().newEditable(
                    BaseApplication.getLoginInfo().realname
                )
            )

            findViewById<ImageView>(R.id.mIvCardDelete).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.mIvNameDelete).setVisibility(View.VISIBLE)
        }

        // Watchers are attached after the prefill above, so only later user edits or clears re-run
        // changeButton.
        findViewById<EditText>(R.id.mEtName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                changeButton()
            }

            override fun afterTextChanged(editable: Editable?) {
                if (findViewById<EditText>(R.id.mEtName).getText().length == 0) findViewById<ImageView>(
                    R.id.mIvNameDelete
                ).setVisibility(View.GONE)
                else findViewById<ImageView>(R.id.mIvNameDelete).setVisibility(View.VISIBLE)
            }
        })

        findViewById<EditText>(R.id.mEtCard).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                changeButton()
            }

            override fun afterTextChanged(editable: Editable?) {
                if (findViewById<EditText>(R.id.mEtCard).getText().length == 0) findViewById<ImageView>(
                    R.id.mIvCardDelete
                ).setVisibility(View.GONE)
                else findViewById<ImageView>(R.id.mIvCardDelete).setVisibility(View.VISIBLE)
            }
        })

        findViewById<EditText>(R.id.mEtPhone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                changeButton()
            }

            override fun afterTextChanged(editable: Editable?) {
                if (findViewById<EditText>(R.id.mEtPhone).getText().length == 0) findViewById<ImageView>(
                    R.id.mIvPhoneDelete
                ).setVisibility(View.GONE)
                else findViewById<ImageView>(R.id.mIvPhoneDelete).setVisibility(View.VISIBLE)
            }
        })
    }

    /**
     * View mode only: sets the title and starts the protocol fetch.
     */
    private fun initSign() {
        setTitle("协议详情")
        applyNetWork()
    }

    /**
     * Acts only when self-study fields are in use. Each block applies a non-empty shared value and
     * then resets it to "", so one selection is applied once even if onResume runs again.
     */
    override fun onResume() {
        super.onResume()
        if (bZiKaoProtocol) {
            //专业
            if (InputInsuranceData.mSubjectName != "") {
                // Shows the selected major, then clears it and asks for the city list of that
                // major. OnResumeCityListener handles the reply.
                findViewById<TextView>(R.id.mTvZY).setText(
                    InputInsuranceData.mSubjectName
                )

                InputInsuranceData.mSubjectName = ""
                val bodyMap = HashMap<String, String?>()
                bodyMap["professional_id"] = InputInsuranceData.mSubjectID
                BetterHttpService.getInstance().postGetData(
                    R.string.url_insurance_get_city_list, bodyMap,
                    OnResumeCityListener()
                )
            }

            //科目
            if (InputInsuranceData.mClassName != "") {
                // sClassName keeps the chosen names because the shared field is cleared two lines
                // below. confirmNoZaikao later reads sClassName for PersonInfo.
                sClassName = InputInsuranceData.mClassName
                findViewById<TextView>(R.id.mTvSubject).setText(
                    "已选择" + InputInsuranceData.mClassSelectNum + "门课程"
                )

                InputInsuranceData.mClassName = ""
            }

            //地区
            if (InputInsuranceData.mCityName != "" && isInputArea) {
                // isInputArea must be true, which it is at start or after the address picker is
                // opened. A new area clears the school text and sSchoolName, since the school
                // depends on the area.
                findViewById<TextView>(R.id.mTvAddress).setText(
                    InputInsuranceData.mCityName
                )
                InputInsuranceData.mCityName = ""
                isInputArea = false

                findViewById<TextView>(R.id.mTvSchool).setText("")
                sSchoolName = ""
            }

            //院校
            if (InputInsuranceData.mSchoolName != "" && isInputSchool) {
                // sSchoolName mirrors the chosen school. changeButton and the sign request read it
                // rather than the view.
                sSchoolName = InputInsuranceData.mSchoolName
                findViewById<TextView>(R.id.mTvSchool).setText(
                    InputInsuranceData.mSchoolName
                )
                InputInsuranceData.mSchoolName = ""
                isInputSchool = false
            }
            // The enabled state is rechecked because any of the values above may have filled or
            // cleared a required part.
            changeButton()
        }
    }

    /**
     * Both start true and are set back to true when their picker is opened. They drop to false
     * once a result has been applied, so a stale shared value is not applied again.
     */
    private var isInputArea = true
    private var isInputSchool = true
    /**
     * Cleared whenever a new area is applied. changeButton therefore disables signing until a
     * school is picked again.
     */
    private var sSchoolName = ""
    private var sClassName = ""

    //初始化自考信息填写
    private fun ziKaoInit() {
        // Shows the self-study block and attaches its pickers. Each picker opens
        // MeiAddPublicActivity with the same tag and a different SelectType: 1 major, 3 area, 4
        // school, 2 subjects.
        findViewById<LinearLayout>(R.id.ll_after_ordered).setVisibility(View.VISIBLE)
        // Taps do nothing while the shared major list is empty.
        findViewById<TextView>(R.id.mTvZY)
            .setOnClickListener(View.OnClickListener { v: View? ->
                if (InputInsuranceData.mSubjectList.size > 0) {
                    val intent = Intent(
                        this@ProtocolSetPersonInfo,
                        MeiAddPublicActivity::class.java
                    )
                    intent.putExtra("MeiAddPublicTag", "Insurance_input_select_subject")
                    intent.putExtra("SelectType", 1)
                    startActivity(intent)
                }
            })
        // The whole handler is skipped while no major ID is stored. If the city list has not
        // loaded yet, a wait toast is shown instead of opening the picker.
        findViewById<TextView>(R.id.mTvAddress)
            .setOnClickListener(View.OnClickListener { v: View? ->
                if (InputInsuranceData.mSubjectID != "") {
                    if (findViewById<TextView>(R.id.mTvZY).getText().length == 0) {
                        ToastBetter.show("请先选择专业", Toast.LENGTH_SHORT)
                        return@OnClickListener
                    }

                    if (InputInsuranceData.mCityList.size > 0) {
                        isInputArea = true
                        val intent = Intent(
                            this@ProtocolSetPersonInfo,
                            MeiAddPublicActivity::class.java
                        )
                        intent.putExtra("MeiAddPublicTag", "Insurance_input_select_subject")
                        intent.putExtra("SelectType", 3)
                        startActivity(intent)
                    } else {
                        toast("请稍后，正在获取地区信息")
                    }
                }
            })
        // Checks run in order: major, then area, then an available school list. Each check stops
        // at the first missing step with its own toast.
        findViewById<TextView>(R.id.mTvSchool)
            .setOnClickListener(View.OnClickListener { v: View? ->
                if (findViewById<TextView>(R.id.mTvZY).getText().length == 0) {
                    ToastBetter.show("请先选择专业", Toast.LENGTH_SHORT)
                    return@OnClickListener
                }

                if (findViewById<TextView>(R.id.mTvAddress).getText().length == 0) {
                    ToastBetter.show("请先选择考试地区", Toast.LENGTH_SHORT)
                    return@OnClickListener
                }

                if (InputInsuranceData.mSchoolList.size > 0) {
                    isInputSchool = true
                    val intent = Intent(
                        this@ProtocolSetPersonInfo,
                        MeiAddPublicActivity::class.java
                    )
                    intent.putExtra("MeiAddPublicTag", "Insurance_input_select_subject")
                    intent.putExtra("SelectType", 4)
                    startActivity(intent)
                } else {
                    ToastBetter.show("暂无学校可选", Toast.LENGTH_SHORT)
                }
            })
        // This replaces the mTvSubject listener set in initData, because setOnClickListener keeps
        // only the last one. It requires major, area and school first.
        findViewById<TextView>(R.id.mTvSubject)
            .setOnClickListener(View.OnClickListener { v: View? ->
                if (findViewById<TextView>(R.id.mTvZY).getText().length == 0) {
                    ToastBetter.show("请先选择专业", Toast.LENGTH_SHORT)
                    return@OnClickListener
                }

                if (findViewById<TextView>(R.id.mTvAddress).getText().length == 0) {
                    ToastBetter.show("请先选择考试地区", Toast.LENGTH_SHORT)
                    return@OnClickListener
                }

                if (findViewById<TextView>(R.id.mTvSchool).getText().length == 0) {
                    ToastBetter.show("请先选择考试院校", Toast.LENGTH_SHORT)
                    return@OnClickListener
                }

                // The picker opens only when there are more courses than the minimum, which
                // matches applyWork's auto-select for the opposite case.
                if (insuranceSignExtConfig!!.course_subjects.size > insuranceSignExtConfig!!.zk_select_floor) {
                    val intent = Intent(
                        this@ProtocolSetPersonInfo,
                        MeiAddPublicActivity::class.java
                    )
                    intent.putExtra("MeiAddPublicTag", "Insurance_input_select_subject")
                    intent.putExtra("SelectType", 2)
                    startActivity(intent)
                } else {
                    ToastBetter.show("暂无专业可选", Toast.LENGTH_SHORT)
                }
            })
    }

    //签署的查看页面
    private fun applyNetWork() {
        // Precedence, last assignment wins: "nosign" beats "insurance", which beats the
        // "before"/default choice. Example: with both "insurance" and "nosign",
        // url_protocal_signinfo is used.
        var url: Int

        val bodyMap = HashMap<String, String?>()
        val courseId = getIntent().getStringExtra("id")
        bodyMap["id"] = courseId

        // Only the "before" case also sends course_id. The "id" extra is sent in every case.
        if (getIntent().hasExtra("before"))
        {
            val course_id = getIntent().getStringExtra("course_id")
            bodyMap["course_id"] = course_id
            url = R.string.url_protocal_signinfo
        } else {
            url = R.string.url_protocal_signedinfo
        }

        if (getIntent().hasExtra("insurance")) {
            url = R.string.url_insurance_signinfo
        }

        if (getIntent().hasExtra("nosign")) {
            //课程无需签署阅读
            url = R.string.url_protocal_signinfo
        }

        // Shows the title from the extra first. init replaces it when the response carries a
        // non-null title.
        findViewById<TextView>(R.id.tvTitle)
            .setText(getIntent().getStringExtra("title"))

        BetterHttpService.getInstance().postGetData(url, bodyMap, object : NetListener<VipProtocolInfo>() {
            override fun needType(): Type {
                return ApplyNetWorkTypeToken().type
            }

            override fun onSuccess(`object`: VipProtocolInfo) {
                init(`object`)
            }

            // An error response or a failed request closes the screen instead of leaving an empty
            // web view.
            override fun onError(code: Int, msg: String?) {
                finish()
            }

            override fun onFail() {
                finish()
            }
        })
    }

    //加载协议内容
    private fun init(info: VipProtocolInfo) {
        // Insurance protocols render protocol_content; all other protocols render content. Both
        // are loaded as UTF-8 HTML.
        if (bSign) {
            if (getIntent().hasExtra("insurance")) {
                findViewById<X5WebView>(R.id.x5_protocal_content).loadData(
                    info.protocol_content,
                    "text/html; charset=UTF-8",
                    null
                )
            } else {
                findViewById<X5WebView>(R.id.x5_protocal_content).loadData(
                    info.content,
                    "text/html; charset=UTF-8",
                    null
                )
            }
        } else {
            findViewById<X5WebView>(R.id.x5_protocal_content).loadData(
                info.content,
                "text/html; charset=UTF-8", null
            )
        }
        // A null title keeps the text set from the "title" extra.
        if (info.title != null) {
            findViewById<TextView>(R.id.tvTitle).setText(info.title)
        }
    }

    /**
     * Sets the listeners shared by both modes. The delete buttons clear their field, which also
     * fires that field's watcher once initNoSign has attached it.
     */
    fun initData() {
        findViewById<ImageView>(R.id.mIvNameDelete)
            .setOnClickListener(View.OnClickListener { v: View? ->
                findViewById<EditText>(R.id.mEtName).setText("")
                findViewById<ImageView>(R.id.mIvNameDelete).setVisibility(View.GONE)
            })
        findViewById<ImageView>(R.id.mIvCardDelete)
            .setOnClickListener(View.OnClickListener { v: View? ->
                findViewById<EditText>(R.id.mEtCard).setText("")
                findViewById<ImageView>(R.id.mIvCardDelete).setVisibility(View.GONE)
            })


        findViewById<ImageView>(R.id.mIvPhoneDelete)
            .setOnClickListener(View.OnClickListener { v: View? ->
                findViewById<EditText>(R.id.mEtPhone).setText("")
                findViewById<ImageView>(R.id.mIvPhoneDelete).setVisibility(View.GONE)
            })


        // This default subject action is active only until ziKaoInit replaces it.
        findViewById<TextView>(R.id.mTvSubject)
            .setOnClickListener(View.OnClickListener { v: View? ->
                toast("选择科目")
                val intent = Intent(
                    this@ProtocolSetPersonInfo,
                    SelectProvinceCity::class.java
                )
                startActivity(intent)
            })
        //协议同意checkbox
        findViewById<LinearLayout>(R.id.ll_protocal)
            .setOnClickListener(View.OnClickListener { v: View? ->
                bReaded = !bReaded
                // Swaps the checkbox image to match bReaded, then rechecks the button.
                findViewById<ImageView>(R.id.iv_protocal)
                    .setBackgroundResource(if (bReaded) R.drawable.course_check_duo_select else R.drawable.course_check_duo)
                changeButton()
            })
        //签署
        findViewById<Button>(R.id.btn_protocol_sign)
            .setOnClickListener(View.OnClickListener { v: View? -> confirmNoZaikao() })
        // The back arrow goes through onBackPressed, so it gets the same confirmation dialog as
        // the system back action.
        mIvBack.setOnClickListener(View.OnClickListener { v: View? -> onBackPressed() })
        // Opens the protocol list for the same sign sequence number.
        findViewById<TextView>(R.id.tv_protocol)
            .setOnClickListener(View.OnClickListener { v: View? ->
                val intent = Intent(
                    this@ProtocolSetPersonInfo,
                    ProtocolListActivity::class.java
                )
                intent.putExtra("sign_seq", getIntent().getStringExtra("sign_seq"))
                startActivity(intent)
            })
    }

    /**
     * Needs the agreement checkbox first. Each field is trimmed of characters at or below a space,
     * for example "  Li " becomes "Li".
     */
    private fun confirmNoZaikao() {
        if (!bReaded) {
            ToastBetter.show("请先阅读并同意该协议", Toast.LENGTH_SHORT)
            return
        }

        //姓名
        val sName = findViewById<EditText>(R.id.mEtName)
            .getText().toString().trim { it <= ' ' }
        //手机号码
        val sPhone = findViewById<EditText>(R.id.mEtPhone)
            .getText().toString().trim { it <= ' ' }
        //身份证
        val sCardId = findViewById<EditText>(R.id.mEtCard)
            .getText().toString().trim { it <= ' ' }

        // The self-study values are taken from the displayed text. In plain mode these views are
        // never filled, so they are empty.
        val sZhuanye = findViewById<TextView>(R.id.mTvZY).getText()
            .toString()
        val sTiaoji = findViewById<TextView>(R.id.mTvAddress).getText()
            .toString()
        val sSchoolName = findViewById<TextView>(R.id.mTvSchool).getText()
            .toString()
        // Uses the saved course names, since the shared class name was already cleared in
        // onResume.
        val sClass = sClassName

        personInfo = PersonInfo(sName, sCardId, sPhone, "", sZhuanye, sTiaoji, sSchoolName, sClass)

        val dialogInfoConfirm = DialogInfoConfirm()
        val listener: ItemListener = object : ItemListener() {
            override fun onSelectItems(position: Int) {
                // Choosing an item closes the confirmation and starts the sign request.
                dialogInfoConfirm.dismiss()
                signNoZiKao()
            }
        }
        dialogInfoConfirm.setType(listener, personInfo!!)
        dialogInfoConfirm.show(getSupportFragmentManager(), "protocolSetPersonInfo")
    }

    /**
     * Shows a progress dialog and re-reads the trimmed fields instead of using personInfo.
     * SignNoZiKaoListener receives both the activity and the dialog.
     */
    fun signNoZiKao() {
        val betterDialog = BetterDialog(this)
        betterDialog.setTextTip("正在签署,请稍后")
        betterDialog.show()

        val bodyMap = HashMap<String, String?>()
        bodyMap["sign_seq"] = getIntent().getStringExtra("sign_seq")
        bodyMap["name"] = findViewById<EditText>(R.id.mEtName)
            .getText().toString().trim { it <= ' ' }
        bodyMap["id_card_no"] = findViewById<EditText>(R.id.mEtCard)
            .getText().toString().trim { it <= ' ' }
        bodyMap["mobile"] = findViewById<EditText>(R.id.mEtPhone)
            .getText().toString().trim { it <= ' ' }
        if (bZiKaoProtocol) {
            bodyMap["professional_id"] = InputInsuranceData.mSubjectID
            bodyMap["province_id"] = InputInsuranceData.mCityID
            // This is the sSchoolName field set in onResume, not the local value of the same name
            // in confirmNoZaikao.
            bodyMap["college"] = sSchoolName
            bodyMap["select_subject_ids"] = InputInsuranceData.mClassID
        }
        BetterHttpService.getInstance().postGetData(
            R.string.url_protocal_signbyseq,
            bodyMap,
            SignNoZiKaoListener(this, betterDialog)
        )
    }

    /**
     * View mode returns RESULT_OK at once. In form mode super is never called, so here the screen
     * closes only from the dialog's left button, which also sets RESULT_OK.
     */
    override fun onBackPressed() {
        if (bSign) {
            setResult(RESULT_OK)
            finish()
            return
        }
        // The warning text depends on whether the config reported an insurance protocol.
        if (!bHasInsuranceProtocol) {
            DialogCenter(this, 2, "不签署协议将影响正常学习，确定放弃签署吗？",
                arrayOf("我要放弃", "继续签署"), true,
                object : OnDialogListener() {
                    override fun onLeftButton() {
                        super.onLeftButton()
                        setResult(RESULT_OK)
                        finish()
                    }
                }, R.color.head_bg
            )
        } else {
            DialogCenter(this, 2, "课程具有时效性，后期可能无法再次投保。确定放弃此次投保机会吗？",
                arrayOf("我要放弃", "继续投保"), true,
                object : OnDialogListener() {
                    override fun onLeftButton() {
                        super.onLeftButton()
                        setResult(RESULT_OK)
                        finish()
                    }
                }, R.color.head_bg
            )
        }
    }

    /**
     * In self-study mode, all four shared or saved selections must be non-empty along with the
     * three fields and the checkbox. Example: everything filled except mClassID leaves the button
     * disabled. Plain mode checks only the fields and the checkbox.
     */
    fun changeButton() {
        if (bZiKaoProtocol) {
            val button: Button = findViewById<Button>(R.id.btn_protocol_sign)
            if (InputInsuranceData.mCityID != "" && InputInsuranceData.mSubjectID != "" && sSchoolName != "" && InputInsuranceData.mClassID != ""
                && findViewById<EditText>(R.id.mEtName).getText().toString().length > 0 && findViewById<EditText>(R.id.mEtPhone).getText()
                    .toString().length > 0 && findViewById<EditText>(R.id.mEtCard).getText().toString().length > 0 && bReaded
            ) {
                button.setEnabled(true)
            } else {
                button.setEnabled(false)
            }
        } else {
            val button: Button = findViewById<Button>(R.id.btn_protocol_sign)
            if (findViewById<EditText>(R.id.mEtName).getText().toString().length > 0
                && findViewById<EditText>(R.id.mEtPhone).getText().toString().length > 0
                && findViewById<EditText>(R.id.mEtCard).getText().toString().length > 0
                && bReaded
            ) {
                button.setEnabled(true)
            } else {
                button.setEnabled(false)
            }
        }
    }
}
