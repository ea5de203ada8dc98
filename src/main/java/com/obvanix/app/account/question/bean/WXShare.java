/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.obvanix.app.account.question.bean;

public class WXShare {
}
