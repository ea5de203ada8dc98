/*
 * Groups the ProtocolBean records that belong to one insurance, keyed by insurance_id.
 */
package com.obvanix.app.account.bean.ktlin

data class ProtocolInsurance(var insurance_id:String,var insurance_name:String,var protocol_list:List<ProtocolBean>){
}
