/*
 * One ranked entry: user id, two names, a score kept as text, and an integer rank.
 */
package com.obvanix.app.account.activity.scholarship

data class RankScore(var user_id:String,
                     var user_name:String,
                     var nickname:String,
                     var score:String,
                     var rank:Int)
