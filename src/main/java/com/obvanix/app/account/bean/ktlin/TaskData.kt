/*
 * Pairs a mutable list of TaskLoginStatus records with a mutable list of TaskItem entries, each
 * named for a month.
 */
package com.obvanix.app.account.bean.ktlin

data class TaskData(
        var month_login_detail:MutableList<TaskLoginStatus>,
        var month_login_task:MutableList<TaskItem>
)
