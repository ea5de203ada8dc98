/*
 * Base for outgoing beans: a version prefix, default /v1/, and a user id.
 */
package com.obvanix.app.account.socket.send;

import java.io.Serializable;

public class BaseSocketBean implements Serializable {
    public String version = "/v1/";
    public int user_id;
}
