/*
 * Pairs an exam name with its score, both kept as text.
 */
package com.obvanix.app.account.bean.ktlin

data class SorceBean constructor(var ExamName: String,
                                 var Score: String)
