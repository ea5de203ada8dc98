package com.obvanix.app.account.bean

/**
 * A plain class, not a data class, so equality compares references only.
 */
class VipStudyDataBean(
    //数据看板 学习数据
    var learn: LearnBean ,
    //用户直播 数据统计
    var live: LiveBean ,
    //用户作业 数据统计
    var homework : HomeWorkBean
)
