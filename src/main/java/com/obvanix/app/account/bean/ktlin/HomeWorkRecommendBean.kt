package com.obvanix.app.account.bean.ktlin

/**
 * Unlike HomeWorkFinishedBean, source_type here is an Int, not a String.
 */
data class HomeWorkRecommendBean(
        var source_id: String,//	string	课程id
        var source_type: Int,//	int	课程类型
        var source_title: String,//	string	课程路径
        var teacher_id: String,//	string	老师id
        var teacher_name: String,//	string	老师名称
        var submit_id: String,//	string	作业课程id
        var last_small_id: String// 最新上传作业小节ID
)
