/*
 * Holds one post subject as an id and name pair.
 */
package com.obvanix.app.account.bean.ktlin

data class PostSubject(var id:String,var name:String)
