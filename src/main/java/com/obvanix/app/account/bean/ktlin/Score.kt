/*
 * Holds one subject's identifier, name and score, all as strings, and implements Serializable.
 */
package com.obvanix.app.account.bean.ktlin

import java.io.Serializable

data class Score(
        var subject_id:String,
        var subject_name:String,
        var score:String) : Serializable
