/*
 * Holds a subject id string and a subject name string, compared by value.
 */
package com.obvanix.app.account.activity.scholarship

data class RankSubjectBean(var subject_id:String,
                           var subject_name:String)
