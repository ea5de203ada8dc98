/*
 * Mutable holder for one ticket record: year, month, province, name, ID card, top subject,
 * admission number, password and score_time.
 */
package com.obvanix.app.account.activity.scholarship

data class TicketInfo(
    var id: String,
    var year_num: String,
    var month_num: String,
    var province_id: String,
    var name: String,
    var id_card: String,
    var score_time: Long,
    var top_subject_id: String,
    var top_subject_name: String,
    var province_name: String,
    var admission_number: String,
    var passwd: String
)
