/*
 * Describes one study strategy: its node ids, expected time, progress and 0/1 flags, plus today's
 * statistics. Equality depends only on type, so two beans with the same type count as one in sets
 * and as map keys.
 */
package com.obvanix.app.account.bean.ktlin

data class StrategyBean constructor(
        // 策略编号
        var type: Int,
        var name: String,

        // 策略条件ID
        var node_ids: Array<String>,
        // 预计耗时
        var total_time: Long,
        // 是否已经完成
        var is_finished: Int,
        // 已经完成的节点数量
        var node_count: Int,
        // 是否推荐 0否 1是
        var is_recommend: Int,
        // 是否选中 0否 1是
        var is_choice: Int,
        // 统计信息
        var stat_today: StatToday
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StrategyBean

        if (type != other.type) return false

        return true
    }

    /**
     * Uses the type number itself as the hash, consistent with equals.
     */
    override fun hashCode(): Int {
        return type
    }

    /**
     * Prints node_ids through contentToString, since an array's default string shows only its
     * identity.
     */
    override fun toString(): String {
        return "StrategyBean(type=$type, name=$name, node_ids=${node_ids.contentToString()}, total_time=$total_time, is_finished=$is_finished, node_count=$node_count, is_recommend=$is_recommend, is_choice=$is_choice, stat_today=$stat_today)"
    }
}
