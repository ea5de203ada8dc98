/*
 * Holds an item's id, titles, given course and package lists, and a display flag.
 */
package com.obvanix.app.account.bean.ktlin

data class GivenInfor(
        var id: String,
        var title: String,
        var short_title: String,
        var given_courses: List<CoursesInfor>,
        var given_packages: List<PackagesInfor>,
        var isShowData: Boolean
)
