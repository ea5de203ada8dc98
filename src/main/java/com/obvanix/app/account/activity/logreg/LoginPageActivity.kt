package com.obvanix.app.account.activity.logreg

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import butterknife.ButterKnife
import butterknife.Unbinder

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.home.MainActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.bean.ChapterEvent
import com.obvanix.app.account.bean.LoginInfo
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.event.EventLoginSuccess
import com.obvanix.app.account.event.EventWxLogin
import com.obvanix.app.account.event.VipListRefresh
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.receiver.TagAliasOperatorHelper
import com.obvanix.app.account.socket.send.UserLogined
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.LogRegModel
import com.obvanix.app.account.util.ToastBetter
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import java.lang.reflect.Type
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Login with mobile number and password, with WeChat and QQ sign-in, register and forgotten
 * password beside it. Opened with "InnerLogin" (startLoginActivity) it only closes with RESULT_OK
 * once logged in; without it (startLoginMainActivity) it goes on to MainActivity.
 */
class LoginPageActivity : BetterActivity() {

    // Set by LoginPageActivity_ViewBinding, which writes these fields directly.
    lateinit var mIvChat: ImageView
    lateinit var mIvQQ: ImageView
    lateinit var mBtnLogin: Button
    lateinit var mBtnRegister: Button
    lateinit var mTvRegister: TextView
    lateinit var mTvForgetPwd: TextView
    lateinit var mEtAccount: EditText
    lateinit var mEtPwd: EditText
    lateinit var mIvDeleteAccount: ImageView
    lateinit var mIvDeletePwd: ImageView

