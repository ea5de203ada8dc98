/*
 * Pairs an id and title with a list of SubjectChange entries.
 */
package com.obvanix.app.account.bean.ktlin

import java.io.Serializable

data class VipBean(var id: String,
                   var title: String,
                   var subjects: List<SubjectChange>) : Serializable
