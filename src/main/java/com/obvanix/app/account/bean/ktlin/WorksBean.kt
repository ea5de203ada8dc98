/*
 * Pairs a job's name with its introduction text as mutable data.
 */
package com.obvanix.app.account.bean.ktlin

data class WorksBean (
    var job_name:String,
    var job_intro:String
)
