/*
 * Holds one record of eighteen mutable properties; as a data class it gets equals, hashCode, copy
 * and toString built from all of them.
 */
package com.obvanix.app.account.bean.ktlin

/**
 * Every property is non-null and has no default, so each must be passed; prices and buy_count_sum
 * are Strings, while has_pdf is an Int.
 */
data class PaperStoryBean   (
        var id: String,
        var paper_id: String,
        var subject_id: String,
        var goods_name: String,
        var tag_name: String,
        var teacher_name: String,
        var buy_count_sum: String,
        var intro: String,
        var has_pdf: Int,
        var label_price: String,
        var price: String,
        var subject_name:String,
        var exam_duration: Int,
        var small_cnt: Int,
        var difficulty: String,
        var exercise_cnt: Int,
        var last_submit_id: String,
        var pdf_url: String



)
