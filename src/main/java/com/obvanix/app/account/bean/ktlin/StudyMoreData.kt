package com.obvanix.app.account.bean.ktlin

/**
 * 上网课（更多学习）
 */
data class StudyMoreData(var node_list: MutableList<NodeBean>)
