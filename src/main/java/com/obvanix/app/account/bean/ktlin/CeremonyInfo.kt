/*
 * Carries six string fields and one Int, share_award_amount; the whole record is Serializable.
 */
package com.obvanix.app.account.bean.ktlin

import java.io.Serializable

data class CeremonyInfo(
    var user_id: String,
    var nickname: String,
    var avatar_url: String,
    var year_num: String,
    var order_id: String,
    var subject_name: String,
    var share_award_amount: Int

): Serializable
