/*
 * Runs a login screen that signs the user in with a phone number and an SMS code. Text watchers on
 * both fields keep the login button's state in step with the input. Requesting a code checks the
 * phone number, starts a 60-second countdown on the code button and posts the request, and a
 * failure undoes the countdown. Login checks the input, posts phone and code, and on success
 * stores the login data, posts events, sets a push alias, then either opens the phone-binding
 * screen or sends a socket login message before closing. The loading dialog and the countdown
 * timer are each created once and reused by every request.
 */
package com.obvanix.app.account.activity.logreg

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.setting.ModifyPhoneActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.bean.ChapterEvent
import com.obvanix.app.account.bean.CodeMessage
import com.obvanix.app.account.bean.LoginInfo
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.event.EventLoginSuccess
import com.obvanix.app.account.event.VipListRefresh
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.receiver.TagAliasOperatorHelper
import com.obvanix.app.account.socket.send.UserLogined
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.ToastBetter
import com.gyf.immersionbar.ImmersionBar
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import kotlinx.android.synthetic.main.activity_login_code.*

import org.greenrobot.eventbus.EventBus

/**
 * 验证码登录
 */
class LoginCodeActivity : BetterActivity() {

    /**
     * Created lazily by whichever request runs first, then reused and passed to every postGetData
     * call.
     */
    private var betterDialog: BetterDialog? = null
    /**
     * Created once in startTimer and reused. It is cancelled on destroy and whenever the code
     * request fails.
     */
    var codeTimer: CodeTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        setContentView(R.layout.activity_login_code)
        initView()
    }

    override fun onDestroy() {
        // Cancelled before teardown so pending ticks do not keep updating this activity's views
        // after it is gone.
        codeTimer?.cancel()
        super.onDestroy()
    }

    private fun initView() {
        et_msg_code.requestFocus()
        BaseUtil.initEditChange(et_account, iv_delete_account)
        initLoginBtnState()
    }

    private fun initLoginBtnState() {
        // Run once up front so the button matches any text already in the fields before the first
        // edit.
        BaseUtil.loginBtnState(btn_login, et_account.text.toString(), et_msg_code.text.toString())
        // Both watchers pass both fields, because a change in either one can change the result.
        et_account.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                BaseUtil.loginBtnState(btn_login, et_account.text.toString(), et_msg_code.text.toString())
            }
        })
        et_msg_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                BaseUtil.loginBtnState(btn_login, et_account.text.toString(), et_msg_code.text.toString())
            }
        })
        iv_get_msg_code.setOnClickListener { getMsgCode() }
        btn_login.setOnClickListener { startLogin() }
        iv_destory.setOnClickListener { onBackPressed() }
    }

    /**
     * Checks for an empty number first, then its format. Each failure shows a toast and returns
     * before any request is sent.
     */
    private fun getMsgCode() {
        val phoneStr = et_account.text.toString()
        if (TextUtils.isEmpty(phoneStr)) {
            ToastBetter.show("请输入手机号码", Toast.LENGTH_SHORT)
            return
        }
        if (!BaseUtil.isPhoneNO(phoneStr)) {
            ToastBetter.show("请输入正确的手机号码", Toast.LENGTH_SHORT)
            return
        }
        get_msg_codeNet(phoneStr) //发送验证码
    }

    private fun get_msg_codeNet(phoneStr: String) {
        // Started before the request, so the code button is disabled at once. onError and onFail
        // restore it if the request does not succeed.
        startTimer() // 开始获取验证码倒计时
        if (betterDialog == null) {
            betterDialog = BetterDialog(this)
        }
        betterDialog?.setTextTip("正在获取验证码")
        BetterHttpService.instance.postGetData(R.string.url_resetpwd_vcode, hashMapOf("mobile" to phoneStr), object : NetListener<CodeMessage>() {
            // The anonymous TypeToken subclass keeps the generic argument, so the full
            // NetGsonBean<CodeMessage> type is available despite erasure.
            override fun needType(): Type {
                val token = object : TypeToken<NetGsonBean<CodeMessage>>() {
                }
                return token.type
            }

            override fun onSuccess(data: CodeMessage) {
                ToastBetter.show("验证码发送成功", Toast.LENGTH_SHORT)
            }

            // Shows the message passed to onError, then resets the button to its first label and
            // makes it clickable again. onFail does the same reset without a toast.
            override fun onError(code: Int, message: String?) {
                ToastBetter.show(message, Toast.LENGTH_SHORT)
                iv_get_msg_code.text = "获取验证码"
                iv_get_msg_code.setTextColor(ContextCompat.getColor(this@LoginCodeActivity, R.color.head_bg))
                iv_get_msg_code.isClickable = true
                iv_get_msg_code.isEnabled = true
                codeTimer?.cancel()
            }

            override fun onFail() {
                iv_get_msg_code.text = "获取验证码"
                iv_get_msg_code.setTextColor(ContextCompat.getColor(this@LoginCodeActivity, R.color.head_bg))
                iv_get_msg_code.isClickable = true
                iv_get_msg_code.isEnabled = true
                codeTimer?.cancel()
            }
        }, betterDialog)
    }

    private fun startTimer() {
        // 60,000 ms in total, ticking every 1,000 ms.
        if (codeTimer == null) codeTimer = CodeTimer(60 * 1000, 1000)
        // The same instance is reused on every request rather than building a new timer.
        codeTimer?.restart()
    }

    /**
     * Repeats the phone checks from getMsgCode, then requires a non-empty code.
     */
    private fun startLogin() {
        val phoneStr = et_account.text.toString()
        if (TextUtils.isEmpty(phoneStr)) {
            ToastBetter.show("请输入手机号码", Toast.LENGTH_SHORT)
            return
        }
        if (!BaseUtil.isPhoneNO(phoneStr)) {
            ToastBetter.show("请输入正确的手机号码", Toast.LENGTH_SHORT)
            return
        }
        val code = et_msg_code.text.toString()
        if (TextUtils.isEmpty(code)) {
            ToastBetter.show("请输入验证码", Toast.LENGTH_SHORT)
            return
        }

        if (betterDialog == null) {
            betterDialog = BetterDialog(this)
        }
        betterDialog?.setTextTip("正在登录")
        val map = hashMapOf("mobile" to phoneStr, "ver_code" to code)
        BetterHttpService.instance.postGetData(R.string.url_code_loginin, map, object : NetListener<LoginInfo>() {
            override fun needType(): Type {
                val token = object : TypeToken<NetGsonBean<LoginInfo>>() {
                }
                return token.type
            }

            override fun onSuccess(data: LoginInfo) {
                loginSucess(data)
            }
        }, betterDialog)
    }

    /**
     * setLoginInfo runs before EventLoginSuccess is posted and before addAlias, which reads the
     * user id back from the stored login info.
     */
    private fun loginSucess(data: LoginInfo) {
        EventBus.getDefault().post(VipListRefresh())
        BaseApplication.setLoginInfo(BaseApplication.gson.toJson(data)) // 登录成功信息
        EventBus.getDefault().post(EventLoginSuccess()) // 发送登录成功消息
        addAlias() // 设置推送别名
        setResult(Activity.RESULT_OK)
        EventBus.getDefault().post(ChapterEvent())
        overridePendingTransition(R.anim.activity_normal, R.anim.activity_out)
        // When is_bind_mobile is 0 the user is sent to ModifyPhoneActivity. Otherwise a
        // UserLogined message with device id, token and numeric user id goes over the socket.
        if (data.is_bind_mobile == 0) {
            startActivity(Intent(this, ModifyPhoneActivity::class.java))
        } else {
            var socketToken = UserLogined()
            socketToken.phoneId = BaseApplication.getDeviceId_2()
            socketToken.token = BaseApplication.getToken()
            // The stored user id string is turned into an Int through BaseUtil.strToInt.
            socketToken.user_id = BaseUtil.strToInt(BaseApplication.getUserId_2())
            BaseApplication.getInstance().sendObjectMessage(socketToken)
        }
        BaseApplication.isNewNet = true
        // Closes this screen, returning the RESULT_OK that was set above.
        onBackPressed()
    }

    private fun addAlias() {
        var operatorBean = TagAliasOperatorHelper.TagAliasBean()
        operatorBean.action = 2
        // The shared sequence counter is incremented before the bean is handed to the helper.
        TagAliasOperatorHelper.sequence++
        operatorBean.alias = BaseApplication.getLoginInfo().user_id
        operatorBean.isAliasAction = true
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, TagAliasOperatorHelper.AliasSequence, operatorBean)
    }

    /**
     * An inner class, so its callbacks can reach the activity's views and context.
     */
    inner class CodeTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * At the end the button is re-enabled with a retry label. Unlike the error path, it does
         * not set isClickable.
         */
        override fun onFinish() {
            iv_get_msg_code.text = "重新获取"
            iv_get_msg_code.setTextColor(ContextCompat.getColor(this@LoginCodeActivity, R.color.head_bg))
            iv_get_msg_code.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59,400 ms remaining shows as "59s后重新获取".
            iv_get_msg_code.text = (millisUntilFinished / 1000).toString() + "s后重新获取"
            iv_get_msg_code.setTextColor(ContextCompat.getColor(this@LoginCodeActivity, R.color.center_gray_color))
            // Stays disabled on every tick until onFinish or an error path enables it again.
            iv_get_msg_code.isEnabled = false
        }

        fun restart() { //重新开始
            start()
        }
    }
}
