/*
 * Groups subject settings, the current choice and an IntArray of counts, and compares them by
 * array content.
 */
package com.obvanix.app.account.bean

data class PractiseConfig(
        var subject_config: List<Subject>,
        var choice_info: ChoiceInfo,
        var count_config:IntArray
) {
    // IntArray needs content comparison, so equals/hashCode are written out
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PractiseConfig

        if (subject_config != other.subject_config) return false
        if (choice_info != other.choice_info) return false
        // Plain != on an IntArray compares references, so two configs with equal counts would not
        // be equal.
        if (!count_config.contentEquals(other.count_config)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = subject_config.hashCode()
        result = 31 * result + choice_info.hashCode()
        // contentHashCode keeps hashCode in line with the content-based equals above.
        result = 31 * result + count_config.contentHashCode()
        return result
    }
}
