/*
 * Mutable data record with the same ids as the video record, but holding a begin and end time
 * instead of a duration.
 */
package com.obvanix.app.account.bean.ktlin

data class HomeWorkVodBean (
        var source_id:String,
        var source_title:String,
        var begin_time:Long,
        var end_time:Long,
        var teacher_id:String,
        var teacher_name:String,
        var submit_id:String,
        var last_small_id:String
)
