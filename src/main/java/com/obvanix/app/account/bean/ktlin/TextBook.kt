/*
 * Serializable record of a textbook's type name, subject name and title, all kept as strings.
 */
package com.obvanix.app.account.bean.ktlin

import java.io.Serializable

data class TextBook(
    var type_name:String,
    var subject_name:String,
    var title:String
): Serializable
