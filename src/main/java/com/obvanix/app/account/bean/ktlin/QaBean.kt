/*
 * Holds a name and url pair for one QaBean entry.
 */
package com.obvanix.app.account.bean.ktlin

data class QaBean(var name:String,var url:String)
