/*
 * Wraps a list of ExamGuideList entries as one replaceable property.
 */
package com.obvanix.app.account.bean.ktlin

data class ExamZkGuideDetail(var list: List<ExamGuideList>)
