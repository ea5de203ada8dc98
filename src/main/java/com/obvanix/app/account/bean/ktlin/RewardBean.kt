/*
 * Groups four mutable strings describing one reward's diamonds and medal.
 */
package com.obvanix.app.account.bean.ktlin

data class RewardBean (
        var reward_type:String,//奖励类型
        var diamond_cnt:String,//钻石数量
        var medal_name:String,//勋章名称
        var medal_img_url:String//勋章图片url
)
