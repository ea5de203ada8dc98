/*
 * Holds one signed protocol record; protocol_type defaults to 0 when not given.
 */
package com.obvanix.app.account.bean.ktlin

data class ProtocolBean(var protocol_id:String,var protocol_title:String,var protocol_type:Int = 0,var sign_time:String,var status:String,var id:String){
}
