/*
 * Carries cumulative figures: days joined, plus class and study hours.
 */
package com.obvanix.app.account.bean.ktlin

data class StatTotal(
        // 加入的天数
        var join_day: Int,
        // 上课的时长
        var class_hour: Float,
        // 学习的时长
        var learn_hour: Float)
