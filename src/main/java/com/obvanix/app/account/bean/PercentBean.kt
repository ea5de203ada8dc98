/*
 * Pairs a question count with a right rate held as text.
 */
package com.obvanix.app.account.bean

data class PercentBean(
        var count:Int,//刷题量
        var right_rate:String//  1%   正占率
)