    private var unbinder: Unbinder? = null
    private var betterDialog: BetterDialog? = null
    private var api: IWXAPI? = null
    private var wxState: String? = null
    private var mTencent: Tencent? = null
    private val qqListener = QQLoginListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        setContentView(R.layout.activity_login_page)
        unbinder = ButterKnife.bind(this)
        betterDialog = BetterDialog(this)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", applicationContext)
        // Registered before WeChat auth can start, so that EventWxLogin reaches this screen.
        EventBus.getDefault().register(this)
        initView()
    }

    private fun initView() {
        BaseUtil.initEditChange(mEtAccount, mIvDeleteAccount)
        BaseUtil.initEditChange(mEtPwd, mIvDeletePwd)
        BaseUtil.loginBtnState(mBtnLogin, mEtAccount.text.toString(), mEtPwd.text.toString())
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                BaseUtil.loginBtnState(mBtnLogin, mEtAccount.text.toString(), mEtPwd.text.toString())
            }
        }
        mEtAccount.addTextChangedListener(watcher)
        mEtPwd.addTextChangedListener(watcher)
        mBtnLogin.setOnClickListener { login() }
        mBtnRegister.setOnClickListener { register() }
        mTvRegister.setOnClickListener { register() }
        mTvForgetPwd.setOnClickListener { startActivity(Intent(this, FindPwdActivity::class.java)) }
        mIvChat.setOnClickListener { wxLogin() }
        mIvQQ.setOnClickListener { qqLogin() }
    }

    private fun register() {
        // "InnerLogin" makes RegisterActivity only return RESULT_OK; this screen then closes.
        val intent = Intent(this, RegisterActivity::class.java)
        intent.putExtra("InnerLogin", true)
        startActivityForResult(intent, REQUEST_REGISTER)
    }

    private fun login() {
        val account = mEtAccount.text.toString().trim { it <= ' ' }
        val pwd = mEtPwd.text.toString().trim { it <= ' ' }
        val toastStr = LogRegModel.checkLogin(account, pwd)
        if (toastStr != null) {
            ToastBetter.show(toastStr, Toast.LENGTH_SHORT)
            return
        }
        betterDialog?.setTextTip("正在登录")
        BetterHttpService.getInstance().postGetData(R.string.url_login, hashMapOf("mobile" to account, "password" to pwd), LoginListener(), betterDialog)
    }

    private fun wxLogin() {
        if (!BaseUtil.isWeixinAvilible(this)) {
            ToastBetter.show("未安装微信客户端", Toast.LENGTH_SHORT)
            return
        }
        betterDialog?.setTextTip("请稍后")
        betterDialog?.show()
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "better" + UUID.randomUUID().toString() + "future"
        wxState = req.state
        api?.sendReq(req)
    }

    private fun qqLogin() {
        betterDialog?.setTextTip("请稍后")
        betterDialog?.show()
        mTencent?.login(this, "all", qqListener)
    }

    /**
     * WXEntryActivity posts this once WeChat has handed over the account. Only the answer to this
     * screen's last request signs in, and only once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(wxInfo: EventWxLogin) {
        if (wxInfo.state != wxState) return
        wxState = null
        thirdLogin(wxInfo.unionid, "weixin")
    }

    /**
     * Signs in with the account a WeChat unionid or a QQ openid is bound to (info_type as in
     * AccountSecureActivity's binding).
     */
    private fun thirdLogin(unionid: String, type: String) {
        betterDialog?.setTextTip("正在登录")
        BetterHttpService.getInstance().postGetData(R.string.url_login, hashMapOf("unionid" to unionid, "info_type" to type), LoginListener(), betterDialog)
    }

    private inner class LoginListener : NetListener<LoginInfo>() {
        override fun needType(): Type = object : TypeToken<NetGsonBean<LoginInfo>>() {}.type

        override fun onSuccess(data: LoginInfo) {
            loginSuccess(data)
        }
    }

    private fun loginSuccess(data: LoginInfo) {
        EventBus.getDefault().post(VipListRefresh())
        // This must run before addAlias and UserLogined, which read the stored login back.
        BaseApplication.setLoginInfo(BaseApplication.gson.toJson(data))
        EventBus.getDefault().post(EventLoginSuccess())
        addAlias()
        EventBus.getDefault().post(ChapterEvent())
        val socketToken = UserLogined()
        socketToken.phoneId = BaseApplication.getDeviceId_2()
        socketToken.token = BaseApplication.getToken()
        socketToken.user_id = BaseUtil.strToInt(BaseApplication.getUserId_2())
        BaseApplication.getInstance().sendObjectMessage(socketToken)
        BaseApplication.isNewNet = true
        done()
    }

    /**
     * Closes with RESULT_OK; a login that did not come from inside the app goes on to MainActivity.
     */
    private fun done() {
        setResult(Activity.RESULT_OK)
        if (!intent.getBooleanExtra("InnerLogin", false)) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
        overridePendingTransition(R.anim.activity_normal, R.anim.activity_out)
    }

    private fun addAlias() {
        val operatorBean = TagAliasOperatorHelper.TagAliasBean()
        operatorBean.action = 2
        TagAliasOperatorHelper.sequence++
        operatorBean.alias = BaseApplication.getLoginInfo().user_id
        operatorBean.isAliasAction = true
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, TagAliasOperatorHelper.AliasSequence, operatorBean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_REGISTER) {
            // Registering logs the new account in, so this screen is done too.
            if (resultCode == Activity.RESULT_OK) done()
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener)
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from WeChat or QQ, whether signed in or cancelled.
        if (betterDialog != null && betterDialog!!.isShowing) betterDialog!!.dismiss()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        unbinder?.unbind()
        super.onDestroy()
    }

    /**
     * Reads the openid of a QQ sign-in; a cancel only closes the waiting dialog.
     */
    private inner class QQLoginListener : IUiListener {
        override fun onComplete(response: Any?) {
            val openId = (response as? JSONObject)?.optString("openid")
            if (openId.isNullOrEmpty()) {
                betterDialog?.dismiss()
                ToastBetter.show("验证出错", Toast.LENGTH_SHORT)
            } else {
                thirdLogin(openId, "qq")
            }
        }

        override fun onError(e: UiError) {
            betterDialog?.dismiss()
            ToastBetter.show("QQ登录失败", Toast.LENGTH_SHORT)
        }

        override fun onCancel() {
            betterDialog?.dismiss()
        }
    }

    companion object {
        private const val REQUEST_REGISTER = 272

        /**
         * Opens the login over the current screen; once logged in it closes and the caller carries
         * on. A context that is not an Activity starts it in a new task.
         */
        @JvmStatic
        fun startLoginActivity(context: Context?) {
            if (context == null) return
            val intent = Intent(context, LoginPageActivity::class.java)
            intent.putExtra("InnerLogin", true)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Opens the login and, once logged in, the main screen.
         */
        @JvmStatic
        fun startLoginMainActivity(context: Context?) {
            if (context == null) return
            val intent = Intent(context, LoginPageActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
