package com.obvanix.app.account.bean;

/**
 * 售后包裹列表Item
 */

public class PackageItemBean {
    public String id;
    public String order_id;
    public String title;
    public String mobile;
    public String contact_name;
    public long predict_deliver_time;
    public int delivered_count;//已发货数量
    /**
     * Read with delivered_count: for example, 2 of 3 leaves one item unshipped.
     */
    public int goods_count;//商品数量

    public long confirm_address_time;
    public String number;//快递号
    /**
     * The listed codes run from 0 to 5.
     */
    public int status;//状态 0-默认 1-待确认地址 2-待发货 3-待确认签收 4-三天内可直播 5-邮寄完成
    public int type;
    public int order_source;//订单类型 0-普通商品 1-千帆订单
    public String address;//地址
    public String district;//校区
}
