/*
 * Describes one service entry with its text, creation time, avatar and group identifiers. is_new
 * is held as a String rather than a Boolean, and jump_list is a MutableList that can be changed in
 * place.
 */
package com.obvanix.app.account.bean.ktlin

data class ServiceListBean(
        var title: String,
        var content: String,
        var create_time: String,
        var service_id: Int,
        var service_nickname: String,
        var service_avatar_url: String,
        var service_im_group_id: String,
        var is_new: String,
        var jump_list: MutableList<JumpListBean>
)
