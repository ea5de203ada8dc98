/*
 * Carries live-class attendance counts, total play seconds, a join rate and a comparison figure.
 */
package com.obvanix.app.account.bean

class LiveBean(
        var join_count: Int,
        var need_join_count: Int,
        var total_play_count: Int, //总的直播总时长s
        var total_count: Int,
        var join_rate: Float,
        var cmp_join_rate: Int) {

}
