/*
 * Holds overall and today's task counts and diamond totals as strings, alongside a mutable list of
 * TaskItem entries.
 */
package com.obvanix.app.account.bean.ktlin

data class TaskBean (
       var total_rewarded_cnt:String,
       var total_rewarded_diamond_amount:String,

       var today_rewarded_cnt:String,
       var today_can_reward_cnt:String,
       var task_list:MutableList<TaskItem>

)
