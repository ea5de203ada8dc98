/*
 * Mutable data class holding one scholarship's fields; Kotlin generates equals, hashCode, toString
 * and copy from all thirteen properties.
 */
package com.obvanix.app.account.activity.scholarship

data class ScholarShipDetail(
    var id: String,
    var name: String,
    var begin_time: Long,
    var end_time: Long,
    var share_content: String,
    var show_rank: Int,
    var overview_text: String,
    var share_link: String,
    var has_apply: String,
    var top_subject_id: String,
    var exam_year: String,
    var exam_month: String,
    var province_id: String
)
