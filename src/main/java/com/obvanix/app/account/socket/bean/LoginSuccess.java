package com.obvanix.app.account.socket.bean;

/**
 * "code": 0,
 * "msg": "success",
 * "msg_type": "c2c",
 * "app_id": "<APP_ID>",
 * "group_id": "room_1",
 * "group_name": "直播间",
 * "app_secret_id": "<APP_SECRET_ID>",
 * "server_key_id": "<SERVER_KEY_ID>",
 * "create_time": 1518525375,
 * "expire_time": 1518525395
 */

public class LoginSuccess {
}
