/*
 * Mutable data class where subject count, pass rate and difficulty are all kept as Strings, not
 * numbers.
 */
package com.obvanix.app.account.bean.ktlin

data class ExamGuideList(
        var profession_id: String,
        var profession_name: String,
        var subject_cnt: String,
        var pass_rate: String,//整体通过率
        var difficulty: String//难度: 较难
)
