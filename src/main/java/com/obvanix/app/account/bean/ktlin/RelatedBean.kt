/*
 * Holds one related item's id, title, intro, cover URL and read count, all kept as strings.
 */
package com.obvanix.app.account.bean.ktlin

data class RelatedBean(var id:String,var title:String, var intro:String, var cover_url:String, var read_cnt: String)
