/*
 * Groups one TicketInfo with a list of Score objects as mutable properties.
 */
package com.obvanix.app.account.activity.scholarship

import com.obvanix.app.account.bean.ktlin.Score

data class ScholarApplyInfo(var ticket_info:TicketInfo,
                            var score_list: List<Score>)
