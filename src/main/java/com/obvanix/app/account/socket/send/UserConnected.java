package com.obvanix.app.account.socket.send;

/**
 * === 客户端参数说明 ===
 * _device	是	Integer	应用设备类型，PC为1，Android为2，IOS为4
 * _app_type	否	Integer	应用程序的类型，用来区分项目(默认值为1)
 * _app_version	是	Integer	应用程序的版本，用来做兼容性判断
 */

public class UserConnected extends BaseSocketBean {

    public int _device;
    /**
     * Starts at 0, not the documented default of 1, unless assigned.
     */
    public int _app_type;
    public int _app_version;
    public String token;
    public String uuid;   // 登录的手机唯一Id
    public String _m = version + "user.connected";
}
