/*
 * Mutable data record pairing an id and title with a validity flag and two counts kept as strings.
 */
package com.obvanix.app.account.bean.ktlin

data class HomeWorkVIPBean(
        var id: String,
        var title: String,
        var is_valid: Int,
        var unfished_count: String,
        var finished_count: String)
