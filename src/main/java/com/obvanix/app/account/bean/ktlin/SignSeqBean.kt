/*
 * Pairs course protocols with insurance protocols as two separate lists.
 */
package com.obvanix.app.account.bean.ktlin

data class SignSeqBean(var course_protocols: List<ProtocolBean>,
                       var insurance_protocols: List<ProtocolInsurance>)
