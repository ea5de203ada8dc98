/*
 * Holds a school name plus is_211 and is_985, all as strings.
 */
package com.obvanix.app.account.bean.ktlin

data class SchoolBean(
        var name: String,
        var is_211: String,
        var is_985: String
)
