/*
 * Carries group and receiver ids; _m is fixed as /v1/im.enter at construction.
 */
package com.obvanix.app.account.socket.send;

public class ImEnter extends BaseSocketBean {

    public String group_id;
    public int receiver_id;
    public String _m = version + "im.enter";
}
