package com.obvanix.app.account.event

/**
 * The data-class toString prints access_token along with both ids.
 */
data class EventWxLogin(var unionid: String, var openid: String, var access_token: String)
