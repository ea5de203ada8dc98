package com.obvanix.app.account.activity.logreg

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.obvanix.app.account.R
import com.obvanix.app.account.activity.home.MainActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.dialog.DialogCenter
import com.obvanix.app.account.listener.OnDialogListener
import com.gyf.immersionbar.ImmersionBar

import kotlinx.android.synthetic.main.activity_login_pre.*

/**
 * The guest's entry: SMS-code login, password login, register, or a look around as a guest. A
 * login or register that ends with RESULT_OK goes on to MainActivity. "isLoginOut" (the account was
 * signed in elsewhere) says so first.
 */
class LoginPreActivity : BetterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        setContentView(R.layout.activity_login_pre)
        btn_code_login.setOnClickListener { startForLogin(LoginCodeActivity::class.java) }
        btn_pwd_login.setOnClickListener { startForLogin(LoginPageActivity::class.java) }
        tv_register.setOnClickListener { startForLogin(RegisterActivity::class.java) }
        tv_look.setOnClickListener {
            // A guest: the stored login is cleared and the app opens without an account.
            BaseApplication.setLoginInfo("")
            goMain()
        }
        if (intent.getBooleanExtra("isLoginOut", false)) {
            DialogCenter(this, 1, "您的账号已在其他设备登录，如非本人操作请及时修改密码", arrayOf("知道了"), false, OnDialogListener())
        }
    }

    private fun startForLogin(cls: Class<out Activity>) {
        // "InnerLogin" makes each of them only return RESULT_OK, so the main screen opens once, here.
        val intent = Intent(this, cls)
        intent.putExtra("InnerLogin", true)
        startActivityForResult(intent, REQUEST_LOGIN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) goMain()
    }

    private fun goMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    companion object {
        private const val REQUEST_LOGIN = 271
    }
}
