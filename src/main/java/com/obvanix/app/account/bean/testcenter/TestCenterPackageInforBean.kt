/*
 * Groups one package's info with two lists: papers, each carrying its own nested list of big
 * questions, and config entries. Every reference field starts as null and every Int starts at 0,
 * so readers must null-check before iterating or reading.
 */
package com.obvanix.app.account.bean.testcenter

class TestCenterPackageInforBean {

    var package_info: PackageInfoBean? = null
    /**
     * The type names cross over here: paper_list holds HFPackageBean and hf_config_list holds
     * PackageBean.
     */
    var paper_list: MutableList<HFPackageBean>? = null
    var hf_config_list: MutableList<PackageBean>? = null


    class PackageInfoBean {

        var type: String? = null
        var id: String? = null
        var subject_id: String? = null
        var subject_name: String? = null
        var img_url: String? = null
        var intro: String? = null
        var price: String? = null
        var has_buy: Int = 0

    }

    class HFPackageBean {

        var difficulty: String? = null
        /**
         * isOpen is the only Boolean in these classes and defaults to false.
         */
        var isOpen: Boolean = false
        var id: String? = null
        var name: String? = null
        var question_cnt: Int = 0
        var exam_duration: String? = null
        var cnt: Int = 0
        var type: String? = null
        var year: String? = null
        var price: String? = null
        var has_buy: Int = 0
        var last_submit_id: String? = null
        /**
         * Each paper nests its own list of big questions, which is null until assigned.
         */
        var big_questions: MutableList<BigQuestionsBean>? = null

    }

    class BigQuestionsBean {

        var id: String? = null
        var name: String? = null
        /**
         * Unlike in HFPackageBean and PackageBean, question_cnt and cnt are strings here, so
         * numeric use needs parsing.
         */
        var question_cnt: String? = null
        var cnt: String? = null
        var last_submit_id: String? = null


    }

    class PackageBean {

        var config_id: String? = null
        var id: String? = null
        var type: String? = null
        var name: String? = null
        var cnt: Int = 0
        var question_cnt: Int = 0
        var last_submit_id: String? = null
    }
}
