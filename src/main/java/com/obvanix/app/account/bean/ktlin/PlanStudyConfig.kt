/*
 * Holds study-plan settings: the selected VIP and subject ids, the daily reminder time, the VIP
 * list, the learning mode, allotted times and media flags. Equality and hashing are overridden so
 * that the two id arrays are compared by content.
 */
package com.obvanix.app.account.bean.ktlin

data class PlanStudyConfig(
 var select_vip_ids:Array<String>,
 var select_subject_ids:Array<String>,
 var is_remind:Int,//是否每日提醒
 var remind_hour:Int,// 学习提醒 时
 var remind_minute :Int,// 学习提醒 分
 var vip_list: List<VipBean>,
 var learn_mode:Int,
 var allot_time_workday :String,
 var allot_time_weekend :String,
 var need_vod:Int,
 var need_recording:Int,
 var allot_time_config:InitConfig
 ) {
    // Arrays are compared by content; only the selection and reminder fields take part
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a subclass instance never equals a base instance.
        if (javaClass != other?.javaClass) return false

        other as PlanStudyConfig

        if (!select_vip_ids.contentEquals(other.select_vip_ids)) return false
        if (!select_subject_ids.contentEquals(other.select_subject_ids)) return false
        if (is_remind != other.is_remind) return false
        if (remind_hour != other.remind_hour) return false
        if (remind_minute != other.remind_minute) return false
        // learn_mode, the allot_time fields, need_vod and need_recording are ignored, so configs
        // differing only there count as equal.
        if (vip_list != other.vip_list) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields that equals checks, so equal configs always give equal hashes.
        var result = select_vip_ids.contentHashCode()
        result = 31 * result + select_subject_ids.contentHashCode()
        result = 31 * result + is_remind
        result = 31 * result + remind_hour
        result = 31 * result + remind_minute
        result = 31 * result + vip_list.hashCode()
        return result
    }
 }
