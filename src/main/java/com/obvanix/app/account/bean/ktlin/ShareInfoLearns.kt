/*
 * Learning stats for sharing; total time is a Long, others are strings.
 */
package com.obvanix.app.account.bean.ktlin

data class ShareInfoLearns(var learn_days: String,       //学习天数
                           var learn_total: Long,        //总学习时长
                           var today_ahead_ratio: String //今日超越用户比例
)
