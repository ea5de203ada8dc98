package com.obvanix.app.account.bean

/**
 * right_rate is kept as a String, so it must be parsed before any arithmetic.
 */
data class SubjectStatBean(
        //科目名称
        var subject_name: String,
        //今日各科目 用户答题总时长，单位 秒
        var duration_sum: Long,
        //今日各科目 用户答题总数
        var submit_count: Long,
        //今日各科目 用户答题正确率
        var right_rate: String )
