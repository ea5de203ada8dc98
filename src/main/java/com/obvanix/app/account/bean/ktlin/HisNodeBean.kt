/*
 * Serializable record of one study node's progress and text, whose equality and hash depend only
 * on id, so nodes sharing an id count as duplicates in sets and maps.
 */
package com.obvanix.app.account.bean.ktlin

import java.io.Serializable

/**
 * 描述:
 * 当前日起学习节点bean
 *
 */
data class HisNodeBean(
    var id: String,
    var source_id: String,
    var source_type: Int,
    var finish_ratio: Float,
    var subject_id: String,
    var vip_id: String,
    var learn_second: Int,
    var node_title: String,
    var tips: String,
    var is_finished: Int,
    var subject_short_name: String,
    var name: String,
    var content: String
) : Serializable {


    /**
     * Declared outside the constructor, so generated copy and component functions skip it, and
     * reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var extra_data: ExtraBean

    /**
     * 需要避免重复重学期的学习节点
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a subclass instance never equals a base instance.
        if (javaClass != other?.javaClass) return false

        other as HisNodeBean

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "HisNodeBean(id=$id, source_id=$source_id, source_type=$source_type, finish_ratio=$finish_ratio, subject_id=$subject_id, vip_id=$vip_id, learn_second=$learn_second, node_title=$node_title, tips=$tips, is_finished=$is_finished, subject_short_name=$subject_short_name, name=$name, content=$content)"
    }
}
