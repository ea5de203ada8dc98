/*
 * Holds an exam's schedule, content, question counts, method and price, all kept as mutable
 * strings.
 */
package com.obvanix.app.account.bean.ktlin

data class ExamSubjectDetail(var name:String,var startTime:String,var endTime:String,var examContent:String,var examQuestionType:String,var questionAmount:String,var examMethod:String,var price: String,var price_txt:String)
