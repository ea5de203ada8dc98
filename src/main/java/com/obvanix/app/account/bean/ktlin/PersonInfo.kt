/*
 * Holds eight mutable string fields describing one person, and equality compares all eight.
 */
package com.obvanix.app.account.bean.ktlin

data class PersonInfo(var name:String,var cardno:String,var phoneno:String,var cengci:String,var zhuanke:String,var address:String,var school: String,var selectsubjects:String) {
}
