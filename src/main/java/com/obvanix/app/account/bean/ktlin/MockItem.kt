/*
 * Mutable record of one item: its own id and name, a subject id and subject name, three time
 * values kept as strings, and an integer status.
 */
package com.obvanix.app.account.bean.ktlin

data class MockItem(var id:String,var subject_id: String,var name: String,var apply_begin_time: String,
               var exam_begin_time: String,var exam_end_time: String,var subject_name: String,var cur_status: Int) {
}
