/*
 * Holds one study plan's full detail: status, dates, stats, strategies, nodes, suggestions and QA
 * entries.
 */
package com.obvanix.app.account.bean.ktlin

/**
 * Generated equals and hashCode compare homework_suggest_btn_types by array reference, so copies
 * with equal contents differ.
 */
data class StudyPlanDetail(
    var plan_status: Int,
    var exam_start_date: String,
    /**
     * 计划创建时间
     */
    var plan_create_time: Long,
    var plan_date: String,
    var stat: StatBean,
    var strategy_list: MutableList<StrategyBean>,
    var node_list: MutableList<NodeBean>,
    var review_suggest: MutableList<ReviewSuggestBean>,
    var homework_suggest_btn_types: Array<String>,//作业Type
    var qa_list: MutableList<QaBean>,
    var study_plan_html_url: String,
    var learn_mode: Int,
    var init_config: InitConfig
)
