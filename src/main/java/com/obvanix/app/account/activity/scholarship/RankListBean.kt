/*
 * Pairs a list of RankScore entries with one separate my_score entry.
 */
package com.obvanix.app.account.activity.scholarship

data class RankListBean(var list:List<RankScore>,
                        var my_score:RankScore)
