/*
 * Describes a chapter purchase offer under a two-level subject. It holds discounted and original
 * price configs for buying part or all, expiry discounts, the chapters to buy, the unpaid count,
 * the total amount and the package discount.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class ChapterBuyBean {
    public String subject1_id;
    public String subject1_name;
    public String subject2_id;
    public String subject2_name;
    public List<PriceConfig> discount_part;
    public List<PriceConfig> discount_all;
    public List<PriceConfig> discount_part_origin;
    public List<PriceConfig> discount_all_origin;
    public List<DiscountConfig> expire_discount_config;
    public List<TopNodeInfo> buy_chapters;
    public int unpay_chapter_count;
    public float total_amount;
    public float package_discount;
    public int give_lecture;
    public TopNodeInfo top_node_info;
}
