/*
 * Holds one finished homework entry as plain mutable data, with no logic of its own.
 */
package com.obvanix.app.account.bean.ktlin

/**
 * As a data class, its equality and copy cover all ten fields, including the text right_rate.
 */
data class HomeWorkFinishedBean(
        var source_id: String,
        var source_type: String,
        var source_title: String,
        var teacher_id: String,
        var teacher_name: String,
        var submit_id: String,
        var last_small_id: String,// 最新上传作业小节ID
        var finish_time: Long,
        var right_rate: String,// 正确率
        var diamond_amount: Int// 奖励钻石数
)
