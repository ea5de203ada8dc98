package com.obvanix.app.account.bean.ktlin

/**
 * Per the field notes, each_total is principal plus fee. For example, principal 100.0 and fee 2.5
 * give each_total 102.5.
 */
data class HbFqConfig(
    var period: Int,// 期数
    var fee_rate: Float,//  费率
    var each_total: Float,//  每期应还款总额（包含本金和费用）
    var each_principal: Float,//  每期应还款本金
    var each_fee:Float//  每期应还款费用
)
