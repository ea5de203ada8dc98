/*
 * Holds two pairs of Long start and end values plus an array of share links, with equality that
 * compares the array by its elements.
 */
package com.obvanix.app.account.bean.ktlin

data class D11Config(
    var vip_detail_show_allowance_start: Long,//显示起始时间
    var vip_detail_show_allowance_end: Long,
    var order_detail_show_d11_start: Long,
    var order_detail_show_d11_end: Long,
    var share_get_diamond_urls : Array<String>//分享得牛钻的链接，允许配置多条
) {
    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and any other class, so the cast below cannot fail.
        if (javaClass != other?.javaClass) return false

        other as D11Config

        if (vip_detail_show_allowance_start != other.vip_detail_show_allowance_start) return false
        if (vip_detail_show_allowance_end != other.vip_detail_show_allowance_end) return false
        if (order_detail_show_d11_start != other.order_detail_show_d11_start) return false
        if (order_detail_show_d11_end != other.order_detail_show_d11_end) return false
        // Element order counts: the same links in a different order make the two configs unequal.
        if (!share_get_diamond_urls.contentEquals(other.share_get_diamond_urls)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = vip_detail_show_allowance_start.hashCode()
        result = 31 * result + vip_detail_show_allowance_end.hashCode()
        result = 31 * result + order_detail_show_d11_start.hashCode()
        result = 31 * result + order_detail_show_d11_end.hashCode()
        // The content hash keeps hashCode in step with equals, so equal configs land in the same
        // hash bucket.
        result = 31 * result + share_get_diamond_urls.contentHashCode()
        return result
    }
}
