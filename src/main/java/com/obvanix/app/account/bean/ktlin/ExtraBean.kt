/*
 * Holds one lesson record: its room, class name, start and end times for live and replay exercise
 * windows, replay length, handout links, homework counters, knowledge points and status,
 * implementing Serializable so Java serialization can carry it whole.
 */
package com.obvanix.app.account.bean.ktlin

import com.obvanix.app.account.bean.KnowLedge

import java.io.Serializable

/**
 * Every field except teacher_user_nickname is var, and the generated equals and hashCode cover all
 * of them, including the nested knowledge_list, so changing a field after using an instance as a
 * map key or set member changes its hash.
 */
data class ExtraBean(
    var id: String,
    //所在教室
    var room_id: String,
    var room_name: String,
    var name: String,                 //课名
    var begin_time: Long,            //上课班级课程习题安排开始时间
    var end_time: Long,              //上课班级课程习题安排结束时间
    var exam_begin_time: Long,       //回放班级习题安排开始时间
    var exam_end_time: Long,         //回放班级习题安排结束时间
    var video_duration: Long,         //回放时长
    var anchor_name: String,
    var lecture_url: String,          //讲义url
    var lecture_pdf_url: String,          //讲义pdf url
    var last_submit_id: String,
    var done_cnt: String,
    var can_do: Int,
    var small_cnt: Int,
    val teacher_user_nickname: String,      //老师名字
    var homework_question_cnt: Int,
    var homework_unfinish_submit_id: String,
    var homework_finish_cnt: Int,
    var knowledge_list: List<List<KnowLedge>>,
    var enter_time: Long,            //进教室时间戳
    var cur_status: Int
) :
    Serializable
