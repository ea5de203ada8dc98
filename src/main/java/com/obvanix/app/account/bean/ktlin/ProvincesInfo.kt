/*
 * Pairs a province status code with its list of ProvinceItem entries.
 */
package com.obvanix.app.account.bean.ktlin

data class ProvincesInfo(
    var province_status: Int,
    var province_list: List<ProvinceItem>
)
