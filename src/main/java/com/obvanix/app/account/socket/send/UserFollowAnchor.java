/*
 * Adds no data beyond the inherited fields and _m, /v1/user.followAnchor.
 */
package com.obvanix.app.account.socket.send;

public class UserFollowAnchor extends BaseSocketBean {


    public String _m = version + "user.followAnchor";
}
