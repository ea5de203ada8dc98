/*
 * Holds one process step with its id, title and intro.
 */
package com.obvanix.app.account.bean.ktlin

data class ProcessBean(var id:String,var title:String,var intro:String)
