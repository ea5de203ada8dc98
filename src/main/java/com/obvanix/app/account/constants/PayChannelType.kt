/*
 * Lookup codes for payment channels, kept as strings for request parameters.
 */
package com.obvanix.app.account.constants

object PayChannelType {
    const val PAY_WX:String = "1" //微信
    const val PAY_ZFB:String = "6" //支付宝
    const val PAY_BAIDU:String = "5"  //百度金融
    const val PAY_HXX:String = "8"  //华夏信
}
