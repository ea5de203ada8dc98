/*
 * Holds one subject's valid day count and its live and recording learn rates as floats.
 */
package com.obvanix.app.account.bean.ktlin

data class LearnData(
    var subject_id: String,
    var subject_name: String,
    var valid_day_cnt: Int,
    var live_learn_rate: Float,
    var recording_learn_rate: Float
)
