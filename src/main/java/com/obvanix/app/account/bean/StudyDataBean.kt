/*
 * Bundles today's and total stats, subject stats, and per-day learn seconds and submit figures in
 * insertion-ordered maps keyed by date.
 */
package com.obvanix.app.account.bean

data class StudyDataBean(
        var today:TodayBean,
        var days_learn_stat:LinkedHashMap<String,Long>,//["06-26"] 字符串 ["2350"]  <数字对应的单位是秒>
        var days_submit_stat:LinkedHashMap<String,PercentBean>,//   {"06-26":"1","06-26":"10"}      <数字对应的单位是道数>
        var total:TotalBean,
        var subject_stat_list:List<SubjectStatBean>//   科目列表
)
