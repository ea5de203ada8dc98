package com.obvanix.app.account.bean.ktlin

/**
 * Times, apply_count and status are Strings; parse them before ordering or arithmetic.
 */
data class MockInfo(
        var id:String,          //id
        var name:String,        //模考名称
        var apply_begin_time:String,    //报名开始时间
        var exam_begin_time:String,     //考试开始时间
        var exam_end_time:String,       //考试结束时间
        var course_id:String,   //课程id
        var exam_desc:String,   //考试简介
        var award_desc:String,  //颁奖介绍
        var apply_count:String, //报名人数
        var status:String   //状态
)
