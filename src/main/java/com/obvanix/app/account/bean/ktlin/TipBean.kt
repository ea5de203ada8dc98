/*
 * Holds a tip's text and an array of scope strings.
 */
package com.obvanix.app.account.bean.ktlin

import java.io.Serializable

data class TipBean(
        var content : String,//信息
        var scope : Array<String>
): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rejects null and any object of another class.
        if (other?.javaClass != javaClass) return false

        other as TipBean

        if (content != other.content) return false
        // Arrays compare by reference by default, so contentEquals compares scope element by
        // element.
        if (!scope.contentEquals(other.scope)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = content.hashCode()
        // contentHashCode matches the element-wise scope check in equals.
        result = 31 * result + scope.contentHashCode()
        return result
    }

}
