/*
 * Mutable Serializable data class pairing an id, title and selection flag with a list of other
 * ids.
 */
package com.obvanix.app.account.bean.ktlin

import java.io.Serializable
import java.util.ArrayList

data class ClassChange (
        var id: String,
        var title: String,
        var isSelect: Boolean,//true表示被选中,切换后需要请求的id
        var ids: ArrayList<String>//同级中的其他id（不切换时这些课程不需要的切走）
):Serializable
