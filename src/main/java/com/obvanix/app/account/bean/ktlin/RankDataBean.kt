package com.obvanix.app.account.bean.ktlin

/**
 * 学习排行
 */
data class RankDataBean(var user_data:RankInfor,var rank_list:List<RankInfor>){

}
