/*
 * Holds one exam subject's fields as mutable strings, compared by value.
 */
package com.obvanix.app.account.bean.ktlin

data class ExamSubjectBean(var id:String,var subejct_id:String,var subject_name:String,var exam_method:String,var code:String,var score:String,var must_exam:String,var intro:String)
