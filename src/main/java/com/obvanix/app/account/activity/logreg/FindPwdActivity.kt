/*
 * Runs a three-step flow that resets or changes a password through a code sent to a mobile number.
 * The single field et_account holds the number in step 1 and the code in step 2. Step 3 sends the
 * number, a server-issued token and the new password. currentStep picks both the visible views
 * (setCurrentStatus) and the action of the confirm button (nextConfirm), and it only moves forward
 * after local validation passes or a request succeeds. A 60-second Timer locks the resend button,
 * and onDestroy cancels it.
 */
package com.obvanix.app.account.activity.logreg

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.base.BetterActivity
import com.obvanix.app.account.bean.CodeMessage
import com.obvanix.app.account.bean.Vercode
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.net.service.BetterHttpService
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.LogRegModel
import com.obvanix.app.account.util.ToastBetter
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_find_pwd.*

import java.lang.reflect.Type
import java.util.Timer
import java.util.TimerTask

class FindPwdActivity : BetterActivity() {

	private var betterDialog: BetterDialog? = null
	/**
	 * Runs from 1 to 3; each advance is capped by Math.min, so it never goes past 3.
	 */
	private var currentStep = 1
	/**
	 * Set in step 1 and read later by the vercode getter and by steps 2 and 3, so those must not
	 * run before step 1 succeeds.
	 */
	private var strMobile: String? = null
	/**
	 * Token returned by the step-2 verification and required by the step-3 request.
	 */
	private var strVerifyCode: String? = null
	internal var timer: Timer? = null
	/**
	 * Seconds left on the resend countdown, changed only on the UI thread.
	 */
	internal var currentIndex = 0
	private var sSour = 1 //1.重置密码 2.修改密码

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		ImmersionBar.with(this).statusBarDarkFont(true).init()
		setContentView(R.layout.activity_find_pwd)
		initData()
	}

	private fun initData() {
		iv_destory.setOnClickListener { onBackPressed() }
		tv_getvercode.setOnClickListener { vercode }
		btn_confirm.setOnClickListener { nextConfirm() }
		// Defaults to 1 when the extra is absent; a value other than 1 or 2 leaves the title unset
		// and skips the mode-specific tips and success toasts.
		sSour = intent.getIntExtra("reset_pwd",1)
		when(sSour){
			1->tv_title.text = "找回密码"
			2->{
				tv_title.text = "修改密码"
				et_account.setText(BaseApplication.getLoginInfo().mobile)
				// Locked so the logged-in number is used; step 1 re-enables the field because it
				// then takes the code.
				et_account.isEnabled = false
			}
		}

		betterDialog = BetterDialog(this)
		setCurrentStatus(currentStep)
		// Returning false lets the keyboard's default action still run after the step advances.
		et_account.setOnEditorActionListener { v, actionId, event ->
			if (actionId == EditorInfo.IME_ACTION_NEXT) {
				nextConfirm()
			}
			false
		}
		et_repwd.setOnEditorActionListener { v, actionId, event ->
			if (actionId == EditorInfo.IME_ACTION_NEXT) {
				et_confirmpwd.requestFocus()
			}
			false
		}
		et_confirmpwd.setOnEditorActionListener { v, actionId, event ->
			if (actionId == EditorInfo.IME_ACTION_GO) {
				nextConfirm()
			}
			false
		}
		nextBtnState()
	}

	/**
	 * Starts the countdown. The first tick comes after 1000 ms and shows 59; the 60th tick reaches
	 * 0, restores the button and cancels the timer.
	 */
	fun task() {
		currentIndex = 60
		tv_getvercode.text = "60秒后重新发送"
		tv_getvercode.setTextColor(ContextCompat.getColor(this, R.color.enable_color))
		tv_getvercode.isClickable = false
		timer = Timer()
		val task = object : TimerTask() {
			override fun run() {
				// TimerTask runs on the timer's own thread, so view changes are posted to the UI
				// thread.
				this@FindPwdActivity.runOnUiThread(object : Runnable {
					override fun run() {
						currentIndex--
						if (currentIndex == 0) {
							tv_getvercode.text = "重新获取验证码"
							tv_getvercode.setTextColor(ContextCompat.getColor(this@FindPwdActivity, R.color.head_bg))
							tv_getvercode.isClickable = true
							timer!!.cancel()
						} else {
							tv_getvercode.text = currentIndex.toString() + "秒后重新发送"
							tv_getvercode.setTextColor(ContextCompat.getColor(this@FindPwdActivity, R.color.enable_color))
							tv_getvercode.isClickable = false
						}
					}
				})
			}
		}
		timer!!.schedule(task, 1000, 1000)
	}


	/**
	 * Step 1 shows only the entry row. Step 2 adds the number label and the get-code button. Step
	 * 3 swaps the entry row for the two password rows and hooks up the password button state.
	 */
	fun setCurrentStatus(currentStatus: Int) {
		tv_vertag.visibility = if (currentStatus == 2) View.VISIBLE else View.GONE
		tv_vertagnumber.visibility = if (currentStatus == 2) View.VISIBLE else View.GONE
		rl_vercode.visibility = if (currentStatus == 3) View.GONE else View.VISIBLE
		tv_getvercode.visibility = if (currentStatus == 2) View.VISIBLE else View.GONE
		rl_repwd.visibility = if (currentStatus == 3) View.VISIBLE else View.GONE
		rl_confirmpwd.visibility = if (currentStatus == 3) View.VISIBLE else View.GONE
		btn_confirm.text = if (currentStatus == 3) "完成" else  "下一步"
		if (currentStatus == 3) {
			overBtnState()
			tv_title.text = "设置密码"
		}
	}

	/**
	 * Each read of this property sends a code request, which is why the click listener just reads
	 * it; the countdown starts only on success.
	 */
	val vercode: Unit
		get() {
			betterDialog!!.setTextTip("正在发送验证码")
			BetterHttpService.getInstance().postGetData(R.string.url_resetpwd_vcode, hashMapOf("mobile" to strMobile!!), object : NetListener<CodeMessage>() {
				override fun needType(): Type {
					return object : TypeToken<NetGsonBean<CodeMessage>>() {

					}.type
				}

				override fun onSuccess(data: CodeMessage) {
					ToastBetter.show("验证码发送成功", Toast.LENGTH_SHORT)
					task()
				}
			}, betterDialog)
		}

	/**
	 * Stops ticks from touching views after the activity is gone.
	 */
	override fun onDestroy() {
		super.onDestroy()
		if (timer != null)
			timer!!.cancel()
	}

	private fun nextConfirm() {
		when (currentStep) {
			1 -> {

				// The trim drops every char up to space, so leading or trailing control characters
				// go too.
				var str = et_account.text.toString().trim { it <= ' ' }
				strMobile = str
				// A non-null result is an error message; the step stays at 1.
				var msg = LogRegModel.checkMobile(strMobile!!)
				if (msg != null) {
					ToastBetter.show(msg, Toast.LENGTH_SHORT)
					return
				}
				et_account.isEnabled = true
				tv_vertagnumber.text = strMobile
				// Clears the number so the same field can take the code; the number remains
				// visible in tv_vertagnumber.
				et_account.setText("")
				et_account.hint = "请输入验证码"
				currentStep = Math.min(currentStep + 1, 3)
				setCurrentStatus(currentStep)
				// Puts the get-code button back in its clickable colour for the new step.
				tv_getvercode.text = "获取验证码"
				tv_getvercode.setTextColor(ContextCompat.getColor(this, R.color.head_bg))
				tv_getvercode.isClickable = true
			}
			2 -> {
				val verCode = et_account.text.toString().trim { it <= ' ' }
				val msg2 = LogRegModel.checkVercode(verCode)
				if (msg2 != null) {
					ToastBetter.show(msg2, Toast.LENGTH_SHORT)
					return
				}
				betterDialog!!.setTextTip("正在验证验证码")
				val params = HashMap<String, String>()
				params.put("mobile", strMobile!!)
				params.put("ver_code", verCode)
				// The step advances only in onSuccess, so a failed check leaves the user on step 2
				// to retry.
				BetterHttpService.getInstance().postGetData(R.string.url_verify_vcode, params, object : NetListener<Vercode>() {
					override fun onSuccess(date: Vercode) {
						// Stored for the reset request; the typed code itself is not sent again.
						strVerifyCode = date.verify_code
						currentStep = Math.min(currentStep + 1, 3)
						setCurrentStatus(currentStep)
					}

					override fun needType(): Type {
						return object : TypeToken<NetGsonBean<Vercode>>() {

						}.type
					}
				}, betterDialog)

			}
			3 -> {
				val pwd1 = et_repwd.text.toString().trim { it <= ' ' }
				val pwd2 = et_confirmpwd.text.toString().trim { it <= ' ' }
				val msg3 = LogRegModel.checkPwdConfirm(pwd1, pwd2)
				if (msg3 != null) {
					ToastBetter.show(msg3, Toast.LENGTH_SHORT)
					return
				}
				// Only the wording differs between modes; both use the same endpoint and
				// parameters.
				when(sSour){
					1->betterDialog!!.setTextTip("正在重置密码")
					2->betterDialog!!.setTextTip("正在修改密码")
				}

				val params = HashMap<String, String>()
				params.put("mobile", strMobile!!)
				// Present whenever step 3 is reached, since only a successful step 2 leads there.
				params.put("verify_code", strVerifyCode!!)
				params.put("new_password", pwd1)
				BetterHttpService.getInstance().postGetData(R.string.url_restpwd, params, object : NetListener<String>() {
					override fun needType(): Type {
						return object : TypeToken<NetGsonBean<String>>() {

						}.type
					}

					override fun onSuccess(date: String) {
						when(sSour){
							1->ToastBetter.show("重置密码成功", Toast.LENGTH_SHORT)
							2->ToastBetter.show("修改密码成功", Toast.LENGTH_SHORT)
						}
						// Closing the screen ends the flow; no result is passed back.
						finish()
					}
				}, betterDialog)

			}
		}
	}


	//手机号验证
	private fun nextBtnState() {
		// Sets the initial state, then updates it on every edit; the watcher stays attached, so in
		// step 2 it tracks the typed code.
		BaseUtil.codeBtnState(btn_confirm, et_account.text.toString())
		et_account.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				BaseUtil.codeBtnState(btn_confirm, et_account.text.toString())
			}

			override fun afterTextChanged(s: Editable) {}
		})
	}

	//密码验证
	private fun overBtnState() {
		// Both watchers check the pair, so the button reacts to a change in either field.
		BaseUtil.loginBtnState(btn_confirm, et_repwd.text.toString(), et_confirmpwd.text.toString())
		et_repwd.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				BaseUtil.loginBtnState(btn_confirm, et_repwd.text.toString(), et_confirmpwd.text.toString())
			}

			override fun afterTextChanged(s: Editable) {

			}
		})
		et_confirmpwd.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				BaseUtil.loginBtnState(btn_confirm, et_repwd.text.toString(), et_confirmpwd.text.toString())
			}

			override fun afterTextChanged(s: Editable) {

			}
		})
	}
}
