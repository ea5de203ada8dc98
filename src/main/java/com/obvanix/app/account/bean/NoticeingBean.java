/*
 * Empty class with no fields or methods, so an instance carries only its type.
 */
package com.obvanix.app.account.bean;

public class NoticeingBean {
}
