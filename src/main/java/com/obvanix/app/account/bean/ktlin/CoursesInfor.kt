/*
 * Mutable data class holding an id with both a full title and a short title.
 */
package com.obvanix.app.account.bean.ktlin

data class CoursesInfor (
        var id: String,
        var title: String,
        var short_title: String
)
