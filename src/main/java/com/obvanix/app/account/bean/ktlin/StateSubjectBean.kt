/*
 * Identifies a subject for statistics; equality ignores short_name, so two beans with the same id
 * match.
 */
package com.obvanix.app.account.bean.ktlin

// 学习统计科目
data class StateSubjectBean(var id: String,
                            var short_name: String) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StateSubjectBean

        if (id != other.id) return false

        return true
    }

    /**
     * Hashes id alone, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
