/*
 * Holds one detail record whose single-value fields, counts and rate included, are all typed as
 * String, alongside six mutable lists of other bean types.
 */
package com.obvanix.app.account.bean.ktlin

/**
 * Every property is non-null with no default value, so all seventeen must be passed to the
 * constructor.
 */
data class ZkExamGuideDetail (
    var profression_id :String,
    var profession_name :String,
    var subject_cnt :String,
    var colleges :String,
    var pass_rate :String,
    var difficulty :String,
    var img :String,
    var exam_intro :String,
    var apply_condition :String,
    var service_intro :String,
    var apply_cnt :String,
    var exam_subject_list :MutableList<ExamSubjectBean>,
    var process_list :MutableList<ProcessList>,
    var works_list :MutableList<WorksBean>,
    var related_list :MutableList<RelatedBean>,
    var teacher_list :MutableList<TeacherBean>,
    var college_list :MutableList<SchoolBean>

)
