/*
 * Couples an integer total_rank_limit with a list of RankSubjectBean entries.
 */
package com.obvanix.app.account.activity.scholarship

data class RankSubject(var total_rank_limit:Int,var subject_list:List<RankSubjectBean>)
