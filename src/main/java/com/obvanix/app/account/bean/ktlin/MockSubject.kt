/*
 * Mutable id and name pair whose equality compares both fields.
 */
package com.obvanix.app.account.bean.ktlin

data class MockSubject(var id:String,var name: String) {
}
