package com.obvanix.app.account.bean.ktlin


/**
 * The course that explains a mock exam: its price and replay rooms.
 */
data class CoursesInfo(
        var price: String,
        var room_list: MutableList<RoomBean>
)
