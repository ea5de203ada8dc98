/*
 * Wraps a list of HbFqConfig entries, each holding a period count with its fees.
 */
package com.obvanix.app.account.bean.ktlin

data class HbFgExtra(
    var hb_fq_config: List<HbFqConfig>
)
