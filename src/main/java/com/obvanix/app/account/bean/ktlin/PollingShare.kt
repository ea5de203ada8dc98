/*
 * Holds the share title, description and link carried by PollingInforBean.
 */
package com.obvanix.app.account.bean.ktlin

data class PollingShare(var title: String, var desc: String, var link: String)
