/*
 * Minimal order record: id, payment type, jump URL, status and shipping fee.
 */
package com.obvanix.app.account.bean;

public class OrderInfo {
    public String id;
    public int paytype;
    public String baidu_jump_url;
    public int status;
    public float expressage;
}
