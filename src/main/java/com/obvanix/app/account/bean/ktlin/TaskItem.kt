/*
 * Serializable task record where only position comes through the constructor, and every other
 * string field starts empty and is set afterwards.
 */
package com.obvanix.app.account.bean.ktlin

import java.io.Serializable

class TaskItem (
//判断字段，用于 equals
var position:String
):Serializable{
//json 字段
var name:String = ""
var reward_desc:String = ""
var img_url:String = ""
var user_task_id:String = ""
var progress_status:String = ""
var button_lable:String = ""
var progress_lable:String = ""
var jump_biz_type:String = ""
var jump_biz_id:String = ""
var need_days:String = ""

    /**
     * Compares position only, consistent with hashCode, so items sharing a position collapse to
     * one entry in a set or map key.
     */
    override fun equals(other:Any?):Boolean{
        return other is TaskItem && position==other.position
    }

    override fun hashCode():Int{
        return position.hashCode()
    }
}
