/*
 * Groups the all-time totals and today's figures into one statistics record.
 */
package com.obvanix.app.account.bean.ktlin

data class StatBean constructor(var total: StatTotal,
                                var today: StatToday) {
}
