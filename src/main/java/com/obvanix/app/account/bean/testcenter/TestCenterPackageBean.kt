/*
 * Holds a nullable list of package entries and a nullable list of choice id strings. Both setters
 * are private, so outside code cannot reassign the lists, but it can still change their contents
 * because they are MutableList.
 */
package com.obvanix.app.account.bean.testcenter

class TestCenterPackageBean {

    var list: MutableList<ListBean>? = null
        private set
    var choice_ids: MutableList<String>? = null
        private set

    class ListBean {

        var type: String? = null
        var id: String? = null
        var subject_id: String? = null
        var subject_name: String? = null
        var img_url: String? = null
        /**
         * Every count and has_buy start at 0, and every string starts as null, until assigned.
         */
        var point_cnt: Int = 0
        var paper_cnt: Int = 0
        var small_question_cnt: Int = 0
        var has_buy: Int = 0


    }
}
