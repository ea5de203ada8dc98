package com.obvanix.app.account.bean

/**
 * All four values are Long; the two _avg fields are ratios against the whole site.
 */
data class TodayBean(
        //用户今日答题总时长，单位 秒
        var duration_sum: Long,
        //用户今日答题总数
        var submit_count: Long,
        //用户今日答题总时长超 出全站比例
        var duration_sum_avg: Long,
        //用户今日答题总数超出 全站比例
        var submit_count_avg: Long
)
