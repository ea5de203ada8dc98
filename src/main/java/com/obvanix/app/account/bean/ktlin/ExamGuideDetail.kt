package com.obvanix.app.account.bean.ktlin

/**
 * 考试指南实体
 */
data class ExamGuideDetail(
    var subject_id: String,
    var subject_name: String,
    var enrolltime_start: String,
    var enrolltime_end: String,
    var enrolltime_txt: String,
    var enroll_summary: String,
    var enroll_way: String,
    var enroll_title: String,
    var enroll_title_url: String,
    var enroll_cost_title: String,
    var enroll_cost: String,
    var condition_title: String,
    var printime_start: String,
    var printime_end: String,
    var printime_predicted: String,
    var printime_title: String,
    var printime_title_url: String,
    var printime_method: String,
    var printime_notice: String,
    var examtime_start: String,
    var examtime_end: String,
    var examtime_predicted: String,
    var detail_exam_title: String,
    var detail_exam_method: String,
    var examSyllabus_title: String,
    var examSyllabus_txt: String,
    var examSyllabus_url: String,


    var exam_subject:List<ExamSubjectDetail>

)
