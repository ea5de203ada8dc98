package com.obvanix.app.account.bean

/**
 * A plain class: two instances with equal fields are still unequal.
 */
class LearnBean(
        var learn_sec: Long,//当前视频观看时间   00:00
        var course_total_sec: Long,//视频总时值   00:00
        var finish_rate: Float,//完成率   0.22
        var cmp_finish_rate: Int) {//比其他学员多    11位学员
}
