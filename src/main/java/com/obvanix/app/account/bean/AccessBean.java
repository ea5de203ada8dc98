/*
 * Carries one access-permission field, kept as a string rather than a boolean.
 */
package com.obvanix.app.account.bean;

public class AccessBean {
    public String can_access; //是否有权限访问
}
