/*
 * Bundles a mock's info with its course info, apply info and a current time string.
 */
package com.obvanix.app.account.bean.ktlin

data class MockDetail(
        var mock_info: MockInfo,
        var course_info: CoursesInfo,
        var apply_info: ApplyInfo,
        var cur_time: String
)
