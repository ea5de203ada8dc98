/*
 * Validates the inputs of the login, registration, phone, verification-code and
 * password-confirmation forms. Each static method runs its checks in a fixed order and returns the
 * Chinese message of the first check that fails, or null when all pass. Because of that order,
 * only one problem is reported per call, and a phone number's format is tested with
 * BaseUtil.isPhoneNO only after it is known to be non-empty.
 */
package com.obvanix.app.account.modle;

import android.text.TextUtils;

import com.obvanix.app.account.util.BaseUtil;

public class LogRegModel {

    /**
     * 校验登录
     *
     * @return 错误信息，null 为无错误信息，继续往下走。
     */
    public static String checkLogin(String phone, String pass){
        // Every branch either overwrites this empty default or returns null, so callers never
        // receive an empty string.
        String error = "";
        if (TextUtils.isEmpty(phone))
            error = "手机号不能为空";
        else if (TextUtils.isEmpty(pass))
            error = "密码不能为空";
        else
            return null;
        return error;
    }

    /**
     * 校验注册
     *
     * @return 错误信息，null 为无错误信息，继续往下走。
     */
    public static String checkRegister(String phone, String pass,String vercode){
        String error = "";
        if (TextUtils.isEmpty(phone))
            error = "手机号不能为空";
        else if (TextUtils.isEmpty(pass))
            error = "密码不能为空";
        else if (TextUtils.isEmpty(vercode))
            error = "验证码不能为空";
        else if (!BaseUtil.isPhoneNO(phone))
            error = "手机号格式不正确";
        else
            return null;
        return error;
    }
    /**
     * 校验手机号
     */
    public static String checkMobile(String phone){
        String error = "";
        if (TextUtils.isEmpty(phone))
            error = "手机号不能为空";

        else if (!BaseUtil.isPhoneNO(phone))
            error = "手机号格式不正确";
        else
            return null;
        return error;
    }
    /**
     * 校验验证码
     */
    public static String checkVercode(String phone){
        // The single parameter is only tested for emptiness and is reported as a missing
        // verification code.
        String error = "";
        if (TextUtils.isEmpty(phone))
            error = "验证码不能为空";
        else
            return null;
        return error;
    }
    /**
     * 校验两次密码
     */
    public static String checkPwdConfirm(String pass,String confirmPwd){
        String error = "";
        if (TextUtils.isEmpty(pass))
            error = "密码不能为空";
        else if(!pass.equals(confirmPwd)){
            error = "两次密码不一致";
        }
        else
            return null;
        return error;
    }

}
