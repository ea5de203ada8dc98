package com.obvanix.app.account.bean.ktlin

/**
 * Deductions on a course price in yuan: the deposit discount and the allowance.
 */
data class AmountConfig(
        var allowance_discount_amount: Float,
        var prepay_discount_amount: Float
)
