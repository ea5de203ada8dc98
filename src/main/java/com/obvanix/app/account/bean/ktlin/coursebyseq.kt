/*
 * Pairs two Int values, and as a data class two instances are equal only when both course_id and
 * course_type match.
 */
package com.obvanix.app.account.bean.ktlin

data class coursebyseq (
   var course_id :Int,
   var course_type :Int
)
