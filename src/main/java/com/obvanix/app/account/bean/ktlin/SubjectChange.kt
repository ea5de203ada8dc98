/*
 * A serializable, selectable subject whose identity rests on id alone.
 */
package com.obvanix.app.account.bean.ktlin

import java.io.Serializable

data class SubjectChange(
    var id: String,
    var name: String,
    var isSelect: Boolean
) : Serializable {
    /**
     * Name and isSelect are ignored, so toggling selection keeps two entries equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SubjectChange

        if (id != other.id) return false

        return true
    }

    /**
     * Hashes id only, matching equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

}
