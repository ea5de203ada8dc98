/*
 * Carries token and phoneId strings, with _m set to /v1/user.logined.
 */
package com.obvanix.app.account.socket.send;

public class UserLogined extends BaseSocketBean {
    public String token;

    public String phoneId;  // 登录的手机唯一Id
    public String _m = version + "user.logined";
}
