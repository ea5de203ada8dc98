/*
 * Groups one person's exam record with a list of per-subject Score entries. Both classes implement
 * Serializable, so the nested list can be serialized with the record.
 */
package com.obvanix.app.account.bean.ktlin

import java.io.Serializable

data class ScoreBean(
        var ticket_id:String,
        var top_subject_id:String,
        var score_time:Long,
        var name:String,
        var id_card:String,
        var province_id:String,
        var year_num:Int,
        var month_num:Int,
        var top_subject_name:String,
        var province_name:String,
        var scores:List<Score>
        ) : Serializable
