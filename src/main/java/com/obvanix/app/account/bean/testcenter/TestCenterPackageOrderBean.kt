/*
 * Holds pricing data for one package: four string-to-string price maps, basic package identity, a
 * discount, counts of unbought papers and sibling packages, and per-month discount entries.
 */
package com.obvanix.app.account.bean.testcenter

class TestCenterPackageOrderBean {

    var price_config: PriceConfigBean? = null
    var package_info: PackageInfoBean? = null
    var package_discount:Int = 0
    var unbuy_paper_count:Int = 0
    var unbuy_sibling_package_count:Int = 0
    var expire_discount_config: MutableList<ExpireDiscountConfigBean>? = null


    class PriceConfigBean {


        /**
         * Keys and values are both strings, so any amount must be parsed by the reader.
         */
        var part: Map<String,String>? = null
        var all: Map<String,String>? = null
        var part_origin: Map<String,String>? = null
        var all_origin: Map<String,String>? = null
    }

    class PackageInfoBean {

        var id: String? = null
        var subject_id: String? = null
        var subject_name: String? = null
        var type: String? = null
    }

    class ExpireDiscountConfigBean {
        var month:Int = 0
        /**
         * discount is a nullable string, while month is an Int that defaults to 0.
         */
        var discount:String? = null
    }
}
