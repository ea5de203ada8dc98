/*
 * Holds one question entry: a string id, an integer icon, a title and info text.
 */
package com.obvanix.app.account.bean.ktlin

data class QuestionBean(var id:String,var icon:Int,var title:String,var info:String)
