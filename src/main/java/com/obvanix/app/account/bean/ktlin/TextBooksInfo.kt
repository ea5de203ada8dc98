/*
 * Groups one subject's textbooks with a mailing flag, where is_posted is 1 when mailed and 0 when
 * not.
 */
package com.obvanix.app.account.bean.ktlin

import java.io.Serializable

data class TextBooksInfo(
        var subject_id:String,
        var subject_name:String,//名称
        var is_posted :Int,//是否邮寄 1 邮寄 0 不邮寄
        var textbooks:List<TextBook>
): Serializable
