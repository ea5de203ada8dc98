/*
 * Data class carrying only an id, so two instances are equal exactly when their ids match.
 */
package com.obvanix.app.account.bean.ktlin

data class PaperConfigEvent(var id:String) {

}
