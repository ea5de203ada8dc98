/*
 * Bundles an order id, a coupon type, the discount amount as text, a course id and a project id
 * for a coupon check.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

/*
*  用于检查优惠券上传参数
* */
public class CheckCouponBean implements Serializable {

    public String order_id; //订单id

    public int couponType; //优惠券类型

    public String amount; //优惠金额

    public String courseId;

    public String projectID;

}
