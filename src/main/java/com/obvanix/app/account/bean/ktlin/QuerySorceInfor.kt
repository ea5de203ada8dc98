/*
 * Carries one score query record as ten string fields plus a list of SorceBean entries.
 */
package com.obvanix.app.account.bean.ktlin

/**
 * As a data class with var properties, equality and hashCode compare every field, the scores list
 * included, and any field can be reassigned.
 */
data class QuerySorceInfor( var id :String,
                            var user_id: String,
                            var query_time : String,
                            var q_name:String,
                            var q_id_card: String,
                            var q_admission : String,
                            var exam_date_str: String,
                            var province_name: String,
                            var top_subject_id: String,
                            var top_subject_name:String ,
                            var scores : List<SorceBean> )
