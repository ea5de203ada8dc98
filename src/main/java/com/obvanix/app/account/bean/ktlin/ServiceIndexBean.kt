/*
 * Wraps a list of ServiceListBean entries. Unlike the score classes, it does not implement
 * Serializable.
 */
package com.obvanix.app.account.bean.ktlin

data class ServiceIndexBean(
        var list: List<ServiceListBean>
)
