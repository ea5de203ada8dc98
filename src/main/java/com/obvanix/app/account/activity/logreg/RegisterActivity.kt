/*
 * Runs the registration screen: the user enters a phone number, an SMS verification code and a
 * password, and submits them to the server. Three text watchers re-evaluate the submit button
 * whenever any field changes. The "get code" label sends a code request and starts a 60-second
 * countdown on a Timer; the request's error and fail callbacks can reset that label early. A
 * successful registration stores the returned login info, sends a UserLogined message built from
 * it, and finishes with RESULT_OK. The shared mutable state is the timer, the countdown index and
 * the progress dialog.
 */
package com.obvanix.app.account.activity.logreg

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.TextKeyListener
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.common.WebViewActivity
import com.obvanix.app.account.activity.home.MainActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.bean.CodeMessage
import com.obvanix.app.account.bean.LoginInfo
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.socket.send.UserLogined
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.LogRegModel
import com.obvanix.app.account.util.ToastBetter
import com.gyf.immersionbar.ImmersionBar

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.Timer
import java.util.TimerTask

class RegisterActivity : BetterActivity() {
    /**
     * Holds the countdown Timer created by task(). It is cancelled when the countdown reaches
     * zero, when the code request errors or fails, and in onDestroy. It stays null until the first
     * code request.
     */
    private var timer: Timer? = null
    /**
     * Created in onCreate before any listener can fire, which is why the later non-null assertions
     * on it hold. It is passed into every postGetData call and gets its tip text just before each
     * request.
     */
    private var betterDialog: BetterDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val immersionBar: ImmersionBar = ImmersionBar.with(this@RegisterActivity)
            .statusBarDarkFont(true)
        immersionBar.init()
        setContentView(R.layout.activity_register)
        betterDialog = BetterDialog(this)
        // initData wires every click and editor listener and builds the agreement text.
        // initLoginBtnState runs after it and sets the button's starting state from the fields as
        // laid out.
        initData()
        initLoginBtnState()
    }

    private fun initLoginBtnState() {
        val et_phone = findViewById(R.id.et_account) as EditText
        val phone = et_phone.text.toString()
        val et_pwd = findViewById(R.id.et_pwd) as EditText
        val pwd = et_pwd.text.toString()
        val et_auth_code = findViewById(R.id.et_vercode) as EditText
        val code = et_auth_code.text.toString()
        var btn_submit = findViewById(R.id.btn_register) as Button
        // Evaluates the submit button once with the fields' initial contents, before any watcher
        // has fired.
        BaseUtil.registerBtnState(btn_submit, phone, pwd, code)
        var et_account = findViewById(R.id.et_account) as EditText
        // Each of the three watchers rereads all three fields rather than using s, because the
        // button state depends on the whole form and not only on the field that changed.
        et_account.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                var btn_submit = findViewById(R.id.btn_register) as Button
                var et_phone = findViewById(R.id.et_account) as EditText
                val phone = et_phone.text.toString()
                var et_pwd = findViewById(R.id.et_pwd) as EditText
                val pwd = et_pwd.text.toString()
                var et_auth_code = findViewById(R.id.et_vercode) as EditText
                val code = et_auth_code.text.toString()
                BaseUtil.registerBtnState(btn_submit, phone, pwd, code)
            }
        })
        var pwdView = findViewById(R.id.et_pwd) as EditText
        pwdView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                var btn_submit = findViewById(R.id.btn_register) as Button
                var et_phone = findViewById(R.id.et_account) as EditText
                val phone = et_phone.text.toString()
                var et_pwd = findViewById(R.id.et_pwd) as EditText
                val pwd = et_pwd.text.toString()
                var et_auth_code = findViewById(R.id.et_vercode) as EditText
                val code = et_auth_code.text.toString()
                BaseUtil.registerBtnState(btn_submit, phone, pwd, code)
            }
        })
        var codeView = findViewById(R.id.et_vercode) as EditText
        codeView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                var btn_submit = findViewById(R.id.btn_register) as Button
                var et_phone = findViewById(R.id.et_account) as EditText
                val phone = et_phone.text.toString()
                var et_pwd = findViewById(R.id.et_pwd) as EditText
                val pwd = et_pwd.text.toString()
                var et_auth_code = findViewById(R.id.et_vercode) as EditText
                val code = et_auth_code.text.toString()
                BaseUtil.registerBtnState(btn_submit, phone, pwd, code)
            }
        })
    }

    private fun initData() {
        initListener()
        val ssb: SpannableString
        // The span offsets below are character indexes into this exact string. The first 《 sits at
        // index 10 and the closing 》 of the first title at 15, so [10,16) covers 《服务协议》. The
        // second title runs from 17 to 22, so [17,23) covers 《隐私政策》. Editing this text means
        // recomputing all four ranges.
        ssb = SpannableString("点击注册即表示您同意《服务协议》和《隐私政策》")
        // Colours the two titles with the accent colour. The ClickableSpans below use the same
        // ranges, so the coloured text is exactly the tappable text.
        ssb.setSpan(
            ForegroundColorSpan(Color.parseColor("#00B861")),
            10,
            16,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            ForegroundColorSpan(Color.parseColor("#00B861")),
            17,
            23,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        //设置点击事件
        ssb.setSpan(MyClickableSpan(1), 10, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(MyClickableSpan(2), 17, 23, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val tv = findViewById(R.id.tv_tag) as TextView
        //设置TextView可点击
        tv.movementMethod = LinkMovementMethod.getInstance()

        tv.text = ssb
    }

    /**
     * The type value selects the document: 1 opens the service agreement, and any other value
     * opens the privacy policy.
     */
    private inner class MyClickableSpan(private val type: Int) : ClickableSpan() { //内部类
        /**
         * Overrides the default link styling. The colour comes from the ForegroundColorSpan, not
         * from the paint.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false //去掉下划线
        }

        /**
         * Both branches open WebViewActivity with a "title" extra. The agreement passes a "tag"
         * key while the privacy policy passes a "url" key, so the web screen receives different
         * extras depending on the span tapped.
         */
        override fun onClick(widget: View) {
            if (type == 1) {
                val bundle = Bundle()
                bundle.putString("title", "服务协议")
                bundle.putString("tag", "xieyi")
                val intent = Intent(this@RegisterActivity, WebViewActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                val bundle = Bundle()
                bundle.putString("title", "隐私政策")
                bundle.putString("url", "http://m.registration.example/privacy.html")
                val intent = Intent(this@RegisterActivity, WebViewActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }

    }

    private fun initListener() {
        val btn_home = findViewById(R.id.iv_destory) as ImageView
        btn_home.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }

        })
        val btn_register = findViewById(R.id.btn_register) as Button
        btn_register.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                register()
            }
        })
        // The code-request handler first validates the number and only then starts the countdown
        // and the request. An invalid number therefore neither locks the label nor contacts the
        // server.
        val authcode =
            findViewById(R.id.tv_getvercode) as TextView
        authcode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val et_phone = findViewById(R.id.et_account) as EditText
                // The trim predicate removes leading and trailing characters at or below the space
                // character, which covers spaces and control characters. The same trim is applied
                // in register(), so the number checked here matches the one submitted.
                val phone = et_phone.text.toString().trim { it <= ' ' }
                // checkMobile returns null when the number is acceptable; otherwise it returns the
                // message to show, and the handler stops there.
                val toastStr = LogRegModel.checkMobile(phone)
                if (toastStr != null) {
                    ToastBetter.show(toastStr, Toast.LENGTH_SHORT)
                    return
                }
                // The countdown starts before the response arrives. The label is locked at once,
                // and onError or onFail undo it if the request does not succeed.
                task()
                betterDialog!!.setTextTip("正在获取验证码")
                BetterHttpService.getInstance().postGetData(R.string.url_register_vercode,
                    hashMapOf("mobile" to phone), object : NetListener<CodeMessage>() {
                        // Supplies the full generic type to the network layer, since a plain class
                        // cannot express CodeMessage wrapped in NetGsonBean.
                        override fun needType(): Type =
                            object : TypeToken<NetGsonBean<CodeMessage?>?>() {}.type

                        @SuppressLint("SetTextI18n")
                        override fun onSuccess(data: CodeMessage) {
                            ToastBetter.show(data.message, Toast.LENGTH_SHORT)
                        }

                        @SuppressLint("SetTextI18n")
                        override fun onError(code: Int, message: String?) {
                            ToastBetter.show(message, Toast.LENGTH_SHORT)
                            findViewById<TextView>(R.id.tv_getvercode).text =
                                "获取验证码"
                            findViewById<TextView>(R.id.tv_getvercode).setTextColor(
                                ContextCompat.getColor(
                                    this@RegisterActivity,
                                    R.color.head_bg
                                )
                            )
                            findViewById<TextView>(R.id.tv_getvercode).isClickable = true
                            if (timer != null)
                                timer!!.cancel()
                        }

                        @SuppressLint("SetTextI18n")
                        override fun onFail() {
                            findViewById<TextView>(R.id.tv_getvercode).text =
                                "获取验证码"

                            findViewById<TextView>(R.id.tv_getvercode).setTextColor(
                                ContextCompat.getColor(
                                    this@RegisterActivity,
                                    R.color.head_bg
                                )
                            )
                            findViewById<TextView>(R.id.tv_getvercode).isClickable = true
                            if (timer != null)
                                timer!!.cancel()
                        }

                    }, betterDialog)

            }
        })
        // TextKeyListener with autoText enabled reports TYPE_CLASS_PHONE as its input type, so the
        // phone field requests a phone-style keyboard while its keys are still handled as text.
        findViewById<EditText>(R.id.et_account).keyListener =
            object : TextKeyListener(Capitalize.NONE, true) {
                override fun getInputType(): Int {
                    return InputType.TYPE_CLASS_PHONE
                }
            }
        // The NEXT action moves focus from phone to code to password. Each handler returns false,
        // so the default editor-action handling still runs after the focus change.
        findViewById<EditText>(R.id.et_account).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    findViewById<EditText>(R.id.et_vercode).requestFocus()
                }
                return false
            }

        })
        findViewById<EditText>(R.id.et_vercode).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    findViewById<EditText>(R.id.et_pwd).requestFocus()
                }
                return false
            }
        })
        findViewById<EditText>(R.id.et_pwd).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The GO action on the password field submits the form, the same as tapping the
                // register button.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    register()
                }
                return false
            }
        })
    }


    /**
     * Seconds remaining in the current countdown. task() sets it to TOTAL, and the UI-thread tick
     * decrements it.
     */
    private var currentIndex: Int = 0
    private val TOTAL = 60 //开始的时间秒数

    @SuppressLint("SetTextI18n", "HandlerLeak")
    fun task() {
        currentIndex = TOTAL
        findViewById<TextView>(R.id.tv_getvercode).text = TOTAL.toString() + "秒后重新发送"
        findViewById<TextView>(R.id.tv_getvercode).setTextColor(
            ContextCompat.getColor(
                this@RegisterActivity,
                R.color.enable_color
            )
        )
        findViewById<TextView>(R.id.tv_getvercode).isClickable = false
        // A new Timer is stored on every call. The callbacks and onDestroy cancel whichever one
        // the field currently holds.
        timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the Timer's background thread. Every view change and
                // every read or write of currentIndex is posted to the UI thread, so they never
                // touch views off the main thread.
                this@RegisterActivity.runOnUiThread {
                    if (currentIndex - 1 == 0) {
                        currentIndex -= 1
                        findViewById<TextView>(R.id.tv_getvercode).text = "重新获取验证码"
                        findViewById<TextView>(R.id.tv_getvercode).setTextColor(
                            ContextCompat.getColor(
                                this@RegisterActivity,
                                R.color.head_bg
                            )
                        )
                        findViewById<TextView>(R.id.tv_getvercode).isClickable = true
                        timer!!.cancel()
                    } else {
                        currentIndex -= 1
                        findViewById<TextView>(R.id.tv_getvercode).text =
                            currentIndex.toString() + "秒后重新发送"
                        findViewById<TextView>(R.id.tv_getvercode).setTextColor(
                            ContextCompat.getColor(
                                this@RegisterActivity,
                                R.color.enable_color
                            )
                        )
                        // Keeps the label unclickable on every intermediate tick.
                        findViewById<TextView>(R.id.tv_getvercode).isClickable = false
                    }

                }
            }
        }
        timer!!.schedule(task, 1000, 1000) // 1000ms

    }

    /**
     * Reads and trims the same three fields the watchers track, validates them, then posts them
     * under the keys mobile, password and ver_code.
     */
    private fun register() {
        val et_phone = findViewById(R.id.et_account) as EditText
        val phone = et_phone.text.toString().trim { it <= ' ' }
        val et_pwd = findViewById(R.id.et_pwd) as EditText
        val pwd = et_pwd.text.toString().trim { it <= ' ' }
        val et_code = findViewById(R.id.et_vercode) as EditText
        val code = et_code.text.toString().trim { it <= ' ' }
        // checkRegister follows the same convention as checkMobile: null means proceed, and any
        // string is a message to show instead of submitting.
        val toastStr = LogRegModel.checkRegister(phone, pwd, code)
        if (toastStr != null) {
            ToastBetter.show(toastStr, Toast.LENGTH_SHORT)
            return
        }
        betterDialog!!.setTextTip("正在注册")
//提交注册信息
        val map = hashMapOf<String, String>()
        map["mobile"] = phone
        map["password"] = pwd
        map["ver_code"] = code
        BetterHttpService.getInstance()
            .postGetData(
                R.string.url_register,
                map, object : NetListener<LoginInfo>() {
                    override fun needType(): Type {
                        return object : TypeToken<NetGsonBean<LoginInfo>>() {}.type
                    }

                    // Only a success callback is given here, so any error or failure handling for
                    // registration is left to NetListener's own behaviour.
                    override fun onSuccess(data: LoginInfo) {
                        ToastBetter.show("恭喜您，注册成功", Toast.LENGTH_SHORT)
                        // Stores the login info as JSON first. The device id, token and user id
                        // passed to UserLogined are read from BaseApplication only after this
                        // call.
                        BaseApplication.setLoginInfo(BaseApplication.gson.toJson(data))
                        val userLogined = UserLogined()
                        userLogined.phoneId = BaseApplication.getDeviceId_2()
                        userLogined.token = BaseApplication.getToken()
                        // The user id comes from BaseApplication as a string and is converted with
                        // BaseUtil.strToInt before it is set on the message.
                        userLogined.user_id = BaseUtil.strToInt(BaseApplication.getUserId_2())
                        BaseApplication.getInstance().sendObjectMessage(userLogined)
                        // When the caller set the InnerLogin extra, no main screen is started. The
                        // caller receives RESULT_OK as this activity finishes. Without the extra,
                        // MainActivity is opened before finishing.
                        if (!intent.hasExtra("InnerLogin"))
                            startActivity(Intent(this@RegisterActivity, MainActivity::class.java))
                        setResult(Activity.RESULT_OK)
                        BaseApplication.isNewNet = true
                        finish()
                    }
                }, betterDialog
            )
    }

    /**
     * Cancels any running countdown so that no queued tick posts view updates to a destroyed
     * activity. The safe call covers the case where no code was ever requested.
     */
    override fun onDestroy() {
        timer?.cancel()

        super.onDestroy()
    }
}
