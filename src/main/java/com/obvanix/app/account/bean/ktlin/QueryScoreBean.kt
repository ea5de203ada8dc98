/*
 * Holds a list of QuerySorceInfor records alongside one string parameter.
 */
package com.obvanix.app.account.bean.ktlin

data class QueryScoreBean(var list:List<QuerySorceInfor>,var wtk_miniapp_param:String)
