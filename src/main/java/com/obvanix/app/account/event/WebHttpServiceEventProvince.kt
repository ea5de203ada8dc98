/*
 * Event carrying a province item with a nullable ExamGuideDetail and ZkExamGuideDetail.
 */
package com.obvanix.app.account.event

import com.obvanix.app.account.bean.ktlin.ExamGuideDetail
import com.obvanix.app.account.bean.ktlin.ZkExamGuideDetail

data class WebHttpServiceEventProvince(var provinceItem: EventProvince,var data: ExamGuideDetail?,var data1: ZkExamGuideDetail?)
