/*
 * Three strings: a name, a wechat_qr_url value and an id.
 */
package com.obvanix.app.account.socket.bean;

public class WxGroupBean {

    public String name;
    public String wechat_qr_url;
    public String id;
}
