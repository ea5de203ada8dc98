/*
 * Holds one province entry as an id and name pair.
 */
package com.obvanix.app.account.bean.ktlin

data class ProvinceItem(var id:String,var name:String)
