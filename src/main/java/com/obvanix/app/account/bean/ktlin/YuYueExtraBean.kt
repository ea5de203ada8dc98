/*
 * Data class wrapping one Int field, addDiamond, with generated equals and copy.
 */
package com.obvanix.app.account.bean.ktlin

data class YuYueExtraBean (
        var addDiamond: Int
)
