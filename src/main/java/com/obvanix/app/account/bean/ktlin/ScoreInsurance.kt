/*
 * Carries one subject's score record: its name, score, edit flag, image and exam year and month,
 * all kept as strings.
 */
package com.obvanix.app.account.bean.ktlin

data class ScoreInsurance(var subject_id: String,//科目id
                          var subject_name: String,//科目名称
                          var score: String,//成绩
                          var can_edit: String,//是否可编辑
                          var img_url: String,//图片
                          var exam_year: String,//考试年份
                          var exam_month: String//考试月份
)
