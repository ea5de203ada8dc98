/*
 * Holds a tip's title and description, both as mutable strings.
 */
package com.obvanix.app.account.bean.ktlin

data class ServiceTip constructor(var title: String,
                                  var desc: String)
