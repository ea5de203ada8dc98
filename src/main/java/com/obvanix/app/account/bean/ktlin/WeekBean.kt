package com.obvanix.app.account.bean.ktlin

/***
 * 周榜单实体类
 */
data class WeekBean(
        var learn_day : String,//每周学习天数
        var learn_duration : Long,//本周学习时长
        var learn_duration_rank : String,//学习时长排名
        var watch_duration : Long,//本周观课时长
        var watch_day : Int,//本周观课天数
        var watch_duration_rank : String,//观课时长排名
        var answer_duration : String,//本周做题用时
        var answer_finish_cnt : Int,//本周做题数
        var answer_right_cnt : Int,//本周做题正确题数
        var answer_finish_rank : String,//做题排名
        var honor_title : String
)
