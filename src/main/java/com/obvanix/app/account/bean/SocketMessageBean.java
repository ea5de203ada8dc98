/*
 * Holds a package-private integer device code and a type string.
 */
package com.obvanix.app.account.bean;

public class SocketMessageBean {
    int device;
    String type;
}
