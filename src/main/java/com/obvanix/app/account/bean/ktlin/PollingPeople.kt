/*
 * Holds one user entry: an ID, user ID, nickname and avatar URL.
 */
package com.obvanix.app.account.bean.ktlin

data class PollingPeople(var id: String, var user_id: String, var nickname: String, var avatar_url: String)
