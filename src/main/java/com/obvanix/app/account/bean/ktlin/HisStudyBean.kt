package com.obvanix.app.account.bean.ktlin

/**
 * 描述:
 * 历史学期bean
 *
 */
data class HisStudyBean(
        var id: String,
        var top_subject_id: String,
        var plan_date: String,
        var finish_rate: String
)
