/*
 * Carries homework statistics: attempt and question totals, finish and right rates as floats, and
 * integer comparison figures.
 */
package com.obvanix.app.account.bean

class HomeWorkBean(
        var finish_count: Int,//做题次数
        var total_count: Int,//总题目数
        var finish_rate: Float,
        var cmp_right_rate: Int,
        var cmp_finish_rate: Int,
        var right_rate: Float,
        var right_count: String,//正确数
        var finish_question_count: String) {
}
