package com.obvanix.app.account.bean.ktlin

/**
 * Amounts, rates and times stay as raw strings; subject_cnt is the only Int. No field is nullable
 * or has a default, and equals and copy cover all twenty.
 */
data class InsuranceInfo
(
    var id:String,//	String	保险记录id

    var user_id:String,//String	购买保险的id

    var insurance_id:String,//	String	保险产品id

    var order_id:String,//	String	购买对应的订单id

    var insurance_name:String,//String	保险产品名字

    var insured_amount:String,//String	保额

    var premium:String,//String	保费

    var insured_name:String,//	String	被保人姓名

    var expire_time:String,//	String	保险到期时间点

    var mobile:String,//String	被保人手机号

    var id_card_no:String,//String	被保人身份证号

    var subject_ids:String,//	String	科目id

    var payment_time:String,//String 保险购买时间

    var sign_time:String,//	String	保险签收时间

    var deductible_rate:String,//String	免赔系数

    var course_suit_title:String,//	String	套餐或课程名

    var course_title:String,//String	单科名称

    var subject_names:String,//	String	科目名称

    var subject_cnt:Int,//Int	科目总数

    var order_num:String//String	订单号
)
