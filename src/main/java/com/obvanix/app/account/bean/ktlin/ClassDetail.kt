package com.obvanix.app.account.bean.ktlin

/**
 * The user's class: name, join and service end times (seconds), the class teacher and the answer teachers.
 */
data class ClassDetail(
        var name: String,
        var join_date: Long,
        var service_end_time: Long,
        var class_teacher: ClassTeacher,
        var teachers: List<ClassTeacher>
)
