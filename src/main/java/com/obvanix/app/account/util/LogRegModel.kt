/*
 * Validates login, registration, phone, verification code and password confirmation input. Each
 * check returns the message of the first rule that fails, or null when every rule passes.
 */
package com.obvanix.app.account.util

import android.text.TextUtils

class LogRegModel {
    companion object {
        @JvmStatic
        fun checkLogin(account: String, pwd: String): String? {
            // Checks run in order and stop at the first failure, so an empty account with an empty
            // password reports only the phone message.
            if (TextUtils.isEmpty(account)) {
                return "手机号不能为空"
            }
            if (TextUtils.isEmpty(pwd)) {
                return "密码不能为空"
            }
            return null
        }

        @JvmStatic
        fun checkRegister(account: String, pwd: String, vercode: String): String? {
            if (TextUtils.isEmpty(account)) {
                return "手机号不能为空"
            }
            if (TextUtils.isEmpty(pwd)) {
                return "密码不能为空"
            }
            if (TextUtils.isEmpty(vercode)) {
                return "验证码不能为空"
            }
            // Phone format is checked only after all three fields are non-empty, using
            // BaseUtil.isPhoneNO.
            if (!BaseUtil.isPhoneNO(account)) {
                return "手机号格式不正确"
            }
            return null
        }
        @JvmStatic
        fun checkMobile(strMobile: String): String? {
            if (TextUtils.isEmpty(strMobile)) {
                return "手机号不能为空"
            }
            if (!BaseUtil.isPhoneNO(strMobile)) {
                return "手机号格式不正确"
            }
            return null
        }
        @JvmStatic
        fun checkVercode(strMobile: String): String? {
            // Only emptiness is tested here, with no length or digit rule.
            if (TextUtils.isEmpty(strMobile)) {
                return "验证码不能为空"
            }
            return null
        }
        @JvmStatic
        fun checkPwdConfirm(rePwd: String, confirmPwd: String): String? {

            // Only rePwd is tested for emptiness; an empty confirmPwd against a non-empty rePwd
            // reports the mismatch message.
            if (TextUtils.isEmpty(rePwd)) {
                return "密码不能为空"
            }
            if (rePwd != confirmPwd) {
                return "两次密码不一致"
            }

            return null
        }


    }
}
