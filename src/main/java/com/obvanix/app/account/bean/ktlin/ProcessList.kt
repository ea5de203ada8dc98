/*
 * Groups ProcessBean steps under one title for a process section.
 */
package com.obvanix.app.account.bean.ktlin

data class ProcessList (var title:String,var list:List<ProcessBean>)
