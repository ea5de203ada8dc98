package com.obvanix.app.account.bean;

import com.obvanix.app.account.bean.ktlin.GivenInfor;
import com.obvanix.app.account.bean.ktlin.HbFqConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Full order detail. Amounts are floats in currency units. The cal_ fields are computed by the
 * app, not sent by the server.
 */
public class OrderBean {

    public String id;
    public String wechat_id;
    public String subject_id;
    public String subject_name;
    public String course_id;
    /**
     * For example, a total of 1000 less a discount of 200 gives 800.
     */
    public float pay_price;//实付金额=zongpay_price - discount
    public float prepay;//购买金额
    public float offline_trade;//线下交易金额
    public float offline_trade_by_prepay;
    public String order_num;
    public String title;
    public String subtitle;
    public float expressage;
    public float tail_money;
    public float coupon_sub_amount; //优惠码减去的金额
    public float allowance_discount_amount; //使用美元减去的金额
    public float prepay_discount_amount; //使用预付款减去的金额
    public float payed_sum; //已支付金额
    public float need_pay_amount;
    public float meiyuan; //加上颗美元支付所需的美元数量
    public float meiyuan_by_prepay;
    /**
     * The listed codes stop at 4, so other values need a fallback.
     */
    public int status; //1-待支付,2-审核中,3-审核失败,4-待上课,
    public long pay_end_time; //支付截至时间yyy-HH-mm' 'HH:mm:ss
    public long end_pay_remain_second;
    /**
     * The code list may grow, so unknown values need a fallback.
     */
    public int third_pay_type;//第三方支付类型（可能会增加），默认1-买袋鼠 2-百度钱包 3-支付宝结算
    /**
     * Uses the same codes as OrderItem.type.
     */
    public int type; // 1 - 试听 2 - 正式 3 插班生 4 预付款 5 二期 6 尾款
    public List<SubInfor> sub_courses;
    public List<PostData> confirm_address_list;
    public String cover_url; // 封面
    public int is_package; // 1 单品课程
    public PrepayActivity prepay_activity;//预付款限时折扣
    public InvoiceBean invoice; // 发票信息
    public List<MyInsurance> my_insurance_list; // 我的保险
    public String baidu_jump_url; // 百度比价结算时候使用跳转说明
    public int need_sign_protocol; //0 - 不需要 1 - 需要 签订协议
    public String sign_seq; //签订协议的模板时用到
    public String fail_reason;//:"已超过报名时间",

    public long create_time; //订单创建时间
    public float user_allowance;//：可使用的返现院币

    public ArrayList<TextBookBean> textbooks;

    public float cal_total_price;//app自己计算的总课程费（商品和所有运费）

    public float cal_course_price;//app自己计算的总课程费
    public int has_post_service;//是否支持邮寄服务，1-支持，0-不支持
    public int has_postplan;//是否已经选过预估邮寄时间,1-选过,0-未选中
    public int can_credit; //是否支持料加时间 1-是 0-否
    public int is_teacher_answer; //是否提供老师答疑权限 1-是 0-否
    public int is_teacher_service; //是否提供学管服务  1-是 0-否

    public int can_buy_insurance;//是否支持购买保险，1-支持，0-不支持

    public int post_service_status;//邮寄服务状态,0-未提供服务 1-待审核 2-即将开始 3-开始邮寄 4-已过期
    public String post_service_statement_url;//邮寄须知页面的url

    public List<HbFqConfig> hb_fq_config; //分期信息
    public String qrcode_img_url;//二维码图片链接
    public List<GivenInfor> given_info; //赠送的商品
    public PollInfo polling_info; //抢钱包的信息

    public int can_pay_tail_money; //是否可以多投尾款 0=否 1=是
    public String pay_price_total;
    public float cal_sub_total;//子课程的总综合价格
    public float cal_goods_save;//子课程及运费和货物商品节省的所有金额

    /**
     * Defaults to false when the JSON omits it.
     */
    public boolean isOpen;

    public String last_order_wechat_id; //需要添加的最后一次的订单的学管微信ID

    /**
     * Non-static inner classes: new instances need an enclosing OrderBean, and each holds a
     * reference to it.
     */
    public class SubInfor {
        public String id;
        public String title;
        public String short_title;
    }

    public class MyInsurance {
        public String insurance_id;
        public String insurance_name;
        public String premium;
        public String h5_url;
        public String intro;
        public int status;//：1-已购买 2-待确认 3-审核中
        public boolean isSelect;//是否被选中
    }

    /**
     * A separate type from OrderIdBean.PollInfo, so the two can't be assigned to each other.
     */
    public class PollInfo {
        public int join_type; //用户参与的类型 1-未中奖 2-首次参与中奖 3-之前中奖
        public int status; //钱包的状态  0-未到时间 1-进行中 2-红包联动已结束 3-人满
        public String polling_id;//订单抽奖ID
        public String polling_activity_id;//抽奖活动rId
    }

    /**
     * Same shape as OrderItem.PostData but a distinct type.
     */
    public class PostData{
        public String id;
        public String type;
    }

}
