/*
 * Has no fields or methods, so an instance carries no data beyond its type.
 */
package com.obvanix.app.account.socket.bean;

public class RetryIsLive {

}
