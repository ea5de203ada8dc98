/*
 * Carries the outcome of a purchase: type, amount, course, order number, payment flow, signing
 * sequence, shipment id and package flag. It also holds group-buy state: post_types, the group id,
 * the chat room id and whether the group is full.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class BuySuccessBean implements Serializable {

    public int type;

    public float amount;

    public String course_id;

    public String orderId;//审批单号

    public String name;

    public String medalUrl;

    public int payFlow;//支付方式

    public String sign_seq;

    public String post_id;

    public int is_package;

    // 拼团数据
    public int post_types;// 货单类型,1-普通购买;2-拼团咨询,3-拼团购买,4-拼团咨询,支付后(可加群聊天),5-拼团购买,支付后(可加群聊天),100-过期单
    public String sPollingID;// 拼团id
    public String roomId;//群聊房间id
    public int sJoinPollingType;//当前人是否成团 ：0-未满；1-已满

}
