/*
 * Holds a sign id and a protocol title as strings.
 */
package com.obvanix.app.account.bean;

public class SignBean {
    public String sign_id;
    public String protocol_title;
}
