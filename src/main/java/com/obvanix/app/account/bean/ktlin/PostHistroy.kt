/*
 * Describes one post plan by ID, integer status, textbook year and subjects.
 */
package com.obvanix.app.account.bean.ktlin

data class PostHistroy(var post_plan_id: String,
                       var post_plan_status: Int,
                       var textbook_year: String,
                       var subjects: List<PostSubject>)
