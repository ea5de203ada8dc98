/*
 * Holds one task's time, user task id and progress status, all kept as strings.
 */
package com.obvanix.app.account.bean.ktlin

data class TaskLoginStatus(
        var task_time:String,
        var user_task_id:String,
        var progress_status:String
)
