package com.obvanix.app.account.bean.ktlin

/**
 * 描述:
 * 当前学习节点bean
 *
 */
data class HisStudyPlanDetail(var node_list: MutableList<HisNodeBean>)
