/*
 * Result of placing an order: the ID, the status, the amounts and the payment parameters.
 * wx_pay_params holds a WeChat SDK PayReq object directly.
 */
package com.obvanix.app.account.bean;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class OrderIdBean {
    public String order_id;
    public String order_status;
    public String need_pay_amount;//第三方要付的总合计
    public String baidu_pay_jump_url; // 百度钱包聚合支付 返回的接口
    public float need_pay_amount_to_diamond;
    public int cur_payed;
    public PayReq wx_pay_params; //正在使用的第三方支付数据
    public String ali_pay_params; //保留
    public PollInfo polling_info;
    public String jump_url; //支付成功之后要直接跳转的H5地址
    public String medal_id; //0-未获得勋章 非0-得到勋章ID
    public String medal_img_url; //勋章图片

    /**
     * A non-static inner class, so each instance is tied to an enclosing OrderIdBean.
     */
    public class PollInfo{
        public int join_type;
        public int status;
        public String polling_id;//订单抽奖ID
        public String polling_activity_id;//抽奖活动rId
    }

}
