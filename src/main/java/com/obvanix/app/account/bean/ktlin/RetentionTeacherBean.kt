package com.obvanix.app.account.bean.ktlin

import com.obvanix.app.account.bean.TeacherBean

/**
 * 续报
 */
data class RetentionTeacherBean(var list:List<TeacherBean>){

}
