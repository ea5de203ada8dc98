/*
 * Four string fields: id, description, present amount and a template string.
 */
package com.obvanix.app.account.socket.bean;

public class LiveXiaoNengBean {
    public String id;
    public String desc;
    public String present_amount;
    public String template_str;
}
