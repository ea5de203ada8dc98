/*
 * Holds one user's learning-rank entry, serving as RankDataBean's user_data and as each rank_list
 * item, with Long durations and question counts.
 */
package com.obvanix.app.account.bean.ktlin

data class RankInfor(
    var nickname:String, var avatar_url:String,var gender:Int,var level:Int,var medal_url:String,var user_id:String,
    var duration_sum:Long, var duration:Long,var question_count_sum:Long,var question_count:Long,var learn_days:Int,var rank:Int){

}
