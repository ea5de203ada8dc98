/*
 * Mutable data record tying a source and its duration to a teacher and submission ids, compared by
 * all seven fields.
 */
package com.obvanix.app.account.bean.ktlin

data class HomeWorkVideoBean (
        var source_id:String,
        var source_title:String,
        var video_duration:Long,
        var teacher_id:String,
        var teacher_name:String,
        var submit_id:String,
        var last_small_id:String
)
