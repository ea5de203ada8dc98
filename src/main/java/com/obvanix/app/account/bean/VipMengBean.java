/*
 * Empty class with no fields or methods.
 */
package com.obvanix.app.account.bean;

public class VipMengBean {
}
