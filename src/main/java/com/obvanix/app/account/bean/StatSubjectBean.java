/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.obvanix.app.account.bean;

public class StatSubjectBean {

}
