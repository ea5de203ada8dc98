/*
 * Holds the same three fields as JumpItem, but non-null and without Parcelable support.
 */
package com.obvanix.app.account.bean.ktlin

data class JumpListBean (
    var jump_title: String,
    var jump_biz_type: String,
    var jump_biz_id: String
)
