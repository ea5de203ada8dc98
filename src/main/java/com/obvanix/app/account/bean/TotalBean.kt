package com.obvanix.app.account.bean

/**
 * submit_count is an Int here, while the other counts in these beans are Long.
 */
data class TotalBean(
        //用户答题总时长，单位 秒
        var duration_sum: Long,
        //用户学习总天数
        var learn_days: Long,
        //用户答题总数
         var submit_count: Int
)
