package com.obvanix.app.account.bean.ktlin

/**
 * The class teacher with how many classmates added them and whether the user did (me_is_add 1).
 */
data class ClassTeacher(
        var nickname: String,
        var avatar_url: String,
        var wechat_no: String,
        var add_rate: String,
        var me_is_add: Int
)
