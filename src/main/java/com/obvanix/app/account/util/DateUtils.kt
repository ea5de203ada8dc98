/*
 * Formats Unix timestamps given in seconds as date strings using SimpleDateFormat patterns. It
 * also builds a begin-to-end time range, counts whole days between two parsed dates and turns a
 * millisecond count into an HH:mm:ss string. The String overloads parse the seconds with toLong
 * and hand them to the Long versions.
 */
package com.obvanix.app.account.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 字符串获取日期
 */
fun getDateString(time: String, tag: String = "yyyy年MM月dd日"): String? {
    // toLong throws NumberFormatException for empty or non-numeric input.
    return getDateString(time.toLong(), tag)
}

fun getDateString(time: Long, tag: String = "yyyy年MM月dd日"): String? {
    val date = Date()
    // The input is in seconds and Date expects milliseconds, so 86400 becomes 86400000.
    date.time = time * 1000
    val sdf = SimpleDateFormat(tag)
    return sdf.format(date)
}

/** The same, called on the seconds value: cur.getDateString("HH:mm"). */
@JvmName("getDateStringOf")
fun Long.getDateString(tag: String = "yyyy年MM月dd日"): String? = getDateString(this, tag)

fun getDateBegin2End(beginTime: String, endTime: String, tag: String = "HH:mm"): String? {
    return getDateBegin2End(beginTime.toLong(), endTime.toLong(), tag)
}

fun getDateBegin2End(beginTime: Long, endTime: Long, tag: String = "HH:mm"): String? {
    val date1 = Date()
    date1.time = beginTime * 1000
    val date2 = Date()
    date2.time = endTime * 1000
    // Both ends use the same pattern and are joined by two spaces, a dash and two spaces, for
    // example "09:00  -  10:30".
    return (SimpleDateFormat(tag).format(date1)) + "  -  " + SimpleDateFormat(tag).format(date2)
}

@Throws(ParseException::class)
fun getDiffDays(timeBegin: String, timeEnd: String, tag: String): Long {
    // Begin minus end, so the result is negative when timeBegin is earlier; Long division
    // truncates toward zero, which drops partial days.
    return (SimpleDateFormat(tag).parse(timeBegin).time - SimpleDateFormat(tag).parse(timeEnd).time) / (1000 * 60 * 60 * 24)
}

/**
 * 毫秒数据转为时分秒00:00:00
 */
fun getCountTimeByLong(finishTime: Long): String {
    // 3725000 ms gives 3725 s, then 1 hour, 2 minutes and 5 seconds, so "01:02:05"; a negative
    // input skips every branch and yields "00:00:00".
    var total = (finishTime / 1000).toInt()//秒
    var hour = 0
    var minute = 0
    var second = 0
    if (3600 <= total) {
        hour = total / 3600
        total -= 3600 * hour
    }
    if (60 <= total) {
        minute = total / 60
        total -= 60 * minute
    }
    if (total >= 0) {
        second = total
    }
    val timeStr = StringBuilder()
    // Values under 10 get a leading zero, and hours are not capped, so 360000000 ms prints
    // "100:00:00".
    if (hour < 10) {
        timeStr.append("0").append(hour).append(":")
    } else {
        timeStr.append(hour).append(":")
    }
    if (minute < 10) {
        timeStr.append("0").append(minute).append(":")
    } else {
        timeStr.append(minute).append(":")
    }
    if (second < 10) {
        timeStr.append("0").append(second)
    } else {
        timeStr.append(second)
    }
    return timeStr.toString()
}
