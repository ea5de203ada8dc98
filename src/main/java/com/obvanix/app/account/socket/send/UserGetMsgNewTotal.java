/*
 * Only adds _m, built from version as /v1/user.getMsgNewTotal.
 */
package com.obvanix.app.account.socket.send;

public class UserGetMsgNewTotal extends BaseSocketBean {
    public String _m = version + "user.getMsgNewTotal";
}
