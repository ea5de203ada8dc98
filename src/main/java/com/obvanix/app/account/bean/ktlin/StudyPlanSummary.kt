/*
 * Holds a study plan's tallies; task counts are Int, the other counts are Strings.
 */
package com.obvanix.app.account.bean.ktlin

data class StudyPlanSummary(
    var plan_status: Int,
    var node_total_count: Int,//学习任务总数
    var node_finish_count: Int,//完成学习任务数
    var mock_count: String,
    var course_count: String,
    var class_hour: String,
    var homework_count: String,//课后作业
    var question_small_count: String
)
