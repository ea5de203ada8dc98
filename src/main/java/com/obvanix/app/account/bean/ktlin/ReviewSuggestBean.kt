/*
 * Groups three mutable strings describing one suggested next photo session.
 */
package com.obvanix.app.account.bean.ktlin

data class ReviewSuggestBean(
        var id:String,//下次拍照唯一标识
        var plan_date:String,//建议的下次拍照日期
        var top_subject_id:String//初拍科目id
)
