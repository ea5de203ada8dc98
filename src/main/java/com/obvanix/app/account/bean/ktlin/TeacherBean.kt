/*
 * Data class holding a teacher's nickname, avatar URL, id and tags, all strings.
 */
package com.obvanix.app.account.bean.ktlin

data class TeacherBean (
        var nickname: String,
        var avatar_url: String,
        var id: String,
        var teacher_tags:String//标签
)
