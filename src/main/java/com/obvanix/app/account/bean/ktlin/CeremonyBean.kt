/*
 * Wraps one CeremonyInfo under the field info; not itself Serializable.
 */
package com.obvanix.app.account.bean.ktlin

data class CeremonyBean(
        var info: CeremonyInfo
)
