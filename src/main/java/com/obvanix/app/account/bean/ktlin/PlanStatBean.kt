/*
 * Holds plan statistics: a score string, join-rate details, float totals and completed counts for
 * nodes, days and live nodes, plus per-subject entries.
 */
package com.obvanix.app.account.bean.ktlin

data class PlanStatBean (
var score:String,
var join_rate: JoinRateBean,
var node_total :Float,
var node_done :Float,
var day_total :Float ,
var day_join :Float,
var live_total :Float,//直播节点总数
var live_join :Float,// 完成的直播节点数
var finish_rate :Float,//任务完成率
var avg_watch_second :Float,// 日均学习时长（秒）
var subject_list: List<StateSubjectBean>)
