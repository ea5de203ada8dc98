/*
 * Holds one user's report as mutable data: avatar, nickname, begin-to-end time span, learning
 * statistics.
 */
package com.obvanix.app.account.bean.ktlin

data class WeekReportBean(var user_avatar_url: String,
                          var user_nickname: String,
                          var begin_time: Long,
                          var end_time: Long,
                          var learn_stat: WeekBean)
