/*
 * Holds a room's id, name, time span and anchor details, every field a mutable string.
 */
package com.obvanix.app.account.bean.ktlin

data class RoomBean(var room_id: String,
                    var room_name: String,
                    var begin_time: String,
                    var end_time: String,
                    var anchor_name: String,
                    var anchor_avatar: String)
