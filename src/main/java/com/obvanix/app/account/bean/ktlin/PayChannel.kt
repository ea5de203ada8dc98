/*
 * Groups a mutable list of ChannelType entries with an HbFgExtra; the last string field is
 * read-only, while the other two can be reassigned.
 */
package com.obvanix.app.account.bean.ktlin

data class PayChannel(var channel_list:MutableList<ChannelType>,var extra:HbFgExtra,val baidu_credit_url:String) {

}
