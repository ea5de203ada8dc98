/*
 * Holds five Float rates named mock, live, homework, vod and recording.
 */
package com.obvanix.app.account.bean.ktlin

data class JoinRateBean (
    var mock:Float,
    var live:Float,
    var homework:Float,
    var vod:Float,
    var recording:Float)
