/*
 * Holds the sale details of one paper item, including price, purchase state, PDF links, sale
 * timing and sharing data, as a single Java-serializable object.
 */
package com.obvanix.app.account.bean.ktlin

import com.obvanix.app.account.bean.ShareBean

import java.io.Serializable

/**
 * No property is nullable and none has a default, so callers must supply all 21 values.
 * Serialization fails unless the nested ShareBean is serializable too.
 */
data class PaperGoodDetail(
    var id: String,
    var paper_id: String,
    var subject_id: String,
    var goods_name: String,
    var tag_name: String,
    var teacher_name: String,
    var buy_count_sum: Int,
    var intro: String,
    var has_pdf: Int,
    var label_price: String,
    var price: String,
    var purchased: Int,
    var overview_url: String,
    var pdf_url: String,
    var selling_sec: Long,
    var sell_begin_remain_sec: Long,
    var sell_begin_time: Long,
    var buy_limit: Int,
    var subject_name: String,
    var share_info: ShareBean,
    var paper_name: String
) : Serializable
