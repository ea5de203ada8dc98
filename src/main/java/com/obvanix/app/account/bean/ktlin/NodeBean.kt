/*
 * Describes a node with progress values and display text. Constructor arguments are copied into
 * mutable properties in init, and equality and hashing use id alone, so nodes sharing an id
 * collide in sets and maps.
 */
package com.obvanix.app.account.bean.ktlin

import java.io.Serializable

class NodeBean(id:String,source_id:String, source_type:Int, finish_ratio: Float, subject_id:String ,vip_id:String ,node_title:String ,
               is_finished:Int,subject_short_name: String, name: String,content:String): Serializable{
    var id: String = ""
    var source_id: String = ""
    var source_type: Int = 0
    var finish_ratio: Float= 0f
    var subject_id: String = ""
    var vip_id: String = ""
    var node_title: String = ""
    var is_finished: Int = 0
    var subject_short_name: String = ""
    var name: String = ""
    var content: String = ""
    /**
     * Neither constructor sets extra_data or tips, so reading either before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var extra_data: ExtraBean
    lateinit var tips: List<TipBean>
    init {
        this.id = id
        this.source_id = source_id
        this.source_type = source_type
        this.finish_ratio = finish_ratio
        this.subject_id = subject_id
        this.vip_id = vip_id
        this.node_title = node_title
        this.is_finished = is_finished
        this.subject_short_name = subject_short_name
        this.name = name
        this.content = content
    }
    /**
     * Builds a node from id alone, with source_id "0" and every other value zero or empty; because
     * equality checks only id, it matches a full node with that id.
     */
    constructor(id:String) :this(id,"0",0,0f,"","","",0,"","","")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as NodeBean

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }


}
