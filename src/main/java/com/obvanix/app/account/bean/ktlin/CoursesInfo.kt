package com.obvanix.app.account.bean.ktlin

import com.obvanix.app.account.bean.LiveInfo

/**
 * The course that explains a mock exam: its price and replay rooms.
 */
data class CoursesInfo(
        var price: String,
        var room_list: MutableList<LiveInfo>
)
