/*
 * Holds a mock's submit time, its right score as text, and a float compare score.
 */
package com.obvanix.app.account.bean.ktlin

data class MockGrade(
    var mock_id: String,
    var submit_time: String,
    var right_score: String,
    var compare_score: Float
)
