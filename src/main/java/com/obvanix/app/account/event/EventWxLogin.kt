package com.obvanix.app.account.event

/**
 * The data-class toString prints access_token along with both ids. state is the one WeChat
 * returned, that of the request this answers.
 */
data class EventWxLogin(var unionid: String, var openid: String, var access_token: String, var state: String)
