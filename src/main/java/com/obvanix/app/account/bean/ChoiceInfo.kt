/*
 * Holds a practise count and a chosen subject, both kept as strings.
 */
package com.obvanix.app.account.bean

data class ChoiceInfo(
        var practise_count: String,
        var choice_subject: String
)
