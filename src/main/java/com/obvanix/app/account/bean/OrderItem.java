/*
 * Serializable order list entry identified only by its id. equals and hashCode use the id alone,
 * so a copy fetched again with a new status still matches the old entry in a collection. One
 * constructor sets the id, and the other sets the id and the status.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

public class OrderItem implements Serializable{

    public String id;
    public int type;// 1-试听 2-正式 3-插班生 4-预付款 5-二期 6-尾款
    public int status; //1-待支付 2-待上课 3-待评价（退款和取消了的订单在订单列表中查不到） 4-待抽奖 5-已完成
    public String course_id;
    public String subject_name;
    public String title;
    public String cover_url;
    public int order_subject_id;//订单关联的科目ID，用来确定跳往哪个积分商店
    public String order_subject_name;
    public int has_postplan;//是否已经选过预估邮寄时间,1-选过,0-未选中
    public int can_buy_insurance;//是否支持购买保险，1-支持，0-不支持
    public String subtitle;
    public float pay_price;//实际需要支付金额 （购买金额 + 尾款金额 + 邮费 - 优惠券 - 优惠码）
    public float prepay;//购买金额
    public float meiyuan;//购买美元
    public float meiyuan_by_prepay;
    public float tail_money;//尾款金额
    public List<PostData> confirm_address_list;//未按时填写邮寄地址的id(订单类型),(有用暂时不显示)
    public String baidu_jump_url;//百度支付需要跳转的地址
    public PrepayActivity prepay_activity;//预付限时抢
    public class PostData{
        public String id;
        public String type;
    }

    public OrderItem(String id) {
        this.id = id;
    }

    /**
     * Builds an updated entry, for example id "x" with status 5. It equals any existing entry
     * whose id is "x", so it can find or replace that entry.
     */
    public OrderItem(String id, int status) {
        this.id = id;
        this.status = status;
    }

    /**
     * Compares ids only when o is an OrderItem. For any other type it falls back to Object
     * identity, which gives false.
     */
    public boolean equals(Object o) {
        if (o instanceof OrderItem) {
            return id.equals(((OrderItem) o).id);
        }
        return super.equals(o);
    }

    /**
     * Agrees with equals, and a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
