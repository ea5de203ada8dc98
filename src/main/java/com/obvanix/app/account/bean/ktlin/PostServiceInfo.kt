/*
 * Gathers a service's tip, choosable textbooks, post history and statement settings.
 */
package com.obvanix.app.account.bean.ktlin

/**
 * Only the statement URL may be null, and only service_id is read-only.
 */
data class PostServiceInfo(
        val service_id: String,
        var can_choose_subject: Int,
        var service_tip: ServiceTip,
        var choose_subjects: List<TextBooksInfo>,
        var post_history: List<PostHistroy>,
        var statement_confirm: Int,
        var post_service_statement_url: String?
)
