/*
 * Bundles a poll's info, its mutable user list, share details and order ID.
 */
package com.obvanix.app.account.bean.ktlin

data class PollingInforBean(
        var polling_info: PollingInfor,
        var user_list: MutableList<PollingPeople>,
        var share_info: PollingShare,
        var order_id: String
)
