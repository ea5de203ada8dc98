/*
 * Carries one day's study figures: points are whole numbers, and hours are Float so fractional
 * hours are kept.
 */
package com.obvanix.app.account.bean.ktlin

data class StatToday constructor(
        // 当前积分
        var total_point: Int,
        // 今日获得的学习积分
        var learn_point: Int,
        // 今日上课的时长
        var class_hour: Float,
        // 今日学习的时长
        var learn_hour: Float,
        // 作业完成总积分
        var homework_total_point: Int,
        // 作业获得的学习积分
        var homework_lean_point: Int
)
